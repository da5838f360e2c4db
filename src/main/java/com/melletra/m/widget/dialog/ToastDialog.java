/*
 * A small borderless dialog that closes itself: the constructor sets up a centered 211 by 67 dp
 * window with no background dim and queues a message that dismisses the dialog one second later.
 */
package com.melletra.m.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.melletra.m.R;
import com.melletra.m.tools.DisplayUtils;

public class ToastDialog extends Dialog {

    public ToastDialog(Context context) {
        super(context, R.style.transparentDialog);
        setContentView(LayoutInflater.from(context).inflate(R.layout.inc_toast_dialog,
                null), new LinearLayout.LayoutParams(-1, -1));

        setCancelable(true);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        lp.alpha = 1.0F;
        lp.dimAmount = 0.0F;
        lp.width = DisplayUtils.dip2px(context, 211);
        lp.height = DisplayUtils.dip2px(context, 67);
        window.setAttributes(lp);
        // handler is a field initializer, which Java runs after the super call and before this
        // constructor body, so it is already set here. The delay counts from construction, not
        // from show.
        handler.sendEmptyMessageDelayed(0, 1000);

    }

 //当进行操作成功或者不成功时倒计时关闭弹窗
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismiss();
        }
    };
}
