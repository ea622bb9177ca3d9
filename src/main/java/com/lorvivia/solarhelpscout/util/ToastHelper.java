/*
 * Shows long or short toasts with the context given at construction, which the helper keeps for
 * its whole lifetime.
 */
package com.lorvivia.solarhelpscout.util;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

    private Context context;

    public ToastHelper(Context context) {
        this.context = context;
    }

    /**
     * A new Toast is made for each call, so repeated calls queue separate toasts.
     */
    public void showLongToast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    public void showShortToast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
