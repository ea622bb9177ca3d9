/*
 * Wraps one ProgressDialog built for the given context, shown with a message and dismissed on
 * request.
 */
package com.lorvivia.solarhelpscout.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One modal progress dialog per screen, shown while a request runs.
 */
public class ProgressHelper {

    private ProgressDialog dialog;

    public ProgressHelper(Context context) {
        dialog = new ProgressDialog(context);
        // Not cancellable, so Back does not close it; only dismissProgress does.
        dialog.setCancelable(false);
    }

    public void showProgress(String text) {
        dialog.setMessage(text);
        dialog.show();
    }

    public void dismissProgress() {
        // The isShowing check makes a second dismiss, or one before any show, do nothing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
