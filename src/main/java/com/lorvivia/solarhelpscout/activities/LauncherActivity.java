/*
 * Chooses the first screen from one stored flag, starts it and closes itself.
 */
package com.lorvivia.solarhelpscout.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lorvivia.solarhelpscout.util.PreferenceHelper;

/**
 * Entry point of the app. Opens the login screen until the user has logged in or skipped once,
 * and the main screen afterwards.
 */
public class LauncherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent;
        // An unset key reads as "", so a fresh install goes to login; any non-empty stored value,
        // whatever it says, opens the main screen.
        if (PreferenceHelper.getString(this, "LOGIN_STATUS").isEmpty()) {
            intent = new Intent(this, LoginActivity.class);
            // The target reads intent_for; login gets 501 here and the main screen gets 510.
            intent.putExtra("intent_for", 501);
        } else {
            intent = new Intent(this, MainActivity.class);
            intent.putExtra("intent_for", 510);
        }
        startActivity(intent);
        // Finishing removes the launcher from the back stack, so Back from the next screen leaves
        // the app.
        finish();
    }
}
