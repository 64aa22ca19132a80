/*
 * Shows the analysis for one month. It takes the month text passed in the launching Intent and
 * titles the screen from the comma-separated JspTerm.sYueTitle. It then runs analysis2 on a value
 * taken from that text and fills tv01 to tv03 with the three monthly comment methods, each given
 * the full text.
 */
package com.a1102;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class MonAnaActivity extends Activity {
    public String sFromLiuYue;
    private JspTerm jspTerm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mon_ana);
        //------------------------------------------------
        //取得流月資料
        Intent intent = getIntent();
        sFromLiuYue = intent.getStringExtra("");
        jspTerm = (JspTerm) getApplication();
        //-------------------------------------
        // 提示
        TextView tv01 = (TextView) findViewById(getResources().getIdentifier("textView1",
                "id", getPackageName()));
        String[] sa=jspTerm.sYueTitle.split(",");
        // Fields 1 and 2 form the first title line; with five fields, e.g. t,A,B,C,D, the title
        // becomes AB, a newline, then CD.
        String s0=sa[1]+sa[2];
        if (sa.length>3) s0=s0+"\n"+sa[3]+sa[4];
        tv01.setText(s0);

        //--------------------------------------------------------
        //分析流月
        String[] saTemp = sFromLiuYue.split("\n");
        // The value used is the first line's text between its first and second colon, e.g. Value
        // from Key:Value followed by a newline and the rest.
        String[] sa3 = saTemp[0].split(":");
        jspTerm.analysis2(jspTerm.sLiu, sa3[1]);
        //--------------------------------------------------------
        //流月評語一
        String sg = jspTerm.comment1_LiuYue(sFromLiuYue);
        tv01 = (TextView) findViewById(getResources().getIdentifier("tv01",
                "id", getPackageName()));
        tv01.setText(sg);
        //--------------------------------------------------------------
        // 流月評語二
        sg = jspTerm.comment2_liuYue(sFromLiuYue);
        tv01 = (TextView) findViewById(getResources().getIdentifier("tv02",
                "id", getPackageName()));
        tv01.setText(sg);
        //-----------------------------------------------------
        // 流月評語三
        sg=jspTerm.comment3_LiuYue(sFromLiuYue);
        tv01 = (TextView) findViewById(getResources().getIdentifier("tv03",
                "id", getPackageName()));
        tv01.setText(sg);
    }
}
