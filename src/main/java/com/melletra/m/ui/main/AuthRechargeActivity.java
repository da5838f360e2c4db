/*
 * Runs a recharge screen that takes the user through real-name verification, bank card binding and
 * payment, all driven by presses of the next button. nextButtonClick checks realNameVerified and
 * then bankCardBound, so each press performs the first unfinished step. A successful verification
 * continues into bindBankCard when a bank and card number are present, and a successful bind calls
 * nextButtonClick again to request the pay order. Server responses arrive in
 * ClientResponseListener callbacks that update these flags and the selected bank's single and
 * daily limits, which updateAmountHint uses to enable the button as the amount changes. Payment
 * outcomes come back through payHandler, onActivityResult or confirmation dialogs, and each ends
 * in showResultDialog.
 */
package com.melletra.m.ui.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.melletra.m.Api;
import com.melletra.m.EsunApplication;
import com.melletra.m.R;
import com.melletra.m.framework.load.MyDialogInterface;
import com.melletra.m.model.Bank;
import com.melletra.m.model.ResMode;
import com.melletra.m.model.Result;
import com.melletra.m.model.User;
import com.melletra.m.pay.YibaoPay.YibaoOrder;
import com.melletra.m.provider.toolbox.UserCache;
import com.melletra.m.tools.DialogUtil;
import com.melletra.m.tools.FilterParamsUtil;
import com.melletra.m.tools.InputTools;
import com.melletra.m.tools.IntentUtil;
import com.melletra.m.tools.StringUtils;
import com.melletra.m.tools.ViewUtil;
import com.melletra.m.tools.ViewUtils;
import com.melletra.m.ui.base.BaseActivity;
import com.melletra.m.volley.client.ClientError;
import com.melletra.m.volley.client.ClientResponseListener;
import com.melletra.m.volley.client.VolleyManager;
import com.melletra.m.widget.ResizeLayout;
import com.melletra.m.widget.Toolbar;
import com.melletra.m.widget.dialog.LoadingDialog;
import com.melletra.m.widget.dialog.ResultMsgDialog;
import com.melletra.m.widget.dialog.TengFuTongPaySureDialog;
import com.melletra.m.widget.dialog.YiBaoPaySureDialog;
import com.melletra.m.yintong.pay.utils.BaseHelper;
import com.melletra.m.yintong.pay.utils.MobileSecurePayer;
import com.melletra.m.yintong.pay.utils.PayOrder;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/** 认证充值 */
public class AuthRechargeActivity extends BaseActivity implements
		ResizeLayout.onKybdsChangeListener {
	/**
	 * Also passed to Logger.init in onCreate.
	 */
	private static final String TAG = AuthRechargeActivity.class
			.getSimpleName();
	/**
	 * The view fields below are filled by ButterKnife.inject in onCreate and cleared by the
	 * injector's reset; they are package-visible because the injector assigns them directly.
	 */
	@InjectView(R.id.toolbar)
	Toolbar mToolbar;
	@InjectView(R.id.truename_layout)
	LinearLayoutCompat mTrueBoxlayout;
	@InjectView(R.id.showtruename_layout)
	LinearLayout mShowTrueBoxlayout;
	@InjectView(R.id.truename_textview)
	TextView mTrueNamelayout;
	@InjectView(R.id.limitTextView)
	TextView mLimitTextView;
	@InjectView(R.id.iconView)
	ImageView mIconImageView;
	@InjectView(R.id.select_View)
	View mSelectView;
	@InjectView(R.id.select_layout)
	LinearLayout mSelectLayout;
	@InjectView(R.id.card_name)
	TextView mCardNameTextView;
	@InjectView(R.id.actionName)
	TextView mActionNameTextView;
	@InjectView(R.id.next_button)
	TextView mNextbutton;
	@InjectView(R.id.msg_textView)
	TextView mMsgtextView;
	@InjectView(R.id.msgTextViewHint)
	TextView mTextViewHint;
	@InjectView(R.id.click04)
	View mCardnoView;
	@InjectView(R.id.arrow)
	View mArrowView;
	@InjectView(R.id.editText)
	EditText mEditText;
	@InjectView(R.id.id_editText)
	EditText mIdCardEditText;
	@InjectView(R.id.truename_editText)
	EditText mRealNameEditText;
	@InjectView(R.id.cardno_editText)
	EditText mCardnoeditText;
	@InjectView(R.id.yuanTextView)
	TextView mYuanTextView;
	@InjectView(R.id.new_root)
	ResizeLayout mResizeLayout;
	@InjectView(R.id.scroll_view)
	ScrollView mScrollView;

	/**
	 * Bank chosen in SelectBankActivity or returned by the bind call; null until then, and the
	 * limit loading and amount checks do nothing while it is null.
	 */
	private Bank selectedBank;

	/**
	 * Compared with payChannel in startPay to choose the branch that pays without checking card or
	 * agreement numbers.
	 */
	private final int modeNone = 0;
	/**
	 * Request code for the pay activities, matched in onActivityResult; also used as the result
	 * code handed back to the caller in showResultDialog when rechargeMode is 1.
	 */
	private final int payRequestCode = 2;
	/**
	 * Chooses the branch in startPay; 1 takes the branch that requires a card number or agreement
	 * number in the order.
	 */
	private int payChannel = 1;
	private PayOrder payOrder = null;
	/**
	 * Read from the AUTHRECHARGE extra; 1 means the amount is preset and locked, any other value
	 * lets the user type it against a minimum.
	 */
	private int rechargeMode = 0;
	/**
	 * Amount from the REALRECHERGEAMOUNT extra, shown read-only when rechargeMode is 1.
	 */
	private String presetAmount = "";

	/**
	 * nextButtonClick reads the first two flags to pick the next step; amountFocused tells
	 * onKeyBoardStateChange whether to scroll to the amount field.
	 */
	boolean realNameVerified = false;
	boolean bankCardBound = false;
	boolean amountFocused = false;

	/**
	 * minAmount is replaced in onCreate: 0 in preset mode, otherwise the configured minimum;
	 * singleLimit and dailyLimit stay 0 until a bank is chosen.
	 */
	private double minAmount = 1.0;
	private double singleLimit = 0;
	private double dailyLimit = 0;
	/**
	 * Set by queryFirstRecharge and read by updateAmountHint to keep the first-recharge voucher
	 * hint visible.
	 */
	private boolean firstRecharge = false;

	/**
	 * Replaced by the bank limit response and searched for an entry with selectedBank's bank
	 * number.
	 */
	private List<Bank> bankList = new ArrayList<Bank>();

	/**
	 * Receives the payment result that MobileSecurePayer.pay posts with what 1, with msg.obj
	 * holding the result as a JSON string; created with the activity on the main thread, so
	 * handleMessage may update views.
	 */
	private Handler payHandler = new Handler() {

		public void handleMessage(Message msg) {
			String strRet = (String) msg.obj;
			switch (msg.what) {

			case 1: {
				// handlePayResult handles ret_code 0000 first; the branches below then show an
				// error-style dialog for ret_code 2008 with result_pay PROCESSING, or for any
				// ret_code other than 2008 whose result_pay is not SUCCESS.
				JSONObject objContent = BaseHelper.string2JSON(strRet);
				String retCode = objContent.optString("ret_code");
				String retMsg = objContent.optString("ret_msg");
				handlePayResult(objContent);
				if ("2008".equals(retCode)) {
					String resultPay = objContent.optString("result_pay");
					if ("PROCESSING".equalsIgnoreCase(resultPay)) {
						showResultDialog(retMsg, true, false);
					}
				} else if (!"SUCCESS".equalsIgnoreCase(objContent
						.optString("result_pay"))) {
					// 其他状态
					showResultDialog(retMsg, true, false);
				}
				break;
			}
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_auth_recharge);
		// Keeps the keyboard closed when the screen opens even though the layout has edit fields.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// Must follow setContentView, because every injected id is looked up in the inflated
		// layout.
		ButterKnife.inject(this);
		Logger.init(TAG);
		// Routes the layout's keyboard shown and hidden events to onKeyBoardStateChange.
		mResizeLayout.setOnkbdStateListener(this);
		rechargeMode = IntentUtil.from(this).getIntExtra("AUTHRECHARGE");
		presetAmount = IntentUtil.from(this).getStringExtra("REALRECHERGEAMOUNT");
		mToolbar.setLeftMenu(R.mipmap.ic_arrow_left_black);
		mToolbar.setTitle("充值");
		mToolbar.setOnToolarSelectListener(new Toolbar.OnToolarSelectListener() {

			@Override
			public void onToolarClick(View v) {
				finish();
				IntentUtil.exitAnimation(AuthRechargeActivity.this);
			}
		});

		// Preset mode: the amount comes from the caller and the field is locked. minAmount becomes
		// 0, so only value > 0 and the single limit are checked. The yuan suffix shows only when
		// an amount was passed.
		if (rechargeMode == 1) {
			mEditText.setText(presetAmount);
			mYuanTextView.setVisibility(TextUtils.isEmpty(presetAmount) ? View.GONE
					: View.VISIBLE);
			mEditText.setEnabled(false);
			minAmount = 0;
		} else {
			// Configured minimum, raised to at least 1 and truncated to a whole number: 0.5
			// becomes 1, 50.7 becomes 50.
			double dDefaultRecharge = esunApp.getConfig().getIntMinRecharge();
			dDefaultRecharge = dDefaultRecharge < 1 ? 1 : dDefaultRecharge;
			minAmount = (int) dDefaultRecharge;
		}
		// Caps the name at 10 characters and the ID number at 18.
		mRealNameEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
		mIdCardEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(18) });

		mCardnoeditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			public void onFocusChange(View v, boolean hasFocus) {
				// When the card number field loses focus, realNameVerified is re-read from the
				// application state.
				if (hasFocus == false) {
					String cardno = mCardnoeditText.getText().toString();
					EsunApplication app = (EsunApplication) getApplication();
					realNameVerified = app.isRealNameAuthenticated();
					if (selectedBank != null && !TextUtils.isEmpty(cardno)
							&& realNameVerified) {
					}
				}
			}
		});

		// The card field's limit counts the spaces added by addBankCardSpacing, since they are
		// part of the text; the amount field is capped at 16 characters.
		InputFilter[] filters = { new InputFilter.LengthFilter(29) };
		mCardnoeditText.setFilters(filters);
		filters = new InputFilter[] { new InputFilter.LengthFilter(16) };
		mEditText.setFilters(filters);
		// On every edit this keeps at most two decimals, clears a leading dot, toggles the yuan
		// suffix and re-checks the amount against the limits.
		mEditText.addTextChangedListener(new TextWatcher() {
			private boolean suppressChange = false;

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (suppressChange) return;
				String str = s.toString();
				if (str.contains(".")) {
					int index = str.indexOf(".");
					// Example: in "12.345" the dot is at 2, and 2 + 3 = 5 is less than the length
					// 6, so the text becomes "12.34"; setText re-enters this watcher with the
					// shorter text, which then passes unchanged.
					if (index + 3 < str.length()) {
						str = str.substring(0, index + 3);
						mEditText.setText(str);
						mEditText.setSelection(str.length());
					}
				}
				// A text that starts with a dot, such as ".5", clears the field.
				if (str.startsWith(".")) {
					mEditText.setText("");
				}
				if (!str.equals("")) {
					mYuanTextView.setVisibility(View.VISIBLE);
				} else {
					mYuanTextView.setVisibility(View.GONE);
				}
				updateAmountHint();
			}
		});
		addBankCardSpacing(mCardnoeditText);
		mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Recorded so the keyboard listener scrolls only while the amount field is being
				// edited.
				amountFocused = hasFocus;
			}
		});
		// Fetched once per creation, unlike the loads in onResume that repeat on every return to
		// the screen.
		queryFirstRecharge();
	}

	/**
	 * onActivityResult runs before onResume, so a bank just picked in SelectBankActivity is
	 * already in selectedBank when loadBankLimitInfo runs here.
	 */
	public void onResume() {
		super.onResume();
		loadBankCardStatus();
		refreshUserInfo();
		loadBankLimitInfo();
	}

	/**
	 * Does nothing until a bank is chosen. When the returned list has an entry with the same bank
	 * number, it refreshes the limits and the limit text from selectedBank and marks the bank row
	 * as selected.
	 */
	private void loadBankLimitInfo() {
		if (selectedBank != null) {
			LoadingDialog.getInstance(this).showLoadingDialog();
			Api.bankLimitInfoRequest request = new Api.bankLimitInfoRequest();
			request.setResponseListener(new ClientResponseListener<Result>(this) {

				@Override
				public boolean onResponse(VolleyError error, final Result response) {
					// Delegates to a handler typed on Bank so the list can be read without casts.
					return handleResponse(error, response);
				}

				public boolean handleResponse(VolleyError error, Result<Bank> response) {
					if (error == null) {
						bankList = response.getList();
						if (selectedBank != null && bankList != null) {
							for (Bank bank : bankList) {
								if (bank.getBankno().equals(selectedBank.getBankno())) {
									singleLimit = FilterParamsUtil.toDouble((Object) selectedBank.getTime_limit());
									dailyLimit = FilterParamsUtil.toDouble((Object) selectedBank.getDay_limit());
									// The two amounts are colored #FF5A28 through Html.fromHtml;
									// the action name view receives the raw markup but is hidden
									// right after.
									String defaultTxt = String.format("单笔<font color=\"#FF5A28\">%s</font>元，单日<font color=\"#FF5A28\">%s</font>元",
													FilterParamsUtil.formatAmount(selectedBank.getTime_limit()),
													FilterParamsUtil.formatAmount(selectedBank.getDay_limit()));
									mLimitTextView.setText(Html.fromHtml(defaultTxt));
									mActionNameTextView.setText(defaultTxt);
									mActionNameTextView.setVisibility(View.GONE);
									setBankSelected(true);
								}
							}
						}
					}
					// Runs on success and on error, closing the loading dialog opened above.
					LoadingDialog.getInstance(getContext()).hideLoadingDialog();
					return false;
				}
			});
			VolleyManager.addRequest(AuthRechargeActivity.this, request);
		}
	}

	/**
	 * Does nothing without a selected bank. Example with singleLimit 5000 and minAmount 100: 6000
	 * shows the over-limit hint and disables next; 50 shows or clears the voucher hint but stays
	 * disabled below the minimum; 200 enables the button. In preset mode the minimum is not
	 * checked.
	 */
	private void updateAmountHint() {
		if (selectedBank != null) {
			double value = FilterParamsUtil
					.toDouble((Object) mEditText.getText().toString());
			if (value > singleLimit) {
				mTextViewHint.setText("当前充值金额超出快捷支付单笔限额，请分笔充值");
				mTextViewHint.setTextColor(getResources().getColor(R.color.gray));
				setNextButtonEnabled(false);
			} else {
				if (this.firstRecharge) {
					mTextViewHint.setText("首次充值成功送30元代金券");
					mTextViewHint.setTextColor(getResources().getColor(R.color.tomato));
				} else {
					mTextViewHint.setText("");
				}

				if (rechargeMode == 1) {
					setNextButtonEnabled(selectedBank != null
							&& value > 0 && value <= singleLimit);
				} else {
					setNextButtonEnabled(selectedBank != null
							&& value > 0 && value >= minAmount && value <= singleLimit);
				}
			}
		}
	}

	/**
	 * 给银行卡号加空格
	 *
	 * @param mEditText
	 */
	protected void addBankCardSpacing(final EditText mEditText) {
		// Reformats the text into groups of four digits separated by spaces, keeping the cursor
		// after the character just typed.
		mEditText.addTextChangedListener(new TextWatcher() {
			private char[] buffer;
			int lastLength = 0;
			int currentLength = 0;
			// Set in onTextChanged and cleared after reformatting. The setText inside
			// afterTextChanged re-enters the watcher while this is still true, so the nested
			// onTextChanged turns it false and the nested afterTextChanged does nothing.
			boolean reformat = false;
			int index = 0;
			private StringBuffer stringBuffer = new StringBuffer();

			int oldCount = 0;

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Keeps the old length and counts the old spaces; the count is used later to shift
				// the cursor when spaces are added.
				lastLength = s.length();
				if (stringBuffer.length() > 0) {
					stringBuffer.delete(0, stringBuffer.length());
				}
				oldCount = 0;
				for (int i = 0; i < s.length(); i++) {
					if (s.charAt(i) == ' ')
						oldCount++;
				}
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				currentLength = s.length();
				// stringBuffer was emptied in beforeTextChanged, so it now holds exactly the new
				// text.
				stringBuffer.append(s.toString());
				// Reformats only when the length changed and is more than three: typing a fourth
				// digit changes nothing visible, and typing the fifth inserts the first space.
				if (currentLength != lastLength && (currentLength > 3)
						&& !reformat) {
					reformat = true;
				} else
					reformat = false;
			}

			public void afterTextChanged(Editable s) {
				if (reformat) {
					index = mEditText.getSelectionEnd();
					// Strips every space first; i-- re-checks the index that the deletion shifted
					// the next character into.
					for (int i = 0; i < stringBuffer.length(); i++) {
						if (stringBuffer.charAt(i) == ' ') {
							stringBuffer.deleteCharAt(i);
							i--;
						}
					}
					int newCount = 0;
					// Positions are checked against the growing buffer, so 4, 9, 14 and 19 fall
					// after each group of four: "123456789" becomes "1234 5678 9". At most four
					// spaces are inserted, so digits after the sixteenth stay in one group, and no
					// space is added at the end.
					for (int j = 0; j < stringBuffer.length(); j++) {
						if (j == 4 || j == 9 || j == 14 || j == 19) {
							stringBuffer.insert(j, ' ');
							newCount++;
						}
					}
					// Example: typing a fifth digit into "1234" with the cursor then at 5 gives
					// oldCount 0 and newCount 1, so the cursor moves to 6, past the new space;
					// when no spaces are added the cursor stays where the edit left it.
					if (newCount > oldCount) {
						index = newCount - oldCount + index;
					}
					this.buffer = new char[stringBuffer.length()];
					stringBuffer.getChars(0, stringBuffer.length(), this.buffer,
							0);
					String str = stringBuffer.toString();
					// Clamped because the shifted cursor can point past the rebuilt text, and
					// setSelection needs an index within it.
					if (index > str.length()) {
						index = str.length();
					} else if (index < 0) {
						index = 0;
					}

					// Re-enters this watcher; the reformat flag keeps that nested pass from
					// reformatting again.
					mEditText.setText(str);
					Editable editable = mEditText.getText();
					Selection.setSelection(editable, index);
					reformat = false;
				}
			}
		});
	}

	/**
	 * Can only enable next, when there is a bank, a verified name, a non-empty preset amount and 0
	 * < amount <= singleLimit; it never disables the button.
	 */
	private void updateNextButton() {
		double value = FilterParamsUtil.toDouble((Object) mEditText.getText()
				.toString());
		if (selectedBank != null && realNameVerified
				&& !TextUtils.isEmpty(presetAmount) && value <= singleLimit
				&& value > 0) {
			setNextButtonEnabled(true);
		}
	}

	private void setNextButtonEnabled(boolean enabled) {
		ViewUtil.setButtonEnabled(this, mNextbutton, enabled);
	}
	
	/**
	 * Like verifyRealNameInput but silent: it skips the request when either field is empty.
	 */
	private void submitRealName() {
		String truename = mRealNameEditText.getText().toString();
		String idCard = mIdCardEditText.getText().toString();
		if (!TextUtils.isEmpty(truename) && !TextUtils.isEmpty(idCard)) {
			validateRealName(truename, idCard);
		}
	}

	/**
	 * Swaps the name input block for the read-only name once the application marks the user
	 * verified, and shows the minimum as a whole number, so 1.0 appears as 1.
	 */
	private void refreshUserInfo() {
		EsunApplication app = (EsunApplication) getApplication();
		realNameVerified = app.isRealNameAuthenticated();
		mEditText.setHint(String.format("最低%s元起", (int) minAmount));

		mTrueBoxlayout.setVisibility(app.isRealNameAuthenticated() ? View.GONE : View.VISIBLE);
		mShowTrueBoxlayout.setVisibility(app.isRealNameAuthenticated() ? View.VISIBLE : View.GONE);
		mMsgtextView.setText(realNameVerified ? "" : "首次充值需要进行实名认证");

		User user = UserCache.getUser(this);
		// With no cached user the name shows as empty.
		mTrueNamelayout.setText(user == null ? "" : user.getName());
	}

	/**
	 * With a bound card the arrow and card number entry are hidden and the bank row is enabled and
	 * clickable; with none they are shown and the row is disabled.
	 */
	private void refreshBankView() {
		mArrowView.setVisibility(bankCardBound ? View.GONE : View.VISIBLE);
		mCardnoView.setVisibility(bankCardBound ? View.GONE : View.VISIBLE);
		mSelectLayout.setEnabled(bankCardBound);
		mSelectLayout.setFocusable(bankCardBound);
		mSelectLayout.setClickable(bankCardBound);
	}

	@OnClick(R.id.select_bank_layout)
	public void selectBankLayoutClick() {
		// Request code 0 is matched in onActivityResult to read the chosen bank from the BANK
		// extra.
		IntentUtil.startActivityForResult(this, SelectBankActivity.class, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results that come back without data are ignored for both request codes.
		if (data != null) {
			if (requestCode == 0) {
				selectedBank = (Bank) data.getSerializableExtra("BANK");
				if (selectedBank != null) {
					singleLimit = FilterParamsUtil.toDouble((Object) selectedBank
							.getTime_limit());
					dailyLimit = FilterParamsUtil.toDouble((Object) selectedBank
							.getDay_limit());

					// Looks up a mipmap named ic_bank_ plus the bank number, so the icon depends
					// on a drawable existing for that number.
					int id = ViewUtils.getResourceId(this, "ic_bank_"
							+ selectedBank.getBankno(), "mipmap");
					mIconImageView.setImageResource(id);
					// Uses bank_name when bankName is empty.
					mCardNameTextView.setText(TextUtils.isEmpty(selectedBank
							.getBankName()) ? selectedBank.getBank_name()
							: selectedBank.getBankName());
					String defaultTxt = String.format(
							"单笔<font color=\"#FF5A28\">%s</font>元，单日<font color=\"#FF5A28\">%s</font>元",
							FilterParamsUtil.formatAmount(selectedBank.getTime_limit()),
							FilterParamsUtil.formatAmount(selectedBank.getDay_limit()));
					mLimitTextView.setText(Html.fromHtml(defaultTxt));
					mActionNameTextView.setText(defaultTxt);
					mActionNameTextView.setVisibility(View.GONE);
					setBankSelected(true);
				}
			} else if (requestCode == payRequestCode) {
				// A STATUS of 0 or a missing extra means cancelled and 1 means success; any other
				// value shows nothing.
				int status = data.getIntExtra("STATUS", 0);
				if (status == 0) {
					showResultDialog("用户中途取消支付操作", true, false);
				} else if (status == 1) {
					showResultDialog("充值成功", false, true);
				}
			}
		}
	}

	/**
	 * Shows a toast and hides the loading dialog when either field is empty; otherwise starts
	 * verification.
	 */
	public void verifyRealNameInput() {
		String realname = mRealNameEditText.getText().toString();
		String idCard = mIdCardEditText.getText().toString();
		if (TextUtils.isEmpty(realname)) {
			Toast.makeText(this, "输入不能为空!", Toast.LENGTH_SHORT).show();
			LoadingDialog.getInstance(this).hideLoadingDialog();
		} else if (TextUtils.isEmpty(idCard)) {
			Toast.makeText(this, "输入不能为空!", Toast.LENGTH_SHORT).show();
			LoadingDialog.getInstance(this).hideLoadingDialog();
		} else {
			validateRealName(realname, idCard);
		}
	}

	/**
	 * On success it marks the user verified both here and in the application, saves the name in
	 * the cached user and refreshes the name views. When a bank and card number are already
	 * present it goes on to bindBankCard, so one press can verify and bind.
	 */
	private void validateRealName(final String realName, String idCard) {
		LoadingDialog.getInstance(this).showLoadingDialog();
		Api.realNameValidateRequest request = new Api.realNameValidateRequest(
				realName, idCard);
		request.setResponseListener(new ClientResponseListener<Result>(this) {

			@Override
			public boolean onResponse(VolleyError error, final Result response) {
				return handleResponse(error, response);
			}

			public boolean handleResponse(VolleyError error, Result<ResMode> response) {
				if (error == null) {
					realNameVerified = true;
					((EsunApplication) getApplication()).setRealNameAuthenticated(true);
					User user = UserCache.getUser(AuthRechargeActivity.this);
					user.setName(realName);
					UserCache.saveUser(AuthRechargeActivity.this, user);
					refreshUserInfo();

					// Spaces added by addBankCardSpacing are removed before the number is checked.
					String cardno = StringUtils
							.removeSpaces(mCardnoeditText.getText().toString());
					if (selectedBank != null && !TextUtils.isEmpty(cardno)) {
						// 绑卡的执行
						bindBankCard();
					}
				} else {
					realNameVerified = false;
				}
				LoadingDialog.getInstance(AuthRechargeActivity.this).hideLoadingDialog();
				return false;
			}
		});
		VolleyManager.addRequest(AuthRechargeActivity.this, request);
	}

	/**
	 * A null or empty list counts as no bound card. On error the flag is cleared but
	 * refreshBankView is not called, so the views keep their previous state.
	 */
	public void loadBankCardStatus() {
		LoadingDialog.getInstance(AuthRechargeActivity.this).showLoadingDialog();
		Api.queryBankCardRequest request = new Api.queryBankCardRequest();
		request.setResponseListener(new ClientResponseListener<Result>(this) {

			@Override
			public boolean onResponse(VolleyError error, final Result response) {
				return handleResponse(error, response);
			}

			public boolean handleResponse(VolleyError error, Result<Bank> response) {
				if (error == null) {
					List<Bank> list = response.getList();
					if (list == null) {
						bankCardBound = false;
					} else {
						if (list.size() == 0) {
							bankCardBound = false;
						} else {
							bankCardBound = true;
						}
					}
					refreshBankView();
				} else {
					bankCardBound = false;
				}
				LoadingDialog.getInstance(AuthRechargeActivity.this).hideLoadingDialog();
				return false;
			}
		});
		VolleyManager.addRequest(AuthRechargeActivity.this, request);
	}

	/**
	 * Needs a card number and a selected bank; without a bank it does nothing. On success the
	 * response's bank replaces selectedBank, its name and card tail are shown, and nextButtonClick
	 * runs again.
	 */
	public void bindBankCard() {
		String cardno = StringUtils.removeSpaces(mCardnoeditText.getText().toString());
		if (!TextUtils.isEmpty(cardno)) {
			if (selectedBank != null) {
				LoadingDialog.getInstance(this).showLoadingDialog();
				Api.bindBankCardRequest request = new Api.bindBankCardRequest(selectedBank.getBankno(), cardno, "1",
						selectedBank.getBankAbb(), selectedBank.getBANK_INFO_ID());
				request.setResponseListener(new ClientResponseListener<Result>(this) {

					@Override
					public boolean onResponse(VolleyError error, final Result response) {
						return handleResponse(error, response);
					}

					public boolean handleResponse(VolleyError error, Result<Bank> response) {
						if (error == null) {
							bankCardBound = true;
							selectedBank = response.getResults();
							String bankCardLast4Str = StringUtils
									.getCardTail(selectedBank.getCardno());
							mCardNameTextView
									.setText(TextUtils.isEmpty(selectedBank
											.getBankName()) ? selectedBank
											.getBank_name() : selectedBank
											.getBankName() + bankCardLast4Str);
							refreshBankView();
							// With both flags now set, this call reaches the payment branch and
							// requests the pay order.
							nextButtonClick();
						} else {
							bankCardBound = false;
						}
						// Runs after success and after error, before the loading dialog is hidden.
						updateNextButton();
						LoadingDialog.getInstance(AuthRechargeActivity.this).hideLoadingDialog();
						return false;
					}
				});
				VolleyManager.addRequest(AuthRechargeActivity.this, request);
			}
		} else {
			DialogUtil.getInstance(AuthRechargeActivity.this).showMessage(
					"请输入银行卡卡号!");
			LoadingDialog.getInstance(AuthRechargeActivity.this).hideLoadingDialog();
		}
	}

	@OnClick(R.id.next_button)
	public void nextButtonClick() {
		InputTools.hideKeyboard(mEditText);
		if (!realNameVerified) {
			verifyRealNameInput();
		} else if (!bankCardBound) {
			bindBankCard();
		} else {
			if (bankCardBound && realNameVerified && selectedBank != null) {
				String futurePayee = mEditText.getText().toString();
				double value = FilterParamsUtil.toDouble(futurePayee, 0);
				// The amount must be non-empty and at least minAmount; with minAmount 1, "0.5"
				// shows the minimum message and no request is sent.
				if (!TextUtils.isEmpty(futurePayee) && value >= minAmount) {
					LoadingDialog.getInstance(this).showLoadingDialog();
					Api.doPayRequest request = new Api.doPayRequest(futurePayee,
							selectedBank.getId());
					request.setResponseListener(new ClientResponseListener<Result>(this) {

						@Override
						public boolean onResponse(VolleyError error, final Result response) {
							return handleResponse(error, response);
						}

						public boolean handleResponse(VolleyError error, Result<PayOrder> response) {
							if (error == null) {
								payOrder = response.getResults();
								// pay_type 3 pays through MobileSecurePayer in startPay. Types 4
								// and 6 build an order from the response fields and the cached
								// user's name. Any other type ends with only the loading dialog
								// hidden.
								if(response.getPay_type().equals("3")){
									startPay();
								}else if(response.getPay_type().equals("4")||response.getPay_type().equals("6")){
									YibaoOrder yibaoOrder = new YibaoOrder();
									yibaoOrder.setCard_no(response.getCard_no());
									yibaoOrder.setCodeno(response.getCodeno());
									yibaoOrder.setPhone(response.getPhone());
									yibaoOrder.setIsFirstPay(response.getIsFirstPay());
									yibaoOrder.setPaymoney(response.getPaymoney());
									yibaoOrder.setUser_name(UserCache.getUser(mThis).getName());
									yibaoOrder.setUrl(response.getUrl());
									yibaoOrder.setPay_type(response.getPay_type());
									yibaoOrder.setId_cardno(response.getId_card());
									yibaoOrder.setBank_name(selectedBank.getBank_name() == null ? selectedBank.getBankName() : selectedBank.getBank_name());
									// isFirstPay 1 opens a pay activity, chosen by pay_type, whose
									// STATUS returns in onActivityResult under payRequestCode; 0
									// shows an SMS confirmation dialog with the masked phone
									// instead.
									if(response.getIsFirstPay().equals("1")) {
										Intent intent = new Intent();
										if(response.getPay_type().equals("6"))
											intent.setClass(mThis, TengFuTongPay.class);
										else
											intent.setClass(mThis, YiBaoPay.class);
										intent.putExtra("RECHARGE_TYPE", response.getPay_type());
										intent.putExtra("YIBAO_ORDER", yibaoOrder);
										startActivityForResult(intent, payRequestCode);
										IntentUtil.enterAnimation(mThis);
									}else if(response.getIsFirstPay().equals("0")) {

										if(response.getPay_type().equals("6")) {
											TengFuTongPaySureDialog tengFuTongPaySureDialog = new TengFuTongPaySureDialog(mThis, R.style.commomDialog, yibaoOrder);
											tengFuTongPaySureDialog.setText(Html.fromHtml(String.format("本次交易需要短信确认，验证码已发送至您手机%s", StringUtils.maskPhone(response.getPhone()))));
											tengFuTongPaySureDialog.setClickListener(new TengFuTongPaySureDialog.ClickListener() {
												@Override
												public void onSureClick() {
													showResultDialog("充值成功", false, true);
												}

												@Override
												public void onErrorClick(VolleyError error, Result<ResMode> response) {
													// Only a ClientError is handled. A retryable one
													// opens YibaoFaildActivity with its state and
													// message and closes this screen; any other shows
													// its message.
													if(error instanceof ClientError){
														ClientError clientError = (ClientError)error;
														if(TengFuTongPay.isRetryableError(clientError)){
															Intent intent = new Intent();
															intent.setClass(mThis, YibaoFaildActivity.class);
															intent.putExtra("STATE", clientError.getState());
															intent.putExtra("ERROR_MSG", error.getMessage());
															startActivity(intent);
															IntentUtil.enterAnimation(mThis);
															mThis.finish();
														}else
															DialogUtil.getInstance(mThis).showMessage(error.getMessage());
													}

												}

												@Override
												public void onCancelClick() {
													showResultDialog("用户中途取消支付操作", true, false);
												}

											});
											tengFuTongPaySureDialog.show();
										}else {
											YiBaoPaySureDialog yiBaoPaySureDialog = new YiBaoPaySureDialog(mThis, R.style.commomDialog, yibaoOrder);
											yiBaoPaySureDialog.setText(Html.fromHtml(String.format("本次交易需要短信确认，验证码已发送至您手机%s", StringUtils.maskPhone(response.getPhone()))));
											yiBaoPaySureDialog.setClickListener(new YiBaoPaySureDialog.ClickListener() {
												@Override
												public void onSureClick() {
													showResultDialog("充值成功", false, true);
												}

												@Override
												public void onCancelClick() {
													showResultDialog("用户中途取消支付操作", true, false);
												}

											});
											yiBaoPaySureDialog.show();
										}
									}

								}
							}
							// Runs on success and on error, after any dialog or activity above has
							// been started.
							LoadingDialog.getInstance(AuthRechargeActivity.this).hideLoadingDialog();
							return false;
						}
					});
					VolleyManager.addRequest(AuthRechargeActivity.this, request);

				} else {
					DialogUtil.getInstance(AuthRechargeActivity.this).showMessage(
							String.format("请输入大于等于%s的金额!", minAmount));
					LoadingDialog.getInstance(AuthRechargeActivity.this).hideLoadingDialog();
				}
			}
		}
	}

	/**
	 * isFirst of "1" or "true" counts as a first recharge; on a request error firstRecharge and
	 * the hint keep their current values.
	 */
	private void queryFirstRecharge() {
		LoadingDialog.getInstance(this).showLoadingDialog();
		Api.queryIsFirstRechargeRequest request = new Api.queryIsFirstRechargeRequest();
		request.setResponseListener(new ClientResponseListener<Result>(this) {

			@Override
			public boolean onResponse(VolleyError error, final Result response) {
				return handleResponse(error, response);
			}

			public boolean handleResponse(VolleyError error, Result<ResMode> response) {
				if (error == null) {
					ResMode model = response.getResults();
					if (model != null) {
						mTextViewHint.setText(
								(model.getIsFirst().equals("1") || model
										.getIsFirst().equals("true")) ? "首次充值成功送30元代金券"
										: "");
						firstRecharge = (model.getIsFirst().equals("1") || model
								.getIsFirst().equals("true"));
					} else {
						firstRecharge = false;
						mTextViewHint.setText("");
					}
				}
				LoadingDialog.getInstance(AuthRechargeActivity.this).hideLoadingDialog();
				return false;
			}
		});
		VolleyManager.addRequest(AuthRechargeActivity.this, request);
	}

	/**
	 * Shows the bank icon and row in place of the select placeholder once a bank is known; the
	 * calls in this class only pass true.
	 */
	private void setBankSelected(boolean selected) {
		mSelectView.setVisibility(selected ? View.GONE : View.VISIBLE);
		mIconImageView.setVisibility(selected ? View.VISIBLE : View.GONE);
		mSelectLayout.setVisibility(selected ? View.VISIBLE : View.GONE);
	}

	/**
	 * Acts only on ret_code 0000: a success dialog with icon when result_pay is SUCCESS, otherwise
	 * an error-style dialog with ret_msg.
	 */
	private void handlePayResult(JSONObject objContent) {
		String retCode = objContent.optString("ret_code");
		String retMsg = objContent.optString("ret_msg");
		if ("0000".equals(retCode)) {
			if (payChannel == 1) {
			}
			if ("SUCCESS".equalsIgnoreCase(objContent.optString("result_pay"))) {
				showResultDialog("充值成功", false, true);
			} else {
				// 其他状态
				showResultDialog(retMsg, true, false);
			}
		}
	}

	/**
	 * iserror selects the toast style and flag shows the icon. The dialog does not close by
	 * itself. Its OK button finishes the activity, first setting result code payRequestCode when
	 * rechargeMode is 1.
	 */
	private void showResultDialog(String msg, boolean iserror, boolean flag) {
		ResultMsgDialog.Builder builder = new ResultMsgDialog.Builder(this);
		builder.setMsgText(msg);
		builder.isToast(iserror);
		builder.isToastDeault(true);
		builder.isAutoClose(false);
		builder.isShowIcon(flag);
		builder.setPositiveButton("确定",
				new MyDialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, String val) {
						if(rechargeMode == 1)
							setResult(payRequestCode, new Intent());
						finish();

					}
				});
		builder.create().show();
	}

	/**
	 * Hands payOrder as JSON to MobileSecurePayer along with payHandler and what 1, so the outcome
	 * is processed in payHandler's case 1.
	 */
	private void startPay() {
		String encodeOrder = "";
		if (payChannel == modeNone) {
			encodeOrder = BaseHelper.toJSONString(payOrder);
			boolean ret = new MobileSecurePayer().pay(encodeOrder,
					payHandler, 1, this, false);
			Log.i(TAG, String.valueOf(ret));
		} else if (payChannel == 1) { // 卡前置模式
			PayOrder mobilePayPO = payOrder;
			String xml_card_no = mobilePayPO.getCard_no() == null ? ""
					: mobilePayPO.getCard_no().toString();
			String no_agree = mobilePayPO.getNo_agree() == null ? ""
					: mobilePayPO.getNo_agree().toString();

			// Example: a card_no of 13 characters with an empty no_agree shows the message; 14 or
			// more characters, or any agreement number, goes on to pay.
			if (xml_card_no.length() < 14 && TextUtils.isEmpty(no_agree)) {
				DialogUtil.getInstance(AuthRechargeActivity.this).showMessage("卡前置模式，必须填入正确银行卡卡号或者协议号");
			} else {
				encodeOrder = BaseHelper.toJSONString(mobilePayPO);
				MobileSecurePayer msp = new MobileSecurePayer();
				boolean bRet = false;
				// An exception from pay is printed and bRet stays false, which is what gets
				// logged.
				try {
					bRet = msp.pay(encodeOrder, payHandler,
							1, this, false);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Log.i(TAG, String.valueOf(bRet));
			}
		}
	}

	@Override
	public void onKeyBoardStateChange(int state) {
		switch (state) {
		case -3: // keyboard shown

			// Scrolls to the bottom and keeps focus on the amount field only while that field is
			// being edited.
			if(this.amountFocused) {
				new Handler().post(new Runnable() {
					public void run() {
						mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
						mEditText.setFocusable(true);
						mEditText.setFocusableInTouchMode(true);
						mEditText.requestFocus();
					}
				});
			}
			break;
		case -2: // keyboard hidden
			new Handler().post(new Runnable() {

				@Override
				public void run() {
					// Runs after the relayout that follows the keyboard closing.
					mScrollView.smoothScrollBy(0, 0);
				}
			});
			break;

		}
	}
}
