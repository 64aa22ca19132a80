/*
 * Plain holder for one user's email, password, id, name, content text and count; the six-argument
 * constructor sets all six.
 */
package com.a1102;

public class UserData {
	
	public String sEmail;
	public String sPassWord;
	public String sId;
	public String sName;
	public String sContaint;
	public int iNum;
	
	public UserData() {
		
	}
	public UserData(String semail, String spword, String sid, String sname, String scon, int inum) {
		sEmail = semail;
		sPassWord = spword;
		sId = sid;
		sName = sname;
		sContaint = scon;
		iNum = inum;
	}

}
