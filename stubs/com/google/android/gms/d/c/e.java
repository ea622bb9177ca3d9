// Stand-in for the parcel helpers of Google Play services' maps library (not usable beside the
// Google Maps stand-in), written from what
// com.google.android.gms.maps.internal.MapFragmentDelegateProxy calls.
package com.google.android.gms.d.c;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

public final class e {
  /** Writes the interface's binder, or a null binder. */
  public static void a(Parcel parcel, IInterface value) {
    parcel.writeStrongBinder(value == null ? null : value.asBinder());
  }

  /** Writes 0 for null, else 1 followed by the object. */
  public static void a(Parcel parcel, Parcelable value) {
    if (value == null) {
      parcel.writeInt(0);
    } else {
      parcel.writeInt(1);
      value.writeToParcel(parcel, 0);
    }
  }
}
