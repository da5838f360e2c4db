/*
 * Modal dialog with a title, a content line, cancel and sure buttons and a close icon. The
 * constructors run initView, which inflates dialog_exchange_integral, binds views, and sets the
 * window to 80% of screen width with wrapped height. Cancel and close both run onCancelClick. Each
 * handler notifies the optional ClickListener, then dismisses.
 */
package com.melletra.m.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.melletra.m.R;
import com.melletra.m.tools.ViewUtil;

public class ExchangeIntegralDialog extends Dialog {

    @InjectView(R.id.cancelTextView)
    TextView cancelButton;
    @InjectView(R.id.sureTextView)
    TextView sureTextView;
    @InjectView(R.id.titleTextView)
    TextView titleTextView;
    /**
     * Bound to the id titleContextTextView, which is spelled differently from this field.
     */
    @InjectView(R.id.titleContextTextView)
    TextView titleContentTextView;
    private Context mContext;
    private ClickListener mListener;

    public ExchangeIntegralDialog(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public ExchangeIntegralDialog(final Context context, int theme) {
        super(context, theme);
        this.mContext = context;
        initView();

    }

    public void initView(){
        setContentView(R.layout.dialog_exchange_integral);
        // Has to follow setContentView, or the ids are not in the window yet.
        ButterKnife.inject(this);
        Window w = getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        // For example, a 720-pixel-wide screen gives 720 * 8 / 10 = 576 pixels. Height follows the
        // content.
        lp.width = mContext.getResources().getDisplayMetrics().widthPixels * 8 / 10;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        w.setAttributes(lp);
        this.setCanceledOnTouchOutside(false);
    }
    public void setText(CharSequence text) {
        titleTextView.setText(text);
    }
    public void setContentText(CharSequence text) {
        titleContentTextView.setText(text);
    }
    public void setText(int textId) {
        titleTextView.setText(textId);
    }

    /**
     * One handler serves two ids, so the close icon behaves exactly like cancel.
     */
    @OnClick({R.id.cancelTextView,R.id.closeImageView})
    public void onCancelClick(){
        if (mListener != null){
            mListener.onCancelClick();
        }
        this.dismiss();
    }

    @OnClick(R.id.sureTextView)
    public void onSureClick(){
        if (mListener != null){
            mListener.onSureClick();
        }
        // Dismiss follows the listener call, so the listener sees the dialog still showing.
        this.dismiss();
    }



    public void setClickListener(ClickListener listener){
        this.mListener = listener;
    }

    /**
     * Sets only the sure button's enabled look through ViewUtil.
     */
    public void payButtonType(boolean enabled){
        ViewUtil.setButtonEnabled(mContext, sureTextView, enabled);
    }

    /**
     * onCancelClick fires for both cancel and close. Neither method is called when no listener has
     * been set.
     */
    public  interface ClickListener{
        void onCancelClick();
        void onSureClick();
    }
}
