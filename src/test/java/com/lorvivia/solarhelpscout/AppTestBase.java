/*
 * Base for app-level Robolectric tests. Before each test it builds an ApiServer, points both
 * ServerConfig roots at it, and stops it afterwards. Helpers start activities, type into and click
 * views by id, follow the activity a screen starts, and poll the main looper until an asynchronous
 * result shows up. Requests finish on other threads, so tests wait with waitUntil instead of
 * idling once.
 */
package com.lorvivia.solarhelpscout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.lktechnilogies.solarhelpscout.R;
import com.lorvivia.solarhelpscout.activities.LoginActivity;
import com.lorvivia.solarhelpscout.activities.MainActivity;
import com.lorvivia.solarhelpscout.util.ServerConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.net.URL;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/**
 * Runs each test against a fresh API server stand-in on this machine, and drives the app's
 * screens as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        // The URLs are taken from the server after it is built, because the port passed in is 0.
        server = new ApiServer(0);
        // Both roots are static and must be set before any screen sends its first request;
        // ApiClient builds a new service on its next call because the base URL changed.
        ServerConfig.baseUrl = server.baseUrl();
        ServerConfig.mapsApiUrl = server.mapsApiUrl();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Lets the main thread run until the condition holds, while requests finish off it. */
    protected static void waitUntil(BooleanSupplier condition) {
        // Ten seconds in all; each pass idles the main looper, checks the condition, then sleeps
        // 10 ms so worker threads can finish.
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                // fail throws, so the loop ends here with a test failure.
                fail("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** What the API server stand-in answers now, read as another client would. */
    protected JsonElement serverAnswer(String pathAndQuery) throws Exception {
        // The argument is appended to baseUrl, so it takes no leading slash, as in
        // "user_profile?user_id=1".
        try (InputStreamReader in = new InputStreamReader(new URL(server.baseUrl() + pathAndQuery).openStream())) {
            return new JsonParser().parse(in);
        }
    }

    protected static String toast() {
        // Only the latest toast is returned; earlier ones in the same test are not visible through
        // this.
        return ShadowToast.getTextOfLatestToast();
    }

    protected static <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        // setup() drives the activity from create through resume, and visible() attaches it so its
        // views accept clicks.
        return Robolectric.buildActivity(activityClass, intent).setup().visible().get();
    }

    /** Waits for the activity to start another, and starts that one as the system would. */
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        return followScreen(from, expected).get();
    }

    /** As follow, keeping the controller that pauses and resumes the new screen. */
    protected static <T extends Activity> ActivityController<T> followScreen(Activity from, Class<T> expected) {
        // Peeking leaves the intent in place while waiting; getNextStartedActivity then consumes
        // it, so a second follow from the same screen waits for a new start.
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        // Compared by class name, so a screen that starts the wrong activity fails here showing
        // both names.
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().visible();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    protected static LoginActivity loginScreen(int intentFor) {
        return start(LoginActivity.class, new Intent().putExtra("intent_for", intentFor));
    }

    /** Logs in on the login screen opened as the launcher opens it, and lands on MainActivity. */
    protected static MainActivity logIn(String mobileNumber, String password) {
        // 501 is the value the launcher gives the login screen when no login is stored.
        LoginActivity login = loginScreen(501);
        type(login, R.id.ET_USER_NAME, mobileNumber);
        type(login, R.id.ET_LOGIN_PASSWORD, password);
        click(login, R.id.BTN_LOGIN);
        return follow(login, MainActivity.class);
    }

    protected static MainActivity logIn() {
        // Default credentials for tests that only need a logged-in main screen.
        return logIn("9876543210", "sun123");
    }

    /**
     * Clicks the tab through the parent of its custom view, then waitUntil(() -> true) idles the
     * main looper once so the switch takes effect.
     */
    protected static void clickTab(MainActivity main, int position) {
        TabLayout tabs = main.findViewById(R.id.mainActivityTabs);
        ((View) tabs.getTabAt(position).getCustomView().getParent()).performClick();
        waitUntil(() -> true);
    }
}
