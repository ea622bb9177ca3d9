/*
 * Checks the proxy's wire behaviour against an in-process Binder that plays the remote delegate,
 * run under Robolectric so Parcel and Binder work on the JVM. Each test calls proxy methods, then
 * reads the recorded codes and request copies to check transaction codes, argument order and how
 * null and non-null values are written. The saved-state test also checks how the reply fills the
 * caller's bundle.
 */
package com.google.android.gms.maps.internal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.maps.GoogleMapOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapFragmentDelegateProxyTest {

    private static final String DESCRIPTOR = "com.google.android.gms.maps.internal.IMapFragmentDelegate";

    /** Stands in for the remote map delegate: records each call and answers as the remote side. */
    private static class RemoteDelegate extends Binder {
        /**
         * codes and requests line up by index: entry i of each list belongs to the i-th call.
         */
        final List<Integer> codes = new ArrayList<>();
        final List<Parcel> requests = new ArrayList<>();
        IBinder viewBinder = new Binder();
        Bundle savedState;

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            // Fails the call unless the proxy wrote the same descriptor first, so every test also
            // checks the constructor's descriptor.
            data.enforceInterface(DESCRIPTOR);
            codes.add(code);
            Parcel copy = Parcel.obtain();
            // The arguments are copied from the current position, after the interface header, so a
            // test can read them after the call has returned.
            copy.appendFrom(data, data.dataPosition(), data.dataAvail());
            copy.setDataPosition(0);
            requests.add(copy);
            // Every reply starts with the no-exception header before any result, in the AIDL reply
            // layout.
            reply.writeNoException();
            // Only codes 4 and 10 write a result: a view binder, or a 0 or 1 flag followed by the
            // bundle when saved state exists.
            if (code == 4) {
                reply.writeStrongBinder(viewBinder);
            } else if (code == 10) {
                reply.writeInt(savedState == null ? 0 : 1);
                if (savedState != null) {
                    savedState.writeToParcel(reply, 0);
                }
            }
            // Returning true for every code means even an unknown code is accepted.
            return true;
        }
    }

    @Test
    public void lifecycleCallsSendTheirTransactionCodes() throws Exception {
        RemoteDelegate remote = new RemoteDelegate();
        MapFragmentDelegateProxy proxy = new MapFragmentDelegateProxy(remote);
        proxy.onResume();
        proxy.onPause();
        proxy.onDestroyView();
        proxy.onDestroy();
        proxy.onLowMemory();
        proxy.onStart();
        proxy.onStop();
        // One transaction per call, each with its method's fixed code, in the order the calls were
        // made.
        assertArrayEquals(new Integer[] {5, 6, 7, 8, 9, 15, 16}, remote.codes.toArray(new Integer[0]));
    }

    @Test
    public void argumentsGoInOrderWithNullFlags() throws Exception {
        RemoteDelegate remote = new RemoteDelegate();
        MapFragmentDelegateProxy proxy = new MapFragmentDelegateProxy(remote);
        Binder wrapped = new Binder();
        Bundle bundle = new Bundle();
        bundle.putString("k", "v");

        // The lambda implements IObjectWrapper by returning wrapped as its binder.
        proxy.onInflate(() -> wrapped, new GoogleMapOptions(), bundle);
        Parcel request = remote.requests.get(0);
        assertEquals(2, (int) remote.codes.get(0));
        // Values are read back in the order onInflate wrote them, starting with the wrapper's
        // binder; a present value is preceded by a 1 flag.
        assertSame(wrapped, request.readStrongBinder());
        assertEquals(1, request.readInt());
        assertEquals(1, request.readInt());
        assertEquals("v", Bundle.CREATOR.createFromParcel(request).getString("k"));

        proxy.onCreate(null);
        assertEquals(3, (int) remote.codes.get(1));
        // A null bundle is written as a lone 0 flag with nothing after it.
        assertEquals(0, remote.requests.get(1).readInt());

        IObjectWrapper view = proxy.onCreateView(null, () -> wrapped, null);
        request = remote.requests.get(2);
        assertEquals(4, (int) remote.codes.get(2));
        // A null wrapper goes out as a null binder, and the trailing 0 is the null bundle's flag.
        assertNull(request.readStrongBinder());
        assertSame(wrapped, request.readStrongBinder());
        assertEquals(0, request.readInt());
        // The returned wrapper must carry the exact binder the fake remote wrote.
        assertSame(remote.viewBinder, view.asBinder());
    }

    @Test
    public void saveStateReadsTheReplyOnlyWhenFlagged() throws Exception {
        RemoteDelegate remote = new RemoteDelegate();
        MapFragmentDelegateProxy proxy = new MapFragmentDelegateProxy(remote);
        Bundle bundle = new Bundle();
        bundle.putString("kept", "yes");

        proxy.onSaveInstanceState(bundle);
        assertEquals(10, (int) remote.codes.get(0));
        // With savedState null the remote replies with flag 0, so the bundle keeps its own entry
        // and gains none.
        assertEquals("yes", bundle.getString("kept"));
        assertFalse(bundle.containsKey("camera"));

        remote.savedState = new Bundle();
        remote.savedState.putString("camera", "12.9,77.6");
        proxy.onSaveInstanceState(bundle);
        // Now the flag is 1, so the remote bundle is read into the caller's bundle in place.
        assertEquals("12.9,77.6", bundle.getString("camera"));
    }
}
