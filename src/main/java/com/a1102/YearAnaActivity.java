/*
 * Shows a yearly reading received through the intent. The first three lines of that text are
 * parsed into fields of the shared JspTerm application object, and a summary built from lines one
 * to four goes into textView1. jt.analysis2 is then given the 大運/流年 pair, and the whole text is
 * passed to three comment methods that fill tv01 to tv03.
 */
package com.a1102;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class YearAnaActivity extends Activity {
	
	private JspTerm jt;
	public String sFromLiuNian;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_year_ana);
	
		Intent intent = getIntent();
		// Read under the empty-string key; if no such extra exists this is null and the split
		// below throws.
		sFromLiuNian = intent.getStringExtra("");    // getExtra message
	
		jt = (JspTerm)getApplication();
		
		// At least four lines are required, and lines two and three need a colon, or the array
		// indexing throws.
		String[] aLine = sFromLiuNian.split("\n");
		
		// 第一行         
		String[] aChars = aLine[0].split(" ");
		// The first space-separated token must be an integer, or parseInt throws
		// NumberFormatException.
		jt.iYearOld = Integer.parseInt(aChars[0]);
			
		// 第二行 語句中有 大運 ， 嘗試 textView1 顯示                    
		aChars = aLine[1].split(":");
		jt.sDy2 = aChars[1];
		String sAna ="陰曆大運:" + jt.sDy2 + ",";
		
		// 第三行，語句中有 流年 ， 嘗試 textView1 顯示               
		aChars = aLine[2].split(":");
		jt.sLiu = aChars[1];
		sAna += "流年:" + jt.sLiu + ","; 				
									
		// 再加第一行與第四行，嘗試 textView1 顯示                 
		sAna += "\n" + aLine[0] + ",";
		aChars = aLine[0].split(" ");
		
		sAna += aLine[3];				
	    TextView tv = (TextView) findViewById(getResources().getIdentifier("textView1","id", getPackageName()));
	    tv.setText(sAna);
	               
	    // analysis2 related with comment 1, 2, 3
	    jt.analysis2(jt.sDy2, jt.sLiu);
	    
	    sAna = jt.comment1_LiuNian(sFromLiuNian); 
	    TextView tv01 = (TextView) findViewById(getResources().getIdentifier("tv01","id", getPackageName()));
	    tv01.setText(sAna);
	    
	    sAna = jt.comment2_LiuNian(sFromLiuNian);
	    TextView tv02 = (TextView) findViewById(getResources().getIdentifier("tv02","id", getPackageName()));
	    tv02.setText(sAna);
	    
	    sAna = jt.comment3_LiuNian(sFromLiuNian);
	    TextView tv03 = (TextView) findViewById(getResources().getIdentifier("tv03","id", getPackageName()));
	    tv03.setText(sAna);
	}
}
