/*
 * Shows an analysis of one day picked in DailyActivity, whose cell text arrives under that class's
 * extra key. The title uses the text's first, second and last lines. The fifth slash field of the
 * first line is stored as jt.sLiuRi. analysis2 then runs on the stored month and day before three
 * comment methods fill tv01 to tv03.
 */
package com.a1102;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class DayAna extends Activity {
  public String sFromLiuRi;
	private JspTerm jt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		String[] sta;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_day_ana);

    Intent intent = getIntent();
    sFromLiuRi = intent.getStringExtra( DailyActivity.EXTRA_MESSAGE_DAILY );
		
		jt = (JspTerm) getApplication();

		//title
		TextView mTextView = (TextView) findViewById(getResources().getIdentifier("textView1",
				"id", getPackageName()));
		sta = sFromLiuRi.split("\n");

		// The text must have at least two lines, since sta[1] is read.
		mTextView.setText(sta[0] + ",\n" + sta[1] + "," + sta[sta.length-1]);
    sta = sFromLiuRi.split("\n")[0].split("/");
    jt.sLiuRi = sta[4];
    // sLiuYue was stored by DailyActivity before this screen opened.
    jt.analysis2(jt.sLiuYue, jt.sLiuRi);
        
		//tv01
    String sComment1 = jt.comment1_LiuRi( sFromLiuRi );
    TextView tv01 = (TextView) findViewById(getResources().getIdentifier("tv01",
			"id", getPackageName()));
		tv01.setText( sComment1 );
		
		//tv02
    String sComment2 = jt.comment2_liuYue(sFromLiuRi);
    TextView tv02 = (TextView) findViewById(getResources().getIdentifier("tv02",
			"id", getPackageName()));
		tv02.setText( sComment2 );

		//tv03
		String sComment3 = jt.comment3_LiuYue(sFromLiuRi);
		TextView tv03 = (TextView) findViewById(getResources().getIdentifier("tv03",
				"id", getPackageName()));
		tv03.setText(sComment3);
	}
	
}
