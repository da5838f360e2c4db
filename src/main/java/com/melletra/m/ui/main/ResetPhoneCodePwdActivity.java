/*
 * Drives a screen that resets the login or trade password by checking a code texted to the user's
 * phone. onCreate reads the mode and the values to pass on from the intent. setupPhoneInput then
 * picks the phone number, shows or hides the image-code row and attaches the watchers that enable
 * Next. In mode 1 an image code is loaded and must be typed before the phone code can be
 * requested. A successful send starts a 90-second countdown thread that reports through
 * countdownHandler. Next sends the typed code for checking and, on success, hands the phone and
 * the returned token to the next password screen.
 */
package com.melletra.m.ui.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.melletra.m.Api;
import com.melletra.m.R;
import com.melletra.m.model.ResMode;
import com.melletra.m.model.Result;
import com.melletra.m.model.Token;
import com.melletra.m.provider.toolbox.UserCache;
import com.melletra.m.tools.InputTools;
import com.melletra.m.tools.IntentUtil;
import com.melletra.m.tools.StringUtils;
import com.melletra.m.tools.ViewUtil;
import com.melletra.m.ui.base.BaseActivity;
import com.melletra.m.volley.client.ClientResponseListener;
import com.melletra.m.volley.client.VolleyManager;
import com.melletra.m.widget.Toolbar;
import com.melletra.m.widget.dialog.LoadingDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.message.PushAgent;

import java.util.Random;

/**
 * 
 * 通过手机验证码重置登录密码或交易密码
 * 
 */
public class ResetPhoneCodePwdActivity extends BaseActivity {

	@InjectView(R.id.toolbar)
	Toolbar mToolbar;
	@InjectView(R.id.msg_textView)
	TextView mMsgTextView;
	@InjectView(R.id.imgcodeLayout)
	View mImgCodeLayout;

	@InjectView(R.id.code_editText)
	EditText mPhoneCodeEditText;
	@InjectView(R.id.imgcode_editText)
	EditText mImgCodeEditText;
	@InjectView(R.id.imgcode_get)
	ImageView mImgcodeImageView;

	@InjectView(R.id.code_get)
	TextView mGetPhoneCode;
	@InjectView(R.id.next_button)
	TextView mNextButton;

	/**
	 * Read from the "FINDPWD" extra with a default of 1. It is compared against
	 * Contants.TYPE_FIRST throughout, and any other value takes the trade-password path.
	 */
	private int findPwdMode; // FINDPWD 1 重置登录密码 2 重置交易密码

	/**
	 * Not used on this screen except to be forwarded as the "LOGINPWDTYPE" extra to the next
	 * activity.
	 */
	private int loginPwdType = 0;
	/** 手机号码 */
	private String phone;
	/** 图片显示设置 */
	private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(false).bitmapConfig(Bitmap.Config.RGB_565).build();

