/*
 * Two callbacks for the app's dialogs: one for a button press that carries the dialog and a text
 * value, one for the close.
 */
package com.melletra.m.framework.load;

import android.content.DialogInterface;

/**
 * Callbacks of the app's own dialogs.
 */
public interface MyDialogInterface {

    /**
     * A dialog button was pressed; text is what the dialog passes along (for example the typed
     * password, or "").
     */
    interface OnClickListener {
        void onClick(DialogInterface dialog, String text);
    }

    /**
     * The dialog was closed.
     */
    interface OnDismissListener {
        void onDismiss();
    }
}
