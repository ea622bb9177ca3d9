/*
 * Receives the address map GeocodeTask produces, empty when the lookup failed.
 */
package com.lorvivia.solarhelpscout.callback;

import java.util.Map;

public interface GeocodeCallback {

    void onGeocoded(Map<String, String> addressMap);
}
