// Stand-in for Google Maps' marker icon factory (Google's map renderer can't run here).
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
  /** A pin of the given hue, 0 to 360: 0 red, 120 green. */
  public static BitmapDescriptor defaultMarker(float hue) {
    return new BitmapDescriptor(hue);
  }
}
