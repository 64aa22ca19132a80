/*
 * Robolectric tests of the sign-in screen LogAct. The helper types an email and password and calls
 * submit. The first test registers a new account and checks the toasts, the start of ProActive and
 * the iCanBuy value on the JspTerm application, then opens a second LogAct that signs in again
 * without typing. The second test feeds a table of bad inputs and checks each one's toast.
 */
package com.a1102;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LogActTest {
    /** Types an email and a password into a new LogAct and submits them; the listeners have not run yet. */
    static LogAct submit(String email, String password) {
        // setup() takes the activity through create, start and resume, so its views exist and any
        // start-up sign-in has run.
        LogAct log = Robolectric.buildActivity(LogAct.class).setup().get();
        ((EditText) log.findViewById(R.id.editText3)).setText(email);
        ((EditText) log.findViewById(R.id.editText6)).setText(password);
        // The button handler is called directly with a null View, so the check and the sign-in run
        // without a real click.
        log.submit(null);
        return log;
    }

    @Test
    public void newUserRegistersSignsInAndSignsInAgainFromTheStore() {
        LogAct log = submit("first.user@mail.test", "abc123");
        // ProActive has already started before the looper idles, so it is started during submit
        // and does not wait for the sign-in result.
        assertEquals(ProActive.class.getName(), shadowOf(log).getNextStartedActivity().getComponent().getClassName());
        assertTrue(log.isFinishing());
        // Runs the main-thread tasks queued during submit, including the auth task listeners and
        // the auth-state callback.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.showedToast("註冊成功"));
        assertTrue(ShadowToast.showedToast("登入成功"));
        // The sign-in callbacks must not start ProActive a second time.
        assertNull(shadowOf(log).getNextStartedActivity());
        JspTerm jt = (JspTerm) log.getApplication();
        assertEquals(1, jt.iCanBuy);

        jt.iCanBuy = 0;
        LogAct again = Robolectric.buildActivity(LogAct.class).setup().get();
        // Nothing is typed here, so this LogAct signs in from what the first one saved and opens
        // ProActive during setup.
        assertEquals(ProActive.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, jt.iCanBuy);
    }

    @Test
    public void badInputsShowTheirToastAndOpenNothing() {
        // Each row holds an email, a password and the expected latest toast. The lengths 5 and 13
        // sit just outside the 6 to 12 limit.
        String[][] cases = {{"", "abc123", "Email 不能為空字串"}, {"no.at.sign", "abc123", "Email格式錯誤"},
                {"a@mail.test", "", "密碼不能為空字串"}, {"a@mail.test", "abc-123", "密碼只能英文和數字"},
                {"a@mail.test", "abc12", "限6~12字"}, {"a@mail.test", "abcdefghi1234", "限6~12字"}};
        for (String[] c : cases) {
            LogAct log = submit(c[0], c[1]);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(log).getNextStartedActivity());
        }
    }
}
