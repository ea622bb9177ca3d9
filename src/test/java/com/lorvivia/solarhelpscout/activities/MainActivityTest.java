/*
 * Exercises how the main screen's tabs and the login screen pass control back and forth through
 * the intent_for extra. After a skipped login, Services and Profile are guarded: each sends the
 * user to login with its own code, and once the user logs in, main reopens on the matching tab.
 * Back from login routes by the same code.
 */
package com.lorvivia.solarhelpscout.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.lktechnilogies.solarhelpscout.R;
import com.lorvivia.solarhelpscout.AppTestBase;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class MainActivityTest extends AppTestBase {

    /**
     * Login is opened with 501, the value the launcher sends on first start, and then skipped.
     */
    private MainActivity skipLogin() {
        LoginActivity login = loginScreen(501);
        click(login, R.id.BTN_SKIP_LOGIN);
        return follow(login, MainActivity.class);
    }

    /** Skips the login, opens a tab that asks for one, and logs in there. */
    private LoginActivity logInThroughTab(int position) {
        MainActivity main = skipLogin();
        clickTab(main, position);
        LoginActivity login = follow(main, LoginActivity.class);
        type(login, R.id.ET_USER_NAME, "9876543210");
        type(login, R.id.ET_LOGIN_PASSWORD, "sun123");
        click(login, R.id.BTN_LOGIN);
        // The login screen is returned so the caller can follow it into main and check the code it
        // carried.
        return login;
    }

    @Test
    public void servicesAndProfileAskForLoginWhenSkipped() {
        MainActivity main = skipLogin();

        clickTab(main, 2);
        assertEquals("Please login/singin to see services.", toast());
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // 511 marks a login started from Services, and 512 below marks one started from Profile.
        assertEquals(511, login.getIntExtra("intent_for", -1));

        clickTab(main, 3);
        assertEquals("Please login/singin to see your profile.", toast());
        assertEquals(512, shadowOf(main).getNextStartedActivity().getIntExtra("intent_for", -1));
    }

    @Test
    public void loggedInTabsShowServicesAndProfile() {
        MainActivity main = logIn();

        clickTab(main, 2);
        RecyclerView services = main.findViewById(R.id.servicesRecyclerView);
        // The logged-in customer has two services on the server.
        waitUntil(() -> services.getAdapter() != null && services.getAdapter().getItemCount() == 2);

        clickTab(main, 3);
        assertEquals(ViewProfileActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginForServicesReturnsToServices() {
        MainActivity afterLogin = follow(logInThroughTab(2), MainActivity.class);
        assertEquals(511, afterLogin.getIntent().getIntExtra("intent_for", -1));
        RecyclerView services = afterLogin.findViewById(R.id.servicesRecyclerView);
        waitUntil(() -> services.getAdapter() != null && services.getAdapter().getItemCount() == 2);
    }

    @Test
    public void loginForProfileOpensItOnce() {
        // followScreen keeps the controller, so the activity can be cycled through pause and
        // resume.
        ActivityController<MainActivity> main = followScreen(logInThroughTab(3), MainActivity.class);
        assertEquals(ViewProfileActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());

        // A second resume must not open the profile again, so the request carried by the intent is
        // acted on only once.
        main.pause().resume();
        assertNull(shadowOf(main.get()).getNextStartedActivity());
    }

    @Test
    public void loginBackRoutesByIntentFor() {
        LoginActivity fromMain = loginScreen(510);
        fromMain.onBackPressed();
        Intent main = shadowOf(fromMain).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(510, main.getIntExtra("intent_for", -1));

        LoginActivity fromServices = loginScreen(511);
        fromServices.onBackPressed();
        main = shadowOf(fromServices).getNextStartedActivity();
        assertEquals(510, main.getIntExtra("intent_for", -1));
        // Exact equality: returning from a Services login clears the task and sets no other flag.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags());

        // With 501, back finishes the screen without starting another.
        LoginActivity fromLauncher = loginScreen(501);
        fromLauncher.onBackPressed();
        assertTrue(fromLauncher.isFinishing());
        assertNull(shadowOf(fromLauncher).getNextStartedActivity());
    }
}
