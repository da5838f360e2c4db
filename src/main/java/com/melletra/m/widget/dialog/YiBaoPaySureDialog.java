/*
 * Confirms a payment order with an SMS code inside a modal dialog. Construction binds the views,
 * sizes the window and at once requests a code; a successful request starts a background countdown
 * and stores the server's poll count and poll interval. The sure button sends a confirm request;
 * its success sends handler message 2, which runs payResult, and retryable errors then repeat the
 * query through runnable until requestNum reaches mTimeOutNum. requestNum, isStartTime,
 * countdownSeconds and handler are shared by these paths. Results go to the ClickListener, a
 * failure activity or a message box. An order must come from the three-argument constructor;
 * without one every request stops at the empty-order message.
 */
package com.melletra.m.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.melletra.m.tools.IntentUtil;
import com.melletra.m.tools.STextUtils;
import com.melletra.m.tools.StringUtils;
import com.melletra.m.ui.main.YiBaoPay;
import com.melletra.m.ui.main.YibaoFaildActivity;
import com.melletra.m.volley.client.ClientError;
import com.melletra.m.volley.client.ClientResponseListener;
import com.melletra.m.volley.client.VolleyManager;
import com.orhanobut.logger.Logger;

import pl.droidsonroids.gif.GifImageView;

/**
 * Holds the order, the poll counters and the countdown state for one payment attempt.
 */
public class YiBaoPaySureDialog extends Dialog {
	private Context mContext;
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
	private static final String TAG = YiBaoPaySureDialog.class.getSimpleName();
	private YibaoOrder mYibaoOrder;
	private String phoneCodeToken;
	private String phoneNumber;
	private final long SPLASH_DELAY_MILLIS_3s = 3 * 1000;

