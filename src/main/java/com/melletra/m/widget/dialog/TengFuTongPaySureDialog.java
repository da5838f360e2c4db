/*
 * A payment confirmation dialog that asks for a phone verification code for a YibaoOrder and then
 * submits it. Building the dialog inflates the layout, binds the views, and at once requests a
 * code for the order's phone number. On success a background thread counts down from 90 seconds,
 * posting each tick to a Handler that updates the send-code view. The confirm view checks that the
 * code is six digits, submits it with the order's code number, and reports success or error
 * through ClickListener.
 */
package com.melletra.m.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.melletra.m.Api;
import com.melletra.m.R;
import com.melletra.m.model.ResMode;
import com.melletra.m.model.Result;
import com.melletra.m.pay.YibaoPay.YibaoOrder;
import com.melletra.m.tools.DialogUtil;
import com.melletra.m.tools.STextUtils;
import com.melletra.m.volley.client.ClientResponseListener;
import com.melletra.m.volley.client.VolleyManager;
import com.orhanobut.logger.Logger;

import pl.droidsonroids.gif.GifImageView;

/**
 * 腾付通支付确认  填写验证码
 */
public class TengFuTongPaySureDialog extends Dialog {
    private static final String TAG = TengFuTongPaySureDialog.class.getSimpleName();
    @InjectView(R.id.textTextView)
    TextView textTextView;

    @InjectView(R.id.sureButton)
    TextView mSureButton;
    @InjectView(R.id.codeEditText)
    EditText codeEditText;
    @InjectView(R.id.sendCodeTextVeiw)
    TextView mGetPhoneCode;
    @InjectView(R.id.loadingImageView)
    GifImageView mloadingImageView;
    private String phoneCodeToken;
    private String phoneNumber;
    private Context mContext;
    private ClickListener mListener;
    /**
     * Kept in a field so the response callback can hide the same loading dialog that pay showed.
     */
    private LoadingDialog2 loadingDialog2;
    private YibaoOrder mYibaoOrder;
    /**
     * This constructor leaves mYibaoOrder null, so the code request started by initView stops at
     * the empty-order check and shows a message.
     */
    public TengFuTongPaySureDialog(Context context) {
        super(context);
        this.mContext=context;
        initView();
    }

    /**
     * mYibaoOrder must be assigned before initView runs, because initView reads the phone number
     * from it and sends the first code request.
     */
    public TengFuTongPaySureDialog(Context context, int theme, YibaoOrder yibaoOrder) {
        super(context, theme);
        this.mContext=context;
        this.mYibaoOrder=yibaoOrder;
        initView();
    }

