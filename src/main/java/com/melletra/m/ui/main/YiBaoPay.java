/*
 * Runs a card payment screen in which the user requests an SMS code for an order, enters it, has
 * the server confirm the payment, and then waits while the order's status is polled.
 * requestVerifyCode sends the phone number. On success it stores the order code plus the poll
 * limit and interval from the response, and starts a 90-second resend countdown on a background
 * thread. onClick confirms the code, and a confirmation without error schedules the first status
 * query through handler. handleQueryResult then finishes with a status, retries through
 * queryRunnable, or hands off to YibaoFaildActivity. On cancel, success or return-to-caller, the
 * caller receives RESULT_CODE_FINISHED with a STATUS extra.
 */
package com.melletra.m.ui.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.melletra.m.Api;
import com.melletra.m.R;
import com.melletra.m.framework.load.MyDialogInterface;
import com.melletra.m.model.ResMode;
import com.melletra.m.model.Result;
import com.melletra.m.pay.YibaoPay.YibaoOrder;
import com.melletra.m.tools.DialogUtil;
import com.melletra.m.tools.FilterParamsUtil;
import com.melletra.m.tools.IntentUtil;
import com.melletra.m.tools.STextUtils;
import com.melletra.m.tools.StringUtils;
import com.melletra.m.tools.ViewUtil;
import com.melletra.m.ui.base.BaseActivity;
import com.melletra.m.volley.client.ClientError;
import com.melletra.m.volley.client.ClientResponseListener;
import com.melletra.m.volley.client.VolleyManager;
import com.melletra.m.widget.Toolbar;
import com.melletra.m.widget.dialog.LoadingDialog;
import com.melletra.m.widget.dialog.LoadingDialog2;
import com.melletra.m.widget.dialog.ResultMsgDialog;
import com.orhanobut.logger.Logger;

/*
 * 易宝支付
 */

public class YiBaoPay extends BaseActivity {
    private static final String TAG = YiBaoPay.class.getSimpleName();
	
	private final long queryTimeoutMillis=3000;

	// 状态定义
	static final int STATUS_CANCELLED =0;	//取消
	/**
	 * Together with STATUS_CANCELLED these values go into the STATUS extra of the result intent,
	 * always paired with RESULT_CODE_FINISHED as the result code.
	 */
	static final int STATUS_SUCCESS = 1; // 成功
	static final int STATUS_RETURN_TO_CALLER = 2; // 返回调用方

	// 返回码定义
	static final int RESULT_CODE_FINISHED = 2;

	/**
	 * Shared between the countdown thread, which decrements it once a second, and handler, which
	 * reads it on the main thread to draw the resend label; each successful code request sets it
	 * back to 90.
	 */
	private int countdownSeconds = 90; // 剩余倒计时秒数
	// 最大查询次数
	private  int maxQueryCount=0;
	// 查询间隔（单位：秒）
	private int queryIntervalSeconds=0;
	/**
	 * Set once a retry chain through queryRunnable has been posted, so later retryable errors do
	 * not post a second chain; cleared on success and on final failure.
	 */
	private boolean queryRetryScheduled=false;
	// 已查询次数
	private int queryCount = 1;

	/**
	 * MSG_COUNTDOWN_TICK redraws the resend label and MSG_QUERY_ORDER runs one status query; the
	 * countdown thread sends what 0 for its last second, which handler treats as the end of the
	 * countdown.
	 */
	static final int MSG_COUNTDOWN_TICK = 1;
	static final int MSG_QUERY_ORDER = 2;


	/**
	 * Set from the intent extra in onCreate; its code number is overwritten by each send-code
	 * response, and that number is what confirmation and status queries send.
	 */
	private YibaoOrder order;
	private String phoneNumber;

