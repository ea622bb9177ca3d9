// Stand-in for Google Maps' map options (Google's map renderer can't run here): a Parcelable with
// no options of its own, as com.google.android.gms.maps.internal.MapFragmentDelegateProxy sends it.
package com.google.android.gms.maps;

import android.os.Parcel;
import android.os.Parcelable;

public final class GoogleMapOptions implements Parcelable {
  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Writes nothing; Google's version parcels its settings.
   */
  @Override
  public void writeToParcel(Parcel parcel, int flags) {
  }
}
