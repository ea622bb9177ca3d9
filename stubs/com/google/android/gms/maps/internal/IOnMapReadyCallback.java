// Stand-in for Google Play services' map-ready callback interface (Google's map renderer can't run
// here), as com.google.android.gms.maps.internal.MapFragmentDelegateProxy passes it.
package com.google.android.gms.maps.internal;

import android.os.IInterface;

public interface IOnMapReadyCallback extends IInterface {
}