	@InjectView(R.id.toolbar) Toolbar mToolbar;
	@InjectView(R.id.editText) EditText mEditText;
	@InjectView(R.id.phoneEditText) EditText mPhoneEditText;
	@InjectView(R.id.moneyTextView) TextView mMoneyTextView;
	@InjectView(R.id.bankCountTextView) TextView mBankCountTextView;
	@InjectView(R.id.nameTextView) TextView mNameTextView;
	@InjectView(R.id.identifyTextView) TextView mIdentifyTextView;
	@InjectView(R.id.payTextView) TextView mPayTextView;
	@InjectView(R.id.sendTextVeiw) TextView mSendTextVeiw;
	@InjectView(R.id.sendCertifynumTextView) LinearLayout mSendCertifynumTextView;

	private LoadingDialog2 loadingDialog;
	private InputMethodManager inputMethodManager;
	/**
	 * The default is replaced in onCreate by the RECHARGE_TYPE extra.
	 */
	private String rechargeType = "4";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yibao_pay);
		ButterKnife.inject(this);
		Logger.init(TAG);
		// Keeps the keyboard hidden on entry and resizes the layout when it opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// If order ends up null, showOrderInfo shows nothing and each request method stops with a
		// message.
		order = IntentUtil.from(this).getExtra("YIBAO_ORDER", YibaoOrder.class);
		rechargeType = IntentUtil.from(this).getStringExtra("RECHARGE_TYPE");

		mToolbar.setTitle("支付");
		mPayTextView.setText("支付");
		mToolbar.setLeftMenu(R.mipmap.ic_arrow_left_black);
		// The toolbar's left button acts like back: it returns STATUS_CANCELLED and closes the
		// screen.
		mToolbar.setOnToolarSelectListener(new Toolbar.OnToolarSelectListener() {
			@Override
			public void onToolarClick(View view) {
				Intent returnIntent = new Intent();
				returnIntent.putExtra("STATUS", STATUS_CANCELLED);
				setResult(RESULT_CODE_FINISHED, returnIntent);
				YiBaoPay.this.finish();
				IntentUtil.exitAnimation(mThis);
			}
		});
		showOrderInfo();

		// 初始化支付按钮状态为禁用
		 ViewUtil.setButtonEnabled(this, mPayTextView, false);
		// 监听手机验证码输入框的文本变化
		 mEditText.addTextChangedListener(new TextWatcher() {
			 @Override
			 public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			 }

			 @Override
			 public void onTextChanged(CharSequence s, int start, int before, int count) {
			 }

			 @Override
			 public void afterTextChanged(Editable s) {
				 String verifyCode = s.toString();
				 String phoneNumber =  mPhoneEditText.getText().toString();
				 boolean enabled = !TextUtils.isEmpty(verifyCode) && !TextUtils.isEmpty(phoneNumber);
				 setPayButtonEnabled(enabled);
			 }
		 });
		// 监听手机号码输入框的文本变化
		 mPhoneEditText.addTextChangedListener(new TextWatcher() {
			 @Override
			 public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			 }

			 @Override
			 public void onTextChanged(CharSequence s, int start, int before, int count) {
			 }

			 @Override
			 public void afterTextChanged(Editable s) {
				 String phoneNumber = s.toString();
				 String verifyCode =  mEditText.getText().toString();
				 boolean enabled = !TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(verifyCode);
				 setPayButtonEnabled(enabled);
			 }
		 });
	}

	private void setPayButtonEnabled(boolean enabled) {
		ViewUtil.setButtonEnabled(YiBaoPay.this, mPayTextView, enabled);
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		onHideSoftInput(event);
		return super.onTouchEvent(event);
	}

	@Override
	public void onHideSoftInput(MotionEvent event) {
		// Only the initial press counts, and only when a focused view has a window token to pass;
		// HIDE_NOT_ALWAYS leaves a keyboard that was forced open.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
				Logger.e("点击外部区域隐藏键盘");
				// Hide soft keyboard.
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}


	@OnClick(R.id.payTextView) public void onClick() {
		// Disabling first keeps a second tap from sending another confirmation while one is
		// pending; the response handlers enable it again.
		setPayButtonEnabled(false);
		submitVerifyCode();
	}

	@OnClick(R.id.sendCertifynumTextView) public void onSendCertifyNumClick() {
		requestVerifyCode();
	}

	public void showOrderInfo() {
		if(order!=null){
			// The amount is formatted and suffixed with 元, the card line is the bank name with the
			// card-tail text in parentheses, and the ID number is shown masked.
			mMoneyTextView.setText(FilterParamsUtil.formatAmount(order.getPaymoney())+"元");
			mBankCountTextView.setText(String.format("%s(%s)", order.getBank_name(), StringUtils.getCardTail(order.getCard_no())));
			mNameTextView.setText(order.getUser_name());
			mIdentifyTextView.setText(StringUtils.maskIdCard(order.getId_cardno()));
		}
	}
	private void submitVerifyCode() {
		if(order==null){
			DialogUtil.getInstance(YiBaoPay.this).showMessage("订单信息为空！");
			return;
		}
		String verifyCode =  mEditText.getText().toString();
		if(TextUtils.isEmpty(verifyCode)){
			DialogUtil.getInstance(YiBaoPay.this).showMessage("手机验证码为空！");
			return;
		}
		// The code must be present and all digits before any request is made; each check stops
		// with a message and shows no loading dialog.
		if(!STextUtils.isNumeric(verifyCode)){
			DialogUtil.getInstance(YiBaoPay.this).showMessage("手机验证码必须为纯数字！");
			return;
		}
		loadingDialog=new LoadingDialog2(this);
		loadingDialog.showLoadingDialog();
		// The non-cancelable dialog stays up through the confirmation and the polling that
		// follows; the later result handlers, or onDestroy, hide it.
		loadingDialog.setLoadCancelable(false);
		// Uses the order's current code number, which any send-code response, successful or not,
		// overwrites.
		Api.yeepayConfirmRequest request=new Api.yeepayConfirmRequest(order.getCodeno(),verifyCode);
		request.setResponseListener(new ClientResponseListener<Result<ResMode>>(YiBaoPay.this, false) {
			@Override
			public boolean onResponse(VolleyError error, Result<ResMode> result) {
				handleConfirmResult(error, result);
				return false;
			}
		});
		VolleyManager.addRequest(this, request);
	}

	/**
	 * Created on the main thread with the no-argument constructor, so messages and posted
	 * runnables run there; this is how the countdown thread gets its view updates onto the main
	 * thread.
	 */
	private Handler handler=new Handler(){

		@Override
		public synchronized void handleMessage(Message msg) {
			// A tick redraws the label, a query message runs one status request, and any other
			// what, which is the countdown thread's last message with what 0, makes the send view
			// clickable again.
			if (msg.what == MSG_COUNTDOWN_TICK) { // 更新验证码发送倒计时
				// The label reads countdownSeconds when the message is handled, not when it was
				// sent.
				mSendTextVeiw.setText(String.format("重发(%s", countdownSeconds)
						+ "s)");
				mSendTextVeiw.setTextColor(getResources().getColor(R.color.gainwhite));
			} else if (msg.what == MSG_QUERY_ORDER) { // 查询订单状态
				queryOrderStatus();
			} else { // 倒计时结束
				// 重新使能“重新获取验证码”按钮
				mSendCertifynumTextView.setEnabled(true);
				mSendCertifynumTextView.setFocusable(true);
				mSendTextVeiw.setText("点击发送");
				mSendTextVeiw.setTextColor(getResources().getColor(R.color.tomato));
			}
		}
	};
	/**
	 * Each run while queryCount is below maxQueryCount counts one query, reposts itself after the
	 * interval and sends one MSG_QUERY_ORDER; once the count reaches the maximum it stops
	 * reposting. Example: with maxQueryCount 3 and queryCount 1, two queries go out, at counts 2
	 * and 3, and the third run does nothing.
	 */
	private Runnable queryRunnable=new Runnable() {
		@Override
		public synchronized void run() {
			try {
				if(queryCount< maxQueryCount){
					queryCount++;
					handler.postDelayed(this,queryIntervalSeconds *1000);
					handler.sendEmptyMessage(MSG_QUERY_ORDER);
					Logger.e(".........易宝支付结果查询接口 + " + queryCount);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Logger.e(e, "");
			}
		}
	};

	// 查询订单状态
	private void queryOrderStatus() {
		if(order==null){
			DialogUtil.getInstance(YiBaoPay.this).showMessage("订单信息为空！");
			return;
		}
		// Each query asks about the order's current code number and routes the answer to
		// handleQueryResult.
		Api.yeepayQueryOrder temp=new Api.yeepayQueryOrder(order.getCodeno());
		temp.setResponseListener(new ClientResponseListener<Result<ResMode>>(YiBaoPay.this, false) {
			@Override
			public boolean onResponse(VolleyError error, Result<ResMode> result) {
				handleQueryResult(error, result);
				return false;
			}
		});
		VolleyManager.addRequest(this, temp);
	}

	private void handleConfirmResult(VolleyError error, Result<ResMode> result) {
		if (error == null) {
			// A confirmation without error starts polling with one status query after
			// queryIntervalSeconds; while the interval is still 0, because no code request has
			// succeeded, the query goes out at once.
			handler.sendEmptyMessageDelayed(MSG_QUERY_ORDER, queryIntervalSeconds * 1000);
		} else {
			Logger.e("订单确认失败，清除定时请求线程和验证码定时器...");
			// A failed confirmation removes queryRunnable from the handler's queue, shows the
			// error and re-enables the pay button so the user can try again.
			handler.removeCallbacks(queryRunnable);
			handler.removeCallbacks(countdownRunnable);
			if (loadingDialog != null) {
				loadingDialog.hideLoadingDialog();
				loadingDialog.setLoadCancelable(true);
			}
			DialogUtil.getInstance(mThis).showMessage(error.getMessage());
			setPayButtonEnabled(true);
		}
	}

	/**
	 * Sorts a status answer into five cases: success; a first retryable error, which starts the
	 * queryRunnable chain; another server error before the query limit; the final failure at the
	 * limit; and any other error. Example with maxQueryCount 3: a state -4 answer at queryCount 1
	 * posts the chain once. A later state -3 answer while that chain is pending is ignored because
	 * queryRetryScheduled is set, and the next poll decides.
	 */
	private void handleQueryResult(VolleyError error, Result<ResMode> result) {
		if (error == null) {
			Logger.e("易宝支付成功，清除定时请求线程和验证码定时器...");
			handler.removeCallbacks(queryRunnable);
			handler.removeCallbacks(countdownRunnable);
			queryRetryScheduled = false;
			setPayButtonEnabled(true);
			if (loadingDialog != null) {
				loadingDialog.hideLoadingDialog();
				loadingDialog.setLoadCancelable(true);
			}
			Intent returnIntent = new Intent();
			returnIntent.putExtra("STATUS", STATUS_SUCCESS);
			setResult(RESULT_CODE_FINISHED, returnIntent);
			YiBaoPay.this.finish();
		} else if (error instanceof ClientError && isRetryableError((ClientError) error) && !queryRetryScheduled && queryCount < maxQueryCount) {
			handler.postDelayed(queryRunnable, queryIntervalSeconds * 1000);
			queryRetryScheduled = true;
		} else if (error instanceof ClientError) {
			if (queryCount < maxQueryCount) {
				if (!queryRetryScheduled) {
					ClientError clientError = (ClientError) error;
					int state = clientError.getState();
					// State -2 keeps the user on this screen with a message; every other state
					// closes the screen and opens the failure screen with the state and message.
					if (state != -2) {
						openFailedActivity(clientError, error.getMessage());
					} else {
						if (loadingDialog != null) {
							loadingDialog.hideLoadingDialog();
							loadingDialog.setLoadCancelable(true);
						}
						DialogUtil.getInstance(mThis).showMessage(error.getMessage());
					}
				}
			} else {
				Logger.e("易宝支付最终失败，清除定时请求线程和验证码定时器...");
				handler.removeCallbacks(queryRunnable);
				handler.removeCallbacks(countdownRunnable);
				// Resetting the counter and flag lets a new pay attempt poll again after the final
				// failure.
				queryCount = 0;
				queryRetryScheduled = false;
				setPayButtonEnabled(true);

				if (loadingDialog != null) {
					loadingDialog.hideLoadingDialog();
					loadingDialog.setLoadCancelable(true);
				}

				ClientError clientError = (ClientError) error;
				int state = clientError.getState();
				if (state != -2) {
					openFailedActivity(clientError, error.getMessage());
				} else {
					if (loadingDialog != null) {
						loadingDialog.hideLoadingDialog();
						loadingDialog.setLoadCancelable(true);
					}
					DialogUtil.getInstance(mThis).showMessage(error.getMessage());
				}
			}
		} else {
			// Errors that are not a ClientError end polling and reset the counters without opening
			// the failure screen.
			setPayButtonEnabled(true);
			Logger.e("网络问题请求不成功，清除定时请求线程和验证码定时器...");

			handler.removeCallbacks(queryRunnable);
			handler.removeCallbacks(countdownRunnable);

			queryCount = 0;
			queryRetryScheduled = false;

			if (loadingDialog != null) {
				loadingDialog.hideLoadingDialog();
				loadingDialog.setLoadCancelable(true);
			}
		}
	}

	/**
	 * True for the four states for which handleQueryResult starts the retry chain; any other state
	 * is handled as a definite answer.
	 */
	public static boolean isRetryableError(ClientError error) {
		return error.getState() == -1
				|| error.getState() == -4
				|| error.getState() == -6
				|| error.getState() == -7;
	}

	/**
	 * Passes the error state and message to YibaoFaildActivity in the STATE and ERROR_MSG extras,
	 * then closes this screen without setting a result.
	 */
	private void openFailedActivity(ClientError clientError, String message) {
		Intent failedIntent  = new Intent();
		failedIntent.setClass(this, YibaoFaildActivity.class);
		int state = clientError.getState();
		failedIntent.putExtra("STATE", state);
		failedIntent.putExtra("ERROR_MSG", message);
		startActivity(failedIntent);
		IntentUtil.enterAnimation(this);
		YiBaoPay.this.finish();
	}

	public void requestVerifyCode() {
		if(order==null){
			DialogUtil.getInstance(YiBaoPay.this).showMessage("订单信息为空！");
			return;
		}
		phoneNumber=  mPhoneEditText.getText().toString();
		// phoneNumber is stored before the check, and the code request is sent only if the number
		// passes the mobile-number check.
		if(!STextUtils.isMobileNumber(phoneNumber)){
			DialogUtil.getInstance(YiBaoPay.this).showMessage("请输入正确的手机号！");
			return;
		}
		// Uses the shared LoadingDialog instance, not the LoadingDialog2 used for confirmation;
		// the response handler hides it at its end on every path.
		LoadingDialog.getInstance(this).showLoadingDialog();

		Api.yeepayRequest temp=new Api.yeepayRequest(order.getCodeno(),phoneNumber);
		temp.setResponseListener(new ClientResponseListener<Result<ResMode>>(YiBaoPay.this, false) {
			@Override
			public boolean onResponse(VolleyError error, Result<ResMode> result) {
				handleSendCodeResult(error, result);
				return false;
			}

			public void handleSendCodeResult(VolleyError error, Result<ResMode> result) {
				if(error==null){
					// A successful send overwrites the order's code number and reads the poll
					// limit and interval from the response as integers; queryRunnable and
					// handleQueryResult depend on both.
					order.setCodeno(result.getCodeno());
					maxQueryCount=(int) StringUtils.toInt((Object) result.getYeePayRequestTime());
					queryIntervalSeconds=(int)StringUtils.toInt((Object) result.getYeePayRequestSpace());
					Logger.e(String.format("支付结果请求次数:%s次，时间间隔:%s秒一次",maxQueryCount,queryIntervalSeconds));
					// The send view stays disabled until the countdown's last message or a failed
					// send re-enables it.
					mSendCertifynumTextView.setEnabled(false);
					mSendCertifynumTextView.setFocusable(false);
					countdownSeconds=90;
					mSendTextVeiw.setText(String.format("重发(%s",countdownSeconds)+"s)");
					// One ThreadShow instance is reused, but each successful send starts it on a
					// new thread.
					if (countdownRunnable == null) {
						countdownRunnable = new ThreadShow();
						Logger.e("初始化验证码倒计时Runable");
					}
					new Thread(countdownRunnable).start();
					mSendTextVeiw.setTextColor(getResources().getColor(R.color.gainwhite));
				}else{
					if(error instanceof ClientError){
						ClientError clientError=(ClientError)error;
						// Even a failed send overwrites the order's code number with the one
						// carried by the error.
						order.setCodeno(clientError.getCodeno());
						// State -99 shows a dialog whose only button returns
						// STATUS_RETURN_TO_CALLER and closes the screen; other errors show the
						// message and make the send view clickable again.
						if(clientError.getState()==-99){
							ResultMsgDialog.Builder dialog = new ResultMsgDialog.Builder(YiBaoPay.this.mThis);
							dialog.setMsgText(error.getMessage());
							dialog.isToast(false);
							dialog.isCloseTextView(true);
							dialog.isToastDeault(true);
							dialog.isAutoClose(false);
							dialog.isShowIcon(false);
							dialog.setPositiveButton("确定", new MyDialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, String checkString) {
									Intent returnIntent = new Intent();
									returnIntent.putExtra("STATUS", STATUS_RETURN_TO_CALLER);
									setResult(RESULT_CODE_FINISHED, returnIntent);
									YiBaoPay.this.finish();
									IntentUtil.exitAnimation(mThis);
								}
							});
							dialog.create().show();
						}else{
							DialogUtil.getInstance(mThis).showMessage(error.getMessage());
							resetSendCodeButton();
						}
					}else{
						DialogUtil.getInstance(mThis).showMessage(error.getMessage());
						resetSendCodeButton();
					}
				}
				LoadingDialog.getInstance(YiBaoPay.this).hideLoadingDialog();
			}
		});
		VolleyManager.addRequest(this, temp);
	}
	/**
	 * Returns the send view to its idle state and sets the countdown back to 90 for the next send.
	 */
	private void resetSendCodeButton() {
		mSendCertifynumTextView.setEnabled(true);
		mSendCertifynumTextView.setFocusable(true);
		countdownSeconds=90;
		mSendTextVeiw.setText("点击发送");
		mSendTextVeiw.setTextColor(getResources().getColor(R.color.tomato));
	}
	private Runnable countdownRunnable;
	/**
	 * Runs off the main thread: every second it sends one message and then decrements
	 * countdownSeconds, until the count reaches 0. Example starting from 90: the messages sent at
	 * 90 down to 2 are ticks, and the one sent at 1 has what 0 and ends the countdown, so about 90
	 * seconds pass before the send view returns.
	 */
	private class ThreadShow implements Runnable {
		@Override
		public void run() {
			while (countdownSeconds > 0) {
				try {
					Thread.sleep(1000);
					Message msg = new Message();
					msg.what = countdownSeconds != 1 ? MSG_COUNTDOWN_TICK : 0;
					handler.sendMessage(msg);
					countdownSeconds--;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Hides the confirmation dialog, if one was created, before the activity goes away.
		if (null != loadingDialog) {
			loadingDialog.hideLoadingDialog();
		}
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns STATUS_CANCELLED in the same way as the toolbar button; the method returns
		// false for every key, back included.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent returnIntent = new Intent();
			returnIntent.putExtra("STATUS", STATUS_CANCELLED);
			setResult(RESULT_CODE_FINISHED, returnIntent);
			this.finish();
			IntentUtil.exitAnimation(this);
		}
		return false;
	}
}
