// Stand-in for a Google Maps marker (Google's map renderer can't run here).
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
  private final List<Marker> owner;
  private final MarkerOptions options;

  public Marker(List<Marker> owner, MarkerOptions options) {
    this.owner = owner;
    this.options = options;
  }

  /** Removes the marker from its map. */
  public void remove() {
    owner.remove(this);
  }

  public LatLng getPosition() {
    return options.position;
  }

  public String getTitle() {
    return options.title;
  }

  /** The pin's hue; 0, red, when no icon was given. */
  public float getHue() {
    return options.icon == null ? 0 : options.icon.hue;
  }
}