    public  void  initView(){
        setContentView(R.layout.view_yibao_dialog);
        ButterKnife.inject(this);
        Logger.init(TAG);
        setCanceledOnTouchOutside(false);
        // Back-key presses go through keylistener2, so the listener hears a cancel on back as
        // well.
        setOnKeyListener(keylistener2);
        codeEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(10)  });
        Window window =getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // 80% of screen width by integer math, for example 1080 * 8 / 10 = 864 pixels.
        lp.width =mContext.getResources().getDisplayMetrics().widthPixels*8/10;
        lp.height= WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        phoneNumber = mYibaoOrder != null ? mYibaoOrder.getPhone() : null;
        // Stays disabled until the request answers: the error branch of the response enables it
        // again, and the success branch keeps it off for the countdown.
        mGetPhoneCode.setEnabled(false);
        sendPhoneCode();

    }
    public  void  setText(CharSequence changeText){
        textTextView.setText(changeText);
    }


    @OnClick({R.id.sureButton,R.id.sendCodeTextVeiw,R.id.cancelButton})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.cancelButton:
                if (mListener!=null){
                    mListener.onCancelClick();
                }

                dismiss();
                break;
            case R.id.sureButton:
                pay();
                break;
            case R.id.sendCodeTextVeiw:
                // Disabling it first keeps a second tap from sending another request while one is
                // pending.
                mGetPhoneCode.setEnabled(false);
                 sendPhoneCode();
                break;
        }
    }


    private boolean isTrueCode(String code) {
        if (TextUtils.isEmpty(code)) {
        }
       return false;
    }

    /**
     * Checks run in order: the order is present, the code is not empty, it has exactly six
     * characters, and it is all digits. The first failing check shows a message and nothing is
     * sent. For example, 12345 fails on length, 12a456 fails on the digit check, and 123456 is
     * submitted.
     */
    private void pay() {
        if (mYibaoOrder ==null){
            DialogUtil.getInstance(mContext).showMessage("订单信息为空！");
            return;
        }
        String phoneCode = codeEditText.getText().toString();
          if (TextUtils.isEmpty(phoneCode)) {
            DialogUtil.getInstance(mContext).showMessage("手机验证码为空！");
        } else if (phoneCode.length() != 6) {
            DialogUtil.getInstance(mContext).showMessage("手机验证码不正确！");
        } else if (!STextUtils.isNumeric(phoneCode)) {
            DialogUtil.getInstance(mContext).showMessage("手机验证码必须为纯数字！");
        } else {

            // A new loading dialog is made for each submit and set non-cancelable while the
            // request is pending; the callback makes it cancelable again before hiding it.
            loadingDialog2 = new LoadingDialog2(mContext);
            loadingDialog2.showLoadingDialog();
            loadingDialog2.setLoadCancelable(false);
            Api.tftpayPaySubmit request = new Api.tftpayPaySubmit(mYibaoOrder.getCodeno(), phoneCode);
            request.setResponseListener(new ClientResponseListener<Result<ResMode>>(mContext,false) {
                @Override
                public boolean onResponse(VolleyError error, Result<ResMode> response) {
                    if (loadingDialog2 != null) {
                        loadingDialog2.setLoadCancelable(true);
                        loadingDialog2.hideLoadingDialog();
                    }
                    // A null error means success: onSureClick runs and this dialog closes. On
                    // error the dialog stays open, and onErrorClick receives both the error and
                    // the response.
                    if (error == null) {
                        Logger.e("支付成功，清除定时器");
                        handler.removeCallbacks(mCodeRunable);
                        if (mListener!=null){
                            mListener.onSureClick();
                        }

                        TengFuTongPaySureDialog.this.dismiss();
                    } else {
                        handler.removeCallbacks(mCodeRunable);
                        if (mListener!=null){
                            mListener.onErrorClick(error,response);
                        }
                    }
                    return false;
                }
            });
            VolleyManager.addRequest(mContext,request);

        }

    }

    /**
     * Shared by the countdown thread, which decrements it, and the main-thread code that shows it
     * and resets it to 90 on each code response.
     */
    private int seconds = 90;
    /**
     * Created on the first successful code request and then reused, so each later countdown runs
     * this same ThreadShow instance on a new Thread.
     */
    private Runnable mCodeRunable;

    public void sendPhoneCode() {
        if (mYibaoOrder ==null){
            DialogUtil.getInstance(mContext).showMessage("订单信息为空！");
            return;
        }
        if (!STextUtils.isMobileNumber(phoneNumber)) {
            DialogUtil.getInstance(mContext).showMessage("请输入正确的手机号！");
            return;
        }
        mloadingImageView.setVisibility(View.VISIBLE);
        mGetPhoneCode.setVisibility(View.GONE);
        Api.tftpayPayApply request = new Api.tftpayPayApply(mYibaoOrder.getCodeno(), phoneNumber);
        request.setResponseListener(new ClientResponseListener<Result<ResMode>>(mContext) {
            @Override
            public boolean onResponse(VolleyError error, final Result<ResMode> response) {
                mloadingImageView.setVisibility(View.GONE);
                mGetPhoneCode.setVisibility(View.VISIBLE);
                if (error == null) {
                    mGetPhoneCode.setEnabled(false);
                    // The label shows 90 seconds at once, and the first tick arrives about one
                    // second later.
                    seconds=90;
                    mGetPhoneCode.setText("90秒");
                    if (mCodeRunable == null) {
                        mCodeRunable = new ThreadShow();
                        Logger.e("初始化腾付通验证码倒计时Runable");
                    }
                    new Thread(mCodeRunable).start();
                    mGetPhoneCode.setBackgroundColor(TengFuTongPaySureDialog.this.mContext.getResources().getColor(R.color.gainwhite));
                    mGetPhoneCode.setTextColor(TengFuTongPaySureDialog.this.mContext.getResources().getColor(R.color.white));

                } else {
                    mGetPhoneCode.setEnabled(true);
                    seconds=90;
                    mGetPhoneCode.setText("获取验证码");
                    mGetPhoneCode.setBackgroundColor(TengFuTongPaySureDialog.this.mContext.getResources().getColor(R.color.tomato));
                    mGetPhoneCode.setTextColor(TengFuTongPaySureDialog.this.mContext.getResources().getColor(R.color.white));
                }
                return false;
            }
        });
        VolleyManager.addRequest(mContext,request);

    }
    /**
     * Runs on the Looper of the thread that builds the dialog, so the countdown thread's messages
     * reach the views there. A what of 1 shows the remaining seconds; any other value ends the
     * countdown by enabling the view again with its default label.
     */
    private Handler handler = new Handler() {
        @Override
        public synchronized void handleMessage(Message msg) {
            if (msg.what==1){
                mloadingImageView.setVisibility(View.GONE);
                mGetPhoneCode.setVisibility(View.VISIBLE);
                mGetPhoneCode.setText(String.format("%s", seconds)+"秒");
                mGetPhoneCode.setTextColor(TengFuTongPaySureDialog.this.mContext.getResources().getColor(R.color.white));
                mGetPhoneCode.setBackgroundColor(TengFuTongPaySureDialog.this.mContext.getResources().getColor(R.color.gainwhite));
            }else{
                mloadingImageView.setVisibility(View.GONE);
                mGetPhoneCode.setVisibility(View.VISIBLE);
                mGetPhoneCode.setEnabled(true);
                mGetPhoneCode.setText("获取验证码");
                mGetPhoneCode.setTextColor(TengFuTongPaySureDialog.this.mContext.getResources().getColor(R.color.white));
                mGetPhoneCode.setBackgroundColor(TengFuTongPaySureDialog.this.mContext.getResources().getColor(R.color.tomato));
            }
        }
    };
    private DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0) {
//按下返回键的处理代码，不处理则会执行父类方法，即弹出dialog
                return true;
            } else {
                return false;
            }
        }
    };
    /**
     * On back it notifies cancel and dismisses; returning false leaves the event unconsumed, so
     * Dialog's own back handling still sees it.
     */
    private DialogInterface.OnKeyListener keylistener2 = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
//按下返回键的处理代码，不处理则会执行父类方法，即弹出dialog
                   if (mListener!=null){
                       mListener.onCancelClick();
                   }
                dismiss();
                return false;
            } else {
                return false;
            }
        }
    };


    /**
     * onSureClick follows a successful submit, onCancelClick comes from the cancel view or the
     * back key, and onErrorClick carries the Volley error and the response of a failed submit.
     */
    public  interface  ClickListener{
        void onSureClick();
        void onCancelClick();
        void onErrorClick(VolleyError t, Result<ResMode> response);
    }
    public void setClickListener(ClickListener listener){
        this.mListener=listener;}

    /**
     * Each pass sleeps one second, sends what 0 if seconds is 1 and what 1 otherwise, and then
     * decrements. Starting from 90 it sends ninety messages over about ninety seconds; the last is
     * what 0, which resets the view.
     */
    private class ThreadShow implements Runnable {
        @Override
        public void run() {
            while (seconds > 0) {
                try {
                    Thread.sleep(1000);
                    Message msg = new Message();
                    msg.what = seconds == 1 ? 0 :1;
                    handler.sendMessage(msg);
                    seconds--;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
