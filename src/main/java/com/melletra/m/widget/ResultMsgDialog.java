/*
 * Builds a centered, non-cancelable message dialog that can act as a toast-like notice or as a
 * prompt with a positive button, and that can close itself after a timed countdown. Callers set
 * the message, flags and listeners on a Builder, then call create, which inflates inc_msg_result,
 * binds the view fields through ButterKnife and applies the flags. A Handler on the Builder drives
 * the countdown. The close view and the positive button clear its pending callbacks before
 * dismissing, so no tick runs after a manual close.
 */
package com.melletra.m.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melletra.m.R;
import com.melletra.m.framework.load.MyDialogInterface;

public class ResultMsgDialog extends Dialog {

    public ResultMsgDialog(Context context) {
        super(context);
    }

    public ResultMsgDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * The flags default to toast mode on, auto-close off and icon off. They are read only inside
     * create, so their setters must be called before it.
     */
    public static class Builder {
        private Context context;
        @InjectView(R.id.msg_textView)
        TextView mMsgTextView;
        @InjectView(R.id.close_imageView)
        View mCloseTextView;
        @InjectView(R.id.positiveButton)
        Button mPositiveButton;
        @InjectView(R.id.msg_imglayout)
        View mMsgImglayout;
        private String mMsgText;
        private String positiveButtonText;
        private MyDialogInterface.OnClickListener closeButtonClickListener;
        private MyDialogInterface.OnClickListener positiveButtonClickListener;
        /**
         * When true, the positive button is hidden regardless of any text set for it.
         */
        boolean isToast = true;
        boolean isAutoClose = false;
        /**
         * Besides showing the icon layout, this also switches the positive button background
         * between the blue and tomato selectors.
         */
        boolean isShowIcon = false;
        private MyDialogInterface.OnDismissListener onDismissListener;

        public void setMsgText(String msgText) {
            mMsgText = msgText;
        }

        public void isToast(boolean isToast) {
            this.isToast = isToast;
        }

        public void isAutoClose(boolean isAutoClose) {
            this.isAutoClose = isAutoClose;
        }

        public void isShowIcon(boolean isShowIcon) {
            this.isShowIcon = isShowIcon;
        }

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Only the auto-close path calls this listener, so it must be set whenever isAutoClose is
         * true.
         */
        public Builder setDismissListener(MyDialogInterface.OnDismissListener onDismissListener) {
            this.onDismissListener = onDismissListener;
            return this;
        }

        public Builder setPositiveButton(int positiveButtonText, MyDialogInterface.OnClickListener listener) {
            this.positiveButtonText = (String) context.getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText, MyDialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * Tick counter for the auto-close runnable; it lives on the Builder, not on the dialog,
         * and starts at zero.
         */
        private int i = 0;

        Handler handler = new Handler();
        /**
         * Countdown interval in milliseconds.
         */
        private int TIME = 1000;

        public ResultMsgDialog create() {

            LayoutInflater inflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final ResultMsgDialog dialog = new ResultMsgDialog(context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.inc_msg_result, null);
            // Binding must come before every view access below.
            ButterKnife.inject(this, layout);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mMsgTextView.setText(mMsgText);

            mCloseTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears any pending auto-close tick, so the dismiss listener is not called
                    // later after a manual close.
                    handler.removeCallbacksAndMessages(null);
                    dialog.dismiss();
                }
            });
            dialog.setCancelable(false);


            // Toast mode hides the button here, and the null-text branch below can also hide it,
            // so the button shows only when isToast is false and button text is set.
            mPositiveButton.setVisibility(isToast ? View.GONE : View.VISIBLE);
            mPositiveButton.setBackgroundResource(isShowIcon ? R.drawable.bg_selector_blue : R.drawable.bg_selector_tomato);
            // ticks once per TIME and closes the dialog on the third tick
            if (isAutoClose) {

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The runnable re-posts itself first, so when i == 2 the
                            // removeCallbacks below must follow this post in order to cancel it.
                            // Timeline: the first run is at 1000 ms with i at 0, the next at 2000
                            // ms with i at 1, and at 3000 ms i is 2 and the dialog closes.
                            handler.postDelayed(this, TIME);
                            // Each tick sets the message text again to the same mMsgText.
                            mMsgTextView.setText(mMsgText);
                            if (i == 2) {
                                handler.removeCallbacks(this);
                                dialog.dismiss();
                                // The listener is notified only on this automatic close; manual
                                // closes do not call it.
                                onDismissListener.onDismiss();
                            }
                            i++;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                }, TIME);
            }

            mMsgImglayout.setVisibility(isShowIcon ? View.VISIBLE : View.GONE);


            if (positiveButtonText != null) {
                mPositiveButton.setText(positiveButtonText);
                if (positiveButtonClickListener != null) {
                    mPositiveButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // Cancels the countdown before calling back, and the listener always
                            // receives an empty string as its second argument.
                            handler.removeCallbacksAndMessages(null);
                            positiveButtonClickListener.onClick(dialog, "");
                            dialog.dismiss();
                        }
                    });
                }
            } else {
                layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
            }
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.CENTER);
            // 80% of display width; for example, 1440 px gives 1152 px.
            lp.width = context.getResources().getDisplayMetrics().widthPixels * 8 / 10;
            dialogWindow.setAttributes(lp);


            return dialog;
        }

    }
}
