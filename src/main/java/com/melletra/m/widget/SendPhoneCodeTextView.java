/*
 * Makes a text view act as a send-SMS-code button with a countdown. sendPhoneCode shows a loading
 * dialog and queues a Volley request. On success the view is disabled, mSendCodeTime is set to 90,
 * and a background thread lowers it once per second. Each tick goes to a main-thread Handler that
 * rewrites the label, and at zero the Handler re-enables the view and restores the prompt. On
 * failure the view stays clickable with a retry label. setState changes the same enabled,
 * focusable and colour settings directly.
 */
package com.melletra.m.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.android.volley.VolleyError;
import com.melletra.m.Api;
import com.melletra.m.R;
import com.melletra.m.model.ResMode;
import com.melletra.m.model.Result;
import com.melletra.m.volley.client.ClientResponseListener;
import com.melletra.m.volley.client.VolleyManager;
import com.melletra.m.widget.dialog.LoadingDialog;

public class SendPhoneCodeTextView extends AppCompatTextView{

    public enum State{
        UNCLICK,CANCLICK
    }

    /**
     * Seconds left in the countdown. The response callback and the countdown thread write it, and
     * the Handler reads it to build the label; the thread's loop ends once it reaches 0.
     */
    private int mSendCodeTime = 0;
    /**
     * Activity from the most recent sendPhoneCode call, used for the loading dialog and the
     * response listener.
     */
    private Activity mContext;

    public SendPhoneCodeTextView(Context context) {
        this(context, null);
    }

    public SendPhoneCodeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public SendPhoneCodeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * CANCLICK enables and focuses the view with blue text; UNCLICK, or null, falls to the else
     * branch and disables it with grey text.
     */
    public void setState(State um){
        if(um == State.CANCLICK){
            this.setEnabled(true);
            this.setFocusable(true);
            this.setTextColor(getResources().getColor(R.color.blue));
        }else{
            this.setEnabled(false);
            this.setFocusable(false);
            this.setTextColor(getResources().getColor(R.color.grey_));
        }
    }

    /**
     * 发送验证码
     * @param activity
     * @param phone
     */
    public void sendPhoneCode(Activity activity, String phone, String type){
        this.mContext = activity;
        // The response callback hides this dialog on both the success and the error path.
        LoadingDialog.getInstance(mContext).showLoadingDialog();
        Api.sendPhoneSmsCode2Request request = new Api.sendPhoneSmsCode2Request(phone,type);
        request.setResponseListener(new ClientResponseListener<Result<ResMode>>(mContext, false) {
            @Override
            public boolean onResponse(VolleyError error, Result<ResMode> response) {
                // Only a null error counts as success here; the Result body is not inspected.
                if(error == null){
                    setEnabled(false);
                    setFocusable(false);
                    mSendCodeTime = 90;
                    setText(mSendCodeTime+"秒后重发");
                    // The label starts at 90. One second later the thread lowers the count to 89
                    // and sends a tick, and so on down to 1. The final decrement to 0 sends what =
                    // 0, which resets the button.
                    new Thread(new ThreadPhoneCodeTime()).start();
                    setTextColor(getResources().getColor(R.color.gray));
                }else{
                    // On error the view stays clickable, so the user can ask for a new code at
                    // once.
                    setEnabled(true);
                    setFocusable(true);
                    mSendCodeTime = 90;
                    setText("发送失败 重发");
                    setTextColor(getResources().getColor(R.color.tomato));
                }
                LoadingDialog.getInstance(mContext).hideLoadingDialog();
                return false;
            }
        });
        VolleyManager.addRequest(this.getContext(), request);
    }

    /** 更新倒计时显示 */
    private Handler handler = new Handler(){
        @Override
        public synchronized void handleMessage(Message msg) {
            // what == 1 is an ordinary tick. Any other value is sent once, when the count reaches
            // zero, and restores the clickable "get code" prompt.
            if(msg.what == 1){
                setText(mSendCodeTime+"秒后重发");
                setTextColor(getResources().getColor(R.color.gray));
            }else{
                setEnabled(true);
                setFocusable(true);
                setText("获取验证码");
                setTextColor(getResources().getColor(R.color.tomato));
            }
        };
    };

    class ThreadPhoneCodeTime implements Runnable{
        @Override
        public void run() {
            // Each pass sleeps before it decrements, so the first visible change comes one second
            // after the start. The field is re-read on every pass.
            while (mSendCodeTime > 0) {
                try {
                    Thread.sleep(1000);
                    mSendCodeTime--;
                    Message message = new Message();
                    if(mSendCodeTime == 0){
                        message.what = 0;
                    }else{
                        message.what = 1;
                    }
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

}
