// Stand-in for Google Play services' map fragment delegate interface (not available here): the
// methods com.google.android.gms.maps.a.p implements.
package com.google.android.gms.maps.a;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.c.b_2;
import com.google.android.gms.maps.GoogleMapOptions;

public interface c_2 extends IInterface {
  b_2 a(b_2 objectWrapper, b_2 containerWrapper, Bundle bundle) throws RemoteException;

  void a() throws RemoteException;

  void a(Bundle bundle) throws RemoteException;

  void a(b_2 wrapper, GoogleMapOptions options, Bundle bundle) throws RemoteException;

  void a(h callback) throws RemoteException;

  void b() throws RemoteException;

  void b(Bundle bundle) throws RemoteException;

  void c() throws RemoteException;

  void d() throws RemoteException;

  void e() throws RemoteException;

  void f() throws RemoteException;

  void g() throws RemoteException;
}
