/*
 * Lets the user keep one chosen bank card as the only card, after verifying an SMS code and a
 * trade password, and asks the server to merge the cards. onCreate binds the views, reads the Bank
 * passed in the intent, and works out from the activity stack which screen started the flow.
 * Getting a code starts a 90 second countdown, driven by a worker thread that posts to a
 * main-thread Handler. Next, enabled only with both fields filled and the agreement box checked,
 * first checks the code to obtain a token. mergeBankCard then sends the encrypted password, and on
 * success a dialog leads to finishBinding, which closes the flow and returns to the caller.
 */
package com.melletra.m.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.melletra.m.model.Bank;
import com.melletra.m.model.ResMode;
import com.melletra.m.model.Result;
import com.melletra.m.model.Token;
import com.melletra.m.model.User;
import com.melletra.m.provider.toolbox.UserCache;
import com.melletra.m.tools.AppManager;
import com.melletra.m.tools.IntentUtil;
import com.melletra.m.tools.StringUtils;
import com.melletra.m.tools.ViewUtil;
import com.melletra.m.tools.ViewUtils;
import com.melletra.m.ui.base.BaseActivity;
import com.melletra.m.ui.base.BaseBrowserActivity;
import com.melletra.m.volley.client.ClientResponseListener;
import com.melletra.m.volley.client.Des;
import com.melletra.m.volley.client.VolleyManager;
import com.melletra.m.widget.Toolbar;
import com.melletra.m.widget.dialog.AutoCompleteDialog;
import com.melletra.m.widget.dialog.LoadingDialog;
import com.orhanobut.logger.Logger;

public class BankCardsManage2 extends BaseActivity {
	private static final String TAG = BankCardsManage2.class.getSimpleName();

	@InjectView(R.id.toolbar)
	Toolbar mToolbar;
	@InjectView(R.id.code_editText)
	EditText mPhoneCodeEditText;
	@InjectView(R.id.tradePasswordEditText)
	EditText mPasswordEditText;
	@InjectView(R.id.code_get)
	TextView mGetPhoneCode;
	@InjectView(R.id.next_button)
	TextView mNextTextView;
	@InjectView(R.id.hintTextView)
	TextView mHintTextView;
	@InjectView(R.id.hint1TextView)
	TextView mHint1TextView;
	@InjectView(R.id.hint2TextView)
	TextView mHint2TextView;
	@InjectView(R.id.iconView)
	ImageView mBankIconView;
	@InjectView(R.id.name)
	TextView mBankNameTextView;
	@InjectView(R.id.checkBox)
	CheckBox mCheckBoxView;

	/**
	 * phone comes from the cached user, phoneCode is read from the code field when Next is tapped,
	 * token comes from the code check, and password holds the DES-encrypted value once
	 * mergeBankCard runs.
	 */
	private String phone, password, token, phoneCode;

	private Bank bank;

