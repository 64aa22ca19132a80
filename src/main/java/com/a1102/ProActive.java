/*
 * Collects a person's birth data (solar or lunar calendar, leap month, gender, year, month, day
 * and two-hour period), validates it and opens the A2 screen with it encoded as one dash-separated
 * string. Every confirmed person is saved in a UserData object as "name:code;" entries, which are
 * kept both in activity preferences (as Gson JSON) and under the user's Firebase node. A Firebase
 * listener merges the two copies: the longer entry list wins and the purchased count takes the
 * larger value. Each person beyond UserData.iNum needs a Play Billing in-app purchase. Consuming
 * that purchase raises iNum by one and then saves and opens the new person.
 */
package com.a1102;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Also receives Play Billing purchase results through onPurchasesUpdated, because the
 * BillingClient is built with this activity as its listener.
 */
public class ProActive extends Activity implements PurchasesUpdatedListener {
  public AlertDialog.Builder alt=null;
  public AlertDialog dlg;
  /**
   * Intent extra key under which the birth code string is passed to A2.
   */
  public final static String EXTRA_MESSAGE = "com.a1103.st";
  Spinner spinner;

  /**
   * Consumable in-app product; each consumed purchase allows one more saved person.
   */
  String PRODUCT_ID = "com.a1102.tw2018.150";
  JspTerm jt;
  int iBuy=0;
  int iConsume=0;
  Gson gson;
  String sKey="";

  AlertDialog.Builder alt2=null;
  AlertDialog dlg2;

  /**
   * 999 marks a value not yet read. sendMessage reads all four again from the spinners before it
   * builds a code.
   */
  int iyear=999,imonth=999,iday=999,ishi=999;
  int iQuick=0;
  int iCount=0;
  int iUsers=0;
  String sUid="";
  String sUser="";
  String st="";
  String st1="";
  String sLeap="";
  String sGender="";
  String sCal="";
  /**
   * Scratch arrays for parsing sContaint: sta holds the "name:code" entries split on ';', and sta2
   * holds one entry split on ':' into name and code.
   */
  String[] sta=null;
  String[] sta2=null;
  /**
   * Labels for the quick-pick spinner, rebuilt by mkSpinner. Starting with one empty label keeps
   * the array non-empty.
   */
  private String[] userName={""};

/*------初使化年-------------------------------------------*/
  private String[] yearName = {
    "1912-民國1年","1913-民國2年","1914-民國3年","1915-民國4年","1916-民國5年",
    "1917-民國6年","1918-民國7年","1919-民國8年","1920-民國9年","1921-民國10年",
    "1922-民國11年","1923-民國12年","1924-民國13年","1925-民國14年","1926-民國15年",
    "1927-民國16年","1928-民國17年","1929-民國18年","1930-民國19年","1931-民國20年",
    "1932-民國21年","1933-民國22年","1934-民國23年","1935-民國24年","1936-民國25年",
    "1937-民國26年","1938-民國27年","1939-民國28年","1940-民國29年","1941-民國30年",
    "1942-民國31年","1943-民國32年","1944-民國33年","1945-民國34年","1946-民國35年",
    "1947-民國36年","1948-民國37年","1949-民國38年","1950-民國39年","1951-民國40年",
    "1952-民國41年","1953-民國42年","1954-民國43年","1955-民國44年","1956-民國45年",
    "1957-民國46年","1958-民國47年","1959-民國48年","1960-民國49年","1961-民國50年",
    "1962-民國51年","1963-民國52年","1964-民國53年","1965-民國54年","1966-民國55年",
    "1967-民國56年","1968-民國57年","1969-民國58年","1970-民國59年","1971-民國60年",
    "1972-民國61年","1973-民國62年","1974-民國63年","1975-民國64年","1976-民國65年",
    "1977-民國66年","1978-民國67年","1979-民國68年","1980-民國69年","1981-民國70年",
    "1982-民國71年","1983-民國72年","1984-民國73年","1985-民國74年","1986-民國75年",
    "1987-民國76年","1988-民國77年","1989-民國78年","1990-民國79年","1991-民國80年",
    "1992-民國81年","1993-民國82年","1994-民國83年","1995-民國84年","1996-民國85年",
    "1997-民國86年","1998-民國87年","1999-民國88年","2000-民國89年","2001-民國90年",
    "2002-民國91年","2003-民國92年","2004-民國93年","2005-民國94年","2006-民國95年",
    "2007-民國96年","2008-民國97年","2009-民國98年","2010-民國99年","2011-民國100年",
    "2012-民國101年","2013-民國102年","2014-民國103年","2015-民國104年","2016-民國105年",
    "2017-民國106年","2018-民國107年","2019-民國108年","2020-民國109年","2021-民國110年",
    "2022-民國111年","2023-民國112年","2024-民國113年","2025-民國114年","2026-民國115年",
    "2027-民國116年","2028-民國117年","2029-民國118年","2030-民國119年","2031-民國120年",
    "2032-民國121年","2033-民國122年"
  };
/*-------------------------------------------------------------*/

