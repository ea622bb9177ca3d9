// Stand-in for Google Play services' object-wrapper interface (not available here), written from
// what com.google.android.gms.maps.a.p calls.
package com.google.android.gms.c;

import android.os.IBinder;
import android.os.IInterface;

public interface b_2 extends IInterface {

  final class a_2 {
    /** Wraps a binder; null stays null. */
    public static b_2 a(IBinder binder) {
      return binder == null ? null : () -> binder;
    }
  }
}
