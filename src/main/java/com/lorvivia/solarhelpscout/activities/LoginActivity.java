/*
 * Hosts LoginFragment and passes it the intent_for extra this activity received. The back button
 * uses the same value to decide where to go.
 */
package com.lorvivia.solarhelpscout.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.lktechnilogies.solarhelpscout.R;
import com.lorvivia.solarhelpscout.fragments.LoginFragment;

public class LoginActivity extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Defaults to -1 when no extra was sent. That matches none of the branches, so only the
        // default back handling runs.
        int value = getIntent().getIntExtra("intent_for", -1);
        if (value == 510){
            // 510 reopens MainActivity with the same value in the existing task. 511 and 512 clear
            // the task and reopen it with 510. 501 only finishes.
            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
            intent.putExtra("intent_for", value);
            startActivity(intent);
            finish();
        }
        else if (value == 511 || value == 512){
            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("intent_for", 510);
            startActivity(intent);
            finish();
        }
        else if (value == 501){
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The value is forwarded to the fragment unchanged, under the same key.
        int value = getIntent().getIntExtra("intent_for", -1);
        LoginFragment loginFragment = new LoginFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("intent_for", value);
        loginFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                .replace(R.id.content_frame, loginFragment)
                .commit();
    }

}