  private BillingClient billingClient;
  private FirebaseAuth.AuthStateListener authStateListener;
  private ValueEventListener valueListener;
  /**
   * ud is the working copy that gets saved. ud1 is the latest Firebase snapshot. ud2 is the local
   * preference copy, which fire() loads once and caches.
   */
  UserData ud;
  UserData ud1;
  UserData ud2;
  /**
   * Runs after a purchase is consumed. Only a successful consume with preferences present raises
   * the allowed-person count, and only then is the pending person (sUser, st) saved and opened.
   */
  ConsumeResponseListener consumeListener = new ConsumeResponseListener() {
    @Override
    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
      if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
        if(jt.pref!=null){
          ud.iNum++;
          addUserInBilling();
        }
      }
    }
  };

  /**
   * Sets up the shared application object, the auth listener and the billing client. It then loads
   * or creates the local UserData, starts the Firebase sync, fills the four birth spinners and
   * builds the quick-pick spinner of saved people.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) { 
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    jt=(JspTerm) getApplication();
    jt.alt = new AlertDialog.Builder(ProActive.this);
    jt.alt.setCancelable(false);
    // FirebaseAuth may already be set by another screen, so it is fetched only when it is missing.
    if(jt.mAuth==null) jt.mAuth=FirebaseAuth.getInstance(); // 未經 LogAct 開啟
    authStateListener = new FirebaseAuth.AuthStateListener() {
      @Override
      public void onAuthStateChanged(FirebaseAuth firebaseAuth) {
        firebaseAuth.getCurrentUser();
      }
    };
    billingClient = BillingClient.newBuilder(this)
      .enablePendingPurchases() 
      .setListener(this).build();
    iBuy=0;
    iConsume=0;

    gson = new Gson();
    // Preferences are created once and stored on the application object, so later screens reuse
    // the same editor.
    if (jt.pref == null) {
      jt.pref = getPreferences(MODE_PRIVATE);
      jt.editor = jt.pref.edit();
    }
    st1=jt.pref.getString("UserData","");
    ud = gson.fromJson(st1, UserData.class);
    // When nothing is stored yet or the JSON does not parse, an empty record is created and
    // written out right away. This gives later merges a local copy to compare with.
    if(ud==null){
      ud=new UserData();
      ud.sContaint="";
      addData("",""); // 在 firebase 及 local 存入新的 UserData
    }

/*--年月日--*/
  alt2 = new AlertDialog.Builder(ProActive.this);
  alt2.setCancelable(false);
  alt2.setTitle("請稍等一下下");
  alt2.setMessage("與資料庫比對資料請稍候");
  dlg2 = alt2.create();
  dlg2.setCanceledOnTouchOutside(false);  
  // fire() dismisses this dialog both before and after it registers the Firebase listener.
  dlg2.show();
  fire();
  // stl must exist before mkSpinner runs. The Firebase callback registered by fire() calls
  // mkSpinner, but it cannot run on the main thread until onCreate has returned.
  stl = new ArrayList<String>();
  iyear=999;
  imonth=999;
  iday=1;
  ishi=1;
  st="";
  sLeap="";
  sGender="";
  sCal="";

  spinner=findViewById(R.id.spYear);
  ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
    this,R.array.sYear, android.R.layout.simple_spinner_item);
  adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
  spinner.setAdapter(adapter);
  // Default year position 51 is later read as 51+1+1911 = 1963.
  spinner.setSelection(51);
  spinner=findViewById(R.id.spMonth);
  adapter = ArrayAdapter.createFromResource(
    this,R.array.sMonth, android.R.layout.simple_spinner_item);
  adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
  spinner.setAdapter(adapter);
  spinner.setSelection(0);
  spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
          ProActive.this.imonth = pos+1;
      }
      public void onNothingSelected(AdapterView<?> parent) {
      }
  });
  spinner=findViewById(R.id.spDay);
  adapter = ArrayAdapter.createFromResource(
    this,R.array.sDay, android.R.layout.simple_spinner_item);
  adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
  spinner.setAdapter(adapter);
  // Default positions: day 30 becomes day 31 and period 6 becomes ishi 7. Month position 0 becomes
  // month 1.
  spinner.setSelection(30);
  spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
          ProActive.this.iday = pos+1;
      }
      public void onNothingSelected(AdapterView<?> parent) {
      }
  });
  spinner=findViewById(R.id.spShi);
  adapter = ArrayAdapter.createFromResource(
    this,R.array.sShi, android.R.layout.simple_spinner_item);
  adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
  spinner.setAdapter(adapter);
  spinner.setSelection(6);
  spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
          ProActive.this.ishi = pos+1;
      }
      public void onNothingSelected(AdapterView<?> parent) {
      }
  });

    // From here on, the spinner field refers to the quick-pick spinner, not the period spinner.
    spinner=mkSpinner(spinner); // 初始化
    if(spinner==null) return;
    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // The last label is always the empty one that mkSpinner appends, so it acts as "enter a
        // new person".
        String st=userName[pos]; 
        if(st.equals("")) return; // 空白項為新增使用者
        if(ud.sContaint.equals("")) return; 
        // Each entry whose name matches the selected label opens A2 with its stored code.
        sta=ud.sContaint.split(";");
        int i;
        for (i=0; i<sta.length ; i++ ){
          sta2=sta[i].split(":");
          if(sta2[0].equals(st)){
            Intent intent = new Intent(ProActive.this, A2.class);
            intent.putExtra(EXTRA_MESSAGE, sta2[1]);
            startActivity(intent);
          }
        }
        // Resets the selection to the empty label, whose index equals the number of entries. This
        // lets the same name be chosen again later.
        spinner.setSelection(sta.length);
      }
        public void onNothingSelected(AdapterView<?> parent) {
        }
    });

  }

  /**
   * Button handler. It reads every input into a code such as "solar-notLeap-boy-1963-1-31-7",
   * checks it with chkDate and then asks for confirmation. Its confirm button either opens the
   * result or starts a purchase when the person would go over the paid count.
   */
  public void sendMessage(View view) {
    iyear=999;
    imonth=999;
    iday=1;
    ishi=1;
    st="";
    sLeap="";
    sGender="";
    sCal="";
    sUser=((EditText)findViewById(R.id.editText01)).getText().toString();
/*--民國年份--------------------------------------------------------*/

    RadioButton radioButton = (RadioButton)findViewById(R.id.solar);
    radioButton.requestFocus();
    if(radioButton.isChecked()) sCal="solar-";
    else sCal="lunal-";  
    CheckBox checkBox = (CheckBox)findViewById(R.id.ifLeap);
    if(checkBox.isChecked())sLeap ="isLeap-";
    else sLeap ="notLeap-";   
    RadioButton radioButton2 = (RadioButton)findViewById(R.id.boy);
    if(radioButton2.isChecked())sGender ="boy-";
    else sGender ="girl-";
    Spinner spinner;
    spinner = (Spinner)findViewById(R.id.spYear);
    // Year position p is read as calendar year p+1+1911, so position 0 is 1912.
    iyear=spinner.getSelectedItemPosition()+1;
    iyear+=1911;

    spinner = (Spinner)findViewById(R.id.spMonth);
    imonth=spinner.getSelectedItemPosition()+1;

    spinner = (Spinner)findViewById(R.id.spDay);
    iday=spinner.getSelectedItemPosition()+1;

    spinner = (Spinner)findViewById(R.id.spShi);
    ishi=spinner.getSelectedItemPosition()+1;

    if(sCal.length()==0){
      toa("未選取陽陰曆。"); 
      return;
    }
    if(iyear==999){
      toa("未選取出生年。"); 
      return;
    }
    if(imonth==999){
      toa("未選取出生月份。"); 
      return;
    }
    if(iday==999){
      toa("未選取出生日。"); 
      return;
    }
    if(ishi==999){
      toa("未選取出生時辰。"); 
      return;
    }
    // sCal, sLeap and sGender each end with '-', so the code splits into exactly seven parts for
    // chkDate.
    st=sCal+sLeap+sGender+iyear+"-"+imonth+"-"+iday+"-"+ishi;
    if(sUser.equals(""))
    {
      st1="使用者名稱不能空白。\n請按 重來 重新輸入";
    }
    else {
      st1="開始排盤就不能再修改,\n確定以下資料正確嗎？\n";
      st1+=sUser+"-";
      if(st.contains("boy")) st1+="男-";
      else st1+="女-"; 
      if(st.contains("solar")) st1+="陽曆-";
      else st1+="陰曆-";
      if(st.contains("isLeap")) st1+="閏月-";
      st1+=iyear+"-"+imonth+"-"+iday+"-";
      // Periods 1 to 13 map to the twelve two-hour periods, with the first period split into an
      // early one (1) and a late one (13).
      if(ishi==1) st1+="早子時";
      if(ishi==2) st1+="丑時";
      if(ishi==3) st1+="寅時";
      if(ishi==4) st1+="卯時";
      if(ishi==5) st1+="辰時";
      if(ishi==6) st1+="巳時";
      if(ishi==7) st1+="午時";
      if(ishi==8) st1+="未時";
      if(ishi==9) st1+="申時";
      if(ishi==10) st1+="酉時";
      if(ishi==11) st1+="戌時";
      if(ishi==12) st1+="亥時";
      if(ishi==13) st1+="夜子時";
    }
    // Validation runs before the dialog, even with a blank name. In that case the dialog only
    // shows the blank-name message and its confirm button does nothing.
    if(chkDate(st)==0) return;
    alt = new AlertDialog.Builder(ProActive.this);
    alt.setCancelable(false);
    alt.setMessage(st1);
    alt.setPositiveButton("確定", new DialogInterface.OnClickListener(){
      public void onClick(DialogInterface dialog, int which) {
        if(sUser.equals("")) return;
        if(jt.pref==null) return;
        // iUsers counts the people stored after this confirmation. For example, two stored entries
        // plus a new name gives 3, while a name already stored with the same code leaves it at 2.
        int iDuplicate=0; // 無
        if(ud.sContaint.equals("")) iUsers=1; // 程式開始第一次的輸入
        else{
          sta=ud.sContaint.split(";");
          iUsers=sta.length;
          for (int i=0; i<sta.length; i++ ){
            sta2=sta[i].split(":");
            // A stored name must keep its code. The same name with a different code stops here
            // with a toast, and the same name with the same code is marked as a duplicate.
            if(sUser.equals(sta2[0])){
              if(st.equals(sta2[1])==false){
                toa("相同名字不能有不同的生日資料");
                return;
              }
              else iUsers+=0;
              iDuplicate=1;
            }
          }
          if(iDuplicate==0) iUsers++; // 新名字
        } 
        // iNum is the number of people already paid for. For example, iNum 2 with iUsers 3 needs
        // one purchase, and the consume callback then adds and opens the person.
        if(ud.iNum < iUsers) {
          // jt.iCanBuy set to 0 blocks the purchase with an explanation dialog.
          if(jt.iCanBuy==0){
            jt.dlgOk("無法付費",  
                           "每多看一人命盤須加購，但無網路或未登入無法購買","OK","");
            return;
          }
          billing(); 
        }
        else {
          // A duplicate is opened without being stored again, so the entry list never holds the
          // same name twice.
          if(iDuplicate==0){// 無重覆 (iDuplicate==1 可能已看過了)
            addData(sUser, st);
            ProActive.this.spinner=mkSpinner(ProActive.this.spinner); // 初始化
          }
          Intent intent = new Intent(ProActive.this, A2.class);
          intent.putExtra(EXTRA_MESSAGE, st);
          startActivity(intent);          
        }
      }
    });
    // Starting over only clears the built strings. The inputs stay as they are for editing.
    alt.setNegativeButton("重來", new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        st="";
        st1="";
      }
    });			
    dlg = alt.create();
    dlg.show();
  }

  public void onCheckboxClicked(View view) {
    // Is the view now checked?
    boolean checked = ((CheckBox) view).isChecked();
    // Check which checkbox was clicked
    switch(view.getId()) {
      // Only checking sets sLeap. Unchecking leaves it alone, and sendMessage sets it again from
      // the checkbox state anyway.
      case R.id.ifLeap:
        if (checked)
          sLeap ="isLeap-";
        break;
    }
  }
  public void onRadioButtonClicked(View view) {
    // Is the button now checked?
    boolean checked = ((RadioButton) view).isChecked();
    // Check which radio button was clicked
    switch(view.getId()) {
      case R.id.boy:
        if (checked)
          sGender ="boy-";
        break;
      case R.id.girl:
        if (checked)
          sGender ="girl-";
        break;
    }
  }
  /**
   * Solar mode disables the leap checkbox, clears it and forces "notLeap-". Lunar mode enables the
   * checkbox and clears it, so the leap flag must be chosen again each time.
   */
  public void onRadioCalenderClicked(View view) {
    // Is the button now checked?
    boolean checked = ((RadioButton) view).isChecked();
    CheckBox checkBox = (CheckBox)findViewById(R.id.ifLeap);
    // Check which radio button was clicked
    switch(view.getId()) {
      case R.id.solar:
        if (checked){
          sCal="solar-";
          checkBox.setBackgroundColor(Color.parseColor("#00FFFFFF")); 
          checkBox.setTextColor(Color.parseColor("#3300BFA5")); 
          checkBox.setEnabled(false);
          if(checkBox.isChecked()) checkBox.toggle();
          sLeap ="notLeap-";   
        }
        break;
      case R.id.lunal:
        if (checked){
          sCal="lunal-";
          checkBox.setBackgroundColor(Color.parseColor("#9DFFFFFF")); 
          checkBox.setTextColor(Color.parseColor("#673AB7"));           
          checkBox.setEnabled(true);
          if(checkBox.isChecked()) checkBox.toggle();
        }
        break;
    }
  }
  /**
   * Shows the price warning. Only the confirm button goes on to billing02.
   */
  public void billing(){
    alt = new AlertDialog.Builder(ProActive.this);
    alt.setCancelable(false);
    alt.setTitle("請注意!看新命盤須支付NT160加購");
    alt.setMessage("必須有網路才能購買，中國未開放谷歌內購，暫無法加購( 只能看一人命盤 )，請按 '取消' 回到APP。\n\n其它地區用戶請按 '確定' 加購一使用者。中國用戶若按'確定'會黑屏或閃退，不會加購也不會扣款。" );
    alt.setPositiveButton("確定", new DialogInterface.OnClickListener(){
      public void onClick(DialogInterface dialog, int which) {
      billing02();
      }
    });
    alt.setNegativeButton("取消", new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
      }
    }); 
    dlg = alt.create();
    dlg.show();
  }
  /**
   * Starts the purchase at once if the billing service is connected. Otherwise it connects first
   * and starts the purchase only when setup returns OK.
   */
  public void billing02(){
    if (billingClient.isReady()) {
      initiatePurchase();
    }
    else {
      if(billingClient==null){
        billingClient = BillingClient.newBuilder(ProActive.this)
        .enablePendingPurchases()
        .setListener(this).build();
      }
      billingClient.startConnection(new BillingClientStateListener() {
        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {
          if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            initiatePurchase();
          }
        }
        @Override
        public void onBillingServiceDisconnected() {
          // The connection is started again on the next call to billing02().
        }
      });
    }
  }
  /**
   * Removes the Firebase listener that fire() registered on the node named by ud.sId.
   */
  @Override
  public void onDestroy(){
    if(valueListener!=null) jt.myRef.child(ud.sId).removeEventListener(valueListener);
    super.onDestroy();
  } 
  public void toa(String st){ 
    Toast toast = Toast.makeText(getApplicationContext(),
       st, Toast.LENGTH_LONG);
    toast.setGravity(Gravity.CENTER, 0, 0);
    toast.show();								
  } 
  /**
   * Adds "s1:s2;" to the entry list only when both parts are non-empty. Empty arguments only save
   * the record again to preferences and, when a database reference exists, to Firebase.
   */
  public void addData(String s1, String s2) {
    if(ud==null) return;
      if(!s1.equals("") && !s2.equals("")) ud.sContaint+=s1+":"+s2+";";
      jt.editor.putString("UserData",gson.toJson(ud));
      jt.editor.commit();
      if(jt.myRef!=null) jt.myRef.child(ud.sId).setValue(ud);
  }
  /**
   * Keeps local and Firebase data in step. Each remote change is merged into ud, written back to
   * both stores, and the quick-pick spinner is rebuilt. It returns 0 whether or not a listener was
   * registered.
   */
  public int fire() {
  dlg2.dismiss();
  if(jt.myRef==null) return 0;
  valueListener=jt.myRef.child(ud.sId).addValueEventListener(new ValueEventListener() {
    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
    ud1 = dataSnapshot.getValue(UserData.class);
    // No remote record yet, so the local one is uploaded.
    if(ud1 == null){
        addData("", "");
    }
    else{
        if(ud2 == null){
            String st=  jt.pref.getString("UserData", ""); // pref
            ud2 = gson.fromJson(st, UserData.class);
        }
        // Without a readable local copy there is nothing to merge, and the snapshot is ignored.
        if(ud2==null) {
            dlg2.dismiss();
            return;
        }
        if(ud1.sContaint.length()==0 && ud2.sContaint.length()==0) return; // 若雙方都無資料則不作業。
        // The entry-list length decides which copy wins. For example, remote "a:x;b:y;" against
        // local "a:x;" makes ud2 take the remote fields. A shorter remote list keeps the local
        // fields, which are then pushed up.
        if(ud1.sContaint.length()>= ud2.sContaint.length()) {// firebase 較多或相等
            // upDateOb copies everything except iNum, so the paid count is reconciled separately
            // by numChk.
            upDateOb(ud2, ud1);
            numChk(ud1, ud2);
        }
        else { // firebase 較少
            numChk(ud1, ud2);
        }
        // ud takes the merged fields and the larger paid count, then both stores are overwritten
        // with that result.
        upDateOb(ud, ud2);
        ud.iNum=ud2.iNum;
        jt.editor.putString("UserData",gson.toJson(ud)); // local pref
        jt.editor.commit();
        jt.myRef.child(ud.sId).setValue(ud);
        spinner=mkSpinner(spinner); // 初始化
    }
    }
    @Override
    public void onCancelled(DatabaseError databaseError) {
    }
    }); 
  dlg2.dismiss();
  return 0;
  }

  ArrayList<String> stl;
  /**
   * Rebuilds the quick-pick labels from the entry list, with an empty label appended as the last
   * item. It selects that empty label and returns the spQuick spinner.
   */
  public Spinner mkSpinner(Spinner s) {
    stl.clear();
    if (ud.sContaint.equals("") == false) {
        sta = ud.sContaint.split(";");
        for (int i = 0; i < sta.length; i++) {
            sta2 = sta[i].split(":");
            stl.add(sta2[0]);
        }
    }
    stl.add(""); // add new user.
    // toArray fills the existing userName array when it is long enough, and otherwise allocates a
    // new one of the list's size.
    userName = stl.toArray(userName); // get Spinner content from userName
    Spinner spinner01 = (Spinner) findViewById(R.id.spQuick);
    ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(ProActive.this,
            android.R.layout.simple_spinner_item, userName);
    adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    spinner01.setAdapter(adapter2);
    iQuick=0;
    // Selecting the final empty label makes the initial selection event return without opening
    // anything.
    if(userName.length>0) iQuick=userName.length - 1;
    spinner01.setSelection(iQuick);
    return spinner01;
  }
  /**
   * Copies the identity and entry-list fields from the second argument into the first. iNum is
   * left untouched.
   */
  public void upDateOb(UserData ud, UserData ud1) {
    ud.sContaint = ud1.sContaint;
    ud.sId = ud1.sId;
    ud.sPassWord = ud1.sPassWord;
    ud.sEmail = ud1.sEmail;
    ud.sName = ud1.sName;
  }
  /**
   * Sets both iNum values to the larger of the two. For example, 2 and 4 both become 4.
   */
  public void numChk(UserData ud, UserData ud1) {
    if (ud.iNum > ud1.iNum) ud1.iNum = ud.iNum;
    if (ud.iNum < ud1.iNum) ud.iNum = ud1.iNum;
  }
  /**
   * Called only after a consumed purchase. It stores the person confirmed in sendMessage, who is
   * still held in sUser and st, and opens them.
   */
  public void addUserInBilling() {
    addData(sUser, st);  
    iBuy=0;      
    Intent intent = new Intent(ProActive.this, A2.class);
    intent.putExtra(EXTRA_MESSAGE, st);
    startActivity(intent);
  }
  /**
   * Splits the code on '-' into calendar, leap, gender, year, month, day and period, and loads
   * each part into jt. It returns 1 when jt.term() gives a result and 0, after a toast, when the
   * code is empty or term() reports "failed".
   */
  public int chkDate(String st) { // 裝入當日農曆排盤
    if(st==null||st.equals("")){
      toa("无生辰资料");  
      return 0;
    }
    String[] parts=st.split("-");
    if(parts[0].equals("solar"))jt.setCalendar(1);
    else jt.setCalendar(0);
    if(parts[1].equals("isLeap"))jt.setLeap(1);
    else jt.setLeap(0);
    if(parts[2].equals("boy"))jt.setGender(1);
    else jt.setGender(0);
    jt.setYear(parts[3], 1); 
    jt.setMonth(parts[4]); 
    jt.setDay(parts[5]); 
    // The period must be numeric. sendMessage always builds it from a spinner position.
    jt.setShi(Integer.parseInt(parts[6])); 
    // The result is kept on jt as stResGz.
    jt.stResGz=jt.term();
    if(jt.stResGz.equals("failed")) {
      toa("查无此生辰,请查明后重新输入");
      return 0;
    }
    return 1;
  }
  private int getPurchaseCountValueFromPref() {
    return 1;
  }
  private void savePurchaseCountValueToPref(int value) {
  }

  /**
   * Looks up the in-app product details asynchronously and launches the purchase flow with the
   * first match. The outcome comes back through onPurchasesUpdated.
   */
  private void initiatePurchase() {
    List<String> skuList = new ArrayList<> ();
    skuList.add(PRODUCT_ID);
    SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
    params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
    billingClient.querySkuDetailsAsync(params.build(),
    new SkuDetailsResponseListener() {
      @Override
      public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList!= null && skuDetailsList.size() > 0) {
          BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList.get(0)) 
              .build();
              billingClient.launchBillingFlow( ProActive.this, flowParams);
          }
      }
    });
  }

  /**
   * A successful purchase is processed directly. An "already owned" result comes from an earlier
   * purchase that was never consumed, so the owned purchases are queried and processed so that it
   * gets consumed and counted.
   */
  @Override
  public void onPurchasesUpdated(BillingResult billingResult, 
    List<Purchase> purchases) {
    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
      && purchases != null) {
      handlePurchases(purchases);
    }
    else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
      Purchase.PurchasesResult queryAlreadyPurchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
      List<Purchase> alreadyPurchases = queryAlreadyPurchasesResult.getPurchasesList();
      if (alreadyPurchases!=null){
        handlePurchases(alreadyPurchases);
      }
    }
    else{
      int i=billingResult.getResponseCode();
    }
  }

  /**
   * Handles at most one purchase per call. The first purchased item of this product with a valid
   * signature is consumed and the method returns, and an invalid signature also ends the method.
   * Pending or unspecified purchases are left alone until a later update.
   */
  void handlePurchases(List<Purchase>  purchases) {
    List<String> skuList=new ArrayList<> ();
    for(Purchase purchase:purchases) { 
      skuList.clear();
      skuList=purchase.getSkus();
      for(String sku :skuList) { 
        if(PRODUCT_ID.equals(sku)&& purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED){
          boolean isValid = verifyValidSignature(purchase.getOriginalJson(), purchase.getSignature());
          if (!isValid){
            return;
          }
          ConsumeParams consumeParams = ConsumeParams.newBuilder()
            .setPurchaseToken(purchase.getPurchaseToken()).build();
          billingClient.consumeAsync(consumeParams, consumeListener);
          return;
        }
        else if(PRODUCT_ID.equals(sku)&&
          purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
        }
        else if(PRODUCT_ID.equals(sku)&&
          purchase.getPurchaseState() == Purchase.PurchaseState.UNSPECIFIED_STATE) {
          int i= purchase.getPurchaseState();
        }
      }
    }
  }
  /**
   * Returns the result of Security.verifyPurchase for the key, the signed data and the signature.
   * An IOException counts as an invalid purchase.
   */
  private boolean verifyValidSignature(String signedData, String signature) {
    try {   
      String base64Key = "YOUR_BASE64_ENCODED_PUBLIC_KEY"; 
      return Security.verifyPurchase(base64Key, signedData, signature);
    }
    catch (IOException e) {
      return false;
    }
  }

  /**
   * Registers the auth listener while the activity is visible. onStop removes the same listener,
   * so the two calls stay paired.
   */
  @Override
  public void onStart() {
    super.onStart();
    jt.mAuth.addAuthStateListener(authStateListener);
  }
  
  @Override
  protected void onStop() {
    if (authStateListener != null) {
      jt.mAuth.removeAuthStateListener(authStateListener);
    }
    super.onStop();
  }
}
