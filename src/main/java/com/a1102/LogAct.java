/*
 * Signs a user in with Firebase email-and-password auth and then hands off to ProActive. onCreate
 * puts the auth instance, database reference, dialog builder and preferences on the JspTerm
 * application object, then restores saved credentials from JSON. With none saved the form stays
 * up; otherwise sign-in starts at once. submit validates the form, saves the credentials and
 * starts the same sign-in. A failed sign-in triggers one automatic registration, whose success
 * signs in again; a second failure sets iCanBuy to 0, and a success sets it to 1.
 */
package com.a1102;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;

public class LogAct extends Activity {
    public final static String EXTRA_MESSAGE = "";
    String sInput;
    UserData userData,userData1,userData2;
    String[] sta;
    Gson gson;
    /**
     * Counts failed sign-ins for this activity instance and decides between registering and giving
     * up.
     */
    int iLogTimes;// 登入次數
    JspTerm jspTerm;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log);
        jspTerm=(JspTerm)getApplication();
        // Dialogs built from this shared builder cannot be dismissed with the back key.
        jspTerm.alt = new AlertDialog.Builder(LogAct.this);
        jspTerm.alt.setCancelable(false);
        jspTerm.mAuth=FirebaseAuth.getInstance();
        jspTerm.myRef=FirebaseDatabase.getInstance().getReference();
        //----------------------------------
        iLogTimes = 0;
        gson = new Gson();
        jspTerm.pref = getPreferences(MODE_PRIVATE);
        jspTerm.editor = jspTerm.pref.edit();
        sInput = jspTerm.pref.getString("UserData", "");
        userData = gson.fromJson(sInput, UserData.class);
        // Gson returns null for the empty default, so a missing entry means no account was entered
        // yet and the login form stays on screen.
        if (userData==null) return;//首位使用者，不登入
        firebaseLogin();
    }

    public void submit(View v) {
        //確認使用者ID，密碼
        userData=new UserData();
        sInput = ((EditText) findViewById(R.id.editText3)).getText().toString();
        if (sInput.equals("")) {
            toa("Email 不能為空字串");
            return;
        }
        if(!sInput.contains("@")){
            toa("Email格式錯誤");
            return;
        }
        userData.sEmail = sInput;
        userData.sId=sInput;
        sInput = ((EditText) findViewById(R.id.editText6)).getText().toString();
        if (sInput.equals("")) {
            toa("密碼不能為空字串");
            return;
        }
        if (!sInput.matches("[a-zA-Z0-9]*")) {
            toa("密碼只能英文和數字");
            return;
        }
        // Bounds are inclusive: 6 and 12 characters pass, 5 or 13 fail.
        if (sInput.length() < 6 || sInput.length() > 12) {
            toa("限6~12字");
            return;
        }
        userData.sPassWord = sInput;
        //-----------------------------------------
        // 建立UserData，準備登入
        userData.sId=userData.sId+sInput;
        userData.sId=userData.sId.replace(".","");
        userData.sContaint="";
        userData.iNum = 1;
        // Credentials are saved before sign-in completes, so the next launch retries them even if
        // this attempt fails.
        jspTerm.editor.putString("UserData", gson.toJson(userData));
        jspTerm.editor.commit();
        firebaseLogin();
    }
    public void firebaseRegist() {
        // On success sign-in runs again; on failure a dialog is shown and iLogTimes stays
        // unchanged.
        jspTerm.mAuth.createUserWithEmailAndPassword(userData.sEmail, userData.sPassWord)
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            Toast.makeText(LogAct.this, "註冊成功",
                                    Toast.LENGTH_LONG).show();
                            firebaseLogin();
                        } else {
                            jspTerm.dlgOk("登入或註冊失敗","請檢查有無網路，若為初次註冊有無不合法字元",
                                    "確定","");
                        }
                    }
                });
    }

    public void toa(String s) {
        Toast tst = Toast.makeText(this, s, Toast.LENGTH_LONG);
        tst.setGravity(Gravity.CENTER, 0, 0);
        tst.show();
    }
    /**
     * Sign-in only starts here. Its listeners run later, after ProActive has been started and this
     * activity finished below, so iCanBuy changes asynchronously. A second call, after registering,
     * only signs in: ProActive is already open.
     */
    private void firebaseLogin(){
        jspTerm.mAuth.signInWithEmailAndPassword(userData.sEmail,userData.sPassWord)
                .addOnSuccessListener(new OnSuccessListener<AuthResult>() {
                    @Override
                    public void onSuccess(AuthResult authResult) {
                        Toast.makeText(LogAct.this, "登入成功",
                                Toast.LENGTH_LONG).show();
                        jspTerm.iCanBuy = 1;
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // The first failure registers once; if that registration succeeds but the retried
                // sign-in also fails, the count reaches 2 and no further registration is tried.
                iLogTimes++;
                if(iLogTimes==2) {
                    //沒有註冊，也不是首位使用者
                    jspTerm.dlgOk("登入失敗","檢查有無網路,有無註冊過,無網路沒註冊以後重新安裝時資料會遺失","確定","");
                    jspTerm.iCanBuy=0;
                    return;
                }
                firebaseRegist();//自動註冊一次
            }
        });
        //--------------------------------------------------
        if (isFinishing()) return;
        Intent intent = new Intent(this, ProActive.class);
        intent.putExtra(EXTRA_MESSAGE, "");
        startActivity(intent);
        // finish removes this screen from the back stack, so going back from ProActive does not
        // return to the form.
        finish();
    }
    @Override
    public void onStart() {
        super.onStart();
    }
}
