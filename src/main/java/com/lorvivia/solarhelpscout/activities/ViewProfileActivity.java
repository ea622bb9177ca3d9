/*
 * Shows the signed-in user's profile in an editable form and sends edits back to the server.
 * onCreate binds the views and calls loadProfile, whose Retrofit callback fills the fields. Taps
 * on the date-of-birth, address and submit views go through onClick to a date picker, a location
 * flow and submitProfile. The address flow opens MapsActivity for a result, and onActivityResult
 * stores the returned address parts in addressDetails. submitProfile later copies those parts into
 * the User it passes to updateProfile. A successful update restarts MainActivity in a cleared
 * task, and so does the back button.
 */
package com.lorvivia.solarhelpscout.activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lktechnilogies.solarhelpscout.R;
import com.lorvivia.solarhelpscout.api.ApiClient;
import com.lorvivia.solarhelpscout.model.User;
import com.lorvivia.solarhelpscout.util.ConnectionChecker;
import com.lorvivia.solarhelpscout.util.LocationTracker;
import com.lorvivia.solarhelpscout.util.PreferenceHelper;
import com.lorvivia.solarhelpscout.util.ProgressHelper;
import com.lorvivia.solarhelpscout.util.ServerConfig;
import com.lorvivia.solarhelpscout.util.ToastHelper;

import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * One click listener serves all tappable views, so each view registered in onCreate needs a
 * matching case in onClick.
 */
public class ViewProfileActivity extends AppCompatActivity implements View.OnClickListener {

    private ProgressHelper progressHelper;

    private ToastHelper messageHelper;

    private ImageView profileImageView;
    private ImageView profileImageEditButton;

    private EditText firstNameEditText;
    private EditText lastNameEditText;
    private EditText emailEditText;
    private EditText mobileNumberEditText;
    private EditText dobEditText;
    private EditText addressEditText;

    private Button submitButton;

    /**
     * Address parts from the last map pick, keyed by the extra names the map screen returns. It
     * stays empty until onActivityResult runs, so until then every lookup in submitProfile yields
     * null. It is never filled from the profile loaded from the server, and it lives only as long
     * as this activity instance.
     */
    private Map<String, String> addressDetails = new HashMap<>();

