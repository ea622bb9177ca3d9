/*
 * Checks the profile screen against the server. Opening it from the Profile tab fills the fields
 * and the picture. Submitting valid edits returns to main, and the edits show on a fresh load and
 * in the preferences written at the next login. Invalid input is stopped with field errors before
 * any request is made.
 */
package com.lorvivia.solarhelpscout.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ImageView;

import com.lktechnilogies.solarhelpscout.R;
import com.lorvivia.solarhelpscout.AppTestBase;
import com.lorvivia.solarhelpscout.util.PreferenceHelper;

import org.junit.Test;

public class ViewProfileActivityTest extends AppTestBase {

    private static String text(ViewProfileActivity profile, int id) {
        return ((EditText) profile.findViewById(id)).getText().toString();
    }

    private static ViewProfileActivity openProfile(MainActivity main) {
        clickTab(main, 3);
        ViewProfileActivity profile = follow(main, ViewProfileActivity.class);
        // Fields fill only after the server answers, so an empty first name means the profile has
        // not loaded yet.
        waitUntil(() -> !text(profile, R.id.userFirstNameEditText).isEmpty());
        return profile;
    }

    @Test
    public void showsEditsAndSavesTheProfile() {
        ViewProfileActivity profile = openProfile(logIn());
        assertEquals("Rao", text(profile, R.id.userLastNameEditText));
        assertEquals("asha.rao@example.com", text(profile, R.id.userEmailEditText));
        assertEquals("9876543210", text(profile, R.id.userMobileNumberEditText));
        assertEquals("1988-04-12", text(profile, R.id.userDOBEditText));
        assertEquals("14 Lake View Road, Jayanagar, Bengaluru", text(profile, R.id.userAddressEditText));
        ImageView picture = profile.findViewById(R.id.userProfileImageView);
        waitUntil(() -> picture.getDrawable() != null);
        // The picture is fetched from the server by user id.
        assertTrue(server.requests().contains("images/users/1.png"));

        type(profile, R.id.userFirstNameEditText, "Ashwini");
        type(profile, R.id.userEmailEditText, "ashwini.rao@example.com");
        click(profile, R.id.userProfileSubmitButton);
        MainActivity main = follow(profile, MainActivity.class);
        assertEquals("Your profile has been updated successfully.", toast());
        // After a save, main opens with 510, the same code the launcher uses, not a tab-specific
        // one.
        assertEquals(510, main.getIntent().getIntExtra("intent_for", -1));

        // A fresh screen reloads from the server, so matching values show that the save reached
        // it.
        ViewProfileActivity reloaded = openProfile(main);
        assertEquals("Ashwini", text(reloaded, R.id.userFirstNameEditText));
        assertEquals("ashwini.rao@example.com", text(reloaded, R.id.userEmailEditText));

        // Logging in again copies the saved profile into preferences, including untouched fields
        // such as the district.
        MainActivity loggedInAgain = logIn();
        assertEquals("Ashwini", PreferenceHelper.getString(loggedInAgain, "first_name"));
        assertEquals("Bengaluru Urban", PreferenceHelper.getString(loggedInAgain, "district"));
    }

    @Test
    public void refusesAnEmptyFirstNameOrBadEmail() {
        ViewProfileActivity profile = openProfile(logIn());
        EditText firstName = profile.findViewById(R.id.userFirstNameEditText);
        EditText email = profile.findViewById(R.id.userEmailEditText);

        firstName.setText("");
        click(profile, R.id.userProfileSubmitButton);
        // Errors go on the field itself, not into a toast.
        assertEquals("Enter your first name.", firstName.getError().toString());

        firstName.setText("Asha");
        // Restoring the first name lets validation reach the email, which is refused in this form.
        email.setText("asha@example");
        click(profile, R.id.userProfileSubmitButton);
        assertEquals("Enter valid email address.", email.getError().toString());
        // Neither refusal sent an update to the server.
        assertFalse(server.requests().contains("update_user_profile"));
    }
}
