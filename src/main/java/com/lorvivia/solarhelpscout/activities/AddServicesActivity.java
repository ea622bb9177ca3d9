/*
 * Lets a logged-in customer file a service complaint against one of their products. onResume
 * fetches the customer's products into productList and the spinner, and the spinner listener turns
 * the chosen position into selectedProductId. Clicking the location field runs pickLocation, which
 * opens MapsActivity, and onActivityResult stores the returned address in addressParts. The submit
 * button runs submitComplaint, which needs both a product and an address with coordinates before
 * it builds a ServiceRecord and posts it. After a successful post or the back button, the task is
 * cleared and MainActivity is started with intent_for 511.
 */
package com.lorvivia.solarhelpscout.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.lktechnilogies.solarhelpscout.R;
import com.lorvivia.solarhelpscout.model.ProductSummary;
import com.lorvivia.solarhelpscout.model.ServiceRecord;
import com.lorvivia.solarhelpscout.api.ApiClient;
import com.lorvivia.solarhelpscout.util.DateFormatter;
import com.lorvivia.solarhelpscout.util.LocationTracker;
import com.lorvivia.solarhelpscout.util.PreferenceHelper;
import com.lorvivia.solarhelpscout.util.ProgressHelper;
import com.lorvivia.solarhelpscout.util.ToastHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AddServicesActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Holds the products from the last successful load in the order the server sent them. Spinner
     * position p shows entry p-1 of this list, because position 0 is the placeholder.
     */
    private ArrayList<ProductSummary> productList = new ArrayList<>();
    private ProgressHelper loadingDialog;
    private EditText descriptionEditText, locationEditText;
    private Spinner productSpinner;
    private Button submitButton;
    private ToastHelper toaster;
    /**
     * -1 means no product is chosen, and submitComplaint refuses to post while the field holds
     * this value.
     */
    private int selectedProductId = -1;
    /**
     * Address fields copied from the MapsActivity result, keyed by the extra names. The map stays
     * empty until a location is picked, and each later pick overwrites every key.
     */
    private Map<String, String> addressParts = new HashMap<>();

    /**
     * Fetches the products for the stored user_id and rebuilds the spinner from them. The progress
     * dialog is dismissed on both a response and a failure.
     */
    private void loadProducts(){
        loadingDialog.showProgress("Please wait..");
        Call<ArrayList<ProductSummary>> call = ApiClient.getService()
                .getCustomerProducts(PreferenceHelper.getInt(this, "user_id"));
        call.enqueue(new Callback<ArrayList<ProductSummary>>() {
            @Override
            public void onResponse(Call<ArrayList<ProductSummary>> call, Response<ArrayList<ProductSummary>> response) {
                loadingDialog.dismissProgress();
                // Only a 200 success replaces the list. Any other status keeps the old productList
                // and spinner and stops the description field from taking focus.
                if (response.code() == 200 && response.isSuccessful()) {
                    productList.clear();
                    productList.addAll(response.body());
                    ArrayList<String> spinnerStringList = new ArrayList<>();
                    // The placeholder comes first, so every product sits one row lower. For
                    // example, with three products the spinner has four rows and the second
                    // product is at position 2.
                    spinnerStringList.add("Select product");
                    for (ProductSummary product : productList) {
                        spinnerStringList.add(product.getProductModel());
                    }
                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(AddServicesActivity.this,
                            android.R.layout.simple_spinner_dropdown_item, spinnerStringList);
                    productSpinner.setAdapter(dataAdapter);
                    // A product chosen before the reload stays chosen.
                    for (int i = 0; i < productList.size(); i++) {
                        if (productList.get(i).getProductId() == selectedProductId) {
                            // Position i+1 skips the placeholder row.
                            productSpinner.setSelection(i + 1);
                        }
                    }
                } else {
                    toaster.showLongToast("No products found in your list.");
                    descriptionEditText.setFocusable(false);
                    descriptionEditText.setFocusableInTouchMode(false);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<ProductSummary>> call, Throwable t) {
                loadingDialog.dismissProgress();
                toaster.showLongToast("Something went wrong.");
            }
        });
    }

    /**
     * Checks the product first and then the location, showing one toast for the first check that
     * fails. A request is sent only when both checks pass.
     */
    private void submitComplaint(){
        if (selectedProductId == -1){
            toaster.showLongToast("Select product.");
        }
        else if (addressParts.get("formatted_address") == null || addressParts.get("formatted_address").isEmpty()
                || addressParts.get("lat") == null || addressParts.get("lat").isEmpty()
                || addressParts.get("lng") == null || addressParts.get("lng").isEmpty()){
            toaster.showLongToast("Location not available.");
        }
        else {
            ServiceRecord serviceRecord = new ServiceRecord();
            // Service type 4 is set for every complaint posted from this screen.
            serviceRecord.setServiceTypeMasterId(4);
            // Date and time are both taken from the device clock at submit time, as year-month-day
            // and 24-hour hours:minutes:seconds.
            serviceRecord.setServiceRecordDate(DateFormatter.format("yyyy-MM-dd", Calendar.getInstance().getTime()));
            serviceRecord.setServiceRecordTime(DateFormatter.format("HH:mm:ss", new Date()));
            serviceRecord.setServiceRecordDescription(descriptionEditText.getText().toString());
            serviceRecord.setServiceProductId(selectedProductId);
            serviceRecord.setCustomerId(PreferenceHelper.getInt(this, "user_id"));
            serviceRecord.setServiceLocation(addressParts.get("formatted_address"));
            serviceRecord.setServiceDistrict(addressParts.get("district"));
            serviceRecord.setServiceState(addressParts.get("state_long_name"));
            serviceRecord.setServicePincode(addressParts.get("postal_code"));
            serviceRecord.setServiceCountry(addressParts.get("country_long_name"));
            serviceRecord.setServiceLatitude(addressParts.get("lat"));
            serviceRecord.setServiceLongitude(addressParts.get("lng"));
            // The progress dialog stays up until the post answers, and both callbacks dismiss it.
            loadingDialog.showProgress("Please wait..");
            Call call = ApiClient.getService().addService(serviceRecord);
            call.enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    loadingDialog.dismissProgress();
                    // On success the back stack is cleared and MainActivity starts in a new task,
                    // so back cannot return to this form. On any other reply the form keeps its
                    // input for another try.
                    if (response.code() == 200 && response.isSuccessful()) {
                        toaster.showLongToast("Your complaint ahs been posted successfully.");
                        Intent intent = new Intent(AddServicesActivity.this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("intent_for", 511);
                        startActivity(intent);
                        finish();
                    } else {
                        toaster.showLongToast("Failed to post your complaint, try again later.");
                    }
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    loadingDialog.dismissProgress();
                    toaster.showLongToast("Something went wrong.");
                }
            });
        }
    }

    /**
     * Offers to capture a location only when both the GPS and the network checks of
     * LocationTracker pass. Otherwise it offers the system location settings instead.
     */
    private void pickLocation() {
        LocationTracker locationTracker = new LocationTracker(this);
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (locationTracker.isGpsEnabled(locationManager) &&
                locationTracker.isNetworkEnabled(locationManager)){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Please click 'OK' to capture location from google map.");
            builder.setPositiveButton("OK", null);
            builder.setNegativeButton("CANCEL", null);

            //Creating dialog
            final AlertDialog dialog = builder.create();
            // The button listeners are set in onShow because getButton returns the buttons only
            // once the dialog is shown. Listeners set on the buttons directly stop the dialog from
            // closing by itself, so each handler dismisses it.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {

                @Override
                public void onShow(DialogInterface dialogInterface) {
                    Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                    positiveButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(AddServicesActivity.this, MapsActivity.class);
                            intent.putExtra("intent_for", "GET_ADDRESS");
                            // Request code 1 is the code onActivityResult checks before it reads
                            // the address extras.
                            startActivityForResult(intent, 1);
                            dialog.dismiss();
                        }
                    });
                    negativeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                }
            });
            dialog.show();
        }
        else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Enable GPS");
            builder.setMessage("This app wants to use location services. \n Enable location services?");
            builder.setPositiveButton("Enable", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Opens the system location settings. When the user returns, onResume runs,
                    // but the location field must be clicked again to pick an address.
                    startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    dialogInterface.dismiss();
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            builder.create().show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if(resultCode == RESULT_OK){
                // Extras the map screen did not send are stored as null, so the checks in
                // submitComplaint catch a missing address or coordinate.
                locationEditText.setText(data.getStringExtra("formatted_address"));
                addressParts.put("formatted_address", data.getStringExtra("formatted_address"));
                addressParts.put("premise", data.getStringExtra("premise"));
                addressParts.put("street_number", data.getStringExtra("street_number"));
                addressParts.put("route", data.getStringExtra("route"));
                addressParts.put("sub_locality", data.getStringExtra("sub_locality"));
                addressParts.put("locality", data.getStringExtra("locality"));
                addressParts.put("district", data.getStringExtra("district"));
                addressParts.put("state_long_name", data.getStringExtra("state_long_name"));
                addressParts.put("state_short_name", data.getStringExtra("state_short_name"));
                addressParts.put("country_long_name", data.getStringExtra("country_long_name"));
                addressParts.put("country_short_name", data.getStringExtra("country_short_name"));
                addressParts.put("postal_code", data.getStringExtra("postal_code"));
                addressParts.put("lat", data.getStringExtra("lat"));
                addressParts.put("lng", data.getStringExtra("lng"));
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("intent_for", 511);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.customerAddServiceSubmitButton:
                submitComplaint();
                break;
            case R.id.customerAddServiceLocationEditText:
                pickLocation();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_services);
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle("Add Complaint");
        TextView activityNameTextView = (TextView)toolbar.findViewById(R.id.activityNameTextView);
        activityNameTextView.setText("Add Complaint");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        loadingDialog = new ProgressHelper(this);
        toaster = new ToastHelper(this);

        productSpinner = (Spinner)findViewById(R.id.customerProductSpinner);
        productSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i==0){
                    selectedProductId = -1;
                }
                else {
                    selectedProductId = productList.get(i-1).getProductId();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        descriptionEditText = (EditText)findViewById(R.id.customerAddServiceEditText);
        locationEditText = (EditText)findViewById(R.id.customerAddServiceLocationEditText);
        submitButton = (Button)findViewById(R.id.customerAddServiceSubmitButton);

        locationEditText.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        // Products are reloaded on every resume, including the return from MapsActivity or
        // settings, so the spinner gets a new adapter each time, keeping the chosen product.
        super.onResume();
        loadProducts();
    }
}
