// Stand-in for the binder-proxy base class of Google Play services' maps library (not usable
// beside the Google Maps stand-in), written from what
// com.google.android.gms.maps.internal.MapFragmentDelegateProxy calls: an IInterface over a remote
// binder.
package com.google.android.gms.d.c;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class a_2 implements IInterface {
  private final IBinder a;
  private final String b;

  protected a_2(IBinder binder, String descriptor) {
    this.a = binder;
    this.b = descriptor;
  }

  @Override
  public IBinder asBinder() {
    return a;
  }

  /** A new request parcel that starts with the interface descriptor token. */
  protected final Parcel j_() {
    Parcel data = Parcel.obtain();
    data.writeInterfaceToken(b);
    return data;
  }

  /** Sends the request and returns the reply, positioned after its exception header. */
  protected final Parcel a(int code, Parcel data) throws RemoteException {
    Parcel reply = Parcel.obtain();
    try {
      a.transact(code, data, reply, 0);
      reply.readException();
      return reply;
    } catch (RuntimeException e) {
      reply.recycle();
      throw e;
    } finally {
      data.recycle();
    }
  }

  /** Sends the request, checks the reply for an exception and drops it. */
  protected final void b(int code, Parcel data) throws RemoteException {
    a(code, data).recycle();
  }
}
