/*
 * Builds a fixed, non-cancelable password dialog from view_password_dialog. It wires the dialog's
 * action button and close icon to an outside click handler and sizes the window to match the image
 * in imageView6. The two constructors run the same steps and differ only in which object receives
 * the clicks: a fragment in the first, the context in the second. That object must implement
 * View.OnClickListener, because the casts throw ClassCastException otherwise.
 */
package com.melletra.m.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melletra.m.R;
import com.melletra.m.tools.ViewUtils;

public class EditPasswordDialog extends Dialog {


    /**
     * Clicks go to cfragment, so it must implement View.OnClickListener; context is used only for
     * the theme and for inflation.
     */
    public EditPasswordDialog(Context context, Fragment cfragment){
        super(context, R.style.Dialog);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_password_dialog, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        setContentView(view, layoutParams);


        ImageView imageView = (ImageView) view.findViewById(R.id.imageView6);

        // Back presses and outside taps do not close the dialog, so the close icon's handler is
        // the way to leave it.
        setCancelable(false);
        Button buttonLayout = (Button) view.findViewById(R.id.my_button);

        ImageView closeButtonLayout = (ImageView) view.findViewById(R.id.close_button);

        buttonLayout.setOnClickListener((View.OnClickListener) cfragment);
        closeButtonLayout.setOnClickListener((View.OnClickListener) cfragment);
        Window dialogWindow = getWindow();
        // lp is edited in place and takes effect only when it is passed back through setAttributes
        // below.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        dialogWindow.setGravity(Gravity.CENTER);

        // size the window to the background image
        int imgWidth = ViewUtils.getBitmapFromView(imageView).getWidth();
        // The bitmap is fetched twice, once per dimension, and both calls read the same imageView,
        // so width and height describe one image.
        int imgHeight = ViewUtils.getBitmapFromView(imageView).getHeight();
        lp.width = imgWidth;
        lp.height = imgHeight;
        dialogWindow.setAttributes(lp);

    }


    /**
     * Same setup as the fragment variant, except that the context itself must implement
     * View.OnClickListener.
     */
    public EditPasswordDialog(Context context){
        super(context, R.style.Dialog);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_password_dialog, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        setContentView(view, layoutParams);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageView6);

        setCancelable(false);
        Button buttonLayout = (Button) view.findViewById(R.id.my_button);

        ImageView closeButtonLayout = (ImageView) view.findViewById(R.id.close_button);

        buttonLayout.setOnClickListener((View.OnClickListener) context);
        closeButtonLayout.setOnClickListener((View.OnClickListener) context);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        dialogWindow.setGravity(Gravity.CENTER);

        // size the window to the background image
        int imgWidth = ViewUtils.getBitmapFromView(imageView).getWidth();
        int imgHeight = ViewUtils.getBitmapFromView(imageView).getHeight();
        lp.width = imgWidth;
        lp.height = imgHeight;
        dialogWindow.setAttributes(lp);

    }


}
