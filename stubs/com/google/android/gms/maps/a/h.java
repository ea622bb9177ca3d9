// Stand-in for Google Play services' map-ready callback interface (not available here), as
// com.google.android.gms.maps.a.p passes it.
package com.google.android.gms.maps.a;

import android.os.IInterface;

public interface h extends IInterface {
}
