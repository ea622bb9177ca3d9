/*
 * Presents username and password fields with a login button and a skip link. Login checks that
 * neither field is empty and that the device is online, then sends the credentials; on an HTTP 200
 * it stores the returned user's fields in preferences, sets LOGIN_STATUS to "yes", and opens
 * MainActivity according to the intent_for value in the fragment's arguments. Skip sets
 * LOGIN_STATUS to "skipped" and routes on the same value but always forwards 510. Both paths read
 * intent_for from the arguments, so the fragment must be created with that argument present before
 * either button is used.
 */
package com.lorvivia.solarhelpscout.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lktechnilogies.solarhelpscout.R;
import com.lorvivia.solarhelpscout.activities.MainActivity;
import com.lorvivia.solarhelpscout.api.ApiClient;
import com.lorvivia.solarhelpscout.model.User;
import com.lorvivia.solarhelpscout.util.ConnectionChecker;
import com.lorvivia.solarhelpscout.util.PreferenceHelper;
import com.lorvivia.solarhelpscout.util.ProgressHelper;
import com.lorvivia.solarhelpscout.util.ToastHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginFragment extends Fragment implements View.OnClickListener {

    private EditText usernameField;
    private EditText passwordField;
    private ProgressHelper loader;
    private ToastHelper messenger;
    /**
     * Last values read from the fields on a login click; login receives them as parameters rather
     * than reading these fields.
     */
    private String username;
    private String password;


    public LoginFragment() {
        // Required empty public constructor
    }

    /**
     * Called only from onClick after validation and the online check; the progress dialog stays up
     * until either callback fires.
     */
    private void login(String username, String password) {

        loader.showProgress("Please wait...");
        ApiClient.getService().login(username, password).enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {

                loader.dismissProgress();

                // Only status 200 counts as success; any other status, including other 2xx codes,
                // is reported as invalid credentials.
                if (response.code() == 200) {

                    User user = response.body();

                    // Each user field is saved under its own key so other screens can read it
                    // later; for example the services list reads user_id back from preferences.
                    PreferenceHelper.putInt(getActivity(), "user_id", user.getUserId());
                    PreferenceHelper.putString(getActivity(), "user_code", user.getUserCode());
                    PreferenceHelper.putString(getActivity(), "first_name", user.getFirstName());
                    PreferenceHelper.putString(getActivity(), "last_name", user.getLastName());
                    PreferenceHelper.putString(getActivity(), "user_email", user.getUserEmail());
                    PreferenceHelper.putString(getActivity(), "mobile_number", user.getMobileNumber());
                    PreferenceHelper.putString(getActivity(), "dob", user.getDob());
                    PreferenceHelper.putString(getActivity(), "address", user.getAddress());
                    PreferenceHelper.putString(getActivity(), "district", user.getDistrict());
                    PreferenceHelper.putString(getActivity(), "state", user.getState());
                    PreferenceHelper.putString(getActivity(), "pincode", user.getPincode());
                    PreferenceHelper.putString(getActivity(), "country", user.getCountry());
                    PreferenceHelper.putString(getActivity(), "latitude", user.getLatitude());
                    PreferenceHelper.putString(getActivity(), "longitude", user.getLongitude());
                    PreferenceHelper.putInt(getActivity(), "role_id", user.getRoleId());
                    PreferenceHelper.putString(getActivity(), "role_name", user.getRoleName());
                    PreferenceHelper.putString(getActivity(), "active_status", user.getActiveStatus());
                    // Written after all profile fields are stored.
                    PreferenceHelper.putString(getActivity(), "LOGIN_STATUS", "yes");

                    Bundle arguments = getArguments();
                    // The cast unboxes the stored value, so the arguments need an int under
                    // intent_for.
                    int intentFor = (int) arguments.get("intent_for");

                    // 510 and 501 both open MainActivity with 510 on top of the current task and
                    // finish this activity; 511 and 512 clear the task first and forward their own
                    // value. Any other value stores the user but navigates nowhere.
                    if (intentFor == 510 || intentFor == 501) {

                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        intent.putExtra("intent_for", 510);
                        getActivity().startActivity(intent);
                        getActivity().finish();

                    } else if (intentFor == 511) {

                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        // NEW_TASK with CLEAR_TASK removes every activity in the task before
                        // MainActivity starts, so Back cannot return to earlier screens.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("intent_for", 511);
                        startActivity(intent);
                        getActivity().finish();

                    } else if (intentFor == 512) {

                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("intent_for", 512);
                        startActivity(intent);
                        getActivity().finish();
                    }

                } else
                    messenger.showLongToast("Invalid credentials.");
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                loader.dismissProgress();
                messenger.showLongToast("Something went wrong.");
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        loader = new ProgressHelper(getActivity());
        messenger = new ToastHelper(getActivity());

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        usernameField = (EditText) view.findViewById(R.id.ET_USER_NAME);
        passwordField = (EditText) view.findViewById(R.id.ET_LOGIN_PASSWORD);
        Button btnLogin = (Button) view.findViewById(R.id.BTN_LOGIN);
        TextView btnSkipLogin = (TextView) view.findViewById(R.id.BTN_SKIP_LOGIN);
        btnLogin.setOnClickListener(this);
        btnSkipLogin.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.BTN_LOGIN :



                username = usernameField.getText().toString();
                password = passwordField.getText().toString();

                // Username is checked before password, so with both empty only the username error
                // is shown.
                if (username != null && username.isEmpty()) {

                    // setError shows an inline error on the field and requestFocus moves the
                    // cursor there; no request is sent.
                    usernameField.setError("Enter your mobile number");
                    usernameField.requestFocus();

                } else if (password != null && password.isEmpty()) {

                    passwordField.setError("Enter password");
                    passwordField.requestFocus();
                    
                } else {

                    ConnectionChecker checker = new ConnectionChecker(getActivity());
                    if (checker.isOnline()) {

                        login(username, password);

                    } else
                        messenger.showLongToast("Connect to the internet and try again.");
                }

                break;

            case R.id.BTN_SKIP_LOGIN:

                // Skipping records its status before navigating, overwriting any previous value of
                // LOGIN_STATUS.
                PreferenceHelper.putString(getActivity(), "LOGIN_STATUS", "skipped");

                Bundle arguments = getArguments();
                int intentFor = (int) arguments.get("intent_for");

                // Unlike login, skip forwards 510 on every branch; 511 and 512 differ from 510 and
                // 501 only by clearing the task first. Any other value leaves the user on this
                // screen.
                if (intentFor == 510 || intentFor == 501) {

                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    intent.putExtra("intent_for", 510);
                    startActivity(intent);
                    getActivity().finish();

                } else if (intentFor == 511 || intentFor == 512) {

                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("intent_for", 510);
                    startActivity(intent);
                    getActivity().finish();
                }

                break;
        }
    }
}
