/*
 * Shows a centred, non-cancelable exit dialog whose two buttons report clicks to the Context,
 * which must implement View.OnClickListener.
 */
package com.melletra.m.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.melletra.m.R;

public class ExitDialog extends Dialog {

    public ExitDialog(Context context) {
        super(context, R.style.Base_Theme_AppCompat_Dialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.view_exit_dialog, null);
        this.setContentView(contentView, new LinearLayout.LayoutParams(-1, -1));
        LinearLayout linearLayout = (LinearLayout) contentView.findViewById(R.id.buttonLayout);
        this.setCancelable(false);
        // Only children 0 and 2 of buttonLayout get the listener; the child at index 1 is left
        // without one.
        linearLayout.getChildAt(0).setOnClickListener(((View.OnClickListener) context));
        linearLayout.getChildAt(2).setOnClickListener((View.OnClickListener) context);

        Window window = this.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();

        window.setGravity(Gravity.CENTER);
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        // Integer arithmetic applied before setAttributes, so a 1080px wide screen gives an 864px
        // wide dialog.
        layoutParams.width = d.widthPixels * 8 / 10; // 宽度为屏幕的0.8
        window.setAttributes(layoutParams);


    }


}
