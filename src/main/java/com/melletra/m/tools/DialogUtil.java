/*
 * Short-lived wrapper around one Context that picks between the app's message dialog and a system
 * toast, depending on whether that context can still show a window.
 */
package com.melletra.m.tools;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.melletra.m.widget.dialog.Toast;

/**
 * Shows short messages (errors, hints) in the app's self-closing message dialog.
 */
public class DialogUtil {

    private final Context context;

    /**
     * Each getInstance call makes a new wrapper; nothing is shared between instances.
     */
    private DialogUtil(Context context) {
        this.context = context;
    }

    public static DialogUtil getInstance(Context context) {
        return new DialogUtil(context);
    }

    /**
     * Shows message for about two seconds. Empty messages are not shown; outside an Activity, or
     * when it is finishing, a plain toast is used.
     */
    public void showMessage(String message) {
        // Null or empty text and a null context show nothing.
        if (TextUtils.isEmpty(message) || context == null) {
            return;
        }
        // The dialog needs a live Activity window; showing a window for a finishing activity can
        // fail, so that case falls back to the system toast.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            Toast toast = new Toast(context);
            toast.setText(message);
            toast.show();
        } else {
            // Fully qualified because the imported Toast is the app's own dialog class; the
            // application context keeps a toast independent of the finishing activity.
            android.widget.Toast.makeText(context.getApplicationContext(), message,
                    android.widget.Toast.LENGTH_SHORT).show();
        }
    }
}
