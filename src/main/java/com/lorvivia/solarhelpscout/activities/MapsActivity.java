/*
 * Shows a Google map in one of two modes chosen by the intent_for string extra. In GET_ADDRESS
 * mode the user taps a point, which is reverse geocoded into addressMap either through the
 * platform Geocoder or through GeocodeTask reporting back to onGeocoded. Back then opens a dialog
 * that returns the address fields as the activity result. In SHOW_PATH_TO_DESTINATION mode the
 * destination comes from the lat and lng extras, and each route request runs as two chained
 * background tasks: DownloadTask fetches the directions JSON, then DirectionsParserTask parses it
 * and draws a red polyline. onCreate must set intentMode before getMapAsync leads to onMapReady,
 * which sets anything up only when a location fix exists.
 */
package com.lorvivia.solarhelpscout.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.lktechnilogies.solarhelpscout.R;
import com.lorvivia.solarhelpscout.callback.GeocodeCallback;
import com.lorvivia.solarhelpscout.util.GeocodeTask;
import com.lorvivia.solarhelpscout.util.LocationTracker;
import com.lorvivia.solarhelpscout.util.PreferenceHelper;
import com.lorvivia.solarhelpscout.util.ProgressHelper;
import com.lorvivia.solarhelpscout.util.RouteParser;
import com.lorvivia.solarhelpscout.util.ServerConfig;
import com.lorvivia.solarhelpscout.util.ToastHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class MapsActivity extends FragmentActivity implements OnMapReadyCallback,GeocodeCallback{

    /**
     * Set in onMapReady; showPathToDestination and drawRoute use it only after that, since they
     * are first reached from onMapReady.
     */
    private GoogleMap map;

    /**
     * Green marker at the last tapped point, removed and re-added on each tap.
     */
    private Marker currentMarker;
    /**
     * Red marker at the destination in path mode.
     */
    private Marker destinationMarker;

    /**
     * Starts as the device fix in onMapReady and is overwritten by each map tap; it is both the
     * point that gets geocoded and the route origin.
     */
    private LatLng currentLatLng;
    /**
     * Stays null unless both the lat and lng extras are non-empty in path mode; while it is null
     * no route is requested.
     */
    private LatLng destinationLatLng = null;

    /**
     * Static, so it is shared by all instances and rebuilt with the default locale in each
     * onCreate.
     */
    public static Geocoder geocoder;
    /**
     * Result of the latest platform lookup, which asks for at most one match; set to null after an
     * I/O failure.
     */
    List<Address> addressList = new ArrayList<>();
    /**
     * Address fields under the keys the confirm dialog copies into the result. reverseGeocode
     * fills this map in place, onGeocoded replaces it whole, and while it is empty the dialog
     * refuses to confirm.
     */
    Map<String,String> addressMap = new HashMap<>();

    private ProgressHelper loadingDialog;
    private ToastHelper notifier;

    // -1 until the address has been confirmed, 1 afterwards
    private int resultCode = -1;

    /**
     * Raw list of LatLng; after showPathToDestination runs it holds only the current point, which
     * is read back as the route origin.
     */
    private ArrayList pathPoints = new ArrayList<>();

    /**
     * Read from the intent_for extra and compared by equals in onCreate, so the extra must be
     * present.
     */
    private String intentMode;

    @Override
    public void onMapReady(GoogleMap map) {

        this.map = map;

        // Permission is requested only when neither fine nor coarse access is granted. The request
        // is asynchronous, so the code below still runs before the user answers; the my-location
        // layer is turned on only while access is granted.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION},1);
            notifier.showLongToast("Please allow this to app to access your location services.");
        } else {
            this.map.setMyLocationEnabled(true);
        }

        LocationTracker locationTracker = new LocationTracker(this);
        Location location = locationTracker.getBestLocation();

        // A null best location means no fix: only the GPS dialog is shown and no tap listener is
        // set, so taps on the map do nothing.
        if(location != null){

            currentLatLng = new LatLng(location.getLatitude(),location.getLongitude());

            // In path mode showPathToDestination finds this list non-empty, clears it together
            // with the map, and adds the point again.
            pathPoints.add(currentLatLng);

            // The camera jumps to the fix at zoom 17 without animation.
            this.map.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 17.0f));

            // The red marker added here is removed again by the map.clear inside
            // showPathToDestination, which then adds its own titled destination marker.
            if(intentMode.equals("SHOW_PATH_TO_DESTINATION")){

                if(destinationMarker != null)
                    destinationMarker.remove();

                if(destinationLatLng != null)
                    destinationMarker = this.map.addMarker(new MarkerOptions().position(destinationLatLng).icon(BitmapDescriptorFactory.defaultMarker(0.0f)));

                showPathToDestination();
            }

            // Each tap moves the point of interest: GET_ADDRESS looks up the tapped point, and
            // path mode redraws the route from the tap to the destination.
            this.map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    currentLatLng = latLng;

                    if(currentMarker != null)
                        currentMarker.remove();
                    currentMarker = MapsActivity.this.map.addMarker(new MarkerOptions().position(latLng).title("Your Location").icon(BitmapDescriptorFactory.defaultMarker(120.0f)));
                    if(intentMode.equals("GET_ADDRESS")){
                        reverseGeocode(currentLatLng);
                    }else if(intentMode.equals("SHOW_PATH_TO_DESTINATION")){
                        showPathToDestination();
                    }
                }
            });
        }else{

            // Enable opens the system location settings screen; both buttons then just dismiss the
            // dialog.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MapsActivity.this);
            alertDialogBuilder.setTitle("Enable GPS");
            alertDialogBuilder.setMessage("This app wants to use location services. \n Enable location services?");
            alertDialogBuilder.setPositiveButton("Enable", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    dialog.dismiss();
                }
            });
            alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
    }

    /**
     * Receives the result of GeocodeTask, ends the progress left up by reverseGeocode and replaces
     * the map the confirm dialog reads.
     */
    @Override
    public void onGeocoded(Map<String, String> addressMap) {
        loadingDialog.dismissProgress();
        this.addressMap = addressMap;
    }

    @Override
    public void onBackPressed() {
        // In "GET_ADDRESS" mode with a point to pick from, back never finishes the activity
        // directly. It opens the confirm dialog while no address has been confirmed. Without a
        // location fix no point can be picked, so back leaves.
        if(intentMode.equals("GET_ADDRESS") && currentLatLng != null){
            if(resultCode == -1)
                showConfirmAddressDialog();
        }else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);

        loadingDialog = new ProgressHelper(this);
        notifier = new ToastHelper(this);

        geocoder = new Geocoder(this, Locale.getDefault());

        intentMode = getIntent().getStringExtra("intent_for");
        if(intentMode.equals("SHOW_PATH_TO_DESTINATION")){
            String lat = getIntent().getStringExtra("lat");
            String lng = getIntent().getStringExtra("lng");

            // lat and lng arrive as strings and are parsed with Double.valueOf, so non-numeric
            // text throws NumberFormatException; a missing or empty one leaves destinationLatLng
            // null.
            if(lat != null && !lat.isEmpty() && lng != null && !lng.isEmpty())
                destinationLatLng = new LatLng(Double.valueOf(lat),Double.valueOf(lng));
        }

        SupportMapFragment mapFrag = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map arrives later through onMapReady, and all map setup waits for that callback.
        mapFrag.getMapAsync(this);
    }

    /**
     * Fills addressMap for the tapped point. getFromLocation runs synchronously on the calling
     * thread, which is the UI thread of the tap. With a match the fields are copied at once and
     * the progress is dismissed. With no match or an I/O error the lookup falls to GeocodeTask,
     * and the progress stays up until onGeocoded.
     */
    private void reverseGeocode(LatLng latLng){

        loadingDialog.showProgress("Loading your current location, please wait..");

        try {
            addressList = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
        } catch (IOException e) {
            e.printStackTrace();
            // The list of an earlier point must not stand for this one.
            addressList = null;
        }

        if (addressList != null && addressList.size() != 0) {

            Address address = addressList.get(0);
            loadingDialog.dismissProgress();

            if (address != null) {

                StringBuilder addressOutput = new StringBuilder();

                // getMaxAddressLineIndex is the last line index, so the loop includes it; the puts
                // repeat with the same values on every pass and only the append differs. Lines A
                // and B give "A\nB\n". An address with no lines (index -1) skips the loop, writes
                // none of the other keys and leaves formatted_address empty.
                for (int pos = 0; pos <= address.getMaxAddressLineIndex(); pos++) {

                    addressMap.put("premise", address.getPremises());
                    addressMap.put("street_number", address.getSubThoroughfare());
                    addressMap.put("route", address.getThoroughfare());
                    // sub_locality and state_short_name are fixed text, while locality takes the
                    // sub-locality and district takes the locality.
                    addressMap.put("sub_locality", "Not Available");
                    addressMap.put("locality", address.getSubLocality());
                    addressMap.put("district", address.getLocality());
                    addressMap.put("state_long_name", address.getAdminArea());
                    addressMap.put("state_short_name", "Not Available");
                    addressMap.put("country_long_name", address.getCountryName());
                    addressMap.put("country_short_name", address.getCountryCode());
                    addressMap.put("postal_code", address.getPostalCode());
                    addressMap.put("lat", String.valueOf(address.getLatitude()));
                    addressMap.put("lng", String.valueOf(address.getLongitude()));

                    addressOutput.append(address.getAddressLine(pos)+"\n");
                }

                addressMap.put("formatted_address", addressOutput.toString());
            }
        }else{

            GeocodeTask geocodeTask = new GeocodeTask(MapsActivity.this);

            String latLngText = String.valueOf(latLng.latitude)+","+String.valueOf(latLng.longitude);

            // GeocodeTask gets one string: the LatLngToAddress key and the coordinates joined by
            // $$$, for example LatLngToAddress$$$12.5,77.25.
            String keyAndLatlng = "LatLngToAddress$$$"+latLngText;
            geocodeTask.execute(new String[]{keyAndLatlng});
        }
    }

    /**
     * Builds a driving-directions request from two points. For start (12.5, 77.25) and end (13.0,
     * 77.5) it returns mapsApiUrl +
     * "directions/json?origin=12.5,77.25&destination=13.0,77.5&sensor=false&mode=driving".
     */
    private String buildDirectionsUrl(LatLng start, LatLng end) {

        String str_origin = "origin="+start.latitude+","+start.longitude;
        String str_dest = "destination="+end.latitude+","+end.longitude;
        String sensor = "sensor=false";
        String mode = "mode=driving";

        String parameters = str_origin+"&"+str_dest+"&"+sensor+"&"+mode;
        String output = "json";
        String url = ServerConfig.mapsApiUrl+"directions/"+output+"?"+parameters;

        return url;
    }

    /**
     * Returns the whole response body with its line breaks dropped, since readLine strips them and
     * each line is appended bare; JSON still parses that way. Any failure while connecting or
     * reading is logged and yields an empty string, because data is assigned only after the full
     * read. Only the closing in finally can throw the declared IOException.
     */
    private String downloadUrl(String url) throws IOException{

        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;

        try{

            URL newUrl = new URL(url);
            urlConnection = (HttpURLConnection) newUrl.openConnection();
            urlConnection.connect();

            iStream = urlConnection.getInputStream();

            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));

            StringBuffer sb  = new StringBuffer();

            String line = "";
            while( ( line = br.readLine()) != null){
                sb.append(line);
            }

            data = sb.toString();

            br.close();

        }catch(Exception e){
            e.printStackTrace();
        }finally{
            if (iStream != null)
                iStream.close();
            if (urlConnection != null)
                urlConnection.disconnect();
        }

        return data;
    }

    /**
     * First of two chained background tasks: doInBackground fetches the single URL passed to
     * execute, and onPostExecute, on the UI thread, hands the text to a new DirectionsParserTask.
     */
    private class DownloadTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {

            return fetchUrl((String[])params);
        }

        protected String fetchUrl(String...url) {

            String data = "";

            // On any error data stays empty, and the parser turns that into a null route list.
            try{
                data = downloadUrl(url[0]);
            }catch(Exception e){
                e.printStackTrace();
            }
            return data;
        }

        @Override
        protected void onPostExecute(Object result) {

            startParsing((String)result);
        }

        protected void startParsing(String result) {

            super.onPostExecute(result);
            DirectionsParserTask parserTask = new DirectionsParserTask();

            parserTask.execute(new String[]{result});
        }
    }

    /**
     * Second task: parses the directions JSON with RouteParser off the UI thread, then draws on
     * the UI thread. Each route is a list of points, and each point is a map holding lat and lng
     * as strings.
     */
    private class DirectionsParserTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {

            return parseRoute((String[])params);
        }

        protected List<List<HashMap<String, String>>> parseRoute(String...jsonData) {

            JSONObject jObject;
            // Stays null when building the JSON or parsing the routes throws, for example for the
            // empty string from a failed download.
            List<List<HashMap<String, String>>> routes = null;

            try{
                jObject = new JSONObject(jsonData[0]);
                RouteParser parser = new RouteParser();

                routes = parser.parseRoutes(jObject);
            }catch(Exception e){
                e.printStackTrace();
            }
            return routes;
        }

        @Override
        protected void onPostExecute(Object result) {
            drawRoute((List<List<HashMap<String, String>>>)result);
        }

        protected void drawRoute(List<List<HashMap<String, String>>> result) {

            // nothing to draw when the response could not be parsed
            if(result == null){
                return;
            }

            ArrayList<LatLng> points = null;
            PolylineOptions lineOptions = null;

            // lineOptions is rebuilt for each route, so after the loop it holds the last route
            // only, and that single polyline is added, 10 pixels wide and red. An empty route list
            // leaves it null and nothing is drawn.
            for(int i=0;i<result.size();i++){
                points = new ArrayList<>();
                lineOptions = new PolylineOptions();

                List<HashMap<String, String>> path = result.get(i);

                for(int j=0;j<path.size();j++){
                    HashMap<String,String> point = path.get(j);

                    double lat = Double.parseDouble(point.get("lat"));
                    double lng = Double.parseDouble(point.get("lng"));
                    LatLng position = new LatLng(lat, lng);

                    points.add(position);
                }

                lineOptions.addAll(points);
                lineOptions.width(10.0f);
                lineOptions.color(Color.RED);
            }

            if(lineOptions != null){
                map.addPolyline(lineOptions);
            }
        }
    }

    /**
     * Redraws the map for the current point and the destination and starts the route download. A
     * non-empty pathPoints triggers map.clear, which removes every marker and polyline, including
     * currentMarker and any earlier route.
     */
    private void showPathToDestination(){

        if(pathPoints.size() > 0){
            pathPoints.clear();
            map.clear();
        }

        // After the clear and this add the list holds exactly one point, so the current marker
        // always gets the green hue (120) and index 0 is currentLatLng.
        pathPoints.add(currentLatLng);

        MarkerOptions currentMarkerOptions = new MarkerOptions();
        currentMarkerOptions.position(currentLatLng);
        if(pathPoints.size() == 1){
            currentMarkerOptions.icon(BitmapDescriptorFactory.defaultMarker(120.0f));
        }
        map.addMarker(currentMarkerOptions);

        if(destinationLatLng != null){

            String destinationAddress = "";
            // For USER and REPAIRER alike the title is the name and number extras joined by a
            // comma and space; any other role leaves the title empty.
            if(PreferenceHelper.getString(MapsActivity.this, "role_name").equals("USER")){
                destinationAddress = getIntent().getStringExtra("name")+", "+getIntent().getStringExtra("number");
            } else if(PreferenceHelper.getString(MapsActivity.this, "role_name").equals("REPAIRER")){
                destinationAddress = getIntent().getStringExtra("name")+", "+getIntent().getStringExtra("number");
            }

            destinationMarker = map.addMarker(new MarkerOptions().position(destinationLatLng).title(destinationAddress).icon(BitmapDescriptorFactory.defaultMarker(0.0f)));

            // With one point in the list this always holds, so each call that has a destination
            // sends a route request.
            if(pathPoints.size() >= 1){
                LatLng origin = (LatLng) pathPoints.get(0);
                LatLng destination = destinationLatLng;

                String url = buildDirectionsUrl(origin, destination);
                DownloadTask downloadTask = new DownloadTask();
                downloadTask.execute(new String[]{url});
            }
        }else{
            notifier.showShortToast("Destination location not available.");
        }
    }

    /**
     * Asks the user to accept the current formatted_address. OK returns every addressMap field as
     * RESULT_OK extras under the same keys, sets resultCode to 1 and finishes. With an empty map
     * OK only shows a toast, and the dialog closes. Cancel resets resultCode to -1 so that back
     * can show the dialog again.
     */
    private void showConfirmAddressDialog(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MapsActivity.this);
        alertDialogBuilder.setTitle("Confirm Address");
        alertDialogBuilder.setMessage("Do you want to confirm below address as your current location?\n\n"+addressMap.get("formatted_address")+"\n\nClick 'OK' to confirm, else click on 'Cancel' to reselect location.");
        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // An empty map means no lookup has filled it yet, so nothing is returned and the
                // activity stays open for another tap.
                if(addressMap.size() > 0){
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("formatted_address",addressMap.get("formatted_address"));
                    resultIntent.putExtra("premise",addressMap.get("premise"));
                    resultIntent.putExtra("street_number",addressMap.get("street_number"));
                    resultIntent.putExtra("route",addressMap.get("route"));
                    resultIntent.putExtra("sub_locality",addressMap.get("sub_locality"));
                    resultIntent.putExtra("locality",addressMap.get("locality"));
                    resultIntent.putExtra("district",addressMap.get("district"));
                    resultIntent.putExtra("state_long_name",addressMap.get("state_long_name"));
                    resultIntent.putExtra("state_short_name",addressMap.get("state_short_name"));
                    resultIntent.putExtra("country_long_name",addressMap.get("country_long_name"));
                    resultIntent.putExtra("country_short_name",addressMap.get("country_short_name"));
                    resultIntent.putExtra("postal_code",addressMap.get("postal_code"));

                    resultIntent.putExtra("lat",addressMap.get("lat"));
                    resultIntent.putExtra("lng",addressMap.get("lng"));

                    setResult(Activity.RESULT_OK, resultIntent);

                    resultCode = 1;

                    dialog.dismiss();
                    MapsActivity.this.finish();
                }else{
                    notifier.showLongToast("Location not captured! please click on your location to capture address.");
                }
            }
        });
        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                resultCode = -1;
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
}
