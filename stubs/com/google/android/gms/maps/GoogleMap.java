// Stand-in for Google Maps' map (Google's map renderer can't run here). It keeps what the app puts
// on it, markers, lines and camera, and hands taps from SupportMapFragment's view to the listener.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

  /** Listener for taps on the map. */
  public interface OnMapClickListener {
    void onMapClick(LatLng latLng);
  }

  private final List<Marker> markers = new ArrayList<>();
  private final List<PolylineOptions> polylines = new ArrayList<>();
  private LatLng cameraTarget = new LatLng(0, 0);
  private float cameraZoom = 2.0f;
  private boolean myLocationEnabled;
  private OnMapClickListener clickListener;

  /** Turns the my-location layer on or off. */
  public void setMyLocationEnabled(boolean enabled) {
    // Only records the flag here, where Google Maps throws SecurityException without location
    // permission.
    myLocationEnabled = enabled;
  }

  public void moveCamera(CameraUpdate update) {
    cameraTarget = update.target;
    cameraZoom = update.zoom;
  }

  public Marker addMarker(MarkerOptions options) {
    Marker marker = new Marker(markers, options);
    markers.add(marker);
    return marker;
  }

  public void setOnMapClickListener(OnMapClickListener listener) {
    clickListener = listener;
  }

  /** Removes every marker and line. */
  public void clear() {
    markers.clear();
    polylines.clear();
  }

  /**
   * Returns nothing here, unlike Google Maps, which returns a Polyline object.
   */
  public void addPolyline(PolylineOptions options) {
    polylines.add(options);
  }

  public List<Marker> getMarkers() {
    return markers;
  }

  public List<PolylineOptions> getPolylines() {
    return polylines;
  }

  public LatLng getCameraTarget() {
    return cameraTarget;
  }

  public float getCameraZoom() {
    return cameraZoom;
  }

  public boolean isMyLocationEnabled() {
    return myLocationEnabled;
  }

  void click(LatLng latLng) {
    if (clickListener != null) {
      clickListener.onMapClick(latLng);
    }
  }
}
