/*
 * Drives the login screen through AppTestBase helpers and checks what each outcome leaves behind:
 * stored profile values, the next activity and its intent_for extra, toast text, and which
 * requests reached the server. Login and skip both end in MainActivity with 510 in intent_for,
 * while a refused or blocked attempt starts nothing.
 */
package com.lorvivia.solarhelpscout.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.lktechnilogies.solarhelpscout.R;
import com.lorvivia.solarhelpscout.AppTestBase;
import com.lorvivia.solarhelpscout.activities.LoginActivity;
import com.lorvivia.solarhelpscout.activities.MainActivity;
import com.lorvivia.solarhelpscout.util.PreferenceHelper;

import org.junit.Test;

public class LoginFragmentTest extends AppTestBase {

    @Test
    public void loginSavesTheUserAndOpensMain() {
        MainActivity main = logIn();
        assertEquals(510, main.getIntent().getIntExtra("intent_for", -1));
        // Login writes "yes" here, against "skipped" after a skip and an empty value after a
        // refused password.
        assertEquals("yes", PreferenceHelper.getString(main, "LOGIN_STATUS"));
        assertEquals(1, PreferenceHelper.getInt(main, "user_id"));
        assertEquals("CUS001", PreferenceHelper.getString(main, "user_code"));
        assertEquals("Asha", PreferenceHelper.getString(main, "first_name"));
        assertEquals("USER", PreferenceHelper.getString(main, "role_name"));
        assertEquals(2, PreferenceHelper.getInt(main, "role_id"));
        assertEquals("560041", PreferenceHelper.getString(main, "pincode"));
        assertEquals("77.5938", PreferenceHelper.getString(main, "longitude"));
    }

    @Test
    public void wrongPasswordIsRefused() {
        LoginActivity login = loginScreen(501);
        type(login, R.id.ET_USER_NAME, "9876543210");
        type(login, R.id.ET_LOGIN_PASSWORD, "moon123");
        click(login, R.id.BTN_LOGIN);
        // The toast repeats the message ApiServer sends with its 401 for a mismatched password,
        // and waiting gives that reply time to arrive.
        waitUntil(() -> "Invalid credentials.".equals(toast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", PreferenceHelper.getString(login, "LOGIN_STATUS"));
    }

    @Test
    public void emptyFieldsAndOfflineSendNothing() {
        LoginActivity login = loginScreen(501);
        click(login, R.id.BTN_LOGIN);
        // Validation stops at the first empty field: with both fields empty, only the user name
        // gets an error, and the password is checked on the next press.
        assertEquals("Enter your mobile number", ((EditText) login.findViewById(R.id.ET_USER_NAME)).getError().toString());

        type(login, R.id.ET_USER_NAME, "9876543210");
        click(login, R.id.BTN_LOGIN);
        assertEquals("Enter password", ((EditText) login.findViewById(R.id.ET_LOGIN_PASSWORD)).getError().toString());

        type(login, R.id.ET_LOGIN_PASSWORD, "sun123");
        ConnectivityManager connectivity = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network through Robolectric's shadow makes the app see no
        // connection, while both fields stay filled.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        click(login, R.id.BTN_LOGIN);
        assertEquals("Connect to the internet and try again.", toast());
        // No request at all may reach the server, so the connectivity check must come before any
        // call.
        assertTrue(server.requests().isEmpty());
    }

    @Test
    public void skipOpensMainOnProducts() {
        LoginActivity login = loginScreen(501);
        click(login, R.id.BTN_SKIP_LOGIN);
        assertEquals("skipped", PreferenceHelper.getString(login, "LOGIN_STATUS"));
        assertTrue(login.isFinishing());
        MainActivity main = follow(login, MainActivity.class);
        assertEquals(510, main.getIntent().getIntExtra("intent_for", -1));
        RecyclerView products = main.findViewById(R.id.productsRecyclerView);
        waitUntil(() -> products.getAdapter() != null && products.getAdapter().getItemCount() == 4);
        // Products load without a login request, so the catalogue call needs no logged-in user.
        assertFalse(server.requests().contains("login"));
    }
}
