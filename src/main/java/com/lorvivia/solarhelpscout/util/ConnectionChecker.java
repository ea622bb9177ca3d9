/*
 * Reports whether the device has an active network that is connected.
 */
package com.lorvivia.solarhelpscout.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionChecker {

    private Context context;

    public ConnectionChecker(Context context) {
        this.context = context;
    }

    public boolean isOnline() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // No active network gives null and counts as offline; a network that is still connecting
        // is offline too.
        return networkInfo != null && networkInfo.isConnected();
    }
}
