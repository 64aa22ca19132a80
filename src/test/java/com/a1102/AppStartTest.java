/*
 * Resolves the launcher activity from the package's manifest and builds it through its full
 * start-up under Robolectric. It then checks that the activity is LogAct, running inside JspTerm.
 */
package com.a1102;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Starts the app as Android would: the manifest's launcher activity, with its Application. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void launcherStartsLogActWithJspTerm() throws Exception {
        // The cast throws ClassCastException, failing the test, if the manifest names another
        // Application class.
        JspTerm app = (JspTerm) RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        // Exactly one activity in this package may answer MAIN with LAUNCHER.
        assertEquals(1, found.size());
        Class<? extends Activity> launcher = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        // setup drives create, start and resume, so any crash in the first screen's start-up fails
        // here.
        Activity started = Robolectric.buildActivity(launcher, main).setup().get();
        System.out.println("Started " + started.getClass().getName() + " in " + started.getApplication().getClass().getName()
                + ", showing " + started.getTitle());
        assertTrue(started instanceof LogAct);
        assertTrue(started.getApplication() instanceof JspTerm);
    }
}
