/*
 * A two-button dialog. initView sets the layout, binds the message, confirm and cancel views,
 * disables cancelling by outside touch and the back key, and lets the window wrap its content.
 * Each button calls the matching method of an optional ClickListener and then dismisses. Setters
 * change the texts and the cancel color.
 */
package com.melletra.m.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.melletra.m.R;

public class AutoToastDialog extends Dialog {

    @InjectView(R.id.textTextView)
    TextView textTextView;

    @InjectView(R.id.sureTextView)
    TextView sureTextView;

    @InjectView(R.id.cancelTextView)
    TextView cancelTextView;

    private ClickListener mListener;
    private Context mContext;

    public interface ClickListener {
        public void onSureClick();

        public void onCancelClick();
    }

    public AutoToastDialog(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public AutoToastDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        initView();
    }

    public void initView() {
        setContentView(R.layout.view_toast_dialog);
        // Binding needs the content view set on the line above.
        ButterKnife.inject(this);
        setCanceledOnTouchOutside(false);
        setOnKeyListener(keylistener);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Both dimensions wrap content, so the dialog's size follows the layout rather than the
        // screen width.
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

    public void setText(CharSequence charSequence) {
        textTextView.setText(charSequence);
    }

    public void setSureText(CharSequence charSequence) {
        // Setting confirm text also makes the button's parent visible, so the confirm area shows
        // whenever this is called.
        sureTextView.setText(charSequence);
        ((View) sureTextView.getParent()).setVisibility(View.VISIBLE);
    }

    public void setCancelText(CharSequence charSequence) {
        cancelTextView.setText(charSequence);
    }

    /**
     * color is a color resource id, resolved through the stored context.
     */
    public void setCancelTextColor(int color) {
        cancelTextView.setTextColor(mContext.getResources().getColor(color));
    }

    public DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode,
                             KeyEvent event) {
            // A back event with repeat count zero, both the press and the release, is consumed so
            // back cannot close the dialog. Repeats from a held key and other keys go to default
            // handling.
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0) {
                return true;
            } else {
                return false; // 默认返回 false
            }
        }
    };

    @OnClick({R.id.sureTextView, R.id.cancelTextView})
    public void onClick(View view) {
        // Both cases notify first and then dismiss; with no listener set, either button still
        // closes the dialog.
        switch (view.getId()) {
            case R.id.sureTextView:
                if (mListener != null) mListener.onSureClick();
                dismiss();
                break;
            case R.id.cancelTextView:
                if (mListener != null) mListener.onCancelClick();
                dismiss();
                break;
        }
    }


    public void setClickListener(ClickListener listener) {
        mListener = listener;
    }
}
