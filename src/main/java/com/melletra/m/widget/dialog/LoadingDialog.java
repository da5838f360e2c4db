/*
 * Shows a small transparent spinner dialog kept as one static instance that getInstance hands out
 * per calling screen. getInstance keeps the instance while the requesting context's simple class
 * name matches that of the dialog's context. Otherwise, or on any exception, it dismisses the old
 * instance and builds a new one. releaseContext drops the instance for the matching screen, and
 * show and hide pair the progress animation with show and dismiss.
 */
package com.melletra.m.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.melletra.m.R;
import com.melletra.m.tools.DisplayUtils;
import com.melletra.m.widget.DrawProgressView;

public class LoadingDialog extends Dialog {

    /**
     * Shared by getInstance and releaseContext, which are both synchronized on the class, so a
     * replacement and a release never interleave.
     */
    private static LoadingDialog loadingDialog;
    private static Context mContext;
    private DrawProgressView drawProgressView;
    private boolean isCancelable = true;


    public LoadingDialog(Context context) {
        super(context, R.style.transparentDialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.loading_dialog, null);
        drawProgressView = (DrawProgressView) v.findViewById(R.id.drawProgressView);

        setCancelable(isCancelable);
        setContentView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Fixes the window to a 78 dp square, and dimAmount 0 leaves the screen behind undarkened.
        lp.width = DisplayUtils.dip2px(context, 78);
        lp.height = DisplayUtils.dip2px(context, 78);
        lp.alpha = 1f;
        lp.dimAmount = 0f;
        window.setAttributes(lp);
    }


    public static synchronized LoadingDialog getInstance(Context context) {
        if (loadingDialog == null) {
            mContext = context;
            loadingDialog = new LoadingDialog(context);
        } else {
            try {
                // Compares only simple class names, so two screens of the same class share one
                // dialog.
                if (!context.getClass().getSimpleName().equals(loadingDialog.getContext().getClass().getSimpleName())) {
                    mContext = null;
                    loadingDialog.dismiss();
                    loadingDialog = null;
                    loadingDialog = new LoadingDialog(context);
                    mContext = context;
                }
            } catch (Exception e) {
                mContext = null;
                loadingDialog.dismiss();
                loadingDialog = null;
                loadingDialog = new LoadingDialog(context);
                mContext = context;
            }
        }
        return loadingDialog;
    }

    /**
     * When false, outside taps stop cancelling and the key listener swallows back presses; when
     * true, the listener is removed again.
     */
    public void setLoadCancelable(boolean cancelable) {
        isCancelable = cancelable;
        setCanceledOnTouchOutside(isCancelable);
        setOnKeyListener(isCancelable ? null : keylistener);
    }


    /**
     * Checks the static reference but animates this object's progress view; the two are the same
     * object when the caller uses what getInstance returned.
     */
    public void showLoadingDialog() {
        if (loadingDialog != null) {
            drawProgressView.startAnim();
            loadingDialog.show();
        }
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null) {
            drawProgressView.stopAnim();
            loadingDialog.dismiss();
        }
    }

    private OnKeyListener keylistener = new OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode,
                             KeyEvent event) {
            // Consumes a back press that is not a held-down repeat; other keys fall through to
            // normal handling.
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0) {
                return true;
            } else {
                return false;
            }
        }
    };

    public synchronized static void releaseContext(Context context) {
        try {
            // Releases only when the given screen's simple class name matches the one getInstance
            // stored, and any exception is swallowed.
            if (context != null && mContext != null && context.getClass().getSimpleName().equals(mContext.getClass().getSimpleName())) {
                mContext = null;
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } catch (Exception e) {
        }
    }

}