	/**
	 * Like loginPwdType, this is read from the intent and only passed on as "LOGIN_TYPE_RESULT".
	 */
	private int loginTypeResult = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_reset_trade);
		// Must run after setContentView, because the injector looks the views up in the inflated
		// layout. It must also run before any field such as mToolbar is used below.
		ButterKnife.inject(this);

		findPwdMode = getIntent().getIntExtra("FINDPWD", 1);
		loginPwdType = getIntent().getIntExtra("LOGINPWDTYPE", 0);

		loginTypeResult = getIntent().getIntExtra("LOGIN_TYPE_RESULT", 1);

		// Mode 1 titles the screen for resetting the login password; any other mode titles it for
		// the trade password.
		mToolbar.setTitle(findPwdMode == 1 ? "重置登录密码" : "重置交易密码");
		mToolbar.setLeftMenu(R.mipmap.ic_arrow_left_black);
		mToolbar.setOnToolarSelectListener(new Toolbar.OnToolarSelectListener() {

			@Override
			public void onToolarClick(View view) {
				finish();
				IntentUtil.exitAnimation(ResetPhoneCodePwdActivity.this);
			}
		});

		setupPhoneInput();

		// Next starts disabled; only the text watchers set up in setupPhoneInput enable it.
		updateNextButton(false);
	}

	/**
	 * 设置手机号码
	 */
	private void setupPhoneInput() {
		// In mode 1 the phone comes from the "PHONE" extra; otherwise it comes from the cached
		// user.
		if (findPwdMode == Contants.TYPE_FIRST) {
			phone = this.getIntent().getStringExtra("PHONE");
		} else {
			phone = UserCache.getUser(this).getPhone();
		}

		if (findPwdMode != Contants.TYPE_FIRST) {
			mMsgTextView.setText(String.format("请向您绑定的手机%s发送验证码", StringUtils.maskPhone(phone)));
			// Other modes send the code without an image code, so the image-code row is hidden.
			mImgCodeLayout.setVisibility(View.GONE);
		} else {
			mMsgTextView.setText(String.format("输入图形验证码后点击“获取验证码”，将向您绑定的手机%s发送验证码", StringUtils.maskPhone(phone)));
			mImgCodeLayout.setVisibility(View.VISIBLE);
		}

		mPhoneCodeEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				// Outside mode 1, Next needs only the phone code. In mode 1 both fields must be
				// non-empty; for example, phone code "1234" with an empty image code keeps Next
				// disabled.
				if (findPwdMode != Contants.TYPE_FIRST) {
					boolean valid = TextUtils.isEmpty(s.toString()) ? false : true;
					updateNextButton(valid);
				} else {
					String imgCode = mImgCodeEditText.getText().toString();
					boolean valid = (TextUtils.isEmpty(imgCode) || TextUtils.isEmpty(s.toString())) ? false : true;
					updateNextButton(valid);
				}

			}
		});

		mImgCodeEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// This watcher acts only in mode 1. It repeats the same both-fields check so that
				// typing in either field updates Next.
				if (findPwdMode == Contants.TYPE_FIRST) {
					String codeNum = mPhoneCodeEditText.getText().toString();
					boolean valid = (TextUtils.isEmpty(codeNum) || TextUtils.isEmpty(s.toString())) ? false : true;
					updateNextButton(valid);
				}
			}
		});

		if (findPwdMode == Contants.TYPE_FIRST) {
			// Only mode 1 shows the image code, so it is fetched once here and again on each tap
			// of the image.
			loadImageCode();
		}

	}

	private void updateNextButton(boolean enable) {
		ViewUtil.setButtonEnabled(this, mNextButton, enable);
	}

	/**
	 * 加载图形验证码
	 */
	private void loadImageCode() {
		PushAgent mPushAgent = PushAgent.getInstance(this);
		String deviceToken = "";
		// deviceToken is empty at this point, so the push agent's registration id is the client
		// key sent with the image request.
		deviceToken = TextUtils.isEmpty(deviceToken) ? mPushAgent.getRegistrationId() : deviceToken;

		// A random value from 0 to 9,999,999 is added as r so the URL varies between loads, for
		// example "/app/imageCode.htm?clientkey=<id>&platform=1&r=4821337".
		int random = new Random().nextInt(10000000);

		String imgUrl = "/app/imageCode.htm?clientkey=" + deviceToken + "&platform=1&r=" + random;
		ImageLoader.getInstance().displayImage(Api.buildUrl(imgUrl), mImgcodeImageView, imageOptions);
	}

	/**
	 * 图形验证码点击事件
	 */
	@OnClick(R.id.imgcode_get)
	public void imgCodeGetButtonClick() {
		InputTools.hideKeyboard((View) mPhoneCodeEditText);
		// Tapping the image hides the keyboard first, then fetches a new image code.
		loadImageCode();// 重新加载图形验证码
	}

	/**
	 * 获取手机验证码
	 */
	private void requestPhoneCode() {
		String code = mImgCodeEditText.getText().toString();
		// Outside mode 1, code is forced to "1" so the empty-code checks below pass, and it is
		// reset to "" before sending. Only mode 1 needs the typed image code.
		if ((Contants.TYPE_FIRST != findPwdMode)) {
			code = "1";
		}

		// In mode 1 an empty image code shows a toast and nothing is sent.
		if (((Contants.TYPE_FIRST == findPwdMode) && TextUtils.isEmpty(code))) {
			Toast.makeText(this, "请输入图形验证码", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
			if (!TextUtils.isEmpty(phone)) {
				Toast.makeText(this, "请输入手机验证码", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "请输入图形验证码", Toast.LENGTH_SHORT).show();
			}
		} else {
			LoadingDialog.getInstance(this).showLoadingDialog();

			// The send button is disabled before the request goes out so it cannot be tapped again
			// while waiting. The response handler enables it again on failure, or the countdown
			// does when it ends.
			mGetPhoneCode.setEnabled(false);
			mGetPhoneCode.setFocusable(false);

			if ((Contants.TYPE_FIRST != findPwdMode)) {
				code = "";
			}

			if (Contants.TYPE_FIRST == findPwdMode) {
				// The mode-1 request carries the typed image code along with the phone and a type
				// argument.
				Api.sendPhoneCodeRequest2 request = new Api.sendPhoneCodeRequest2(phone, code, (findPwdMode == 1 ? "2" : "1"));

				request.setResponseListener(new ClientResponseListener(this) {

					@SuppressWarnings("unchecked")
					@Override
					public boolean onResponse(VolleyError errors, Object data) {
						return onSendCodeResult(errors, (Result<String>) data);
					};

					public boolean onSendCodeResult(VolleyError errors, Result<String> result) {
						if (errors == null) {
							mGetPhoneCode.setEnabled(false);
							mGetPhoneCode.setFocusable(false);
							// On success the shared countdown is set to 90 and a ThreadShow is
							// started, which counts it down once per second through
							// countdownHandler.
							countdownSeconds = 90;
							mGetPhoneCode.setText("90秒后重发");
							new Thread(new ThreadShow()).start();
							mGetPhoneCode.setTextColor(getResources().getColor(R.color.gray));
						} else {
							// On failure the button is enabled again at once with a retry label,
							// and no countdown thread starts.
							mGetPhoneCode.setEnabled(true);
							mGetPhoneCode.setFocusable(true);
							countdownSeconds = 90;
							mGetPhoneCode.setText("发送失败 重发");
							mGetPhoneCode.setTextColor(getResources().getColor(R.color.tomato));

						}
						// The loading dialog shown before sending is hidden here for both
						// outcomes.
						LoadingDialog.getInstance(ResetPhoneCodePwdActivity.this).hideLoadingDialog();
						return false;
					}
				});

				VolleyManager.addRequest(this, request);
			} else {
				// Outside mode 1 only the phone and type "2" are sent; the response is handled the
				// same way as above.
				Api.sendPhoneCodeRequest request = new Api.sendPhoneCodeRequest(phone, "2");

				request.setResponseListener(new ClientResponseListener(this) {

					@SuppressWarnings("unchecked")
					@Override
					public boolean onResponse(VolleyError errors, Object data) {
						return onSendCodeResult(errors, (Result<ResMode>) data);
					};

					public boolean onSendCodeResult(VolleyError errors, Result<ResMode> result) {
						if (errors == null) {
							mGetPhoneCode.setEnabled(false);
							mGetPhoneCode.setFocusable(false);
							countdownSeconds = 90;
							mGetPhoneCode.setText("90秒后重发");
							new Thread(new ThreadShow()).start();
							mGetPhoneCode.setTextColor(getResources().getColor(R.color.gray));
						} else {
							mGetPhoneCode.setEnabled(true);
							mGetPhoneCode.setFocusable(true);
							countdownSeconds = 90;
							mGetPhoneCode.setText("发送失败 重发");
							mGetPhoneCode.setTextColor(getResources().getColor(R.color.tomato));

						}
						LoadingDialog.getInstance(ResetPhoneCodePwdActivity.this).hideLoadingDialog();
						return false;
					}
				});

				VolleyManager.addRequest(this, request);
			}
		}
	}

	/**
	 * 获取手机验证码点击事件
	 */
	@OnClick(R.id.code_get)
	public void codeGetButtonClick() {
		requestPhoneCode();
	}

	/**
	 * 验证手机验证码
	 */
	@OnClick(R.id.next_button)
	public void nextButtonClick() {
		InputTools.hideKeyboard((View) mPhoneCodeEditText);

		String code = mPhoneCodeEditText.getText().toString();
		// An empty phone code puts an error on the field and sends nothing.
		if (TextUtils.isEmpty(code)) {
			mPhoneCodeEditText.setError("请输入手机验证码!");
		} else {

			Api.checkPhoneCodeRequest request = new Api.checkPhoneCodeRequest(phone, code);

			request.setResponseListener(new ClientResponseListener(this) {
				@SuppressWarnings("unchecked")
				@Override
				public boolean onResponse(VolleyError errors, Object data) {
					return onSendCodeResult(errors, (Result<Token>) data);
				};

				public boolean onSendCodeResult(VolleyError errors, Result<Token> result) {
					// On success the token from the response goes with the phone to the next
					// screen: SetLoginPwdActivity in mode 1, FindTradePwdActivity otherwise. This
					// screen then finishes, so Back does not return to it.
					if (errors == null) {
						Intent i = new Intent();
						i.putExtra("PHONENUMBER", phone);
						i.putExtra("TOKEN", result.getResults().getToken());
						i.putExtra("LOGINPWDTYPE", loginPwdType);
						i.putExtra("LOGIN_TYPE_RESULT", loginTypeResult);
						i.setClass(ResetPhoneCodePwdActivity.this, findPwdMode == Contants.TYPE_FIRST ? SetLoginPwdActivity.class : FindTradePwdActivity.class);
						startActivity(i);
						ResetPhoneCodePwdActivity.this.finish();
					}
					return false;
				}
			});

			VolleyManager.addRequest(this, request);
		}
	}

	/**
	 * TYPE_FIRST (1) marks resetting the login password and matches the default of the FINDPWD
	 * extra.
	 */
	private class Contants {
		/** 重置登录密码 */
		public static final int TYPE_FIRST = 1;
		/** 重置交易密码 */
		public static final int TYPE_SECOND = 2;
	}

	// 存储每次倒计时的秒数
	public int countdownSeconds = 0;
	// 用于更新界面
	private Handler countdownHandler = new Handler() {

		// Runs on the main thread, where the Handler was created, so messages from ThreadShow can
		// safely update the button. A what of 1 shows the remaining seconds; any other value ends
		// the countdown and restores the send button.
		public synchronized void handleMessage(android.os.Message msg) {

			if (msg.what == 1) {
				mGetPhoneCode.setText(countdownSeconds + "秒后重发");
				mGetPhoneCode.setTextColor(getResources().getColor(R.color.gray));
			} else {
				mGetPhoneCode.setEnabled(true);
				mGetPhoneCode.setFocusable(true);
				mGetPhoneCode.setText("获取验证码");
				mGetPhoneCode.setTextColor(getResources().getColor(R.color.tomato));
			}

		};
	};

	/**
	 * 每秒刷新倒计时的线程任务
	 * 
	 */
	class ThreadShow implements Runnable {
		@Override
		public void run() {

			// Starting at 90, the first pass sleeps one second, drops the count to 89 and sends
			// what 1 ("89秒后重发"). The pass that drops 1 to 0 sends what 0, and then the loop stops.
			while (countdownSeconds > 0) {
				try {
					Thread.sleep(1000);
					countdownSeconds--;

					android.os.Message msg = new android.os.Message();
					int what = (countdownSeconds == 0) ? 0 : 1;
					msg.what = what;
					countdownHandler.sendMessage(msg);

				} catch (Exception e) {
					// An exception is only printed and the loop goes on, so the countdown still
					// runs until it reaches zero.
					e.printStackTrace();
				}
			}
		}
	}
}
