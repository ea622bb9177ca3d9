// Stand-in for Google Play services' precondition helper (not available here), written from what
// com.google.firebase.components.n calls.
package com.google.android.gms.common.internal;

public final class z {
  /** Returns the reference, or throws NullPointerException when it is null. */
  public static <T> T a(T reference) {
    if (reference == null) {
      throw new NullPointerException("null reference");
    }
    return reference;
  }
}
