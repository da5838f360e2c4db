/*
 * Fixed-size dialog with two actions. It reports the chosen action as an int code to a
 * RealNameClickListener and then dismisses. initView inflates view_open_xiamen, attaches the click
 * handlers, and sets the window to 270 by 230 dp passed through DisplayUtils.dip2px.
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

public class OpenXiaMenDialog extends Dialog {

    /**
     * Codes passed to onItemClick: goLaterView sends TYPE_LEARN_MORE and getMoneyButton sends
     * TYPE_REGISTER.
     */
    public static final int TYPE_LEARN_MORE = 0;
    public static final int TYPE_REGISTER = 1;
    public static final int TYPE_CLOSE_WINDOW = 2;
    private Context mContext;
    private RealNameClickListener mListener;

    public OpenXiaMenDialog(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public OpenXiaMenDialog(final Context context, int theme) {
        super(context, theme);
        this.mContext = context;
        initView();

    }

    public void initView(){
        setContentView(R.layout.view_open_xiamen);
        ButterKnife.inject(this);
        Window w = getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        // Sizes are given in dp and go through DisplayUtils.dip2px before they are used as window
        // dimensions.
        lp.width = DisplayUtils.dip2px(mContext, 270);
        lp.height = DisplayUtils.dip2px(mContext, 230);
        // Touches outside the dialog do not close it.
        setCanceledOnTouchOutside(false);
        w.setAttributes(lp);
    }

    @OnClick(R.id.goLaterView)
    public void onLearnMoreClick(){
        if (mListener != null){
            mListener.onItemClick(TYPE_LEARN_MORE);
        }
        // The listener runs first, then the dialog closes.
        this.dismiss();
    }

    @OnClick(R.id.getMoneyButton)
    public void onRegisterClick(){
        if (mListener != null){
            mListener.onItemClick(TYPE_REGISTER);
        }
        this.dismiss();
    }

    public void setClickListener(RealNameClickListener listener){
        this.mListener = listener;
    }

    /**
     * position receives one of the TYPE_ constants, not a list index.
     */
    public  interface RealNameClickListener{
        void onItemClick(int position);
    }
}
