/*
 * Runs one HTTP request off the main thread, gathers address parts from the first result into a
 * flat string map, and hands that map to the callback on the main thread. Any failure clears the
 * map, so the callback sees either every part that was found or nothing.
 */
package com.lorvivia.solarhelpscout.util;

import android.os.AsyncTask;

import com.lorvivia.solarhelpscout.callback.GeocodeCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Looks up the address of a point with the geocoding web service. Takes
 * "LatLngToAddress$$$lat,lng" and always calls back, with an empty map when no address came.
 */
public class GeocodeTask extends AsyncTask<String, Void, Map<String, String>> {

    private GeocodeCallback callback;

    public GeocodeTask(GeocodeCallback callback) {
        this.callback = callback;
    }

    @Override
    protected Map<String, String> doInBackground(String... params) {
        Map<String, String> addressMap = new HashMap<>();
        // Only params[0] is read; "LatLngToAddress$$$12.9,77.6" splits into the key and
        // "12.9,77.6".
        String[] keyAndLatLng = params[0].split("\\$\\$\\$");
        // Any other key returns the empty map at once, with no request; a right key with no
        // coordinates part throws inside the try below and also ends empty.
        if (!keyAndLatLng[0].equals("LatLngToAddress")) {
            return addressMap;
        }
        HttpURLConnection connection = null;
        try {
            // The coordinates are appended as given, without URL encoding, so they must already be
            // in "lat,lng" form.
            connection = (HttpURLConnection) new URL(ServerConfig.mapsApiUrl + "geocode/json?latlng=" + keyAndLatLng[1]).openConnection();
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder body = new StringBuilder();
            String line;
            // Lines are joined with no separator, which leaves the JSON intact.
            while ((line = reader.readLine()) != null) {
                body.append(line);
            }
            reader.close();

            JSONArray results = new JSONObject(body.toString()).getJSONArray("results");
            // An empty result list is not an error: the empty map is returned, and the finally
            // block still disconnects.
            if (results.length() == 0) {
                return addressMap;
            }
            // Only the first result is used; any further matches are ignored.
            JSONObject result = results.getJSONObject(0);
            JSONArray components = result.getJSONArray("address_components");
            for (int i = 0; i < components.length(); i++) {
                JSONObject component = components.getJSONObject(i);
                String longName = component.getString("long_name");
                String shortName = component.getString("short_name");
                JSONArray types = component.getJSONArray("types");
                // One component can list several types, and each recognised type stores that
                // component's long name, so one component may fill two keys; a later component
                // with the same type overwrites an earlier one.
                for (int j = 0; j < types.length(); j++) {
                    switch (types.getString(j)) {
                        case "premise":
                        case "street_number":
                        case "route":
                        case "locality":
                        case "postal_code":
                            // These five types keep the service's own type name as the map key.
                            addressMap.put(types.getString(j), longName);
                            break;
                        case "sublocality":
                            addressMap.put("sub_locality", longName);
                            break;
                        case "administrative_area_level_2":
                            addressMap.put("district", longName);
                            break;
                        case "administrative_area_level_1":
                            // State and country keep both names, so a country component fills
                            // country_long_name and country_short_name.
                            addressMap.put("state_long_name", longName);
                            addressMap.put("state_short_name", shortName);
                            break;
                        case "country":
                            addressMap.put("country_long_name", longName);
                            addressMap.put("country_short_name", shortName);
                            break;
                    }
                }
            }
            // lat and lng come from the result's geometry, not from the requested point, written
            // as decimal strings.
            JSONObject location = result.getJSONObject("geometry").getJSONObject("location");
            addressMap.put("lat", String.valueOf(location.getDouble("lat")));
            addressMap.put("lng", String.valueOf(location.getDouble("lng")));
            addressMap.put("formatted_address", result.getString("formatted_address"));
        } catch (Exception e) {
            e.printStackTrace();
            addressMap.clear();
        } finally {
            // connection stays null only when building the URL or opening the connection failed.
            if (connection != null) {
                connection.disconnect();
            }
        }
        return addressMap;
    }

    @Override
    protected void onPostExecute(Map<String, String> addressMap) {
        // Runs on the main thread, so the callback may update views.
        callback.onGeocoded(addressMap);
    }
}
