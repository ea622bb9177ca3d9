/*
 * Drives the complaint screen end to end against the local server. A logged-in user opens it from
 * the Services tab, picks a product, gets an address back from the map screen, submits, and lands
 * on the Services list. The stored record is then read back from the server. The second case
 * checks that a missing location stops the submit before any request is made.
 */
package com.lorvivia.solarhelpscout.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lktechnilogies.solarhelpscout.R;
import com.lorvivia.solarhelpscout.AppTestBase;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class AddServicesActivityTest extends AppTestBase {

    /**
     * Result extras shaped like the map screen's answer; the district, postal code and longitude
     * later turn up in the stored service record.
     */
    private static Intent pickedAddress() {
        return new Intent()
                .putExtra("formatted_address", "22 MG Road, Bengaluru, Karnataka 560001, India")
                .putExtra("district", "Bengaluru Urban")
                .putExtra("state_long_name", "Karnataka")
                .putExtra("postal_code", "560001")
                .putExtra("country_long_name", "India")
                .putExtra("lat", "12.9756")
                .putExtra("lng", "77.6066");
    }

    /** Logs in, and opens the complaint screen from the Services tab once its products are in. */
    private static ActivityController<AddServicesActivity> openAddService() {
        MainActivity main = logIn();
        clickTab(main, 2);
        click(main, R.id.addServiceFab);
        ActivityController<AddServicesActivity> screen = followScreen(main, AddServicesActivity.class);
        Spinner products = screen.get().findViewById(R.id.customerProductSpinner);
        // Products arrive asynchronously, so the spinner has no adapter until the server has
        // answered.
        waitUntil(() -> products.getAdapter() != null);
        return screen;
    }

    @Test
    public void postsAComplaintThatThenShowsInServices() throws Exception {
        ActivityController<AddServicesActivity> screen = openAddService();
        AddServicesActivity addService = screen.get();
        Spinner products = addService.findViewById(R.id.customerProductSpinner);
        // Three entries hold two products: position 0 is not a product, which is why submitting
        // before a selection is refused with a toast.
        assertEquals(3, products.getAdapter().getCount());
        assertEquals("SM-330M", products.getAdapter().getItem(1));
        assertEquals("PV-150", products.getAdapter().getItem(2));

        click(addService, R.id.customerAddServiceSubmitButton);
        assertEquals("Select product.", toast());
        // Position 2 is the second product, saved below as service_product_id 3.
        products.setSelection(2);
        waitUntil(() -> true);

        LocationManager locations = (LocationManager) addService.getSystemService(Context.LOCATION_SERVICE);
        // With both providers on, tapping the field offers to open the map instead of showing the
        // Enable GPS dialog that appears when they are off.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        click(addService, R.id.customerAddServiceLocationEditText);
        waitUntil(() -> true);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please click 'OK' to capture location from google map.", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent map = shadowOf(addService).getNextStartedActivity();
        assertEquals(MapsActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("GET_ADDRESS", map.getStringExtra("intent_for"));
        // The result is delivered between pause and resume, as the platform does when a started
        // activity returns. Resume reloads the products and replaces the adapter, so the wait
        // below keys on that change to know the screen has settled.
        screen.pause();
        shadowOf(addService).receiveResult(map, Activity.RESULT_OK, pickedAddress());
        Object shownBefore = products.getAdapter();
        screen.resume();
        waitUntil(() -> products.getAdapter() != shownBefore);
        waitUntil(() -> true);
        assertEquals("22 MG Road, Bengaluru, Karnataka 560001, India",
                ((EditText) addService.findViewById(R.id.customerAddServiceLocationEditText)).getText().toString());

        type(addService, R.id.customerAddServiceEditText, "Battery swells when charging.");
        click(addService, R.id.customerAddServiceSubmitButton);

        MainActivity afterPost = follow(addService, MainActivity.class);
        assertEquals("Your complaint ahs been posted successfully.", toast());
        // 511 is the code the Services tab sends to login, so main reopens on the Services tab.
        assertEquals(511, afterPost.getIntent().getIntExtra("intent_for", -1));
        RecyclerView services = afterPost.findViewById(R.id.servicesRecyclerView);
        // Two existing services plus the one just posted.
        waitUntil(() -> services.getAdapter() != null && services.getAdapter().getItemCount() == 3);
        services.scrollToPosition(2);
        waitUntil(() -> true);
        // After scrolling, the last attached child is the newest row, at adapter position 2.
        TextView last = services.getChildAt(services.getChildCount() - 1).findViewById(R.id.serviceListItemTextView);
        assertTrue(last.getText().toString().contains("PowerVault Battery\nModel: PV-150"));
        assertTrue(last.getText().toString().endsWith("Service description: Battery swells when charging."));

        // Index 2 of the customer's history is the new record; the server's own copy shows what
        // was sent, not just what was displayed.
        JsonObject stored = serverAnswer("service_history?customer_id=1").getAsJsonArray().get(2).getAsJsonObject();
        assertEquals(4, stored.get("service_type_master_id").getAsInt());
        assertEquals(3, stored.get("service_product_id").getAsInt());
        assertEquals("Bengaluru Urban", stored.get("service_district").getAsString());
        assertEquals("560001", stored.get("service_pincode").getAsString());
        assertEquals("77.6066", stored.get("service_longitude").getAsString());
        // The time is stored as hh:mm:ss, two digits each.
        assertTrue(stored.get("service_record_time").getAsString().matches("\\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void refusesToPostWithoutALocation() {
        AddServicesActivity addService = openAddService().get();
        Spinner products = addService.findViewById(R.id.customerProductSpinner);
        products.setSelection(1);
        waitUntil(() -> true);
        click(addService, R.id.customerAddServiceSubmitButton);
        assertEquals("Location not available.", toast());
        // The check is on the server's request log, so any call to add_service at all would fail
        // it.
        assertFalse(server.requests().contains("add_service"));
    }
}
