/*
 * Shows a message dialog whose window is nine tenths of the screen width and as tall as its
 * content. Each constructor stores the context, inflates the layout, binds the views through the
 * injector and sizes the window. Callers fill the title and body with setTitle and setText, and a
 * tap on the confirm view notifies the optional listener before dismissing.
 */
package com.melletra.m.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.melletra.m.R;

public class PushMessageDialog extends Dialog {

    private Context mContext;

    public PushMessageDialog(Context context) {
        super(context);
        this.mContext = context;
        // mContext is assigned first because initView reads the display metrics from it.
        initView();
    }

    public PushMessageDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
        initView();
    }

    @InjectView(R.id.sureTextView)
    TextView sureTextView;

    @InjectView(R.id.titleTextView)
    TextView titleTextView;

    @InjectView(R.id.textTextView)
    TextView textTextView;

    public void initView() {
        setContentView(R.layout.push_message_commom);

        // Binding must follow setContentView, since the views are looked up in the dialog's
        // content.
        ButterKnife.inject(this);

        //用来设置该对话框的对齐和尺寸所使用到的布局参数
        WindowManager.LayoutParams lp = getWindow().getAttributes();

        // Integer math multiplies before dividing: a 1080-pixel-wide screen gives 1080 * 9 / 10 =
        // 972.
        int wantWidth = mContext.getResources().getDisplayMetrics().widthPixels * 9 / 10;
        lp.width = wantWidth;
        //对话框的高度
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;

        //使用该布局参数来控制该对话框的出现位置和尺寸
        getWindow().setAttributes(lp);
    }

    public void setText(CharSequence text){
        textTextView.setText(text);
    }

    /**
     * Writes into the layout's own title view and does not call the Dialog version of setTitle.
     */
    @Override
    public void setTitle(CharSequence text){
        titleTextView.setText(text);
    }

    public void setText(int id){
        textTextView.setText(id);
    }

    @OnClick(R.id.sureTextView)
    public void onSureClick(){
        // With no listener set, the tap still dismisses the dialog.
        if(mListener!=null){
            mListener.onSureClick();
        }
        dismiss();
    }

    public interface ClickListener{
        void onSureClick();
        void onCancelClick();
    }

    private ClickListener mListener;

    public void setClickListener(ClickListener listener){
        this.mListener = listener;
    }

}
