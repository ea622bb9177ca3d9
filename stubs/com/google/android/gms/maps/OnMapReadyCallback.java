// Stand-in for the Google Maps callback (Google's map renderer can't run here).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
  void onMapReady(GoogleMap map);
}
