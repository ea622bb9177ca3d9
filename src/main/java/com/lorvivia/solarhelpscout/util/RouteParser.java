/*
 * Parses a directions JSON object by walking routes, legs and steps, decoding each step's encoded
 * polyline into point maps. All points of a route's legs and steps are concatenated in order into
 * one list. A missing key throws JSONException to the caller, and no partial result is returned.
 */
package com.lorvivia.solarhelpscout.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Turns a directions answer into routes, each the points of all its steps in order, with "lat"
 * and "lng" as strings.
 */
public class RouteParser {

    public List<List<HashMap<String, String>>> parseRoutes(JSONObject jObject) throws JSONException {
        List<List<HashMap<String, String>>> routes = new ArrayList<>();
        JSONArray jRoutes = jObject.getJSONArray("routes");
        for (int i = 0; i < jRoutes.length(); i++) {
            List<HashMap<String, String>> path = new ArrayList<>();
            JSONArray jLegs = jRoutes.getJSONObject(i).getJSONArray("legs");
            for (int j = 0; j < jLegs.length(); j++) {
                JSONArray jSteps = jLegs.getJSONObject(j).getJSONArray("steps");
                for (int k = 0; k < jSteps.length(); k++) {
                    // Each step's polyline is decoded on its own from a zero start, so its first
                    // point is absolute, not relative to the previous step.
                    String polyline = jSteps.getJSONObject(k).getJSONObject("polyline").getString("points");
                    path.addAll(decodePolyline(polyline));
                }
            }
            routes.add(path);
        }
        return routes;
    }

    /**
     * Encoded polyline format: each coordinate is a delta from the previous one, in 1e-5 degrees,
     * zig-zag signed and written in 5-bit chunks offset by 63.
     */
    private List<HashMap<String, String>> decodePolyline(String encoded) {
        List<HashMap<String, String>> points = new ArrayList<>();
        int index = 0, lat = 0, lng = 0;
        // Each pass reads one run of chunks for latitude and one for longitude, then emits a
        // point.
        while (index < encoded.length()) {
            int[] deltas = new int[2];
            for (int d = 0; d < 2; d++) {
                int b, shift = 0, result = 0;
                do {
                    // Subtracting 63 gives a 6-bit value; bit 0x20 set means another chunk
                    // follows, and the low five bits are shifted in, lowest group first; a string
                    // that ends mid-value throws from charAt.
                    b = encoded.charAt(index++) - 63;
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);
                // Zig-zag: an even result n means n/2, an odd one means -(n+1)/2, so result 3
                // gives ~1 = -2.
                deltas[d] = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            }
            // Deltas accumulate, so each point is the running sum of every delta before it in this
            // polyline; "AA" yields one point with both deltas 1.
            lat += deltas[0];
            lng += deltas[1];
            HashMap<String, String> point = new HashMap<>();
            // Dividing by 1E5 turns the sum back into degrees; Double.toString writes small values
            // in E notation, so lat 1 gives "1.0E-5".
            point.put("lat", Double.toString(lat / 1E5));
            point.put("lng", Double.toString(lng / 1E5));
            points.add(point);
        }
        return points;
    }
}
