/*
 * Shows a chart that the shared JspTerm application object computes from a dash-separated birth
 * string passed in the launching intent, and offers buttons that open year, month and day
 * readings. onCreate parses the string, stores its fields on JspTerm, calls term() for four
 * two-character pillars, maps each pillar's first character to 1..10, fills hiddenStems through
 * cangGan and writes JspTerm's texts into the views. The reading handlers each call daYun(0..9),
 * then liuNian for an age index, split the twelve LiuYue blocks and pick the one whose date range
 * holds a target date via inMon. Titles are left in JspTerm fields, and only the chosen text
 * travels in the intent.
 */
package com.a1102;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NavUtils;

import java.util.Arrays;
import java.util.Calendar;

/**
 * Keeps little state of its own: all chart data lives in the application-wide JspTerm, so the
 * button handlers depend on what onCreate stored there.
 */
public class A2 extends Activity {

	/**
	 * Every intent here that carries text uses this constant as its extra key, so a receiver must
	 * read the extra under the same constant.
	 */
	public static final String EXTRA_MESSAGE_A2 = "";
	/**
	 * The Application instance, cast in onCreate; Android keeps one per process, so state set here
	 * is visible to any activity that casts getApplication() the same way.
	 */
	JspTerm jspTerm;
	String heavenlyStems = "甲乙丙丁戊己庚辛壬癸";

