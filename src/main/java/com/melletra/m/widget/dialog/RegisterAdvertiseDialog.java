/*
 * Full-screen registration prompt with three exits: close, learn more and register. Each tap sends
 * its TYPE_ code to the optional ClickListener and then dismisses. Construction inflates the
 * layout, binds the views through the injector and asks the window to match its parent in both
 * directions.
 */
package com.melletra.m.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.melletra.m.R;

public class RegisterAdvertiseDialog extends Dialog {

    private Context mContext;

    public RegisterAdvertiseDialog(Context context) {
        super(context);
        initView();
    }

    public RegisterAdvertiseDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
        initView();
    }

    /**
     * Codes handed to onItemClick: learn more sends 0, register sends 1 and close sends 2, and
     * this dialog sends all three.
     */
    public static final int TYPE_LEARN_MORE = 0;

    public static final int TYPE_REGISTER = 1;

    public static final int TYPE_CLOSE_WINDOW = 2;

    @InjectView(R.id.closeWindowImageView)
    ImageView closeWindowImageView;

    @InjectView(R.id.registerButton)
    Button registerButton;

    @InjectView(R.id.learnMoreTextView)
    TextView learnMoreTextView;

    public void initView() {
        setContentView(R.layout.view_register_advertise);
        // Binding relies on the content view set on the line above.
        ButterKnife.inject(this);

        //用来设置该对话框的对齐和尺寸所使用到的布局参数
        WindowManager.LayoutParams lp = getWindow().getAttributes();

        // MATCH_PARENT for width and height, unlike the nine-tenths width used by the message
        // dialogs.
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        //对话框的高度
        lp.height = LinearLayout.LayoutParams.MATCH_PARENT;

        //使用该布局参数来控制该对话框的出现位置和尺寸
        getWindow().setAttributes(lp);
    }


    /**
     * Close reports TYPE_CLOSE_WINDOW (2) before dismissing; with no listener it only dismisses.
     */
    @OnClick(R.id.closeWindowImageView)
    public void onCloseWindowClick(){
        if(mListener!=null){
            mListener.onItemClick(TYPE_CLOSE_WINDOW);
        }
        dismiss();
    }

    @OnClick(R.id.learnMoreTextView)
    public void onLearnMoreClick(){
        if(mListener!=null){
            mListener.onItemClick(TYPE_LEARN_MORE);
        }
        dismiss();
    }

    @OnClick(R.id.registerButton)
    public void onRegisterClick(){
        if(mListener!=null){
            mListener.onItemClick(TYPE_REGISTER);
        }
        dismiss();
    }

    /**
     * Receives one of the three TYPE_ codes for each tap.
     */
    public interface ClickListener{
        void onItemClick(int tpye);
    }

    private ClickListener mListener;

    public void setClickListener(ClickListener listener){
        this.mListener = listener;
    }

}
