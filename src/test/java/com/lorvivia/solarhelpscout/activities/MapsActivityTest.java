/*
 * Covers the map screen in its two modes, chosen by intent_for. In GET_ADDRESS, a tap drops a
 * marker and geocodes the point behind a progress dialog, and back asks for confirmation and
 * returns the address to the caller. In SHOW_PATH_TO_DESTINATION, a route polyline is drawn from
 * the current position to a destination given as string extras. Device location comes from
 * setLocation, which is set before the map screen starts. Results reach callers by hand through
 * receiveResult.
 */
package com.lorvivia.solarhelpscout.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonObject;
import com.lktechnilogies.solarhelpscout.R;
import com.lorvivia.solarhelpscout.AppTestBase;
import com.lorvivia.solarhelpscout.util.ServerConfig;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ThreadPoolExecutor;

public class MapsActivityTest extends AppTestBase {

    /**
     * The address the geocoder gives for the test fix; the confirm dialog and every stored record
     * are compared with it.
     */
    private static final String MG_ROAD = "22 MG Road, Shanthala Nagar, Bengaluru, Karnataka 560001, India";

    /**
     * Grants both location permissions and switches both providers together. A fix is installed
     * only when lat is given, and then lng must be non-null too, or unboxing it throws.
     */
    private static void setLocation(boolean providersOn, Double lat, Double lng) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, providersOn);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, providersOn);
        if (lat != null) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(lat);
            fix.setLongitude(lng);
            fix.setTime(System.currentTimeMillis());
            shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        }
    }

    private static GoogleMap mapOf(MapsActivity maps) {
        // A one-slot array lets the callback lambda store the map; getMapAsync delivers it later,
        // hence the wait.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) maps.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        waitUntil(() -> map[0] != null);
        return map[0];
    }

    /** Taps the map view at (dx, dy) from its centre. */
    private static void tap(MapsActivity maps, float dx, float dy) {
        View view = maps.getSupportFragmentManager().findFragmentById(R.id.map).getView();
        // Example: a 400 by 600 view with dx -60 and dy 40 is tapped at (140, 340), left of and
        // below the centre.
        float x = view.getWidth() / 2f + dx;
        float y = view.getHeight() / 2f + dy;
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point and time form a tap, not a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void clickOk(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Gives the click's effects a turn to run before the caller inspects them.
        waitUntil(() -> true);
    }

    private static MapsActivity openAddressPicker(Activity caller, int fieldId) {
        // Clicking the address field first shows a prompt; only its OK starts the map screen,
        // which must arrive in GET_ADDRESS mode.
        click(caller, fieldId);
        waitUntil(() -> true);
        clickOk(ShadowAlertDialog.getLatestAlertDialog());
        MapsActivity maps = follow(caller, MapsActivity.class);
        assertEquals("GET_ADDRESS", maps.getIntent().getStringExtra("intent_for"));
        return maps;
    }

    /** Taps the map and waits for the address lookup to end. */
    private static void tapAndGeocode(MapsActivity maps, float dx, float dy) {
        tap(maps, dx, dy);
        // The tap shows a progress dialog while geocoding; it is captured right away, before
        // anything else can become the latest dialog.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        waitUntil(() -> !progress.isShowing());
    }

    /** Picks the point at the map's centre, confirms its address and hands the result back. */
    private static void pickAddress(Activity caller, int fieldId) {
        MapsActivity maps = openAddressPicker(caller, fieldId);
        GoogleMap map = mapOf(maps);
        // The camera starts on the last known fix at zoom 17, with the my-location layer on.
        assertTrue(map.isMyLocationEnabled());
        assertEquals(12.9755, map.getCameraTarget().latitude, 1e-9);
        assertEquals(77.6065, map.getCameraTarget().longitude, 1e-9);
        assertEquals(17.0f, map.getCameraZoom(), 0);

        tapAndGeocode(maps, 0, 0);
        // The marker sits where the centre tap landed, in green hue 120.
        Marker picked = map.getMarkers().get(0);
        assertEquals("Your Location", picked.getTitle());
        assertEquals(120.0f, picked.getHue(), 0);
        assertEquals(77.6065, picked.getPosition().longitude, 1e-6);

        // Back asks for confirmation instead of leaving, and the dialog names the found address.
        maps.onBackPressed();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(confirm).getMessage().toString().contains(MG_ROAD));
        clickOk(confirm);
        assertTrue(maps.isFinishing());
        // Robolectric does not deliver results between activities, so the caller is given the map
        // screen's result code and intent directly.
        shadowOf(caller).receiveResult(maps.getIntent(), shadowOf(maps).getResultCode(), shadowOf(maps).getResultIntent());
        assertEquals(MG_ROAD, ((EditText) caller.findViewById(fieldId)).getText().toString());
    }

    @Test
    public void picksTheComplaintAddressOnTheMap() throws Exception {
        MainActivity main = logIn();
        // The fix is set after login and before the tab opens, so both the complaint screen and
        // the map see it.
        setLocation(true, 12.9755, 77.6065);
        clickTab(main, 2);
        click(main, R.id.addServiceFab);
        AddServicesActivity addService = follow(main, AddServicesActivity.class);
        Spinner products = addService.findViewById(R.id.customerProductSpinner);
        waitUntil(() -> products.getAdapter() != null);

        pickAddress(addService, R.id.customerAddServiceLocationEditText);

        products.setSelection(1);
        waitUntil(() -> true);
        click(addService, R.id.customerAddServiceSubmitButton);
        follow(addService, MainActivity.class);
        JsonObject stored = serverAnswer("service_history?customer_id=1").getAsJsonArray().get(2).getAsJsonObject();
        assertEquals(MG_ROAD, stored.get("service_location").getAsString());
        assertEquals("Bengaluru Urban", stored.get("service_district").getAsString());
        assertEquals("Karnataka", stored.get("service_state").getAsString());
        assertEquals("560001", stored.get("service_pincode").getAsString());
        assertEquals("India", stored.get("service_country").getAsString());
        // 12.9756 and 77.6066 differ from the tapped 12.9755 and 77.6065, so the stored
        // coordinates are not the raw tap position.
        assertEquals("12.9756", stored.get("service_latitude").getAsString());
        assertEquals("77.6066", stored.get("service_longitude").getAsString());
    }

    @Test
    public void picksTheProfileAddressOnTheMap() throws Exception {
        MainActivity main = logIn();
        setLocation(true, 12.9755, 77.6065);
        clickTab(main, 3);
        ViewProfileActivity profile = follow(main, ViewProfileActivity.class);
        // The profile loads asynchronously; a filled first name marks it as ready.
        waitUntil(() -> !((EditText) profile.findViewById(R.id.userFirstNameEditText)).getText().toString().isEmpty());

        pickAddress(profile, R.id.userAddressEditText);

        click(profile, R.id.userProfileSubmitButton);
        follow(profile, MainActivity.class);
        JsonObject stored = serverAnswer("user_profile?user_id=1").getAsJsonObject();
        // The profile keys differ from the service ones but carry the same picked values.
        assertEquals(MG_ROAD, stored.get("address").getAsString());
        assertEquals("Bengaluru Urban", stored.get("district").getAsString());
        assertEquals("560001", stored.get("pincode").getAsString());
        assertEquals("12.9756", stored.get("latitude").getAsString());
    }

    @Test
    public void confirmingWithoutAnAddressKeepsTheMapOpen() {
        // Out in the Arabian Sea, where the geocoding service finds no place.
        setLocation(true, 10.0, 70.0);
        MapsActivity maps = start(MapsActivity.class, new Intent().putExtra("intent_for", "GET_ADDRESS"));
        mapOf(maps);
        // Pressing OK with no captured point shows a toast instead of returning.
        maps.onBackPressed();
        clickOk(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Location not captured! please click on your location to capture address.", toast());
        assertFalse(maps.isFinishing());

        // A tap where the geocoder finds nothing still leaves no address to return.
        tapAndGeocode(maps, 0, 0);
        maps.onBackPressed();
        clickOk(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(maps.isFinishing());
    }

    /** The platform geocoder: it finds an earlier place once, then fails as when the network drops. */
    @Implements(Geocoder.class)
    public static class GeocoderThatFailsAfterOne {
        /**
         * Static, so it is shared by every Geocoder instance and kept between tests; the test
         * resets it first.
         */
        static int calls;

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) throws IOException {
            // Post-increment: the first call sees 0 and succeeds, and every later call throws.
            if (calls++ > 0) {
                throw new IOException("network down");
            }
            // The coordinates echo the query; only the address line differs from MG_ROAD.
            Address earlier = new Address(Locale.getDefault());
            earlier.setAddressLine(0, "Earlier Place");
            earlier.setLatitude(lat);
            earlier.setLongitude(lng);
            return List.of(earlier);
        }
    }

    @Test
    @Config(shadows = GeocoderThatFailsAfterOne.class)
    public void aFailedLookupDoesNotReuseTheLastAddress() {
        GeocoderThatFailsAfterOne.calls = 0;
        setLocation(true, 12.9755, 77.6065);
        MapsActivity maps = start(MapsActivity.class, new Intent().putExtra("intent_for", "GET_ADDRESS"));
        mapOf(maps);
        tapAndGeocode(maps, 0, 0);
        // The second tap makes the shadow throw, yet the confirmation still names MG_ROAD rather
        // than the first lookup's line.
        tapAndGeocode(maps, 0, 0);
        maps.onBackPressed();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains(MG_ROAD));
    }

    @Test
    public void withoutPermissionOrAFixTheLayerStaysOffAndBackLeaves() {
        // There is no setLocation call here, so no permission is granted and no fix exists.
        MapsActivity maps = start(MapsActivity.class, new Intent().putExtra("intent_for", "GET_ADDRESS"));
        GoogleMap map = mapOf(maps);
        // Lacking permission, the screen asks for fine location first.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(maps).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(map.isMyLocationEnabled());
        maps.onBackPressed();
        // With nothing captured, back finishes the screen directly.
        assertTrue(maps.isFinishing());
    }

    @Test
    public void asksToEnableLocationWithoutProvidersOrAFix() {
        MainActivity main = logIn();
        setLocation(false, null, null);
        clickTab(main, 2);
        click(main, R.id.addServiceFab);
        AddServicesActivity addService = follow(main, AddServicesActivity.class);
        // With providers off and no fix, the field opens an Enable GPS dialog instead of the map
        // prompt.
        click(addService, R.id.customerAddServiceLocationEditText);
        assertEquals("Enable GPS", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // With providers on but still no fix, the map screen itself raises the dialog and keeps it
        // showing.
        setLocation(true, null, null);
        MapsActivity maps = start(MapsActivity.class, new Intent().putExtra("intent_for", "GET_ADDRESS"));
        GoogleMap map = mapOf(maps);
        AlertDialog enable = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Enable GPS", shadowOf(enable).getTitle().toString());
        assertTrue(enable.isShowing());
        tap(maps, 0, 0);
        // While that dialog is up, a tap drops no marker.
        assertTrue(map.getMarkers().isEmpty());
    }

    /**
     * Logs in, sets the fix south-west of the destination and opens the route mode; coordinates,
     * name and number all travel as strings.
     */
    private static MapsActivity showRouteToMeera() {
        logIn();
        setLocation(true, 12.9250, 77.5938);
        return start(MapsActivity.class, new Intent()
                .putExtra("intent_for", "SHOW_PATH_TO_DESTINATION")
                .putExtra("lat", "12.9756").putExtra("lng", "77.6066")
                .putExtra("name", "Meera Shetty").putExtra("number", "9845012345"));
    }

    private static void assertRoute(GoogleMap map, LatLng from) {
        // The route arrives asynchronously; exactly one polyline means an earlier route was
        // replaced, not kept.
        waitUntil(() -> map.getPolylines().size() == 1);
        List<LatLng> points = map.getPolylines().get(0).getPoints();
        // Ten points: points 0 and 4 share the start's latitude, and point 4 already has the
        // destination's longitude. So the first leg runs along one latitude before the path turns
        // toward the end at point 9.
        assertEquals(10, points.size());
        assertEquals(from.latitude, points.get(0).latitude, 1e-5);
        assertEquals(from.longitude, points.get(0).longitude, 1e-5);
        assertEquals(from.latitude, points.get(4).latitude, 1e-5);
        assertEquals(77.6066, points.get(4).longitude, 1e-5);
        assertEquals(12.9756, points.get(9).latitude, 1e-5);
        assertEquals(77.6066, points.get(9).longitude, 1e-5);
    }

    @Test
    public void showsTheRouteToADestination() {
        MapsActivity maps = showRouteToMeera();
        GoogleMap map = mapOf(maps);
        assertRoute(map, new LatLng(12.9250, 77.5938));
        assertEquals(2, map.getMarkers().size());
        Marker current = map.getMarkers().get(0);
        Marker destination = map.getMarkers().get(1);
        // Hue 120 is green for the current position and 0 is red for the destination, whose title
        // joins name and number with a comma.
        assertEquals(120.0f, current.getHue(), 0);
        assertEquals(0.0f, destination.getHue(), 0);
        assertEquals("Meera Shetty, 9845012345", destination.getTitle());
        assertEquals(77.6066, destination.getPosition().longitude, 0);

        // Negative dx and positive dy move left and down, that is west and south, so both
        // coordinates of the moved marker shrink.
        tap(maps, -60, 40);
        LatLng moved = map.getMarkers().get(0).getPosition();
        assertTrue(moved.longitude < 77.5938 && moved.latitude < 12.9250);
        // The route is redrawn from the new point and the marker count stays at two, so the tap
        // moves the current marker rather than adding one.
        assertRoute(map, moved);
        assertEquals(2, map.getMarkers().size());
    }

    @Test
    public void drawsNoRouteFromAnUnreadableAnswer() {
        // Directions requests now go to the app's API server, whose answer is not a directions
        // response.
        ServerConfig.mapsApiUrl = server.baseUrl();
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Counted before the screen starts, so the wait below can see two more background tasks
        // finish; the extra turn after it lets their results reach the map.
        long before = tasks.getCompletedTaskCount();
        GoogleMap map = mapOf(showRouteToMeera());
        waitUntil(() -> tasks.getCompletedTaskCount() >= before + 2);
        waitUntil(() -> true);
        assertTrue(server.requests().contains("directions/json"));
        assertTrue(map.getPolylines().isEmpty());
        // Both markers are still drawn even though the route failed.
        assertEquals(2, map.getMarkers().size());
    }
}