	private InputMethodManager inputMethodManager;
	private AppManager appManager;
	private MainActivity mainActivity;
	/**
	 * Simple class name of the stack entry that launched this flow; it stays null when the stack
	 * had fewer than three entries, which makes every isFrom check false.
	 */
	private String topActivityName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bankcardsmanage2);
		ButterKnife.inject(this);
		Logger.init(TAG);

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		appManager = AppManager.getInstance();

		// count - 2 - 1 is count - 3, so a stack of 5 gives index 2; the count >= 3 guard keeps
		// that index from going negative. mainActivity is set only when that entry is
		// MainActivity, and isFromRecharge and isFromTakeOut depend on it.
		int count = appManager.getActivityStack().size();
		if (count >= 3) {
			topActivityName = appManager.getActivityStack().get(count - 2 - 1).getClass()
					.getSimpleName();
			if (isFromMainActivity()) {
				mainActivity = (MainActivity) appManager
						.findActivity(topActivityName);
			}
		}

		inputMethodManager = (InputMethodManager) this
				.getSystemService(INPUT_METHOD_SERVICE);

		mToolbar.setTitle("银行卡管理");
		mToolbar.setLeftMenu(R.mipmap.ic_arrow_left_black);

		mToolbar.setOnToolarSelectListener(new Toolbar.OnToolarSelectListener() {
			@Override
			public void onToolarClick(View view) {
				finish();
				IntentUtil.exitAnimation(BankCardsManage2.this);
			}
		});

		// bank must be present in the intent, because showBankInfo and mergeBankCard dereference
		// it without a null check.
		bank = IntentUtil.from(this).getExtra("bank",
				Bank.class);

		// Without a cached user, phone stays null and the hint keeps its layout text.
		User user = UserCache.getUser(this);
		if (user != null) {
			phone = user.getPhone();
			mHintTextView
					.setText(String
							.format("点击“获取验证码”向您绑定的%s手机号发送验证码。",
									StringUtils.maskPhone(phone)));
		}

		showBankInfo();

		// Starts disabled; the two watchers and the checkbox listener below recompute it on every
		// change.
		ViewUtil.setButtonEnabled(this, mNextTextView, false);

		mPhoneCodeEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// These locals shadow the fields of the same name, so typing never updates the
				// stored phoneCode or password.
				String phoneCode = s.toString();
				String password = mPasswordEditText.getText().toString();

				setNextEnabled(!TextUtils.isEmpty(phoneCode)
						&& !TextUtils.isEmpty(password));
			}
		});
		
		mPasswordEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String password = s.toString();
				String phoneCode = mPhoneCodeEditText.getText().toString();

				setNextEnabled(!TextUtils.isEmpty(password)
						&& !TextUtils.isEmpty(phoneCode));
			}
		});

		// Toggling the box re-evaluates the same rule, since setNextEnabled itself folds in the
		// checked state.
		mCheckBoxView
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						String password = mPasswordEditText.getText()
								.toString();
						String phoneCode = mPhoneCodeEditText.getText()
								.toString();
						setNextEnabled(!TextUtils.isEmpty(password)
								&& !TextUtils.isEmpty(phoneCode));

					}
				});
	}

	/**
	 * The icon is looked up by a name built from the bank number in the mipmap folder, so bankno
	 * "01" resolves "ic_bank_01".
	 */
	private void showBankInfo() {
		mBankIconView.setBackgroundResource(ViewUtils.getResourceId(this,
				getBankIconName(bank.getBankno()), "mipmap"));
		mBankNameTextView.setText(String.format("%s%s", bank.getBankName(),
				StringUtils.formatCardNo(bank.getCardno())));

		mHint1TextView
				.setText(Html
						.fromHtml(String
								.format("您已选定保留 <font color=\"#FF5A28\">%s  尾号%s</font> 卡做为您唯一充值和提现的银行卡，其他未选择银行卡将同步解除绑定。",
										bank.getBankName(),
										StringUtils.getCardTail(bank.getCardno()))));

		mHint2TextView.setText(Html
				.fromHtml("我同意<font color=\"#3181d8\">《个人授权委托书》</font>"));
	}

	/**
	 * The order matters: the first page of the card flow is closed, the follow-up screen is
	 * started, the caller's card list is refreshed, and only then does this activity finish. With
	 * no recorded caller, only the exit animation and finish run.
	 */
	private void finishBinding() {
		appManager.finishActivity(BankCardsManage1.class);

		if (!TextUtils.isEmpty(topActivityName)) {
			if (isFromMainActivity()) {
				if (isFromRecharge()) {
					IntentUtil.startActivity(mThis, RechargeActivity.class);
				} else if (isFromTakeOut()) {
					IntentUtil.startActivity(mThis, TakeOutActivity.class);
				}
			} else if (isFromMoreActivity()) {
				IntentUtil.startActivity(mThis, AddBankActivity.class);
			}

			// The caller is found again by its saved name and asked to reload its cards so its
			// list reflects the merge.
			Activity activity = appManager.findActivity(topActivityName);
			if (activity != null) {
				if (activity instanceof CurrentPayActivity) {
					((CurrentPayActivity) activity).queryBankCards();
				} else if (activity instanceof PayActivity) {
					((PayActivity) activity).loadBankCards();
				}
			}
		}

		IntentUtil.exitAnimation(this);
		finish();
	}

	/**
	 * Next is enabled only when the field check passes and the agreement box is checked.
	 */
	private void setNextEnabled(boolean enabled) {
		ViewUtil.setButtonEnabled(BankCardsManage2.this, mNextTextView, enabled
				&& mCheckBoxView.isChecked());
	}

	public String getBankIconName(String bankno) {
		return "ic_bank_" + bankno;
	}

	@OnClick(R.id.hint2TextView)
	public void onHint2Click() {
		Intent nextIntent = new Intent();
		nextIntent.putExtra("TITLENAME", "个人授权委托书");
		// getUser is dereferenced directly here, so this path expects a cached user.
		nextIntent.putExtra("WEBURL",
				Api.getBankAgreementUrl(UserCache.getUser(this).getUid()));
		nextIntent.setClass(this, BaseBrowserActivity.class);
		startActivity(nextIntent);
		IntentUtil.enterAnimation(this);
	}

	@OnClick(R.id.code_get)
	public void codeGetButtonClick() {
		// Disabled before the request so a second code cannot be requested while one is in flight;
		// it is re-enabled only on failure or when the countdown ends.
		mGetPhoneCode.setEnabled(false);
		mGetPhoneCode.setFocusable(false);
		requestPhoneCode();
	}

	private void requestPhoneCode() {
		LoadingDialog.getInstance(this).showLoadingDialog();
		Api.sendPhoneCodeRequest request = new Api.sendPhoneCodeRequest(phone,
				"27");
		request.setResponseListener(new ClientResponseListener(this) {
			@Override
			public boolean onResponse(VolleyError error, Object o) {
				return handleResult(error, (Result) o);
			}

			public boolean handleResult(VolleyError error,
										Result<ResMode> result) {
				if (error == null) {
					mGetPhoneCode.setEnabled(false);
					mGetPhoneCode.setFocusable(false);
					// countdown must be set before the thread starts, because ThreadShow loops
					// while countdown > 0 and lowers it once a second.
					countdown = 90;
					mGetPhoneCode.setText(countdown + "秒后重发");

					new Thread(new ThreadShow()).start();

					mGetPhoneCode
							.setTextColor(getResources().getColor(R.color.gray));
				} else {
					mGetPhoneCode.setEnabled(true);
					mGetPhoneCode.setFocusable(true);
					// On failure the button is re-enabled at once and no countdown thread starts;
					// countdown is reset so a later success begins at 90.
					countdown = 90;
					mGetPhoneCode.setText("发送失败 重发");
					mGetPhoneCode.setTextColor(getResources().getColor(
							R.color.tomato));
				}

				LoadingDialog.getInstance(mThis).hideLoadingDialog();
				return false;
			}
		});
		VolleyManager.addRequest(this, request);
	}

	@OnClick(R.id.next_button)
	public void nextButtonClick() {
		phoneCode = mPhoneCodeEditText.getText().toString();

		if (!TextUtils.isEmpty(phoneCode)) {
			// This loading dialog stays up across both requests; it is hidden by the code-check
			// failure branch or by the merge response.
			LoadingDialog.getInstance(this).showLoadingDialog();

			Api.checkPhoneCodeRequest request = new Api.checkPhoneCodeRequest(
					phone, phoneCode);
			request.setResponseListener(new ClientResponseListener(this) {
				@Override
				public boolean onResponse(VolleyError error, Object o) {
					return handleResult(error, (Result) o);
				}

				public boolean handleResult(VolleyError error,
						Result<Token> result) {
					if (error == null) {
						// On success the token is kept in a field so mergeBankCard can send it
						// with the merge request.
						token = result.getResults().getToken();
						mergeBankCard();
					} else {
						LoadingDialog.getInstance(mThis).hideLoadingDialog();
					}

					return false;
				}
			});
			VolleyManager.addRequest(this, request);
		} else {
			Toast.makeText(this, "请输入验证码!", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Runs off the main thread and touches no views: each second it posts what=1 to the handler,
	 * or what=0 on the last tick, then decrements countdown. Starting at 90 it sends 89 messages
	 * with what=1 and one with what=0, then exits when countdown reaches 0.
	 */
	class ThreadShow implements Runnable {
		@Override
		public void run() {
			while (countdown > 0) {
				try {
					java.lang.Thread.sleep(1000);

					Message msg = new Message();
					if (countdown == 1)
						msg.what = 0;
					else
						msg.what = 1;

					handler.sendMessage(msg);
					countdown--;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private boolean isFromMainActivity() {
		return TextUtils.isEmpty(topActivityName) ? false : topActivityName
				.equals("MainActivity");
	}

	private boolean isFromMoreActivity() {
		return TextUtils.isEmpty(topActivityName) ? false : topActivityName
				.equals("MoreActivtiy");
	}

	private boolean isFromRecharge() {
		return mainActivity == null ? false : mainActivity.getAccountFragment()
				.getPendingClassName().equals("RechargeActivity");
	}

	private boolean isFromTakeOut() {
		return mainActivity == null ? false : mainActivity.getAccountFragment()
				.getPendingClassName().equals("TakeOutActivity");
	}

	/**
	 * Created on the main thread, so its messages run there and may update the button; the label
	 * shows countdown as read when the message is handled.
	 */
	private Handler handler = new Handler() {
		@Override
		public synchronized void handleMessage(Message msg) {
			if (msg.what == 1) {
				mGetPhoneCode.setText(countdown + "秒后重发");
				mGetPhoneCode.setTextColor(getResources()
						.getColor(R.color.gray));
			} else {
				// what=0 ends the countdown: the button is re-enabled and its original label and
				// color are restored.
				mGetPhoneCode.setEnabled(true);
				mGetPhoneCode.setFocusable(true);
				mGetPhoneCode.setText("获取验证码");
				mGetPhoneCode.setTextColor(getResources().getColor(
						R.color.tomato));
			}
		}
	};

	/**
	 * Written by the response handler and the worker thread and read by the handler; 90 is the
	 * countdown length in seconds.
	 */
	public int countdown = 90;

	public void mergeBankCard() {
		// The password is read afresh here rather than taken from the watchers, then replaced by
		// its DES encryption under the API sign key before sending.
		password = mPasswordEditText.getText().toString();

		// token comes from the successful code check; an empty token stops here with a toast.
		if (!TextUtils.isEmpty(token)) {
			password = Des.encrypt(password, Api.getSignKey());
			Api.mergeBankCard request = new Api.mergeBankCard(bank.getId(),
					phone, phoneCode, token, password);
			request.setResponseListener(new ClientResponseListener(this) {
				@Override
				public boolean onResponse(VolleyError error, Object o) {
					return handleResult(error, (Result) o);
				}

				public boolean handleResult(VolleyError error,
						Result<ResMode> result) {
					if (error == null) {
						AutoCompleteDialog dialog = new AutoCompleteDialog(
								mThis, R.style.commomDialog);
						dialog.setText(Html
								.fromHtml(String
										.format("已成功保留 <font color=\"#FF5A28\">%s   尾号%s</font> 卡做为您唯一充值和提现的银行卡，其他未选择的银行卡已同步解除绑定。",
												bank.getBankName(),
												StringUtils.getCardTail(bank.getCardno()))));

						// The button label follows the return target. No caller gives a plain
						// confirm, MainActivity gives continue recharge or continue withdraw based
						// on the account fragment's pending class, MoreActivtiy gives confirm, and
						// any other caller gives continue recharge. From MainActivity with neither
						// pending class, the dialog keeps its default label.
						if (TextUtils.isEmpty(topActivityName)) {
							dialog.setSureText("确定");
						} else {
							if (isFromMainActivity()) {
								if (isFromRecharge()) {
									dialog.setSureText("返回继续充值");
								} else if (isFromTakeOut()) {
									dialog.setSureText("返回继续提现");
								}
							} else if (isFromMoreActivity()) {
								dialog.setSureText("确定");
							} else {
								dialog.setSureText("返回继续充值");
							}
						}

						// finishBinding runs only when the user confirms the dialog, so the screen
						// stays open until then.
						dialog.setClickListener(new AutoCompleteDialog.ClickListener() {
							@Override
							public void onSureClick() {
								finishBinding();
							}
						});

						dialog.show();
					} else {
						Toast.makeText(mThis, "合并卡出错!", Toast.LENGTH_SHORT)
								.show();
					}

					LoadingDialog.getInstance(mThis).hideLoadingDialog();
					return false;
				}
			});
			VolleyManager.addRequest(this, request);
		} else {
			Toast.makeText(this, "验证不成功!", Toast.LENGTH_SHORT).show();
		}
	}

	// 点击外部区域隐藏键盘
	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		onHideSoftInput(event);
		return super.onTouchEvent(event);
	}

	@Override
	public void onHideSoftInput(final MotionEvent event) {
		// Hides the keyboard only on the initial press, and only when a focused view still has a
		// window token.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				Logger.e("点击外部区域隐藏键盘");
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}
}
