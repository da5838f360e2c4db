/*
 * Shows the same transparent 78 dp spinner as LoadingDialog, but with no shared instance: each
 * caller constructs and keeps its own. The loadingDialog field points back at the object itself,
 * so the null checks in show and hide pass for every constructed instance. Each of those calls
 * starts or stops the animation together with showing or dismissing the dialog.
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

public class LoadingDialog2 extends Dialog {

    private static Context mContext;
    private DrawProgressView drawProgressView;
    private boolean isCancelable = true;
    private LoadingDialog2 loadingDialog;


    public LoadingDialog2(Context context) {
        super(context, R.style.transparentDialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.loading_dialog, null);
        drawProgressView = (DrawProgressView) v.findViewById(R.id.drawProgressView);

        setCancelable(isCancelable);
        setContentView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DisplayUtils.dip2px(context, 78);
        lp.height = DisplayUtils.dip2px(context, 78);
        lp.alpha = 1f;
        lp.dimAmount = 0f;
        window.setAttributes(lp);

        loadingDialog = this;
    }

    /**
     * When false, outside taps stop cancelling and keylistener swallows the back key; when true,
     * that listener is removed.
     */
    public void setLoadCancelable(boolean cancelable) {
        isCancelable = cancelable;
        setCanceledOnTouchOutside(isCancelable);
        setOnKeyListener(isCancelable ? null : keylistener);
    }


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
            // Returns true for a back press that is not a repeat, which consumes it; everything
            // else is left to default handling.
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0) {
                return true;
            } else {
                return false;
            }
        }
    };
}
