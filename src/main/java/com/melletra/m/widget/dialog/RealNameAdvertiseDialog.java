/*
 * Full-screen advertising dialog with two actions. Each tap reports a type code to the optional
 * RealNameClickListener and then dismisses. Construction inflates the layout, binds the views and
 * asks the window to match its parent in both directions.
 */
package com.melletra.m.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.melletra.m.R;

public class RealNameAdvertiseDialog extends Dialog {

    private Context mContext;

    public RealNameAdvertiseDialog(Context context) {
        super(context);
        initView();
    }

    public RealNameAdvertiseDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
        initView();
    }

    /**
     * Type codes passed to onItemClick; this dialog's taps send only 0 and 1.
     */
    public static final int TYPE_LEARN_MORE = 0;

    public static final int TYPE_REGISTER = 1;

    public static final int TYPE_CLOSE_WINDOW = 2;

    @InjectView(R.id.getMoneyButton)
    Button getMoneyButton;

    @InjectView(R.id.goLaterView)
    View goLaterView;

    public void initView() {
        // The content view must be set before binding, because the bound views are found inside
        // it.
        setContentView(R.layout.view_realname_advertise);
        ButterKnife.inject(this);

        //用来设置该对话框的对齐和尺寸所使用到的布局参数
        WindowManager.LayoutParams lp = getWindow().getAttributes();

        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        //对话框的高度
        lp.height = LinearLayout.LayoutParams.MATCH_PARENT;

        //使用该布局参数来控制该对话框的出现位置和尺寸
        getWindow().setAttributes(lp);
    }

    /**
     * The goLaterView tap maps to TYPE_LEARN_MORE, so a listener receives 0 here.
     */
    @OnClick(R.id.goLaterView)
    public void onLearnMoreClick(){
        // The listener is optional, and the dialog is dismissed after the callback either way.
        if(mListener!=null){
            mListener.onItemClick(TYPE_LEARN_MORE);
        }
        dismiss();
    }

    @OnClick(R.id.getMoneyButton)
    public void onRegisterClick(){
        if(mListener!=null){
            mListener.onItemClick(TYPE_REGISTER);
        }
        dismiss();
    }

    /**
     * A single callback that receives one of the TYPE_ constants.
     */
    public interface RealNameClickListener {
        void onItemClick(int type);
    }

    private RealNameClickListener mListener;

    public void setClickListener(RealNameClickListener listener){
        this.mListener = listener;
    }

}
