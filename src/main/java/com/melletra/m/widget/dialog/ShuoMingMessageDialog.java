/*
 * A fixed-layout message dialog with a title, body text, a confirm view, a close view and a call
 * view. Construction inflates the layout, binds the views through ButterKnife, and sizes the
 * window to 90% of screen width. Callers then set the title, the text and an optional
 * ClickListener. Confirm and close both dismiss the dialog and notify the listener, while the call
 * view starts a phone call intent.
 */
package com.melletra.m.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.melletra.m.R;

/**
 * 全局通用Dialog
 */
public class ShuoMingMessageDialog extends Dialog {
    private Context mContext;
    @InjectView(R.id.sureTextView)
    TextView sureTextView;
    @InjectView(R.id.titleTextView)
    TextView titleTextView;
    @InjectView(R.id.textTextView)
    TextView textTextView;
    @InjectView(R.id.closeTextView)
    LinearLayout closeTextView;
    @InjectView(R.id.clickLinearLayout)
    LinearLayout clickLinearLayout;
    /**
     * Optional; every use checks for null, so confirm and close still dismiss when no listener is
     * set.
     */
    private ClickListener mListener;
    public ShuoMingMessageDialog(Context context) {

        super(context);
        this.mContext=context;
        initView();
    }

    public ShuoMingMessageDialog(Context context, int theme) {
        super(context, theme);
        this.mContext=context;
        initView();
    }

    public  void  initView(){
        // The content must be set before inject, since inject finds the views inside it; the
        // fields would stay null otherwise.
        setContentView(R.layout.bankcards_message_commom);
        ButterKnife.inject(this);
        Window window =getWindow();
        setCanceledOnTouchOutside(false);

        WindowManager.LayoutParams lp = window.getAttributes();
        // Integer math: a 1080-pixel-wide screen gives 1080 * 9 / 10 = 972 pixels.
        lp.width =mContext.getResources().getDisplayMetrics().widthPixels*9/10;
        lp.height= WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }
    public  void  setText(CharSequence changeText){
        textTextView.setText(changeText);
    }

    /**
     * Overrides Dialog.setTitle to write into the layout's own title view instead of the window
     * title.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleTextView.setText(title);
    }

    /**
     * This overload takes a string resource id, which TextView.setText resolves to its text.
     */
    public  void  setText(int changeText){
        textTextView.setText(changeText);
    }

    @OnClick({R.id.sureTextView,R.id.closeTextView,R.id.callPhoneTextView})
    public void onClick(View view) {
        switch (view.getId()){
            // Close dismisses before it notifies, while confirm notifies before it dismisses, so
            // only the cancel callback runs after the dialog is already gone.
            case R.id.closeTextView:
                dismiss();
                if (mListener!=null){
                    mListener.onCancelClick();
                }
                break;
            case R.id.sureTextView:
                if (mListener!=null){
                    mListener.onSureClick();
                }
                dismiss();
                break;
            case R.id.callPhoneTextView:
                // The call view neither dismisses the dialog nor notifies the listener.
                Intent dialIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
                mContext.startActivity(dialIntent);
                break;
        }
    }


    public void setClickListener(ClickListener listener){
        this.mListener=listener;
    }

    public  interface  ClickListener{
        void onSureClick();
        void onCancelClick();
    }
}
