/*
 * Shows a centred, non-cancelable password dialog from view_password_dialog, with an action button
 * and a close image. Both constructors wire those two views to an external View.OnClickListener,
 * the Context in one case and a Fragment in the other, so the caller tells them apart by view id.
 * Each constructor sizes the window to the bitmap that ViewUtils.getBitmapFromView returns for
 * imageView6.
 */
package com.melletra.m.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melletra.m.R;
import com.melletra.m.tools.ViewUtils;

public class EditPasswordDialog extends Dialog {

    public EditPasswordDialog(Context context) {
        super(context, R.style.Dialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.view_password_dialog, null);
        this.setContentView(contentView, new LinearLayout.LayoutParams(-1, -1));
        ImageView imageView6 = (ImageView) contentView.findViewById(R.id.imageView6);
        // Back and outside taps do nothing, so the dialog only closes through the caller's click
        // handling.
        this.setCancelable(false);

        Button mButton = (Button) contentView.findViewById(R.id.my_button);
        ImageView mImage = (ImageView) contentView.findViewById(R.id.close_button);

        // The context must implement View.OnClickListener, or this cast throws ClassCastException.
        mButton.setOnClickListener((View.OnClickListener) context);

        mImage.setOnClickListener((View.OnClickListener) context);


        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        window.setGravity(Gravity.CENTER);

        // Two separate getBitmapFromView calls supply the width and the height; the window then
        // takes exactly that bitmap's size.
        int imageViewWidth = ViewUtils.getBitmapFromView(imageView6).getWidth();
        int imageViewHeight = ViewUtils.getBitmapFromView(imageView6).getHeight();

        lp.width = imageViewWidth;
        lp.height = imageViewHeight;
        window.setAttributes(lp);
    }

    /**
     * Same as the context constructor, except that clicks go to the fragment, which must implement
     * View.OnClickListener.
     */
    public EditPasswordDialog(Context context, Fragment fragment) {

        super(context, R.style.Dialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.view_password_dialog, null);
        this.setContentView(contentView, new LinearLayout.LayoutParams(-1, -1));
        ImageView imageView6 = (ImageView) contentView.findViewById(R.id.imageView6);
        this.setCancelable(false);

        Button mButton = (Button) contentView.findViewById(R.id.my_button);
        ImageView mImage = (ImageView) contentView.findViewById(R.id.close_button);

        mButton.setOnClickListener((View.OnClickListener) fragment);

        mImage.setOnClickListener((View.OnClickListener) fragment);


        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        window.setGravity(Gravity.CENTER);

        int imageViewWidth = ViewUtils.getBitmapFromView(imageView6).getWidth();
        int imageViewHeight = ViewUtils.getBitmapFromView(imageView6).getHeight();

        lp.width = imageViewWidth;
        lp.height = imageViewHeight;
        window.setAttributes(lp);

    }
}
