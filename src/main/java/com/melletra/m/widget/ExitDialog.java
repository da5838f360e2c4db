/*
 * Shows a non-cancelable exit prompt from view_exit_dialog, centered and 80% of the screen wide.
 * Two of its buttons report clicks to the context, which must implement View.OnClickListener.
 */
package com.melletra.m.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.melletra.m.R;

public class ExitDialog extends Dialog {
    public ExitDialog(Context context){
        super(context, R.style.Base_Theme_AppCompat_Dialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_exit_dialog, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(view, layoutParams);
        LinearLayout buttonLayout = (LinearLayout) view.findViewById(R.id.buttonLayout);

        setCancelable(false);
        // Only children 0 and 2 of buttonLayout get the listener and child 1 is left untouched, so
        // the layout must keep the clickable views at those positions.
        buttonLayout.getChildAt(0).setOnClickListener((View.OnClickListener) context);
        buttonLayout.getChildAt(2).setOnClickListener((View.OnClickListener) context);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        dialogWindow.setGravity(Gravity.CENTER);

        // Multiplying before dividing keeps integer precision: a 1080 px wide display gives 1080 *
        // 8 / 10 = 864 px.
        lp.width = context.getResources().getDisplayMetrics().widthPixels * 8 / 10;
        dialogWindow.setAttributes(lp);
    }
}
