/*
 * Forwards each map fragment lifecycle call across a binder to a remote delegate as a numbered
 * transaction. The proxy holds no fields of its own, so the remote side alone tracks where the
 * fragment is in its lifecycle. Only onCreateView and onSaveInstanceState read a reply: the first
 * returns the remote view as an object wrapper, the second may fill the caller's bundle. Every
 * method passes any RemoteException on to its caller.
 */
package com.google.android.gms.maps.internal;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.d.c.e;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.maps.GoogleMapOptions;

/**
 * Client-side proxy for the remote map fragment delegate. Each method writes its arguments in a
 * fixed order and sends a fixed transaction code, so codes and argument order have to stay in step
 * with the remote implementation.
 */
public final class MapFragmentDelegateProxy extends com.google.android.gms.d.c.a_2 implements IMapFragmentDelegate {
  /**
   * Package-private, so only code in this package can wrap a binder in this proxy.
   */
  MapFragmentDelegateProxy(IBinder binder) {
    // This descriptor string has to match the one the remote side expects for the interface.
    super(binder, "com.google.android.gms.maps.internal.IMapFragmentDelegate");
  }

  @Override
  public final IObjectWrapper onCreateView(IObjectWrapper objectWrapper, IObjectWrapper containerWrapper, Bundle bundle) throws RemoteException {
    Parcel data = this.j_();
    // Arguments go in the order wrapper, container, saved state; swapping two would make the
    // remote side read the wrong value.
    e.a(data, objectWrapper);
    e.a(data, containerWrapper);
    e.a(data, bundle);
    Parcel reply = this.a(4, data);
    // The reply carries one binder, the remote's view, which is wrapped back into an
    // IObjectWrapper for the caller.
    IObjectWrapper result = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
    // Recycled only after the binder has been read out; the returned wrapper does not depend on
    // the parcel.
    reply.recycle();
    return result;
  }

  @Override
  public final void onResume() throws RemoteException {
    // Lifecycle calls without arguments send an empty request and read nothing back here.
    this.b(5, this.j_());
  }

  @Override
  public final void onCreate(Bundle bundle) throws RemoteException {
    Parcel data = this.j_();
    e.a(data, bundle);
    this.b(3, data);
  }

  @Override
  public final void onInflate(IObjectWrapper wrapper, GoogleMapOptions options, Bundle bundle) throws RemoteException {
    Parcel data = this.j_();
    e.a(data, wrapper);
    e.a(data, options);
    e.a(data, bundle);
    this.b(2, data);
  }

  @Override
  public final void getMapAsync(IOnMapReadyCallback callback) throws RemoteException {
    Parcel data = this.j_();
    e.a(data, callback);
    // Code 12 carries only the callback and returns nothing to the caller.
    this.b(12, data);
  }

  @Override
  public final void onPause() throws RemoteException {
    this.b(6, this.j_());
  }

  @Override
  public final void onSaveInstanceState(Bundle bundle) throws RemoteException {
    Parcel data = this.j_();
    e.a(data, bundle);
    // The reply starts with an int flag. Non-zero means saved state follows and is read into the
    // caller's bundle in place; zero leaves the bundle as it was.
    Parcel reply = this.a(10, data);
    if(reply.readInt() != 0) {
      bundle.readFromParcel(reply);
    }

    // Recycled on both paths, whether or not state was read into the bundle.
    reply.recycle();
  }

  @Override
  public final void onDestroyView() throws RemoteException {
    this.b(7, this.j_());
  }

  @Override
  public final void onDestroy() throws RemoteException {
    this.b(8, this.j_());
  }

  @Override
  public final void onLowMemory() throws RemoteException {
    this.b(9, this.j_());
  }

  @Override
  public final void onStart() throws RemoteException {
    // Codes 15 and 16 follow the remote interface's numbering, not the order the lifecycle calls
    // arrive in.
    this.b(15, this.j_());
  }

  @Override
  public final void onStop() throws RemoteException {
    this.b(16, this.j_());
  }
}
