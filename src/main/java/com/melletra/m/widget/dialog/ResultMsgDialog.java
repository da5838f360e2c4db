/*
 * Builds a centered result-message dialog from the flags and texts collected on its Builder.
 * create inflates the layout, binds its views onto the builder, and applies each flag to
 * visibility, text size and button background. It then sizes the window to nine tenths of the
 * screen width. The dialog closes through the close view, the positive button or, when auto-close
 * is on, a handler timer; the close and timer paths call the dismiss listener, while the button
 * path calls its click listener.
 */
package com.melletra.m.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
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

    public static class Builder {
        // 信息内容
        public void setMsgText(String mMsgText) {
            this.mMsgText = mMsgText;
        }

        public void setMsgHintText(String mMsgHintText) {
            this.mMsgHintText = mMsgHintText;
        }

        private String mMsgText;

        // 是否是提示
        public void isToast(boolean isToast) {
            this.isToast = isToast;
        }

        /**
         * When true, which is the default, the positive button is hidden.
         */
        boolean isToast = true;
        // 为 true 时隐藏关闭图标

        public void isCloseTextView(boolean isCloseTextView) {
            this.isCloseTextView = isCloseTextView;
        }

        boolean isCloseTextView = false;


        /**
         * Chooses the message text size: 16 when true (the default) and 20 when false.
         */
        public void isToastDeault(boolean isToastDeault) {
            this.isToastDeault = isToastDeault;
        }

        boolean isToastDeault = true;


        /**
         * When true, a handler timer dismisses the dialog about three seconds after create; see
         * create for the trace.
         */
        public void isAutoClose(boolean isAutoClose) {
            this.isAutoClose = isAutoClose;
        }

        boolean isAutoClose = false;


        /**
         * When true, shows the icon area and gives the positive button the blue background;
         * otherwise the icon area is hidden and the button gets the tomato background.
         */
        public void isShowIcon(boolean isShowIcon) {
            this.isShowIcon = isShowIcon;
        }

        boolean isShowIcon = false;


        private int count = 0;
        private int TIME = 1000;
        /**
         * Created together with the builder, so it posts to the looper of the thread that builds
         * it, and that thread must have a looper.
         */
        Handler handler = new Handler();


        @InjectView(R.id.msg_textView)
        TextView mMsgTextView;

        @InjectView(R.id.msg_hintTextView)
        TextView mMsgHintTextView;

        @InjectView(R.id.close_imageView)
        View mCloseTextView;

        @InjectView(R.id.positiveButton)
        TextView mPositiveButton;

        private MyDialogInterface.OnDismissListener onDismissListener;

        private MyDialogInterface.OnClickListener positiveButtonClickListener;

        private Context context;

        private String positiveButtonText;

        private String mMsgHintText;


        public Builder(Context context) {
            this.context = context;
        }


        public Builder setDismissListener(MyDialogInterface.OnDismissListener onDismissListener) {
            this.onDismissListener = onDismissListener;
            return this;
        }

        /**
         * The resource must be plain text, because getText's CharSequence is cast to String.
         */
        public Builder setPositiveButton(int positiveButtonText, MyDialogInterface.OnClickListener listener) {
            this.positiveButtonText = (String) context.getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        @InjectView(R.id.msg_imglayout)
        View mMsgImglayout;

        public Builder setPositiveButton(String positiveButtonText, MyDialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public ResultMsgDialog create() {
            // 通过LayoutInflater来加载一个xml的布局文件作为一个View对象
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // 实例化dialog
            final ResultMsgDialog dialog = new ResultMsgDialog(context,
                   R.style.Dialog);

            // 将布局设置给Dialog
            View layout = inflater.inflate(R.layout.inc_msg_result, null);

            // Binds into the builder with the inflated layout as the source, so the fields below
            // point at this dialog's views.
            ButterKnife.inject(this,layout );
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            if(isToastDeault){
                mMsgTextView.setTextSize(16);
            }else{
                mMsgTextView.setTextSize(20);
            }
            mMsgTextView.setText(mMsgText);
            mCloseTextView.setVisibility( isCloseTextView ? View.GONE: View.VISIBLE);
            mCloseTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clears any pending auto-close tick, so the timer cannot dismiss again or
                    // call the listener a second time.
                    handler.removeCallbacksAndMessages(null);
                    dialog.dismiss();
                    if(onDismissListener!=null){
                        onDismissListener.onDismiss();
                    }
                }
            });
            // The back key and outside touches do not close the dialog, which leaves only the
            // close view, the button or the timer.
            dialog.setCancelable(false);
            // The button shows only when isToast is false. The hint's parent, which must be a
            // LinearLayout, is hidden when the hint is null or empty, so that row takes no space.
            mPositiveButton.setVisibility(isToast ? View.GONE: View.VISIBLE);
            ((LinearLayout)mMsgHintTextView.getParent()).setVisibility(TextUtils.isEmpty(mMsgHintText) ? View.GONE : View.VISIBLE);
            mMsgHintTextView.setText(mMsgHintText);
            mPositiveButton.setBackgroundResource( isShowIcon? R.drawable.bg_selector_blue : R.drawable.bg_selector_tomato);
            // Ticks fire at 1 s, 2 s and 3 s. The first two ticks raise count to 1 and then 2. The
            // third tick sees count == 2, dismisses, removes the repost it just made and calls the
            // dismiss listener.
            if (isAutoClose){
                handler.postDelayed(new Runnable(){
                    @Override
                    public void run() {
                        try{
                            // Reposting first keeps the tick chain going, and on the final tick
                            // removeCallbacks cancels this repost.
                            handler.postDelayed(this, TIME);
                            mMsgTextView.setText(mMsgText);
                            if (count == 2) {
                                dialog.dismiss();
                                handler.removeCallbacks(this);
                                if(onDismissListener!=null){
                                    onDismissListener.onDismiss();
                                }
                            }
                            count++;
                        }catch(Exception e){
                            // Exceptions are printed and swallowed, so a repost made before the
                            // failure still fires.
                            e.printStackTrace();
                        }
                    }
                }, TIME);
            }

            mMsgImglayout.setVisibility(  isShowIcon ? View.VISIBLE: View.GONE);
            // 设置确定按钮的显示内容和监听
            if (positiveButtonText!=null) {
                // The label is set whenever button text exists, but the click handler from here is
                // attached only when a listener was also given.
                mPositiveButton.setText(positiveButtonText);
                if (positiveButtonClickListener != null){
                    mPositiveButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancels the auto-close timer and then calls the listener with an
                            // empty string before dismissing; this path does not call the dismiss
                            // listener.
                            handler.removeCallbacksAndMessages(null);
                            positiveButtonClickListener.onClick(dialog,"");
                            dialog.dismiss();
                        }
                    });
                }
            }else{
                // Without button text the button is hidden even when isToast is false; this lookup
                // finds the same view as mPositiveButton.
                layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
            }

            Window win = dialog.getWindow();

            //用来设置该对话框的对齐和尺寸所使用到的布局参数
            WindowManager.LayoutParams lp = win.getAttributes();

            //设置显示位置，屏幕中央（默认值）
            win.setGravity(Gravity.CENTER);

            // On a 720-pixel-wide screen this gives 720 * 9 / 10 = 648 pixels; the height keeps
            // the window's current value.
            int wantWidth = context.getResources().getDisplayMetrics().widthPixels * 9 / 10;

            //使用该布局参数来控制该对话框的出现位置和尺寸
            lp.width = wantWidth;
            win.setAttributes(lp);
            return dialog;
        }
    }

}
