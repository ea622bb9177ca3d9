// Stand-in for Google Play services' map fragment delegate interface (Google's map renderer can't
// run here): the methods com.google.android.gms.maps.internal.MapFragmentDelegateProxy implements.
package com.google.android.gms.maps.internal;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.maps.GoogleMapOptions;

public interface IMapFragmentDelegate extends IInterface {
  IObjectWrapper onCreateView(IObjectWrapper objectWrapper, IObjectWrapper containerWrapper, Bundle bundle) throws RemoteException;

  void onResume() throws RemoteException;

  void onCreate(Bundle bundle) throws RemoteException;

  void onInflate(IObjectWrapper wrapper, GoogleMapOptions options, Bundle bundle) throws RemoteException;

  void getMapAsync(IOnMapReadyCallback callback) throws RemoteException;

  void onPause() throws RemoteException;

  void onSaveInstanceState(Bundle bundle) throws RemoteException;

  void onDestroyView() throws RemoteException;

  void onDestroy() throws RemoteException;

  void onLowMemory() throws RemoteException;

  void onStart() throws RemoteException;

  void onStop() throws RemoteException;
}
