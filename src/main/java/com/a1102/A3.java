/*
 * Shows a chart screen filled from the shared JspTerm application object. Ten tenYears strings go
 * into dys0 to dys9 and ten daYun strings into dyc0 to dyc9. liuNian strings for years -10 to 90
 * go into cells looked up by name at runtime, and each year cell is tinted by keywords in its
 * text. clkYear and clkYearAna turn a tapped button's resource name into the matching year cell.
 * They pass that cell's text to MonthlyActivity or YearAnaActivity under EXTRA_MESSAGE02, refusing
 * cells of two characters or fewer.
 */
package com.a1102;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NavUtils;

public class A3 extends Activity {
    /**
     * Scratch holder reused in onCreate for each fetched string before it goes into its view.
     */
    String displayText  = "";
    /**
     * Extra key used by both launches in this class; the receiving screens must read the cell text
     * with this same constant.
     */
    public static final String EXTRA_MESSAGE02 = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_a3);
        JspTerm ajt = (JspTerm)getApplication(); // allows access to globals

        // Index n of tenYears goes to view dysn, for n from 0 to 9; the ids are fixed, so adding a
        // row means adding both a view and a call here.
        displayText = ajt.tenYears(0);
        TextView dys0 = (TextView)findViewById(R.id.dys0);
        dys0.setText(displayText);
        displayText = ajt.tenYears(1);
        TextView dys1 = (TextView)findViewById(R.id.dys1);
        dys1.setText(displayText);
        displayText = ajt.tenYears(2);
        TextView dys2 = (TextView)findViewById(R.id.dys2);
        dys2.setText(displayText);
        displayText = ajt.tenYears(3);
        TextView dys3 = (TextView)findViewById(R.id.dys3);
        dys3.setText(displayText);
        displayText = ajt.tenYears(4);
        TextView dys4 = (TextView)findViewById(R.id.dys4);
        dys4.setText(displayText);
        displayText = ajt.tenYears(5);
        TextView dys5 = (TextView)findViewById(R.id.dys5);
        dys5.setText(displayText);
        displayText = ajt.tenYears(6);
        TextView dys6 = (TextView)findViewById(R.id.dys6);
        dys6.setText(displayText);
        displayText = ajt.tenYears(7);
        TextView dys7 = (TextView)findViewById(R.id.dys7);
        dys7.setText(displayText);
        displayText = ajt.tenYears(8);
        TextView dys8 = (TextView)findViewById(R.id.dys8);
        dys8.setText(displayText);
        displayText = ajt.tenYears(9);
        TextView dys9 = (TextView)findViewById(R.id.dys9);
        dys9.setText(displayText);

        //大運
        displayText = ajt.daYun(0);
        // daYun follows the same pattern, index n into view dycn.
        TextView dyc0 = (TextView)findViewById(R.id.dyc0);
        dyc0.setText(displayText);
        displayText = ajt.daYun(1);
        TextView dyc1 = (TextView)findViewById(R.id.dyc1);
        dyc1.setText(displayText);
        displayText = ajt.daYun(2);
        TextView dyc2 = (TextView)findViewById(R.id.dyc2);
        dyc2.setText(displayText);
        displayText = ajt.daYun(3);
        TextView dyc3 = (TextView)findViewById(R.id.dyc3);
        dyc3.setText(displayText);
        displayText = ajt.daYun(4);
        TextView dyc4 = (TextView)findViewById(R.id.dyc4);
        dyc4.setText(displayText);
        displayText = ajt.daYun(5);
        TextView dyc5 = (TextView)findViewById(R.id.dyc5);
        dyc5.setText(displayText);
        displayText = ajt.daYun(6);
        TextView dyc6 = (TextView)findViewById(R.id.dyc6);
        dyc6.setText(displayText);
        displayText = ajt.daYun(7);
        TextView dyc7 = (TextView)findViewById(R.id.dyc7);
        dyc7.setText(displayText);
        displayText = ajt.daYun(8);
        TextView dyc8 = (TextView)findViewById(R.id.dyc8);
        dyc8.setText(displayText);
        displayText = ajt.daYun(9);
        TextView dyc9 = (TextView)findViewById(R.id.dyc9);
        dyc9.setText(displayText);

        //流年-10~90
        for ( int i = -10 ; i < 91 ; i++ ) {
            // Index 0 is skipped, so 100 cells are filled: ten before (-10 to -1) and ninety after
            // (1 to 90).
            if (i == 0)
                continue;
            // A negative year turns its minus sign into an underscore name, so i = -3 looks up
            // lun_3 while i = 3 looks up lun3.
            if (i < 0)
                displayText = "lun_" + i * -1 ;
            else
                displayText = "lun" + i ;
            // getIdentifier resolves the name at runtime, so renaming a cell in the layout breaks
            // this lookup without any compile error.
            int resID = getResources().getIdentifier(displayText, "id", getPackageName());
            TextView curTV = (TextView) findViewById(resID );
            displayText = ajt.liuNian(i);

            // liuNian returns HTML-style line breaks; a TextView shows plain text, so they become
            // newlines.
            displayText = displayText.replace("<br>", "\n");

            // Both checks run independently; if the text holds both 大凶 and 大吉, the second color is
            // applied last and wins.
            if ( displayText.indexOf("大凶") != -1  ) {
                curTV.setBackgroundColor(Color.GREEN) ;
            }
            if ( displayText.indexOf("大吉") != -1  ) {
                curTV.setBackgroundColor(Color.parseColor("#f94f25")) ;
            }
            curTV.setText(displayText);
        }
    } //oncreate


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_a3, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Returns to the parent activity declared for this one in the manifest.
            NavUtils.navigateUpFromSameTask(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Returns true only when MonthlyActivity was started; false means no cell was found or its
     * text was too short.
     */
    public boolean clkYear(View view) {
        // map the clicked button's id to the matching year TextView id
        String res = view.getResources().getResourceName(view.getId());
        String[] items = res.split("/");
        // A resource name has the form package:id/name; the part after the slash has Button
        // replaced by lun, so Button12b becomes lun12b here and lun12 below.
        String sTextView = items[1].replace("Button", "lun");


        // Only one letter is stripped: a name containing an a loses every a, otherwise every b is
        // removed; lun itself has neither letter, so only suffix letters go.
        if (sTextView.indexOf('a') >= 0) {
            sTextView = sTextView.replace("a", "");
        } else if (sTextView.indexOf('b') >= 0) {
            sTextView = sTextView.replace("b", "");
        }


        int resID = getResources().getIdentifier(sTextView, "id", getPackageName());
        TextView tv = (TextView) findViewById(resID);
        if ( tv == null )
            return false;

        String myTxt = tv.getText().toString();

        if  (myTxt == null )
            return false;

        // A cell of two characters or fewer counts as a year before birth; the user is told to
        // pick again and nothing is launched.
        if (myTxt.length() <= 2) {
            Toast.makeText(A3.this, "此年命主尚未出生，請重新點選", Toast.LENGTH_LONG).show();
            return false;
        }
        Intent intent = new Intent(this, MonthlyActivity.class);
        // The whole cell text, newlines included, is the only data handed to the month screen.
        intent.putExtra(EXTRA_MESSAGE02, myTxt);
        startActivity(intent);
        return true;
    } //clkYear


    /**
     * Uses the same button-to-cell mapping and length check as clkYear, but sends the text to
     * YearAnaActivity.
     */
    public boolean clkYearAna(View view) {
        // map the clicked button's id to the matching year TextView id
        String res = view.getResources().getResourceName(view.getId());
        String[] items = res.split("/");
        String sTextView = items[1].replace("Button", "lun");


        if (sTextView.indexOf('a') >= 0) {
            sTextView = sTextView.replace("a", "");
        } else if (sTextView.indexOf('b') >= 0) {
            sTextView = sTextView.replace("b", "");
        }


        int resID = getResources().getIdentifier(sTextView, "id", getPackageName());
        TextView tv = (TextView) findViewById(resID);
        String myTxt = tv.getText().toString();
        if (myTxt.length() <= 2) {
            Toast.makeText(A3.this, "此年命主尚未出生，請重新點選", Toast.LENGTH_LONG).show();
            return false;
        }
        Intent intent = new Intent(this, YearAnaActivity.class);
        intent.putExtra(EXTRA_MESSAGE02, myTxt);
        startActivity(intent);
        return true;
    } //clkYearAna

}
