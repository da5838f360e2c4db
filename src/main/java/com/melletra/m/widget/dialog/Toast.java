/*
 * Dialog styled as a toast: a centered, translucent message box that the user cannot cancel. It
 * dismisses itself two seconds after construction. The timer starts in the constructor, not in
 * show, so calling show later shortens the time the message is visible.
 */
package com.melletra.m.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melletra.m.R;

public class Toast extends Dialog {

    private TextView msgTextView;
    /**
     * The handler binds to the constructing thread's Looper, so Toast needs a thread that has one,
     * normally the main thread. Any message it receives dismisses the dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismiss();
        }
    };

    public Toast(Context context) {
        super(context, R.style.transparentDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.view_toast, null);
        msgTextView = (TextView) view.findViewById(R.id.msgTextView);
        // The view is inflated with a null parent, so the wrap-content size is given here.
        setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Both the back key and outside touches are ignored, so the timer is what closes it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        lp.alpha = 0.85f; // 透明度
        lp.dimAmount = 0.12f; // 暗淡
        dialogWindow.setAttributes(lp);
        // 2000 ms after construction, the handler calls dismiss.
        handler.sendEmptyMessageDelayed(0, 2000);
    }

    public void setText(CharSequence text) {
        msgTextView.setText(text);
    }

}
