package com.google.android.gms.maps.a;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.c.b_2;
import com.google.android.gms.d.c.e;
import com.google.android.gms.maps.GoogleMapOptions;

/**
 * Client-side proxy for the remote map fragment delegate. Each method writes its arguments in a
 * fixed order and sends a fixed transaction code, so codes and argument order have to stay in step
 * with the remote implementation.
 */
public final class p extends com.google.android.gms.d.c.a_2 implements c_2 {
  p(IBinder binder) {
    // This descriptor string has to match the one the remote side expects for the interface.
    super(binder, "com.google.android.gms.maps.internal.IMapFragmentDelegate");
  }

  @Override
  public final b_2 a(b_2 objectWrapper, b_2 containerWrapper, Bundle bundle) throws RemoteException {
    Parcel data = this.j_();
    e.a(data, objectWrapper);
    e.a(data, containerWrapper);
    e.a(data, bundle);
    Parcel reply = this.a(4, data);
    b_2 result = b_2.a_2.a(reply.readStrongBinder());
    reply.recycle();
    return result;
  }

  @Override
  public final void a() throws RemoteException {
    this.b(5, this.j_());
  }

  @Override
  public final void a(Bundle bundle) throws RemoteException {
    Parcel data = this.j_();
    e.a(data, bundle);
    this.b(3, data);
  }

  @Override
  public final void a(b_2 wrapper, GoogleMapOptions options, Bundle bundle) throws RemoteException {
    Parcel data = this.j_();
    e.a(data, wrapper);
    e.a(data, options);
    e.a(data, bundle);
    this.b(2, data);
  }

  @Override
  public final void a(h callback) throws RemoteException {
    Parcel data = this.j_();
    e.a(data, callback);
    this.b(12, data);
  }

  @Override
  public final void b() throws RemoteException {
    this.b(6, this.j_());
  }

  @Override
  public final void b(Bundle bundle) throws RemoteException {
    Parcel data = this.j_();
    e.a(data, bundle);
    // The reply starts with an int flag. Non-zero means saved state follows and is read into the
    // caller's bundle in place; zero leaves the bundle as it was.
    Parcel reply = this.a(10, data);
    if(reply.readInt() != 0) {
      bundle.readFromParcel(reply);
    }

    reply.recycle();
  }

  @Override
  public final void c() throws RemoteException {
    this.b(7, this.j_());
  }

  @Override
  public final void d() throws RemoteException {
    this.b(8, this.j_());
  }

  @Override
  public final void e() throws RemoteException {
    this.b(9, this.j_());
  }

  @Override
  public final void f() throws RemoteException {
    this.b(15, this.j_());
  }

  @Override
  public final void g() throws RemoteException {
    this.b(16, this.j_());
  }
}
