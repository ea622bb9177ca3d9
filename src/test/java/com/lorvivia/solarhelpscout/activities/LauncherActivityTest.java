/*
 * Checks the launcher's routing: it finishes itself and starts either login or main, chosen by the
 * LOGIN_STATUS preference, with a different intent_for in each case.
 */
package com.lorvivia.solarhelpscout.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lorvivia.solarhelpscout.util.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    private Intent launch() {
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The launcher has to close itself; otherwise back from the next screen would return to
        // it.
        assertTrue(launcher.isFinishing());
        return shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void firstStartOpensLogin() {
        Intent next = launch();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(501, next.getIntExtra("intent_for", -1));
    }

    @Test
    public void afterSkipOrLoginOpensMain() {
        // A stored "skipped" status is enough to bypass the login screen.
        PreferenceHelper.putString(RuntimeEnvironment.getApplication(), "LOGIN_STATUS", "skipped");
        Intent next = launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(510, next.getIntExtra("intent_for", -1));
    }
}
