/*
 * Builds a text report from the shared JspTerm object and writes it into five TextViews in black.
 * The first block walks the ten stems in yang/yin pairs. Each pair gives a stem, its getSiShen
 * label, its rounded getPer percentage, the pair's xiJi verdict and an element total. Later blocks
 * add headed sections from comment, comment1, comment2, comment3 and comment5, plus guanSha when
 * getAge is below 8. Each section strips <br> tags before display.
 */
package com.a1102;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.core.app.NavUtils;

public class A4 extends Activity {
    /**
     * Built up by appending within a section; each later section reassigns it to start over.
     */
    String displayText = "";

    @Override
        public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_a4);
        int yangPer = 0, yinPer = 0;

        JspTerm ajt = (JspTerm) getApplication(); // allows access to globals
        displayText += "十神比例：\n";
        displayText += "甲";
        // Stems 甲 to 癸 map to getPer indexes 1 to 10 in order. yangPer and yinPer are reused for
        // every pair.
        displayText += ajt.getSiShen("甲");
        // getPer's second argument is 1 in every call; each percentage is rounded to a whole
        // number before it is shown and summed.
        yangPer = Math.round(ajt.getPer(1, 1));
        displayText += yangPer + "%,";
        displayText += "乙";
        displayText += ajt.getSiShen("乙");
        yinPer = Math.round(ajt.getPer(2, 1));
        // xiJi takes the yang index of the pair, so the wood pair at indexes 1 and 2 uses xiJi(1).
        displayText += yinPer + "%," + ajt.xiJi(1) + "\n";
        // The element total adds the two already-rounded values: raw 12.4 and 8.4 show as 12 and 8
        // with a total of 20, not the 21 that 20.8 would round to.
        displayText += "木比例：" + (yangPer + yinPer) + "%,\n";

        //line02
        displayText += "丙";
        displayText += ajt.getSiShen("丙");
        yangPer = Math.round(ajt.getPer(3, 1));
        displayText += yangPer + "%,";
        displayText += "丁";
        displayText += ajt.getSiShen("丁");
        yinPer = Math.round(ajt.getPer(4, 1));
        displayText += yinPer + "%," + ajt.xiJi(3) + "\n";
        displayText += "火比例：" + (yangPer + yinPer) + "%,\n";

        //line03
        displayText += "戊";
        displayText += ajt.getSiShen("戊");
        yangPer = Math.round(ajt.getPer(5, 1));
        displayText += yangPer + "%,";
        displayText += "己";
        displayText += ajt.getSiShen("己");
        yinPer = Math.round(ajt.getPer(6, 1));
        displayText += yinPer + "%," + ajt.xiJi(5) + "\n";
        displayText += "土比例：" + (yangPer + yinPer) + "%,\n";

        //line04
        displayText += "庚";
        displayText += ajt.getSiShen("庚");
        yangPer = Math.round(ajt.getPer(7, 1));
        displayText += yangPer + "%,";
        displayText += "辛";
        displayText += ajt.getSiShen("辛");
        yinPer = Math.round(ajt.getPer(8, 1));
        displayText += yinPer + "%," + ajt.xiJi(7) + "\n";
        displayText += "金比例：" + (yangPer + yinPer) + "%,\n";

        //line05
        displayText += "壬";
        displayText += ajt.getSiShen("壬");
        yangPer = Math.round(ajt.getPer(9, 1));
        displayText += yangPer + "%,";
        displayText += "癸";
        displayText += ajt.getSiShen("癸");
        yinPer = Math.round(ajt.getPer(10, 1));
        displayText += yinPer + "%," + ajt.xiJi(9) + "\n";
        displayText += "水比例：" + (yangPer + yinPer) + "%,";


        TextView tv01 = (TextView)findViewById(R.id.tv01);
        // Unlike the year cells in A3, <br> tags here are removed rather than turned into
        // newlines.
        displayText = displayText.replace("<br>", "");
        tv01.setTextColor(Color.BLACK);
        tv01.setText(displayText);

        // Reassigning instead of appending drops the stem block already written to tv01.
        displayText = "命局：\n";
        displayText += ajt.comment() + "\n";
        TextView tv02 = (TextView)findViewById(R.id.tv02);
        displayText = displayText.replace("<br>", "");
        tv02.setTextColor(Color.BLACK);
        tv02.setText(displayText);

        displayText = "個性：\n";
        displayText += ajt.comment1() + "\n";
        TextView tv03 = (TextView)findViewById(R.id.tv03);
        displayText = displayText.replace("<br>", "");
        tv03.setTextColor(Color.BLACK);
        tv03.setText(displayText);


        displayText = "六親：\n";
        displayText += ajt.comment2() + "\n";
        TextView tv04 = (TextView)findViewById(R.id.tv04);
        displayText = displayText.replace("<br>", "");
        tv04.setTextColor(Color.BLACK);
        tv04.setText(displayText);


        displayText = "職業：\n";
        displayText += ajt.comment3() + "\n";
        TextView tv05 = (TextView)findViewById(R.id.tv05);
        displayText = displayText.replace("<br>", "");
        tv05.setTextColor(Color.BLACK);
        tv05.setText(displayText);

        displayText = "吉神凶煞簡介：\n";
        displayText += ajt.comment5() + "\n\n";
        // Ages up to 7 get an extra childhood section after the comment5 text; from 8 on it is
        // left out.
        if ( ajt.getAge() < 8 ) {
            displayText += "七歲前小兒關煞：\n";
            displayText += ajt.guanSha() + "\n";
        }
        TextView tv07 = (TextView)findViewById(R.id.tv07);
        displayText = displayText.replace("<br>", "");
        tv07.setTextColor(Color.BLACK);
        tv07.setText(displayText);

    } //oncreate

    @Override
        public boolean onCreateOptionsMenu(Menu menu) {
          // Inflate the menu; this adds items to the action bar if it is present.
              getMenuInflater().inflate(R.menu.activity_a4, menu);
                  return true;
        }


    @Override
            public boolean onOptionsItemSelected(MenuItem item) {
    		int id = item.getItemId();
                if (id == android.R.id.home) {
                            // Returns to the parent activity declared for this one in the
                            // manifest.
                            NavUtils.navigateUpFromSameTask(this);
                                    return true;
                                                }
                    return super.onOptionsItemSelected(item);
                                    }
}
