package com.a1102;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Shows the twelve monthly terms for one yearly term passed in as text, and opens daily or
 * analysis screens for a chosen month.
 */
public class MonthlyActivity extends Activity {

	private JspTerm jt;
	public String sFromLiuNian;
	
	/**
	 * The empty-string key must match the key senders use; it is also reused when passing a month
	 * onward.
	 */
	public final static String EXTRA_MESSAGE_MONTH = "";
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_monthly);

		Intent intent = getIntent();
		sFromLiuNian = intent.getStringExtra(EXTRA_MESSAGE_MONTH);    // yearly term text
		jt = (JspTerm)getApplication();
		String[] aLine = sFromLiuNian.split("\n");
		String[] aChars = aLine[0].split(" ");
		jt.iYearOld = Integer.parseInt(aChars[0]);

		String sTmp = jt.iYearOld + "歲,";
		// add 大運 to title
		aChars = aLine[1].split(":");
		jt.sDy2 = aChars[1];
		sTmp += "大運:" + jt.sDy2 + ",";
		// to get and add 流年 to title
		aChars = aLine[2].split(":");
		jt.sLiu = aChars[1];
		sTmp += "流年:" + jt.sLiu + ":";
		aChars = aLine[0].split(" ");
		int iYear = Integer.parseInt(aChars[0]);
		// The right side is summed as numbers before appending: iYear 30 with termYear 1990
		// appends 2019.
		sTmp += iYear + (jt.termYear - 1);
		TextView tv00 = (TextView) findViewById(getResources().getIdentifier("TextView00", "id", getPackageName()));
		tv00.setText(sTmp);
		jt.sYueTitle = sTmp;
		for (int k = 1; k < 13; ++ k) {
			String sId;
			// IDs are zero-padded to two digits, TextView01 through TextView12.
			if (k < 10) {sId = "TextView"+"0"+k;}
			else {sId = "TextView"+k;}
			TextView tv = (TextView) findViewById(getResources().getIdentifier(sId, "id", getPackageName()));
			sTmp = jt.LiuYue(sFromLiuNian, k);     // get Monthly Term
			// Later months' views keep their layout text once "eof" is reached.
			if (sTmp.equals("eof")) {
				tv.setText(sTmp); 
				break;
			}
			
			if (sTmp.indexOf("大凶") != -1)
				tv.setBackgroundColor(Color.GREEN);
			// Checked second, so this colour wins when both markers appear.
			if (sTmp.indexOf("大吉") != -1)
				tv.setBackgroundColor(Color.parseColor("#f94f25"));
			tv.setText(sTmp);                      // set text of this month's TextView
		}

	}
	public boolean clkLiuRi_of_Mon(View v) {             // go to daily details
		// get title because will send by putExtra
		String sTvId = v.getResources().getResourceName(v.getId()).split("/")[1];
		sTvId = sTvId.replace("Button", "TextView");
		//  move last a or b
		if (sTvId.indexOf('a') >= 0)
			sTvId = sTvId.replace("a", "");
		else if (sTvId.indexOf('b') >= 0)
			sTvId = sTvId.replace("b", "");
		TextView aTV = (TextView) findViewById(getResources().getIdentifier(sTvId, "id", getPackageName()));
		String sLiuMon = aTV.getText().toString();
		
		Intent intent = new Intent(this, DailyActivity.class);
		intent.putExtra(EXTRA_MESSAGE_MONTH, sLiuMon); // send text of the selected month
		startActivity(intent);		
		
		return true;
	}
	public boolean clkMonAna(View v) {             // go to analysis details
		// get title because will send by putExtra
		String sTvId = v.getResources().getResourceName(v.getId()).split("/")[1];
		sTvId = sTvId.replace("Button", "TextView");
		//  move last a or b
		if (sTvId.indexOf('a') >= 0)
			sTvId = sTvId.replace("a", "");
		else if (sTvId.indexOf('b') >= 0)
			sTvId = sTvId.replace("b", "");
		TextView aTV = (TextView) findViewById(getResources().getIdentifier(sTvId, "id", getPackageName()));
		String sLiuMon = aTV.getText().toString();
		
		Intent intent = new Intent(this, MonAnaActivity.class);
		intent.putExtra(EXTRA_MESSAGE_MONTH, sLiuMon); // send text of the selected month
		startActivity(intent);	
	
		return true;
	}
}
