/*
 * Holds mutable static service roots that ApiClient and GeocodeTask read on every use, and that
 * setup code can overwrite.
 */
package com.lorvivia.solarhelpscout.util;

/**
 * Where the app's services live. Image paths from the API are appended to baseUrl, so it ends
 * in "/".
 */
public class ServerConfig {

    public static String baseUrl = "http://localhost:8080/";

    public static String mapsApiUrl = "https://maps.googleapis.com/maps/api/";
}
