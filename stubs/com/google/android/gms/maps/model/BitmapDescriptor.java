// Stand-in for Google Maps' marker icon (Google's map renderer can't run here): a coloured pin.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
  final float hue;

  BitmapDescriptor(float hue) {
    this.hue = hue;
  }
}
