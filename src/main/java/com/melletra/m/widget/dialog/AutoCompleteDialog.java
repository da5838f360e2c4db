/*
 * A dialog with a message and one confirm button. initView sets the layout, binds the two views,
 * blocks closing by outside touch or the back key, and sizes the window to nine tenths of the
 * screen width. Confirm calls the optional listener and then dismisses.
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

public class AutoCompleteDialog extends Dialog {

    @InjectView(R.id.textTextView)
    TextView textTextView;

    @InjectView(R.id.sureTextView)
    TextView sureTextView;

    private ClickListener mListener;
    private Context mContext;

    public interface ClickListener {
        public void onSureClick();
    }

    public AutoCompleteDialog(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public AutoCompleteDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        initView();
    }

    public void initView() {
        setContentView(R.layout.view_complete_dialog);
        // Has to follow setContentView, since binding looks views up in the dialog's content;
        // setText and setSureText depend on it.
        ButterKnife.inject(this);
        setCanceledOnTouchOutside(false);
        setOnKeyListener(keylistener);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Multiplying before dividing keeps integer precision: a 1080 px wide screen gives
        // 1080*9/10 = 972.
        lp.width = mContext.getResources().getDisplayMetrics().widthPixels * 9 / 10;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

    public void setText(CharSequence charSequence) {
        textTextView.setText(charSequence);
    }

    public void setSureText(CharSequence charSequence) {
        sureTextView.setText(charSequence);
    }

    /**
     * Consumes a back key event whose repeat count is zero, which covers a normal press and its
     * release, so back does not cancel the dialog. Other keys return false for default handling.
     */
    public DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode,
                             KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0) {
                return true;
            } else {
                return false; // 默认返回 false
            }
        }
    };

    @OnClick({R.id.sureTextView})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sureTextView:
                // The listener is optional; the dialog dismisses either way.
                if (mListener != null) mListener.onSureClick();
                dismiss();
                break;
        }
    }

    public void setClickListener(ClickListener listener) {
        mListener = listener;
    }
}