    /**
     * Sends the profile with Retrofit's enqueue, so the request runs off the main thread and one
     * of the two callbacks runs later on the main thread. The progress indicator shown here is
     * dismissed in both callbacks, so every outcome clears it.
     */
    private void updateProfile(User profile) {
        progressHelper.showProgress("Please wait..");

        Call<Object> call = ApiClient.getService().updateUserProfile(profile);

        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                progressHelper.dismissProgress();
                // Both the status check and response.isSuccessful() must hold; any other outcome keeps the
                // user on this screen with the form intact.
                if (response.code() == HttpURLConnection.HTTP_OK && response.isSuccessful()) {
                    messageHelper.showLongToast("Your profile has been updated successfully.");

                    // On success the task is cleared and MainActivity becomes its only root, so
                    // back from there does not return to this form; finish ends this instance.
                    Intent i = new Intent(ViewProfileActivity.this, MainActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // This is the same extra key and value that onBackPressed sends, so
                    // MainActivity gets an identical request from either exit.
                    i.putExtra("intent_for", 510);
                    startActivity(i);
                    finish();
                } else {
                    messageHelper.showLongToast("Failed to update your profile, try again later.");
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                progressHelper.dismissProgress();
                messageHelper.showLongToast("Something went wrong.");
            }
        });
    }

    /**
     * Fetches the profile for the user id stored in preferences under "user_id" and fills the form
     * when the callback runs. setText replaces the field contents, so anything typed before the
     * response arrives is overwritten.
     */
    private void loadProfile() {
        progressHelper.showProgress("Please wait..");

        Call<User> call = ApiClient.getService().getUserProfile(PreferenceHelper.getInt(this, "user_id"));

        call.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                progressHelper.dismissProgress();
                if (response.code() == HttpURLConnection.HTTP_OK && response.isSuccessful()) {
                    User profile = response.body();
                    // A key missing from the JSON leaves its getter returning null, and setText
                    // then shows that field empty.
                    firstNameEditText.setText(profile.getFirstName());
                    lastNameEditText.setText(profile.getLastName());
                    emailEditText.setText(profile.getUserEmail());
                    mobileNumberEditText.setText(profile.getMobileNumber());
                    dobEditText.setText(profile.getDob());
                    addressEditText.setText(profile.getAddress());

                    // The picture is requested only when the server sent a non-empty path and the
                    // device is online. With no path, nothing is shown and no message appears;
                    // when offline, a toast is shown instead.
                    if (profile.getUserProfileImageUrl() != null && !profile.getUserProfileImageUrl().isEmpty()) {
                        ConnectionChecker connectionChecker = new ConnectionChecker(ViewProfileActivity.this);

                        if (connectionChecker.isOnline()) {
                            // The URL is ServerConfig.baseUrl followed directly by the returned
                            // path, with no separator added. thumbnail(0.5f) shows a half-size
                            // version first, and DiskCacheStrategy.ALL keeps both the original and
                            // the center-cropped result on disk.
                            Glide.with(ViewProfileActivity.this)
                                    .load(ServerConfig.baseUrl + profile.getUserProfileImageUrl())
                                    .skipMemoryCache(false)
                                    .thumbnail(0.5f)
                                    .crossFade()
                                    .centerCrop()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(profileImageView);
                        } else {
                            messageHelper.showLongToast("Failed to load your profile picture.");
                        }
                    }
                } else {
                    messageHelper.showLongToast("User details not found.");
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                progressHelper.dismissProgress();
                messageHelper.showLongToast("Something went wrong.");
            }
        });
    }

    /**
     * Reads all six fields and validates first name, email and address in that order, stopping at
     * the first failure with an error on that field. It then builds a User and sends it only when
     * online. Last name, mobile number and date of birth are sent as typed, even when empty.
     */
    private void submitProfile() {
        final String firstName = firstNameEditText.getText().toString();
        final String lastName = lastNameEditText.getText().toString();
        final String email = emailEditText.getText().toString();
        final String mobileNumber = mobileNumberEditText.getText().toString();
        final String dob = dobEditText.getText().toString();
        final String address = addressEditText.getText().toString();

        if (firstName == null || firstName.isEmpty()) {
            firstNameEditText.setError("Enter your first name.");
            firstNameEditText.requestFocus();
        } else if (email == null || email.isEmpty() || !email.matches("^([_a-zA-Z0-9-]+(\\.[_a-zA-Z0-9-]+)*@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*(\\.[a-zA-Z]{1,6}))?$")) {
            emailEditText.setError("Enter valid email address.");
            emailEditText.requestFocus();
        } else if (address == null || address.isEmpty()) {
            // Unlike the two checks above, this one sets the error without moving focus to the
            // field.
            addressEditText.setError("Required.");
        } else {
            final User profile = new User();
            // The id comes from preferences, the same source loadProfile used, not from the loaded
            // User.
            profile.setUserId(PreferenceHelper.getInt(this, "user_id"));
            profile.setFirstName(firstName);
            profile.setLastName(lastName);
            profile.setMobileNumber(mobileNumber);
            profile.setUserEmail(email);
            profile.setDob(dob);
            profile.setAddress(address);
            // These six values come from addressDetails. If no map pick happened in this activity,
            // each is null, even when the address field shows the address loaded from the server.
            profile.setDistrict(addressDetails.get("district"));
            profile.setState(addressDetails.get("state_long_name"));
            profile.setCountry(addressDetails.get("country_long_name"));
            profile.setPincode(addressDetails.get("postal_code"));
            profile.setLatitude(addressDetails.get("lat"));
            profile.setLongitude(addressDetails.get("lng"));

            ConnectionChecker connectionChecker = new ConnectionChecker(this);

            if (connectionChecker.isOnline()) {
                updateProfile(profile);
            } else {
                messageHelper.showLongToast("Connect to internet and try again.");
            }
        }
    }

    /**
     * Opens a date picker that starts on today and allows only today or earlier, then writes the
     * choice into the date-of-birth field as yyyy-MM-dd.
     */
    private void showDatePicker() {
        Calendar now = Calendar.getInstance();
        // Locale.US keeps the formatted digits ASCII whatever the device locale is.
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // DatePicker and Calendar both use zero-based months, so monthOfYear passes
                // straight through: month 0 with day 5 formats as month 01, day 05. getInstance
                // keeps the current time of day, which the format drops.
                Calendar when = Calendar.getInstance();
                when.set(year, monthOfYear, dayOfMonth);
                dobEditText.setText(dateFormat.format(when.getTime()));
            }
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));

        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Starts the map-based address pick only when LocationTracker reports both GPS and network
     * location enabled. Otherwise it offers to open the system location settings, and the user
     * must tap the address field again after returning.
     */
    private void showLocationPicker() {
        LocationTracker locationTracker = new LocationTracker(this);
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        if (locationTracker.isGpsEnabled(locationManager) && locationTracker.isNetworkEnabled(locationManager)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ViewProfileActivity.this);
            builder.setMessage("Please click 'OK' to capture location from google map.");
            builder.setPositiveButton("OK", null);
            builder.setNegativeButton("CANCEL", null);

            final AlertDialog alertDialog = builder.create();

            // Listeners are attached in onShow because getButton returns the buttons only once the
            // dialog is shown. A listener set on the button view replaces the dialog's own
            // dismiss-on-click, which is why both handlers dismiss explicitly.
            alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    final Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    final Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);

                    positiveButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent i = new Intent(ViewProfileActivity.this, MapsActivity.class);
                            i.putExtra("intent_for", "GET_ADDRESS");
                            // Request code 1 is the value onActivityResult checks to recognise
                            // this pick.
                            startActivityForResult(i, 1);
                            alertDialog.dismiss();
                        }
                    });

                    negativeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();
                        }
                    });
                }
            });

            alertDialog.show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(ViewProfileActivity.this);
            builder.setTitle("Enable GPS");
            builder.setMessage("This app wants to use location services. \n Enable location services?");
            builder.setPositiveButton("Enable", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    dialog.dismiss();
                }
            });

            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            builder.create().show();
        }
    }

    /**
     * Any result other than request 1 with RESULT_OK leaves the field and addressDetails
     * unchanged, including a cancelled map screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Address picked on the map screen
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // Each key is copied from the result extras, and an extra the map screen did not set
            // is stored as null. Of these keys, submitProfile reads only district,
            // state_long_name, country_long_name, postal_code, lat and lng.
            addressEditText.setText(data.getStringExtra("formatted_address"));
            addressDetails.put("formatted_address", data.getStringExtra("formatted_address"));
            addressDetails.put("premise", data.getStringExtra("premise"));
            addressDetails.put("street_number", data.getStringExtra("street_number"));
            addressDetails.put("route", data.getStringExtra("route"));
            addressDetails.put("sub_locality", data.getStringExtra("sub_locality"));
            addressDetails.put("locality", data.getStringExtra("locality"));
            addressDetails.put("district", data.getStringExtra("district"));
            addressDetails.put("state_long_name", data.getStringExtra("state_long_name"));
            addressDetails.put("state_short_name", data.getStringExtra("state_short_name"));
            addressDetails.put("country_long_name", data.getStringExtra("country_long_name"));
            addressDetails.put("country_short_name", data.getStringExtra("country_short_name"));
            addressDetails.put("postal_code", data.getStringExtra("postal_code"));
            addressDetails.put("lat", data.getStringExtra("lat"));
            addressDetails.put("lng", data.getStringExtra("lng"));
        }
    }

    /**
     * Back ends this screen and also restarts MainActivity in a cleared task, the same exit a
     * successful update takes, so any activities below this one are dropped.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        Intent i = new Intent(this, MainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.putExtra("intent_for", 510);
        startActivity(i);
        finish();
    }

    /**
     * Routes the three views registered in onCreate; any other id matches no case and does
     * nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.userDOBEditText:
                showDatePicker();
                break;
            case R.id.userAddressEditText:
                showLocationPicker();
                break;
            case R.id.userProfileSubmitButton:
                submitProfile();
                break;
        }
    }

    /**
     * Both helpers and all view fields must be assigned before loadProfile, because it shows
     * progress at once and its callback writes into the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_view_profile);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Profile");

        // The toolbar layout has its own title TextView, which is set separately from the
        // Toolbar's title.
        TextView activityName = (TextView) toolbar.findViewById(R.id.activityNameTextView);
        activityName.setText("Profile");

        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only after setSupportActionBar, so these two
        // calls must stay in this order.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        progressHelper = new ProgressHelper(this);

        messageHelper = new ToastHelper(this);

        profileImageView = (ImageView) findViewById(R.id.userProfileImageView);
        profileImageEditButton = (ImageView) findViewById(R.id.userProfileImageEditButton);

        firstNameEditText = (EditText) findViewById(R.id.userFirstNameEditText);
        lastNameEditText = (EditText) findViewById(R.id.userLastNameEditText);
        emailEditText = (EditText) findViewById(R.id.userEmailEditText);
        mobileNumberEditText = (EditText) findViewById(R.id.userMobileNumberEditText);
        dobEditText = (EditText) findViewById(R.id.userDOBEditText);
        addressEditText = (EditText) findViewById(R.id.userAddressEditText);

        submitButton = (Button) findViewById(R.id.userProfileSubmitButton);

        dobEditText.setOnClickListener(this);
        addressEditText.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        loadProfile();
    }
}
