/*
 * A fixed-size dialog that reports which of its two buttons was tapped to an optional listener and
 * then closes itself. Both constructors store the context and then call initView, which inflates
 * the layout, binds clicks through ButterKnife and sizes the window to 270 by 283 dp.
 * onLearnMoreClick sends 0 and onRegisterClick sends 1, matching TYPE_LEARN_MORE and
 * TYPE_REGISTER.
 */
package com.melletra.m.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melletra.m.R;
import com.melletra.m.tools.DisplayUtils;

public class XiaMenRegSuccessDialog extends Dialog {
    public static final int TYPE_LEARN_MORE = 0;
    public static final int TYPE_REGISTER = 1;
    public static final int TYPE_CLOSE_WINDOW = 2;
    private RealNameClickListener mListener;
    private Context mContext;

    public XiaMenRegSuccessDialog(Context context) {
        super(context);
        // mContext must be set before initView, because the size conversion there reads it.
        this.mContext = context;
        initView();
    }

    public XiaMenRegSuccessDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        initView();
    }

    public void initView() {
        setContentView(R.layout.view_xiamen_reg_dialog);
        // Binding must follow setContentView, since the views it looks up exist only once the
        // layout is inflated.
        ButterKnife.inject(this);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = DisplayUtils.dip2px(mContext, 270);
        lp.height = DisplayUtils.dip2px(mContext, 283);
        setCanceledOnTouchOutside(false);
        // Width and height are edited on a copy of the window attributes and only take effect once
        // written back here.
        dialogWindow.setAttributes(lp);
    }

    @OnClick(R.id.goLaterView)
    public void onLearnMoreClick() {
        // The listener is optional; with none set, the tap still dismisses the dialog.
        if (mListener != null) {
            mListener.onItemClick(0);
        }
        dismiss();
    }

    @OnClick(R.id.getMoneyButton)
    public void onRegisterClick() {
        if (mListener != null) {
            mListener.onItemClick(1);
        }
        dismiss();
    }

    public void setClickListener(RealNameClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Receives 0 for the later button and 1 for the register button.
     */
    public interface RealNameClickListener {
        void onItemClick(int id);
    }
}