	/**
	 * One row per pillar in term() order, with up to three values written by cangGan; the first 0
	 * in a row ends it for the display loops.
	 */
	int[][] hiddenStems = new int[4][3];//藏幹
	/**
	 * Holds the input fields first, then is overwritten with the four pillar strings from term().
	 */
	String[] parts = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a2);

		jspTerm = (JspTerm) getApplication();

		Intent intent = getIntent();
		// input: calendar-leap-gender-year-month-day-hour
		String a1103Input = intent.getStringExtra("com.a1103.st");
		String timeString = a1103Input;
		// Needs at least seven fields, with indexes 3 to 6 numeric or parseInt throws; a missing
		// extra makes split throw. Example: "solar-x-boy-1990-5-12-3" gives solar, not leap,
		// gender 1, year 1990, month 5, day 12 and hour index 3.
		parts = a1103Input.split("-");
		int iSolar = 0;
		int iLeap = 0;
		int iGet_Year = 0;
		int iCB = 0;
		int iSex = 0;
		int iRC = 0;
		int iST = 0;
		// Only the exact strings "solar", "isLeap" and "boy" select 1; any other text selects 0.
		if (parts[0].equals("solar")) {
			jspTerm.setCalendar(1);
			iSolar = 1;
		} else {
			jspTerm.setCalendar(0);
			iSolar = 0;
		}
		if (parts[1].equals("isLeap")) {
			jspTerm.setLeap(1);
			iLeap = 1;
		} else {
			jspTerm.setLeap(0);
			iLeap = 0;
		}
		if (parts[2].equals("boy")) {
			jspTerm.setGender(1);
			iSex = 1;
		} else {
			jspTerm.setGender(0);
			iSex = 0;
		}

		jspTerm.setYear(parts[3], 1);
		iGet_Year = Integer.parseInt(parts[3]);
		jspTerm.setMonth(parts[4]);
		iCB = Integer.parseInt(parts[4]);
		jspTerm.setDay(parts[5]);
		iRC = Integer.parseInt(parts[5]);
		iST = Integer.parseInt(parts[6]);

		// Indexes 1 to 13 pick a label; any other value leaves timeString as the whole raw input
		// string, since it starts as a copy of it.
		jspTerm.setShi(iST);

		if (iST == 1) {
			timeString = "早子時";
		} else if (iST == 2) {
			timeString = "丑時";
		} else if (iST == 3) {
			timeString = "寅時";
		} else if (iST == 4) {
			timeString = "卯時";
		} else if (iST == 5) {
			timeString = "辰時";
		} else if (iST == 6) {
			timeString = "巳時";
		} else if (iST == 7) {
			timeString = "午時";
		} else if (iST == 8) {
			timeString = "未時";
		} else if (iST == 9) {
			timeString = "申時";
		} else if (iST == 10) {
			timeString = "酉時";
		} else if (iST == 11) {
			timeString = "戌時";
		} else if (iST == 12) {
			timeString = "亥時";
		} else if (iST == 13) {
			timeString = "夜子時";
		}
		// Called after every setter above. Each of the first four pieces must have at least two
		// characters: the first is mapped into Gan, and the second goes to cangGan and
		// f12ChangShen.
		String term = jspTerm.term();
		parts = term.split("-");
		// A first character maps to its position in 甲乙丙丁戊己庚辛壬癸, so "丙寅" gives 3; a character not
		// in that list leaves 0.
		int[] Gan = { 0, 0, 0, 0 };
		for (int i = 0; i < 4; i++) {

			if (parts[i].charAt(0) == '甲') {
				Gan[i] = 1;
			} else if (parts[i].charAt(0) == '乙') {
				Gan[i] = 2;
			} else if (parts[i].charAt(0) == '丙') {
				Gan[i] = 3;
			} else if (parts[i].charAt(0) == '丁') {
				Gan[i] = 4;
			} else if (parts[i].charAt(0) == '戊') {
				Gan[i] = 5;
			} else if (parts[i].charAt(0) == '己') {
				Gan[i] = 6;
			} else if (parts[i].charAt(0) == '庚') {
				Gan[i] = 7;
			} else if (parts[i].charAt(0) == '辛') {
				Gan[i] = 8;
			} else if (parts[i].charAt(0) == '壬') {
				Gan[i] = 9;
			} else if (parts[i].charAt(0) == '癸') {
				Gan[i] = 10;
			}
		}

		// Zeroing makes any slot that cangGan leaves unset act as the end marker the display loops
		// stop at.
		for (int i = 0; i < 4; i++) {
			Arrays.fill(hiddenStems[i], 0);
		}
		for (int i = 0; i < 4; i++) {
			jspTerm.cangGan(parts[i].charAt(1), hiddenStems[i], i);
		}

		String userInfo = "";

		if (iSex == 1) {
			userInfo = "命主 男 ";
		} else {
			userInfo = "命主 女 ";
		}
		if (iSolar == 1) {
			userInfo = userInfo + "陽曆" + iGet_Year + "年";
		} else {
			userInfo = userInfo + "陰曆" + iGet_Year + "年";
		}

		if (iLeap == 1) {
			userInfo = userInfo + "閏";
		}
		userInfo = userInfo + iCB + "月";
		userInfo = userInfo + iRC + "日";
		userInfo = userInfo + timeString;
		userInfo = userInfo + " 出生 ";
		// A solar input shows one less than getAge and a lunar input shows it unchanged: with
		// getAge 35, solar gives "34歲" and lunar "35歲".
		int userAge = jspTerm.getAge();
		String sText = "";
		if (iSolar == 1) {
			userInfo = userInfo + (userAge - 1) + "歲";
		} else {
			userInfo = userInfo + userAge + "歲";
		}

		TextView tv2 = (TextView) findViewById(R.id.user);
		tv2.setText(userInfo);

		tv2 = (TextView) findViewById(R.id.igood);
		sText = "喜用神：" + jspTerm.yunShen(1);
		tv2.setText(sText);

		tv2 = (TextView) findViewById(R.id.ibad);
		sText = "忌神：" + jspTerm.yunShen(0);
		tv2.setText(sText);

		tv2 = (TextView) findViewById(R.id.e8y);
		// The views e8y, e8m, e8d and e8s show the first two characters of pieces 0 to 3 in that
		// order.
		sText = "" + parts[0].charAt(0);
		sText = sText + parts[0].charAt(1);
		tv2.setText(sText);

		tv2 = (TextView) findViewById(R.id.e8m);
		sText = "" + parts[1].charAt(0);
		sText = sText + parts[1].charAt(1);
		tv2.setText(sText);

		tv2 = (TextView) findViewById(R.id.e8d);
		sText = "" + parts[2].charAt(0);
		sText = sText + parts[2].charAt(1);
		tv2.setText(sText);

		tv2 = (TextView) findViewById(R.id.e8s);
		sText = "" + parts[3].charAt(0);
		sText = sText + parts[3].charAt(1);
		tv2.setText(sText);

		tv2 = (TextView) findViewById(R.id.shiShenYear);
		sText = "";
		// Every shiShen call takes Gan[2] as its first argument. The third argument holds the
		// pillar (10 to 40) plus 1 for a pillar's own stem or 2 for its hidden stems. "<br>" is
		// stripped because TextView shows plain text.
		sText = jspTerm.shiShen(Gan[2], Gan[0], 11);
		sText = sText.replace("<br>", "");
		tv2.setText(sText);

		tv2 = (TextView) findViewById(R.id.shiShenMonth);
		sText = jspTerm.shiShen(Gan[2], Gan[1], 21);
		sText = sText.replace("<br>", "");
		tv2.setText(sText);
		tv2 = (TextView) findViewById(R.id.shiShenDay);
		sText = jspTerm.shiShen(Gan[2], Gan[2], 31);
		sText = sText.replace("<br>", "");
		tv2.setText(sText);
		tv2 = (TextView) findViewById(R.id.shiShenShi);
		sText = jspTerm.shiShen(Gan[2], Gan[3], 41);
		sText = sText.replace("<br>", "");
		tv2.setText(sText);

		tv2 = (TextView) findViewById(R.id.cangGanYear);
		sText = "";
		int k = 0;
		// Stops at the first 0 or after three entries and joins the results with no separator: a
		// row {5,3,0} makes two calls.
		for (k = 0; k < 3; k++) {
			if (hiddenStems[0][k] == 0)
				break;
			sText = sText + jspTerm.shiShen(Gan[2], hiddenStems[0][k], 12);
		}
		tv2.setText(sText);
		tv2 = (TextView) findViewById(R.id.cangGanMonth);
		sText = "";
		// Same loop, with the zero check moved into the loop condition.
		for (k = 0; k < 3 && hiddenStems[1][k] != 0; k++) {
			sText = sText + jspTerm.shiShen(Gan[2], hiddenStems[1][k], 22);
		}
		tv2.setText(sText);
		tv2 = (TextView) findViewById(R.id.cangGanDay);
		sText = "";
		for (k = 0; k < 3 && hiddenStems[2][k] != 0; k++) {
			sText = sText + jspTerm.shiShen(Gan[2], hiddenStems[2][k], 32);
		}
		tv2.setText(sText);
		tv2 = (TextView) findViewById(R.id.cangGanShi);
		sText = "";
		for (k = 0; k < 3 && hiddenStems[3][k] != 0; k++) {
			sText = sText + jspTerm.shiShen(Gan[2], hiddenStems[3][k], 42);
		}
		tv2.setText(sText);

		// Each pillar's second character is passed with Gan[2].
		tv2 = (TextView) findViewById(R.id.changShenYear);
		sText = "" + parts[0].charAt(1);
		sText = jspTerm.f12ChangShen(Gan[2], sText);
		tv2.setText(sText);
		tv2 = (TextView) findViewById(R.id.changShenMonth);
		sText = "" + parts[1].charAt(1);
		sText = jspTerm.f12ChangShen(Gan[2], sText);
		tv2.setText(sText);
		tv2 = (TextView) findViewById(R.id.changShenDay);
		sText = "" + parts[2].charAt(1);
		sText = jspTerm.f12ChangShen(Gan[2], sText);
		tv2.setText(sText);
		tv2 = (TextView) findViewById(R.id.changShenShi);
		sText = "" + parts[3].charAt(1);
		sText = jspTerm.f12ChangShen(Gan[2], sText);
		tv2.setText(sText);

		tv2 = (TextView) findViewById(R.id.ssy);
		sText = "";
		// The first argument is the pillar index 0 to 3; the label and the last argument are the
		// same for all four views.
		sText = jspTerm.shenSha(0, "命局", 0);
		tv2.setText(sText);
		tv2 = (TextView) findViewById(R.id.ssm);
		sText = "";
		sText = jspTerm.shenSha(1, "命局", 0);
		tv2.setText(sText);
		tv2 = (TextView) findViewById(R.id.ssd);
		sText = "";
		sText = jspTerm.shenSha(2, "命局", 0);
		tv2.setText(sText);
		tv2 = (TextView) findViewById(R.id.sss);
		sText = "";
		sText = jspTerm.shenSha(3, "命局", 0);

		tv2.setText(sText);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_a2, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The Home/Up button navigates to the parent activity.
		int id = item.getItemId();
		if (id == android.R.id.home) {
			NavUtils.navigateUpFromSameTask(this);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public void onAnalysis(View view) {
		Intent intent2 = new Intent(this, A4.class);
		startActivity(intent2);
	}

	public void onYears(View view) {
		Intent intent2 = new Intent(this, A3.class);
		startActivity(intent2);
	}

	/**
	 * The index is age minus (iDyAge - 1): age 35 and iDyAge 6 give 30. daYun(0..9) runs before
	 * liuNian, as in every reading handler here.
	 */
	public void onButThisYear(View v2) {

		int xyear = 0;
		int xyage = 0;
		String sLiu = "";

		xyear = jspTerm.iDyAge - 1;
		xyage = jspTerm.age - xyear;

		int ii2 = 0;
		for (ii2 = 0; ii2 < 10; ii2++) {
			jspTerm.daYun(ii2);
		}

		jspTerm.sDy = "" + jspTerm.sDy;
		sLiu = jspTerm.liuNian(xyage);
		// "<br>" markers become newlines for the plain text sent on.
		sLiu = sLiu.replace("<br>", "\n");

		Intent intent2 = new Intent(this, YearAnaActivity.class);
		intent2.putExtra(EXTRA_MESSAGE_A2, sLiu);
		startActivity(intent2);

	}

	/**
	 * Same as onButThisYear but with age + 1: 36 - 5 gives 31.
	 */
	public void onButNextYear(View v2) {

		int xyear = 0;
		int xyage = 0;
		String sLiu = "";

		xyear = jspTerm.iDyAge - 1;
		xyage = (jspTerm.age + 1) - xyear;

		int ii2 = 0;
		for (ii2 = 0; ii2 < 10; ii2++) {
			jspTerm.daYun(ii2);
		}

		jspTerm.sDy = "" + jspTerm.sDy;
		sLiu = jspTerm.liuNian(xyage);
		sLiu = sLiu.replace("<br>", "\n");

		Intent intent2 = new Intent(this, YearAnaActivity.class);
		intent2.putExtra(EXTRA_MESSAGE_A2, sLiu);
		startActivity(intent2);

	}

	/**
	 * In January liuNian gets index - 1. mkYueTitle must parse that text before the month blocks
	 * are searched, because it sets the title fields.
	 */
	public void onButThisMon(View v2) {

		int xyear = 0;
		int xyage = 0;
		String sYue = "";
		String sLiu;

		int ii2 = 0;
		for (ii2 = 0; ii2 < 10; ii2++) {
			jspTerm.daYun(ii2);
		}

		final Calendar c2 = Calendar.getInstance();

		int yy2 = 0;
		int mm2 = 0;

		yy2 = c2.get(Calendar.YEAR);
		mm2 = c2.get(Calendar.MONTH);
		mm2 = mm2 + 1;

		xyear = jspTerm.iDyAge - 1;
		xyage = jspTerm.age - xyear;

		// in January the previous year fortune is used
		if (mm2 == 1) {
			sLiu = jspTerm.liuNian(xyage-1);
		} else {
			sLiu = jspTerm.liuNian(xyage);
		}

		jspTerm.sYueTitle = mkYueTitle(sLiu);
		String cYue = "";
		int i = 0;
		for (i = 1; i < 13; i++) {
			// The blocks are joined with "--" and split again, so a block containing "--" would be
			// cut apart. Java's split drops trailing empty pieces, so the array can hold fewer
			// than 12 entries, which the length check below guards.
			cYue += jspTerm.LiuYue(sLiu, i);
			cYue += "--";
		}

		String[] sarray2 = cYue.split("--");

		String sToday;
		// Day 10 is fixed, so the block chosen is the one whose range holds the 10th of the month,
		// not today.
		sToday = "" + yy2 + "/" + mm2 + "/10";

		int i2 = 0;
		for (i2 = 0; i2 < 12; i2++) {
			int iMon;
			if (sarray2.length > i2)
				iMon = inMon(sarray2[i2], sToday);
			else
				break;
			if (iMon == 1) {
				sYue = sarray2[i2];
				break;
			}

		}

		// sYue keeps its initial literal only when no block matched; in that case a toast is shown
		// and nothing is launched.
		if (sYue == "") {
			sYue = "找不到流月字串";
			Toast.makeText(this, sYue, Toast.LENGTH_LONG).show();
			return;
		}

		Intent intent2 = new Intent(this, MonAnaActivity.class);
		intent2.putExtra(EXTRA_MESSAGE_A2, sYue);
		// In January every occurrence of last year's number in the title becomes this year's: with
		// yy2 2024, "2023" becomes "2024".
		if (mm2 == 1) {
			String y1, y2;
			y1 = "" + (yy2 - 1);
			y2 = "" + yy2;
			jspTerm.sYueTitle = jspTerm.sYueTitle.replace(y1, y2);
		}

		// The block's fourth line, if present, is appended to the title; otherwise "小吉:0" is used.
		String[] parts2 = sYue.split("\n");

		String sBySize = "小吉:0";
		if (parts2.length > 3)
			sBySize = parts2[3];
		jspTerm.sYueTitle = jspTerm.sYueTitle + ",陽曆" + mm2 + "月" + ","
				+ sBySize;

		startActivity(intent2);

	}

	/**
	 * Targets the 10th of next month, wrapping December to January of the next year. It always
	 * uses liuNian(index), and the January title replacement below applies after that wrap.
	 */
	public void onButNextMon(View v2) {

		int xyear = 0;
		int xyage = 0;
		String sYue = "";
		String sLiu;

		int ii2 = 0;
		for (ii2 = 0; ii2 < 10; ii2++) {
			jspTerm.daYun(ii2);
		}

		final Calendar c2 = Calendar.getInstance();

		int yy2 = 0;
		int mm2 = 0;

		yy2 = c2.get(Calendar.YEAR);
		mm2 = c2.get(Calendar.MONTH);
		mm2 = mm2 + 1;

		mm2 = mm2 + 1; // next month
		if (mm2 > 12) { // jan next year
			yy2 = yy2 + 1;
			mm2 = mm2 - 12;
		}

		xyear = jspTerm.iDyAge - 1;
		xyage = jspTerm.age - xyear;

		sLiu = jspTerm.liuNian(xyage);

		jspTerm.sYueTitle = mkYueTitle(sLiu);
		String cYue = "";
		int i = 0;
		for (i = 1; i < 13; i++) {
			cYue += jspTerm.LiuYue(sLiu, i);
			cYue += "--";
		}

		String[] sarray2 = cYue.split("--");

		String sToday;
		sToday = "" + yy2 + "/" + mm2 + "/10";

		int i2 = 0;
		for (i2 = 0; i2 < 12; i2++) {
			int iMon;
			if (sarray2.length > i2)
				iMon = inMon(sarray2[i2], sToday);
			else
				break;
			if (iMon == 1) {
				sYue = sarray2[i2];
				break;
			}

		}

		if (sYue == "") {
			sYue = "次月運勢錯誤";
			Toast.makeText(this, sYue, Toast.LENGTH_LONG).show();
			return;
		}

		Intent intent2 = new Intent(this, MonAnaActivity.class);
		intent2.putExtra(EXTRA_MESSAGE_A2, sYue);
		if (mm2 == 1) {
			String y1, y2;
			y1 = "" + (yy2 - 1);
			y2 = "" + yy2;
			jspTerm.sYueTitle = jspTerm.sYueTitle.replace(y1, y2);
		}

		String[] parts2 = sYue.split("\n");

		String sBySize = "小吉:0";
		if (parts2.length > 3)
			sBySize = parts2[3];
		jspTerm.sYueTitle = jspTerm.sYueTitle + ",陽曆" + mm2 + "月" + ","
				+ sBySize;

		startActivity(intent2);

	}

	public String mkYueTitle(String sLiuNian2) {

		String sLiu;
		String sOld = "";
		String s1;

		sLiu = sLiuNian2;
		String[] parts2;
		parts2 = sLiu.split("\n");

		s1 = parts2[0];

		parts2 = s1.split(" ");
		jspTerm.iYearOld = Integer.parseInt(parts2[0]);

		sOld = "" + jspTerm.iYearOld + "歲,";

		parts2 = sLiu.split("\n");
		s1 = parts2[1];
		parts2 = s1.split(":");
		jspTerm.sDy2 = parts2[1];
		sOld = sOld + "大運:" + jspTerm.sDy2 + ",";

		parts2 = sLiu.split("\n");
		s1 = parts2[2];
		parts2 = s1.split(":");

		jspTerm.sLiu = parts2[1];

		sOld = sOld + "流年:" + jspTerm.sLiu + ":";

		parts2 = sLiu.split("\n");
		s1 = parts2[0];

		parts2 = s1.split(" ");

		int xi2 = 0;
		xi2 = Integer.parseInt(parts2[0]);
		xi2 = xi2 + (jspTerm.termYear - 1);

		sOld = sOld + xi2;

		return sOld;
	}

	// returns 1 when sToday (y/m/d) lies within the month range on line 3 of sYue
	public int inMon(String sYue, String sToday) {

		int ret = 0;

		int yy1 = 0;
		int mm1 = 0;
		int dd1 = 0;
		int yy2 = 0;
		int mm2 = 0;
		int dd2 = 0;

		String s1;
		String[] parts2;

		parts2 = sYue.split("\n");
		s1 = parts2[2];
		parts2 = s1.split("~");

		String e1 = parts2[0].split(":")[1];
		String e2 = parts2[1];

		String[] words = sToday.split("/");
		yy1 = Integer.parseInt(words[0]); // year
		mm1 = Integer.parseInt(words[1]); // month
		dd1 = Integer.parseInt(words[2]); // day

		String[] words1 = e1.split("/");
		yy2 = Integer.parseInt(words1[0]); // year
		mm2 = Integer.parseInt(words1[1]); // month
		dd2 = Integer.parseInt(words1[2]); // day

		String[] words2 = e2.split("/");
		int xyy2 = Integer.parseInt(words2[0]); // year
		int xmm2 = Integer.parseInt(words2[1]); // month
		int xdd2 = Integer.parseInt(words2[2]); // day

		// With both ends in one year, only the start and end months are compared. For
		// 2024/3/5~2024/4/3, a date of 2024/3/10 gives 1, 2024/3/2 gives -1 with a toast, and
		// 2024/4/3 gives 1.
		if (yy1 == yy2 && yy1 == xyy2) {
			if (mm1 == mm2) {
				if (dd1 < dd2) {
					Toast.makeText(this, "次月運勢錯誤", Toast.LENGTH_LONG).show();
					ret = -1;
				} else
					ret = 1;
			} else if (mm1 == xmm2) {
				if (dd1 <= xdd2)
					ret = 1;
				else
					ret = 0;
			} else
				ret = 0;
		}

		// Handles a range crossing a year, such as 2023/12/7~2024/1/5, for dates in the start
		// month; the check below handles the end month, so 2024/1/3 gives 1.
		if ((yy1 == yy2) && (yy1 != xyy2) && (mm1 == mm2)) {
			if (dd1 < dd2) {
				Toast.makeText(this, "次月運勢錯誤", Toast.LENGTH_LONG).show();
				ret = -1;
			} else
				ret = 1;
		}
		if ((yy1 != yy2) && (yy1 == xyy2) && (mm1 == xmm2)) {
			if (dd1 <= xdd2)
				ret = 1;
			else
				ret = 0;

		}

		return ret;
	}

	/**
	 * Matches today's exact date. If the current index finds no block, the previous index is
	 * tried; if that also fails, the last block sarray2[11] is used, which needs twelve blocks.
	 */
	public void onButThisDay(View v2) {

		int ii2 = 0;
		String sLiu;
		for (ii2 = 0; ii2 < 10; ii2++) {
			jspTerm.daYun(ii2);
		}

		int xyear = 0;
		int xyage = 0;
		int yy2 = 0;
		int mm2 = 0;
		int dd2 = 0;
		String sYue = "";

		final Calendar c2 = Calendar.getInstance();

		yy2 = c2.get(Calendar.YEAR);
		mm2 = c2.get(Calendar.MONTH);
		mm2 = mm2 + 1;

		dd2 = c2.get(Calendar.DAY_OF_MONTH);

		xyear = jspTerm.iDyAge - 1;
		xyage = jspTerm.age - xyear;

		// in January the previous year fortune is used
		if (mm2 == 1) {
			sLiu = jspTerm.liuNian(xyage-1);
		} else {
			sLiu = jspTerm.liuNian(xyage);
		}

		jspTerm.sYueTitle = mkYueTitle(sLiu);
		String cYue = "";
		int i = 0;
		for (i = 1; i < 13; i++) {
			cYue += jspTerm.LiuYue(sLiu, i);
			cYue += "--";
		}

		String[] sarray2 = cYue.split("--");

		String sToday;
		sToday = "" + yy2 + "/" + mm2 + "/" + dd2;

		int i2 = 0;
		for (i2 = 0; i2 < 12; i2++) {
			int iMon;
			iMon = inMon(sarray2[i2], sToday);
			if (iMon == 1) {
				sYue = sarray2[i2];
				break;
			}

		}

		// not found: search the months of the previous year fortune
		if (sYue == "") {
			sLiu = jspTerm.liuNian(xyage-1);

			jspTerm.sYueTitle = mkYueTitle(sLiu);
			cYue = "";
			for (i = 1; i < 13; i++) {
				cYue += jspTerm.LiuYue(sLiu, i);
				cYue += "--";
			}

			sarray2 = cYue.split("--");

			sToday = "" + yy2 + "/" + mm2 + "/" + dd2;

			for (i2 = 0; i2 < 12; i2++) {
				int iMon;
				iMon = inMon(sarray2[i2], sToday);
				if (iMon == 1) {
					sYue = sarray2[i2];
					break;
				}
			}

			if (sYue.equals("")) {
				sYue = sarray2[11];
			}
		}

		// The third comma field of the title is "流年:Y:year" from mkYueTitle, so its third ':'
		// piece is the year number: "流年:Y:2019" gives "2019".
		sarray2 = jspTerm.sYueTitle.split(",");
		sarray2 = sarray2[2].split(":");
		String sYearNumber = sarray2[2];
		jspTerm.sLiuRiTitle = "陰曆" + sYearNumber + "年";
		sarray2 = sYue.split("\n");

		jspTerm.sLiuRiTitle = jspTerm.sLiuRiTitle + sarray2[0];

		sarray2 = sarray2[0].split(":");
		// The text after the first ':' on the block's first line is kept as sLiuYue.
		jspTerm.sLiuYue = sarray2[1];

		jspTerm.iStopDaily = 0;
		String s1;
		String sToday2;
		sToday2 = "" + yy2 + "/" + mm2 + "/" + dd2;
		// Asks LiuRi for day entries 1 to 34 until one contains the unpadded date, for example
		// "2024/3/9", or until iStopDaily becomes 1. With no match, the plain date string is sent
		// instead.
		for (i2 = 1; i2 <= 34; i2++) {
			s1 = jspTerm.LiuRi(sYue, i2);
			if (s1.contains(sToday2)) {
				sToday2 = s1;
				break;
			}

			if (jspTerm.iStopDaily == 1) {
				break;
			}
		}

		Intent intent2 = new Intent(this, DayAna.class);
		intent2.putExtra(EXTRA_MESSAGE_A2, sToday2);
		if (mm2 == 1) {
			String y1, y2;
			y1 = "" + (yy2 - 1);
			y2 = "" + yy2;
			jspTerm.sYueTitle = jspTerm.sYueTitle.replace(y1, y2);
		}

		// Unlike Tomorrow, this handler adjusts the title for January and appends the solar month
		// before launching.
		jspTerm.sYueTitle = jspTerm.sYueTitle + ",陽曆" + mm2 + "月";

		startActivity(intent2);
	}

	/**
	 * daysAhead is the number of days ahead, 1 to 3.
	 */
	public void onButTomorrow(View v2) {
		Tomorrow(v2, 1);

	}

	public void onButTomorrow2(View v2) {

		Tomorrow(v2, 2);
	}

	public void onButTomorrow3(View v2) {
		Tomorrow(v2, 3);
	}

	/**
	 * Adds daysAhead to today and rolls over by month length, then finds the block and day entry
	 * the same way onButThisDay does. Example: 2023/12/30 plus 3 gives day 33, which becomes
	 * 2024/1/2.
	 */
	public void Tomorrow(View v2, int daysAhead) {

		int ii2 = 0;
		String sLiuNian;
		for (ii2 = 0; ii2 < 10; ii2++) {
			jspTerm.daYun(ii2);
		}

		int xyear = 0;
		int xyage = 0;
		int yy2 = 0;
		int mm2 = 0;
		int dd2 = 0;
		String sYue = "";

		final Calendar c2 = Calendar.getInstance();

		yy2 = c2.get(Calendar.YEAR);
		mm2 = c2.get(Calendar.MONTH);
		mm2 = mm2 + 1;

		dd2 = c2.get(Calendar.DAY_OF_MONTH);

		xyear = jspTerm.iDyAge - 1;
		xyage = jspTerm.age - xyear;

		// month = 4, 6, 9, 11 have 30 days;
		// month = 1, 3, 5, 7, 8, 10, 12 have 31 days;
		// month = 2 by the leap year rule
		dd2 = dd2 + daysAhead;
		if (mm2 == 1 || mm2 == 3 || mm2 == 5 || mm2 == 7 || mm2 == 8
				|| mm2 == 10 || mm2 == 12) {
			if (dd2 > 31) {
				dd2 = dd2 - 31;
				mm2 = mm2 + 1;
			}
			if (mm2 > 12) {
				yy2 = yy2 + 1;
				mm2 = mm2 - 12;
			}

		}
		if (mm2 == 4 || mm2 == 6 || mm2 == 9 || mm2 == 11) {
			if (dd2 > 30) {
				dd2 = dd2 - 30;
				mm2 = mm2 + 1;
			}

		}
		// A year is leap if divisible by 4, except centuries not divisible by 400: 1900 is not
		// leap and 2000 is. Example: 2024/2/28 plus 2 gives 30, which is past 29, so the date
		// becomes 3/1.
		if (mm2 == 2) {
			int isLeapYear;
			if (yy2 % 4 == 0)
				isLeapYear = 1;
			else
				isLeapYear = 0;
			if (yy2 % 100 == 0)
				isLeapYear = 0;
			if (yy2 % 400 == 0)
				isLeapYear = 1;
			if (isLeapYear == 1) {
				if (dd2 > 29) {
					dd2 = dd2 - 29;
					mm2 = mm2 + 1;
				}
			}
			if (isLeapYear == 0) {
				if (dd2 > 28) {
					dd2 = dd2 - 28;
					mm2 = mm2 + 1;
				}
			}
		}

		// in January the previous year fortune is used
		if (mm2 == 1 && yy2 == c2.get(Calendar.YEAR)) { // not when December rolled over
			sLiuNian = jspTerm.liuNian(xyage-1);
		} else {
			sLiuNian = jspTerm.liuNian(xyage);
		}

		jspTerm.sYueTitle = mkYueTitle(sLiuNian);
		String cYue = "";
		int i = 0;
		for (i = 1; i < 13; i++) {
			cYue += jspTerm.LiuYue(sLiuNian, i);
			cYue += "--";
		}

		String[] sarray2 = cYue.split("--");

		String sToday;
		sToday = "" + yy2 + "/" + mm2 + "/" + dd2;

		int i2 = 0;
		for (i2 = 0; i2 < 12; i2++) {
			int iMon;
			iMon = inMon(sarray2[i2], sToday);
			if (iMon == 1) {
				sYue = sarray2[i2];
				break;
			}

		}

		// not found: search the months of the previous year fortune
		if (sYue == "") {
			sLiuNian = jspTerm.liuNian(xyage-1);

			jspTerm.sYueTitle = mkYueTitle(sLiuNian);
			cYue = "";
			for (i = 1; i < 13; i++) {
				cYue += jspTerm.LiuYue(sLiuNian, i);
				cYue += "--";
			}

			sarray2 = cYue.split("--");

			sToday = "" + yy2 + "/" + mm2 + "/" + dd2;

			for (i2 = 0; i2 < 12; i2++) {
				int iMon;
				iMon = inMon(sarray2[i2], sToday);
				if (iMon == 1) {
					sYue = sarray2[i2];
					break;
				}
			}

			if (sYue.equals("")) {
				sYue = sarray2[11];
			}
		}

		// The year number is taken from the third comma field as in onButThisDay; the title is not
		// adjusted for January and no solar month is appended.
		sarray2 = jspTerm.sYueTitle.split(",");
		String sYearNumber = sarray2[2].split(":")[2];
		jspTerm.sLiuRiTitle = "陰曆" + sYearNumber + "年";
		sarray2 = sYue.split("\n");

		jspTerm.sLiuRiTitle = jspTerm.sLiuRiTitle + sarray2[0];

		sarray2 = sarray2[0].split(":");
		jspTerm.sLiuYue = sarray2[1];

		jspTerm.iStopDaily = 0;
		String s1;
		String sToday2;
		sToday2 = "" + yy2 + "/" + mm2 + "/" + dd2;
		for (i2 = 1; i2 <= 34; i2++) {
			s1 = jspTerm.LiuRi(sYue, i2);
			if (s1.contains(sToday2)) {
				sToday2 = s1;
				break;
			}

			if (jspTerm.iStopDaily == 1) {
				break;
			}
		}

		Intent intent2 = new Intent(this, DayAna.class);
		intent2.putExtra(EXTRA_MESSAGE_A2, sToday2);

		startActivity(intent2);
	}

	public void onIntroduce(View view) {
		Intent intent2 = new Intent(this, IntroduceActivity.class);
		startActivity(intent2);
	}
}