	/**轮询支付结果接口的请求次数，该值服务器返回**/
	private int mTimeOutNum = 0;
	/**轮询支付结果接口重新请求的间隔时间，该值由服务器返回**/
	private int delayMillis = 0;
	/**
	 * Becomes true once payResult has scheduled runnable, so later retryable errors do not
	 * schedule it again; it is reset on final failure or a network error.
	 */
	private boolean isStartTime = false;
	/**按间隔重复查询支付结果，直到达到请求次数上限**/
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			try {
				// Each run adds one request, schedules itself again and sends message 2 so the
				// handler runs payResult. delayMillis is in seconds: with 3 the next run comes
				// 3000 ms later. With mTimeOutNum 5 and requestNum starting at 1 after the
				// confirm, runs raise it to 2, 3, 4 and 5, and the next run stops rescheduling.
				if (requestNum < mTimeOutNum) {
					requestNum++;
					handler.postDelayed(this, delayMillis * 1000);
					handler.sendEmptyMessage(2);
					Logger.e(".........重复请求支付结果接口 + " + requestNum);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Logger.e(e, "");
			}
		}
	};
	/**发起支付接口的请求次数**/
	private int requestNum = 0;
	private LoadingDialog2 loadingDialog2;

	
	/**
	 * 获取短信验证码倒计时，默认90s
	 */
	private int countdownSeconds = 90;
	/**
	 * 倒计时运行线程
	 */
	private Runnable mCodeRunable;
	public YiBaoPaySureDialog(Context context) {
		super(context);
		mContext=context;
		initView();
	}

	/**
	 * The only constructor that sets mYibaoOrder, which pay, payResult and sendPhoneCode need.
	 */
	public YiBaoPaySureDialog(Context context,int theme,YibaoOrder mYibaoOrder){
		super(context,theme);
		mContext=context;
		this.mYibaoOrder=mYibaoOrder;
		initView();
	}

	public void initView(){
		this.setContentView(R.layout.view_yibao_dialog);
		// Has to follow setContentView, since the views are looked up in the dialog's content.
		ButterKnife.inject(this);
		Logger.init(TAG);
		// 设置点击外部区域不可关闭
		this.setCanceledOnTouchOutside(false); 
		// keylistener2 treats Back like the cancel button and returns false, so the key event is
		// not consumed.
		this.setOnKeyListener(keylistener2);
		// Caps the typed code at 10 characters.
		codeEditText.setFilters(new InputFilter[] {
			new InputFilter.LengthFilter(10) }	);

		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// 80% of screen width, for example 1080 px gives 864 px.
		lp.width = mContext.getResources().getDisplayMetrics().widthPixels * 8 / 10; // 宽度
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(lp);

		phoneNumber = mYibaoOrder != null ? mYibaoOrder.getPhone() : null;
		// Kept disabled until the code request ends; only an error response enables it again.
		mGetPhoneCode.setEnabled(false);
		//初始化界面，显示进度条和倒计时
		sendPhoneCode();	
	}
	
	public void setText(CharSequence text){
		textTextView.setText(text);
	}

	@OnClick({R.id.sureButton,R.id.cancelButton,R.id.sendCodeTextVeiw})
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.sureButton:
			// pay validates the input itself, so a click with no code only shows a message.
			pay();
			break;
		case R.id.cancelButton:
			if(mListener!=null){
				mListener.onCancelClick();
			}
			this.dismiss();
			break;
		case R.id.sendCodeTextVeiw:
			mGetPhoneCode.setEnabled(false);
			sendPhoneCode();
			break;

		default:
			break;
		}
	}

	// 监听确认按钮
	private void pay() {
		// Checks run in order (order present, code not empty, digits only) and the first failure
		// shows its message and stops.
		if (mYibaoOrder == null) {
			DialogUtil.getInstance(mContext).showMessage("订单信息为空！");
			return;
		}
		String msg = codeEditText.getText().toString();
		if (TextUtils.isEmpty(msg)) {
			DialogUtil.getInstance(mContext).showMessage("手机验证码为空！");
			return;
		}
		if (!STextUtils.isNumeric(msg)) {
			DialogUtil.getInstance(mContext).showMessage("手机验证码必须为纯数字！");
			return;
		}
		
		// The loading screen cannot be cancelled while the confirm and the polling run; each
		// ending path makes it cancelable again.
		loadingDialog2 = new LoadingDialog2(mContext);
		loadingDialog2.showLoadingDialog();
		loadingDialog2.setLoadCancelable(false);//设置加载界面，屏幕不可点击；

		Api.yeepayConfirmRequest confirmRequest = new Api.yeepayConfirmRequest(
				mYibaoOrder.getCodeno(), msg);
		confirmRequest.setResponseListener(new ClientResponseListener<Result<ResMode>>(mContext,false) {

			@Override
			public boolean onResponse(VolleyError error,
					Result<ResMode> volleyResponse) {
				// A failed confirm stops polling and the countdown, then shows the server's error
				// message.
				if(error!=null){
					Logger.e("订单确认失败，清除定时请求线程和验证码定时器...");
					handler.removeCallbacks(runnable);
					handler.removeCallbacks(mCodeRunable);
					if(loadingDialog2 != null){
						loadingDialog2.hideLoadingDialog();
						loadingDialog2.setLoadCancelable(true);
					}
					DialogUtil.getInstance(mContext).showMessage(error.getMessage());
				}else{
					// The accepted confirm counts as the first request, and the first payment
					// query is sent through message 2 after delayMillis seconds.
					requestNum ++;
					handler.sendEmptyMessageDelayed(2, delayMillis * 1000); 
				}
				return false;
			}
		});
		VolleyManager.addRequest(mContext, confirmRequest);
	}


	/**
	 * Message 1 shows the remaining seconds on the code button, message 2 runs payResult, and any
	 * other value (the final 0 from ThreadShow) restores the button so a new code can be
	 * requested.
	 */
	private Handler handler = new Handler() {
		public synchronized void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				mloadingImageView.setVisibility(View.GONE);
				mGetPhoneCode.setVisibility(View.VISIBLE);
				mGetPhoneCode.setText(String.format("%s", countdownSeconds) + "秒");
				mGetPhoneCode.setTextColor(mContext.getResources().getColor(R.color.white));
				mGetPhoneCode.setBackgroundColor(mContext.getResources().getColor(R.color.gainwhite));
			} else if (msg.what == 2){
				payResult();
			} else {
				mloadingImageView.setVisibility(View.GONE);
				mGetPhoneCode.setVisibility(View.VISIBLE);
				mGetPhoneCode.setEnabled(true);
				mGetPhoneCode.setText("获取验证码");
				mGetPhoneCode.setTextColor(mContext.getResources().getColor(
						R.color.white));
				mGetPhoneCode.setBackgroundColor(mContext.getResources()
						.getColor(R.color.tomato));
			}
		};
	};

	/**
	 * Sleeps one second per tick and sends message 1, except when the count is 1, where it sends
	 * 0; starting from 90 that is 89 ticks then a reset after about 90 seconds.
	 */
	private class ThreadShow implements Runnable {
		@Override
		public void run() {
			while (countdownSeconds > 0) {
				try {
						Thread.sleep(1000);
						Message msg = new Message();
						msg.what = countdownSeconds == 1 ? 0 : 1;
						handler.sendMessage(msg);
						countdownSeconds -= 1;
					} catch (Exception e) {
						e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Queries the order state once; success ends the flow, and errors either start polling, end
	 * it, or are ignored while polling is still running.
	 */
	private void payResult() {
		if (mYibaoOrder == null) {
			DialogUtil.getInstance(mContext).showMessage("订单信息为空！");
			return;
		} 
		Api.yeepayQueryOrder yeepayquery = new Api.yeepayQueryOrder(
				mYibaoOrder.getCodeno());
		yeepayquery.setResponseListener(new ClientResponseListener<Result<ResMode>>(mContext,false) {

			@Override
			public boolean onResponse(VolleyError error,
					Result<ResMode> volleyResponse) {
				if (error == null) {
					Logger.e("易宝支付成功，清除定时器");
					handler.removeCallbacks(runnable);
					handler.removeCallbacks(mCodeRunable);
					if(loadingDialog2 != null){
						loadingDialog2.setLoadCancelable(true);
						loadingDialog2.hideLoadingDialog();
					}
					if(mListener!=null){
						mListener.onSureClick();
					}
					YiBaoPaySureDialog.this.dismiss();
				} else {
					if (error instanceof ClientError) {
						ClientError clientError = (ClientError) error;
						// Only the first retryable error with requests left schedules runnable;
						// later calls come from runnable itself.
						if(YiBaoPay.isRetryableError(clientError) && !isStartTime && requestNum < mTimeOutNum){
							handler.postDelayed(runnable, delayMillis * 1000);
							isStartTime = true;
						}else if (requestNum >= mTimeOutNum) {
							Logger.e("最终失败，清除定时请求线程和验证码定时器...");
							handler.removeCallbacks(runnable);
							handler.removeCallbacks(mCodeRunable);
							requestNum = 0;
							isStartTime = false;
							loadingDialog2.setLoadCancelable(true);
							loadingDialog2.hideLoadingDialog();
							// State -2 keeps the user in the dialog with a message; any other
							// state opens the failure screen.
							if(clientError.getState() != -2){
								// 跳转支付失败页
								jumpToYibaoFaildActivity(clientError, error.getMessage());
							}else{
								if(loadingDialog2 != null){
									loadingDialog2.hideLoadingDialog();
									loadingDialog2.setLoadCancelable(true);
								}
								DialogUtil.getInstance(mContext).showMessage(error.getMessage());
							}
							
						} else {
							// Before polling has started a non-retryable error is reported at
							// once; during polling such errors are ignored and runnable keeps
							// going.
							if(!isStartTime){
								if(clientError.getState() != -2){
									// 跳转支付失败页
									jumpToYibaoFaildActivity(clientError, error.getMessage());
								}else{
									if(loadingDialog2 != null){
										loadingDialog2.hideLoadingDialog();
										loadingDialog2.setLoadCancelable(true);
									}
									DialogUtil.getInstance(mContext).showMessage(error.getMessage());
								}
							}
						}
					}else{
						// 网络问题请求不成功的情况
						Logger.e("网络问题请求不成功，清除定时器...");
						handler.removeCallbacks(runnable);
						handler.removeCallbacks(mCodeRunable);
						requestNum = 0;
						isStartTime = false;
						if(loadingDialog2 != null){
							loadingDialog2.setLoadCancelable(true);
							loadingDialog2.hideLoadingDialog();
						}
					}
				}
				return false;
			}
		});
		VolleyManager.addRequest(mContext, yeepayquery);
	}
	
	/**
	 * Passes the error state and message as the STATE and ERROR_MSG extras, then closes this
	 * dialog.
	 */
	private void jumpToYibaoFaildActivity(ClientError clientError, String msg){
		Intent it = new Intent();
		it.setClass(mContext, YibaoFaildActivity.class);
		it.putExtra("STATE", clientError.getState());
		it.putExtra("ERROR_MSG", msg);
		mContext.startActivity(it);
		IntentUtil.enterAnimation(mContext);

		YiBaoPaySureDialog.this.dismiss();
	}


	private DialogInterface.OnKeyListener keylistener=new DialogInterface.OnKeyListener() {

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if(keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0){
				return true;
			}
			return false;
		}

	};

	private DialogInterface.OnKeyListener keylistener2=new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if(keyCode==KeyEvent.KEYCODE_BACK){
				if(mListener!=null){
					mListener.onCancelClick();
				}
				dismiss();
			}

			return false;
		}

	};

	
	/**
	 * Runs from initView and from the send-code button; it checks the order and phone number
	 * first, then shows the loading image in place of the button while the request runs.
	 */
	public void sendPhoneCode(){
		if (mYibaoOrder == null) {
			DialogUtil.getInstance(mContext).showMessage("订单信息为空！");
			return;
		}
		if (!STextUtils.isMobileNumber(phoneNumber)) {
			DialogUtil.getInstance(mContext).showMessage("请输入正确的手机号！");
			return;
		}
		
		mloadingImageView.setVisibility(View.VISIBLE);
		mGetPhoneCode.setVisibility(View.GONE);

		Api.yeepayRequest request = new Api.yeepayRequest(
			mYibaoOrder.getCodeno(), phoneNumber);
		request.setResponseListener(new ClientResponseListener<Result<ResMode>>(
			mContext) {

			@Override
			public boolean onResponse(VolleyError error,
									  Result<ResMode> volleyResponse) {
				mloadingImageView.setVisibility(View.GONE);
				mGetPhoneCode.setVisibility(View.VISIBLE);
				if (error == null) {
					mGetPhoneCode.setEnabled(false);
					countdownSeconds = 90;
					
					// The server's poll count and interval in seconds are read here, so polling in
					// pay and payResult uses the values from the latest code request.
					mTimeOutNum = (int) StringUtils.toInt(
							(Object) volleyResponse.getYeePayRequestTime());
					delayMillis = (int) StringUtils.toInt(
						(Object) volleyResponse.getYeePayRequestSpace());
					
					mGetPhoneCode.setText("90秒");
					//开始获取验证码倒计时,并设置背景色和字体颜色
					if (mCodeRunable == null) {
						mCodeRunable = new ThreadShow();
						Logger.e("初始化验证码倒计时Runable");
					}
					Thread countTimeThread = new Thread(mCodeRunable);
					countTimeThread.start();
					mGetPhoneCode.setBackgroundColor(mContext.getResources().getColor(R.color.gainwhite));
					mGetPhoneCode.setTextColor(mContext.getResources().getColor(R.color.white));
					
				} else {
					// On error the button is enabled and reset so the user can ask again.
					mGetPhoneCode.setEnabled(true);
					countdownSeconds = 90;
					mGetPhoneCode.setText("获取验证码");
					mGetPhoneCode.setBackgroundColor(mContext.getResources().getColor(R.color.tomato));
					mGetPhoneCode.setTextColor(mContext.getResources().getColor(R.color.white));
				}

				return false;
			}
		});
		VolleyManager.addRequest(mContext, request);
	}
	
	private ClickListener mListener;

	public void setClickListener(ClickListener listener){
		this.mListener = listener;
	}

	/**
	 * Callers learn the outcome: onSureClick after a successful payment query, onCancelClick from
	 * the cancel button or Back.
	 */
	public interface ClickListener{
		void onSureClick();
		void onCancelClick();
	}

}
