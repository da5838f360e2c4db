/*
 * Modal confirm dialog with a title and cancel and sure buttons. Each constructor calls initView,
 * which inflates the layout, binds views through ButterKnife and sizes the window. Both button
 * handlers notify the optional ClickListener and then dismiss. setText and payButtonType use the
 * bound views, so they work only after construction.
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

public class EvaluateDialog extends Dialog {

    @InjectView(R.id.cancelTextView)
    TextView cancelButton;
    @InjectView(R.id.sureTextView)
    TextView sureTextView;
    @InjectView(R.id.titleTextView)
    TextView titleTextView;
    /**
     * Kept for the screen width in initView and for ViewUtil in payButtonType.
     */
    private Context mContext;
    private ClickListener mListener;

    public EvaluateDialog(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public EvaluateDialog(final Context context, int theme) {
        super(context, theme);
        this.mContext = context;
        initView();

    }

    public void initView(){
        setContentView(R.layout.dialog_evaluate);
        // Must come after setContentView so the injector can find the ids in the inflated layout.
        ButterKnife.inject(this);
        Window w = getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        // Width is 80% of the screen width in pixels, for example 1080 * 8 / 10 = 864. Multiplying
        // first keeps integer division from dropping the fraction.
        lp.width = mContext.getResources().getDisplayMetrics().widthPixels * 8 / 10;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        w.setAttributes(lp);
        // Touches outside the dialog do not close it.
        this.setCanceledOnTouchOutside(false);
    }

    public void setText(CharSequence text) {
        titleTextView.setText(text);
    }
    public void setText(int textId) {
        titleTextView.setText(textId);
    }

    @OnClick(R.id.cancelTextView)
    public void onCancelClick(){
        if (mListener != null){
            mListener.onCancelClick();
        }
        // Dismiss runs after the listener, so the listener is called while the dialog is still
        // showing.
        this.dismiss();
    }

    @OnClick(R.id.sureTextView)
    public void onSureClick(){
        if (mListener != null){
            mListener.onSureClick();
        }
        this.dismiss();
    }

    public void setClickListener(ClickListener listener){
        this.mListener = listener;
    }

    /**
     * Turns only the sure button on or off through ViewUtil; cancel is left as is.
     */
    public void payButtonType(boolean enabled){
        ViewUtil.setButtonEnabled(mContext, sureTextView, enabled);
    }

    public  interface ClickListener{
        void onCancelClick();
        void onSureClick();
    }
}
