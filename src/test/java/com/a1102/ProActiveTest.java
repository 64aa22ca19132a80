/*
 * Robolectric tests of the chart entry screen ProActive and the chart screen A2, run against the
 * in-memory Firebase classes. A typical test signs in through LogAct, opens ProActive, fills the
 * form, confirms the dialog and then reads the started intent, the A2 views or the stored
 * UserData. The tests check the intent message format, the computed solar and leap-lunar charts,
 * the refusal of impossible dates and blank names, the merging of local and server lists of saved
 * people, and the rule that a second person needs a purchase that only a signed-in user can
 * attempt.
 */
package com.a1102;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProActiveTest {
    /**
     * Firebase callbacks are posted to the main looper, so this must run before any result of a
     * sign-in or database read can be seen.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs in through LogAct, then opens ProActive as LogAct does, with its listeners run. */
    static ProActive signedIn(String email, String password) {
        // The ProActive that LogAct starts is never built. Its intent is left unread, and a
        // separate instance is built below.
        LogActTest.submit(email, password);
        idle();
        return open();
    }

    static ProActive open() {
        ProActive pro = Robolectric.buildActivity(ProActive.class).setup().get();
        idle();
        while (shadowOf(pro).getNextStartedActivity() != null) ;
        return pro;
    }

    /** Fills the form and presses 排盤; shi is 1 早子時 .. 13 夜子時. */
    static void fill(ProActive pro, String name, boolean lunar, boolean leap, int year, int month, int day, int shi) {
        ((EditText) pro.findViewById(R.id.editText01)).setText(name);
        // The two radio buttons choose between the lunar and the solar calendar.
        pro.findViewById(lunar ? R.id.lunal : R.id.solar).performClick();
        if (leap) pro.findViewById(R.id.ifLeap).performClick();
        ((Spinner) pro.findViewById(R.id.spYear)).setSelection(year - 1912);
        ((Spinner) pro.findViewById(R.id.spMonth)).setSelection(month - 1);
        ((Spinner) pro.findViewById(R.id.spDay)).setSelection(day - 1);
        ((Spinner) pro.findViewById(R.id.spShi)).setSelection(shi - 1);
        // The 排盤 handler is called with a null View. It shows a confirmation dialog, or a toast
        // for a bad date, instead of starting A2 at once.
        pro.sendMessage(null);
    }

    static AlertDialog confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Clicks the positive button of whichever dialog was shown last, then idles so any posted
        // work from that click runs.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        return dialog;
    }

    static UserData stored(String sId) {
        UserData[] got = new UserData[1];
        // The listener fills the one-element array when the posted snapshot runs during idle. If
        // nothing is stored at sId, the result stays null.
        FirebaseDatabase.getInstance().getReference().child(sId).addValueEventListener(new ValueEventListener() {
            public void onDataChange(DataSnapshot dataSnapshot) { got[0] = dataSnapshot.getValue(UserData.class); }
            public void onCancelled(DatabaseError databaseError) { }
        });
        idle();
        return got[0];
    }

    @Test
    public void openedWithoutSignInInThisProcessItsWaitingDialogCloses() {
        ProActive pro = Robolectric.buildActivity(ProActive.class).setup().get();
        // Without a sign-in in this process, the waiting dialog is not showing once setup ends.
        assertFalse(pro.dlg2.isShowing());
    }

    @Test
    public void solarBirthDateOpensItsChart() {
        ProActive pro = signedIn("chart@mail.test", "abc123");
        fill(pro, "小明", false, false, 1990, 5, 20, 8);
        // No sex is chosen in fill, so the form's default gives 男 in the dialog and boy in the
        // message.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("小明-男-陽曆-1990-5-20-未時"));
        confirm();
        Intent intent = shadowOf(pro).getNextStartedActivity();
        // The message holds calendar, leap flag, sex, year, month, day and shi number, joined with
        // hyphens.
        assertEquals("solar-notLeap-boy-1990-5-20-8", intent.getStringExtra(ProActive.EXTRA_MESSAGE));
        A2 a2 = Robolectric.buildActivity(A2.class, intent).setup().get();
        // The rows are the four pillars, their ten-god labels, the hidden stems with one per line,
        // the twelve life stages, and the extra stars, in year, month, day and hour order.
        String[][] shown = {{"庚午", "辛巳", "乙酉", "癸未"}, {"正官", "七殺", "日主", "偏印"}, {"丁食神\n己偏財\n", "丙傷官\n庚正官\n戊正財\n", "辛七殺\n", "己偏財\n丁食神\n乙比肩\n"},
                {"長生", "沐浴", "絕", "養"}, {"文昌\n桃花", "", "", ""}};
        int[][] ids = {{R.id.e8y, R.id.e8m, R.id.e8d, R.id.e8s}, {R.id.shiShenYear, R.id.shiShenMonth, R.id.shiShenDay, R.id.shiShenShi},
                {R.id.cangGanYear, R.id.cangGanMonth, R.id.cangGanDay, R.id.cangGanShi},
                {R.id.changShenYear, R.id.changShenMonth, R.id.changShenDay, R.id.changShenShi}, {R.id.ssy, R.id.ssm, R.id.ssd, R.id.sss}};
        for (int r = 0; r < ids.length; r++)
            for (int p = 0; p < 4; p++) assertEquals(shown[r][p], ((TextView) a2.findViewById(ids[r][p])).getText().toString());
        assertEquals("喜用神：木水", ((TextView) a2.findViewById(R.id.igood)).getText().toString());
        assertEquals("忌神：火土金", ((TextView) a2.findViewById(R.id.ibad)).getText().toString());
        // In 2024 this gives 35, and the label is expected to show 34, which is the current year
        // minus the birth year.
        int age = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 1990 + 1;
        assertEquals("命主 男 陽曆1990年5月20日未時 出生 " + (age - 1) + "歲", ((TextView) a2.findViewById(R.id.user)).getText().toString());
    }

    @Test
    public void lunarLeapMonthOpensItsChartAndMissingDatesOrNamesAreRefused() {
        ProActive pro = signedIn("lunar@mail.test", "abc123");
        fill(pro, "阿華", true, true, 2023, 2, 10, 7);
        confirm();
        Intent intent = shadowOf(pro).getNextStartedActivity();
        assertEquals("lunal-isLeap-boy-2023-2-10-7", intent.getStringExtra(ProActive.EXTRA_MESSAGE));
        A2 a2 = Robolectric.buildActivity(A2.class, intent).setup().get();
        // 閏二月初十 of 2023 is 2023-03-31
        assertEquals("癸卯", ((TextView) a2.findViewById(R.id.e8y)).getText().toString());
        assertEquals("乙卯", ((TextView) a2.findViewById(R.id.e8m)).getText().toString());

        // Clears the dialog record, so the null checks below only see dialogs opened after this
        // point.
        ShadowAlertDialog.reset();
        // February 30 does not exist, so only the toast appears and no confirmation dialog opens.
        fill(pro, "阿華", false, false, 2023, 2, 30, 7);
        assertEquals("查无此生辰,请查明后重新输入", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // A leap second month is asked for in 2022, which the form refuses without a dialog.
        fill(pro, "阿華", true, true, 2022, 2, 10, 7);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // A blank name still gets the confirmation dialog. The refusal comes only after
        // confirming, as a second dialog, and nothing starts.
        fill(pro, "", false, false, 1990, 5, 20, 8);
        confirm();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("使用者名稱不能空白"));
        assertNull(shadowOf(pro).getNextStartedActivity());
    }

    @Test
    public void savedPeopleReachTheDatabaseComeBackToAFreshStoreAndOpenFromTheQuickList() {
        ProActive pro = signedIn("merge@mail.test", "abc123");
        fill(pro, "甲君", false, false, 1985, 3, 3, 3);
        confirm();
        UserData remote = stored("merge@mailtestabc123");
        // Each saved person is stored as name, colon, chart message and semicolon.
        assertEquals("甲君:solar-notLeap-boy-1985-3-3-3;", remote.sContaint);

        // The device loses its list, while the server has a larger purchase count.
        JspTerm jt = (JspTerm) pro.getApplication();
        Gson gson = new Gson();
        UserData local = gson.fromJson(jt.pref.getString("UserData", ""), UserData.class);
        local.sContaint = "";
        // commit writes the emptied list to the preferences before the next ProActive reads them.
        jt.editor.putString("UserData", gson.toJson(local)).commit();
        remote.iNum = 3;
        // The write is posted to listeners at this path, including any left registered by earlier
        // ProActive instances, and idle delivers it.
        FirebaseDatabase.getInstance().getReference().child(remote.sId).setValue(remote);
        idle();

        ProActive fresh = open();
        Spinner quick = fresh.findViewById(R.id.spQuick);
        // The list holds the saved name plus one more entry, and the name comes first.
        assertEquals(2, quick.getCount());
        assertEquals("甲君", quick.getItemAtPosition(0));
        UserData merged = gson.fromJson(jt.pref.getString("UserData", ""), UserData.class);
        // The merge keeps the server's larger count, 3, and takes the server's list of people in
        // place of the emptied local one.
        assertEquals(3, merged.iNum);
        assertEquals(remote.sContaint, merged.sContaint);

        // Picking a saved name opens its chart without the form, once idle delivers the selection.
        quick.setSelection(0);
        idle();
        assertEquals("solar-notLeap-boy-1985-3-3-3", shadowOf(fresh).getNextStartedActivity().getStringExtra(ProActive.EXTRA_MESSAGE));
    }

    @Test
    public void aSecondPersonMustBePaidForAndStaysUnpaid() {
        ProActive pro = signedIn("buyer@mail.test", "abc123");
        fill(pro, "甲君", false, false, 1985, 3, 3, 3);
        confirm();
        shadowOf(pro).getNextStartedActivity();
        fill(pro, "乙君", false, false, 1986, 4, 4, 4);
        confirm();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("請注意!看新命盤須支付NT160加購", shadowOf(ask).getTitle().toString());
        // Confirming the payment dialog completes no purchase here, so no chart opens and the
        // database still lists only the first person.
        confirm();
        assertNull(shadowOf(pro).getNextStartedActivity());
        assertEquals("甲君:solar-notLeap-boy-1985-3-3-3;", stored("buyer@mailtestabc123").sContaint);
    }

    @Test
    public void withoutASuccessfulSignInASecondPersonCannotBePaidFor() {
        // The email is taken with another password, so LogAct can neither register it nor sign in
        // with abc123.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("taken@mail.test", "other12");
        LogActTest.submit("taken@mail.test", "abc123");
        idle();
        assertEquals("登入或註冊失敗", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        ProActive pro = open();
        // A failed sign-in leaves the purchase allowance at 0, yet the first person's chart still
        // opens free.
        assertEquals(0, ((JspTerm) pro.getApplication()).iCanBuy);
        fill(pro, "甲君", false, false, 1985, 3, 3, 3);
        confirm();
        assertNotNull(shadowOf(pro).getNextStartedActivity());
        fill(pro, "乙君", false, false, 1986, 4, 4, 4);
        confirm();
        assertEquals("無法付費", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertNull(shadowOf(pro).getNextStartedActivity());
    }
}
