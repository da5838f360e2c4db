/*
 * Supplies a small, translucent, cancelable loading dialog, kept as one shared instance.
 * getInstance reuses the stored dialog while callers pass contexts with the same simple class
 * name, and replaces it when the class name changes. showLoadingDialog and hideLoadingDialog act
 * on that shared instance rather than on the object they are called on.
 */
package com.melletra.m.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.melletra.m.R;
import com.melletra.m.tools.ViewUtil;

public class LoadingDialog extends Dialog {

    private static LoadingDialog loadingDialog;

    /**
     * Matches on getSimpleName only, so a new context of the same class as the stored one gets
     * back the dialog built for the earlier context. The method is synchronized so two callers
     * cannot both create one.
     */
    public synchronized static LoadingDialog getInstance(Context context) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        } else {
            String myClassName = context.getClass().getSimpleName();
            String loadingClassName = loadingDialog.getContext().getClass().getSimpleName();
            if (!myClassName.equals(loadingClassName)) {
                // The old dialog is dismissed before it is replaced, so it does not stay on screen
                // tied to the previous context.
                loadingDialog.dismiss();
                loadingDialog = null;
                loadingDialog = new LoadingDialog(context);
            }
        }
        return loadingDialog;
    }

    public LoadingDialog(Context context) {
        super(context, R.style.Dialog);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.loading_dialog, null);

        setCancelable(true);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        setContentView(view, layoutParams);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Both sides use the screen width, which gives a square: a 1080 px wide screen yields 216
        // x 216 px.
        lp.width = ViewUtil.getScreenWidth(context) * 2 / 10;
        lp.height = ViewUtil.getScreenWidth(context) * 2 / 10;
        lp.alpha = 0.8f;

        dialogWindow.setAttributes(lp);
    }

    public void showLoadingDialog() {
        // Works on the static instance, so it does nothing until getInstance has created one.
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

}
