/*
 * Lists the days of one month, whose text arrives as an intent extra. A title is built from that
 * text and from jt.sYueTitle, and up to 34 cells are filled from jt.LiuRi with keyword tinting.
 * The month value is saved in jt.sLiuYue for DayAna. Tapping a day sends that cell's text to
 * DayAna.
 */
package com.a1102;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class DailyActivity extends Activity {
	private JspTerm jt;
	public String sDaily;
	private String[] sta;

	public static final String EXTRA_MESSAGE_DAILY = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		int i = 0;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_daily);
		sDaily = getIntent().getStringExtra(EXTRA_MESSAGE_DAILY);

        jt = (JspTerm) getApplication();
        // year taken from the third comma-separated field of the month title
		sta = jt.sYueTitle.split(",");
		sta = sta[2].split(":");

		jt.sLiuRiTitle = "陰曆" + sta[2] + "年";
		sta = sDaily.split("\n");
		jt.sLiuRiTitle += sta[0];
		// The second colon field of the message's first line is kept in jt.sLiuYue; DayAna later
		// passes it to analysis2.
		sta = sta[0].split(":");
		jt.sLiuYue = sta[1];
		TextView main_text = (TextView) findViewById(getResources()
				.getIdentifier("textView00", "id", getPackageName()));

		main_text.setText(jt.sLiuRiTitle);
		
		String sTextView;
		// LiuRi may set this shared flag; it is cleared first and checked after each cell, so the
		// cell that sets it is still filled and the rest keep their layout text.
		jt.iStopDaily = 0;
		for (i = 1; i <= 34; i++) {
     	// Ids are zero-padded to two digits: 7 gives TextView07, 12 gives TextView12.
     	if (i < 10) {      		
     		sTextView = "TextView0" + i;
     	}
     	else {	
     		sTextView = "TextView" + i;
     	}

     	
	      int resID = getResources().getIdentifier(sTextView, "id", getPackageName());			
     	TextView mtv = (TextView) findViewById(resID);
     	String yue = jt.LiuRi(sDaily,i);

  	    if ( yue.indexOf("大凶") != -1 )
  	    	mtv.setBackgroundColor(Color.GREEN) ;
  	    if ( yue.indexOf("大吉") != -1 )
  	    	mtv.setBackgroundColor(Color.parseColor("#f94f25")) ;
     	mtv.setText(yue);

      if ( jt.iStopDaily == 1) {
          break;
      }
		} //next i

	} // onCreate

	public boolean clkDaily(View myClickView)
	{
		String res = myClickView.getResources().getResourceName(
				myClickView.getId());
		String[] items = res.split("/");
		String sTextView = items[1].replace("Button", "TextView");
		if (sTextView.indexOf('a') >= 0) { // a
			sTextView = sTextView.replace("a", "");
		} else if (sTextView.indexOf('b') >= 0) { // b
			sTextView = sTextView.replace("b", "");
		}

		int resID = getResources().getIdentifier(sTextView, "id",
				getPackageName());
		TextView mtv = (TextView) findViewById(resID);
		String myTxt = mtv.getText().toString();

		// Only cells longer than two characters that contain no run of five spaces open the day
		// analysis.
		if (myTxt.length() > 2) {
			String sFiveSpaces = "     ";
			if (!myTxt.contains(sFiveSpaces)) {
				Intent intent = new Intent(this, DayAna.class);
				intent.putExtra(EXTRA_MESSAGE_DAILY, myTxt);
				startActivity(intent);
				return true;
			}
		}

		return false;
	} // eof clkDaily
} //eof class
