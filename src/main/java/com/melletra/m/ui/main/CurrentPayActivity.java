/*
 * Lets the user enter an amount and checks it against the product's remaining quota, the
 * per-person limit and the balance. It then either buys after a trade-password prompt or routes to
 * recharge, bank-card or password-setup screens. Product figures come from the "HUOQIDETAIL" extra
 * through initView, while loadAccount and queryBankCards fill the account and card flags
 * asynchronously. Every edit and every close of the custom keyboard runs refreshPayState, which
 * sets balanceEnough and, once the amount is confirmed, calls queryMatchAssets to list asset
 * packages and enable the button. sureButtonClick reads these flags to choose the next step.
 */
package com.melletra.m.ui.main;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.melletra.m.Api;
import com.melletra.m.EsunApplication;
import com.melletra.m.R;
import com.melletra.m.framework.load.MyDialogInterface;
import com.melletra.m.model.Account;
import com.melletra.m.model.AssetPackage;
import com.melletra.m.model.Bank;
import com.melletra.m.model.BuyHuoqi;
import com.melletra.m.model.HuoqiDetail;
import com.melletra.m.model.PrintSmallTicketModel;
import com.melletra.m.model.Result;
import com.melletra.m.provider.toolbox.UserCache;
import com.melletra.m.tools.DialogUtil;
import com.melletra.m.tools.FilterParamsUtil;
import com.melletra.m.tools.InputTools;
import com.melletra.m.tools.IntentUtil;
import com.melletra.m.tools.STextUtils;
import com.melletra.m.tools.StringUtils;
import com.melletra.m.tools.ViewUtil;
import com.melletra.m.ui.base.BaseActivity;
import com.melletra.m.ui.base.BaseBrowserActivity;
import com.melletra.m.volley.client.ClientError;
import com.melletra.m.volley.client.ClientResponseListener;
import com.melletra.m.volley.client.Des;
import com.melletra.m.volley.client.VolleyManager;
import com.melletra.m.widget.PrintSmallTicketView;
import com.melletra.m.widget.ResizeLayout;
import com.melletra.m.widget.Toolbar;
import com.melletra.m.widget.dialog.AutoToastDialog;
import com.melletra.m.widget.dialog.EditPasswordDialog;
import com.melletra.m.widget.dialog.JiaoYiPwdDialog;
import com.melletra.m.widget.dialog.LoadingDialog;
import com.melletra.m.widget.keyboard.KeyboardUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 活期认购界面
 */
public class CurrentPayActivity extends BaseActivity implements
		View.OnClickListener, PrintSmallTicketView.OnPrintSmallTicketItemClickListener,KeyboardUtil.OnKeyBoardCallbackListener {

	@InjectView(R.id.printSmallTicketView)
	PrintSmallTicketView mPrintSmallTicketView;
	@InjectView(R.id.currentMatchLayout)
	LinearLayout mCurrentMatchLayout;
	@InjectView(R.id.payHintTextView)
	TextView mPayHintTextView;
	@InjectView(R.id.new_root)
	ResizeLayout mResizeLayout;
	@InjectView(R.id.sureButton)
	TextView mSureButton;
	@InjectView(R.id.toolbar)
	Toolbar mToolbar;
	@InjectView(R.id.editText)
	EditText mEditText;
	@InjectView(R.id.surplusInsTextView)
	TextView mSurplusInsTextView;
	@InjectView(R.id.canBuyTextView)
	TextView mCanBuyTextView;
	@InjectView(R.id.haveMoneyTextView)
	TextView mHaveMoneyTextView;
	private InputMethodManager inputMethodManager;
	private HuoqiDetail huoqiDetail;
	private EditPasswordDialog editPasswordDialog;
	private JiaoYiPwdDialog.Builder pwdDialogBuilder;
	private KeyboardUtil keyboardUtil;

	/**
	 * Copied from the account by loadAccount; when true, refreshPayState raises a recharge amount
	 * that is too small up to the configured minimum.
	 */
	private boolean limitRecharge = false;
	/**
	 * Both limits are truncated to whole units in initView (an int cast turns 12345.67 into
	 * 12345), and the smaller of the two caps the amount the user may enter.
	 */
	private double totalLeave = 0;// 剩余额度
	private double personBuyLimit = 0;// 每人限额
	/**
	 * Unlike the limits, balance keeps its decimals; balanceText is its formatted form, shown in
	 * the label and passed to the password dialog.
	 */
	private double balance = 0.00;
	private String balanceText = "";
	/**
	 * The shortfall, amount minus balance, possibly raised to the recharge minimum; it is sent as
	 * "REALRECHERGEAMOUNT" to the recharge screens.
	 */
	private double rechargeAmount = 0;
	private String rechargeText = "";
	/**
	 * True only when the last evaluated amount fitted both the limit and the balance; this is what
	 * lets sureButtonClick open the password dialog instead of a recharge screen.
	 */
	private boolean balanceEnough = false;
	/**
	 * onActivityResult tells these apart: a return from trade-password setup replays
	 * sureButtonClick, and a return from recharge reloads the account.
	 */
	private final int tradePwdRequestCode = 1;
	private final int rechargeRequestCode = 2;
	/**
	 * Stays false until queryBankCards answers, so a tap before then, with a trade password set,
	 * takes the bank-card authorisation path.
	 */
	boolean hasBankCard = false;

	/**
	 * Only "RECHARGE" makes loadAccount follow up with loadHuoqiDetail. onCreate sets "NORMAL",
	 * and onActivityResult sets "RECHARGE" after a recharge so the product figures and balance are
	 * fetched again.
	 */
	private String payMode = "RECHARGE";

	// 是否完成认购金额
	private boolean amountConfirmed = false;

	/**
	 * False while the password dialog is open, which stops refreshPayState from querying asset
	 * packages behind it; the dialog's dismiss listener sets it back.
	 */
	private boolean dialogReady = true;

	private Dialog passwordDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_current_pay);
		ButterKnife.inject(this);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		huoqiDetail = (HuoqiDetail) getIntent().getSerializableExtra(
				"HUOQIDETAIL");
		// The custom keyboard is attached only when the field is clicked; its show and hide events
		// arrive in onKeyBoardCallback.
		keyboardUtil = new KeyboardUtil(this, true);
		keyboardUtil.setKeyBoardCallbackListener(this);
		mEditText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				keyboardUtil.attachTo(mEditText);
			}
		});
		// Set before loadAccount so the first account response does not refetch the detail that
		// came with the intent.
		payMode = "NORMAL";
		initView();
		loadAccount();
		queryBankCards();
	}


	/**
	 * A touch-down that reaches the activity hides the custom keyboard, but only when some focused
	 * view is attached to a window.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
				keyboardUtil.hideKeyBoard();
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * The branches are tested in order: a missing trade password wins, then a missing bank card,
	 * then sufficient balance; otherwise several cards lead to card management and a single card
	 * leads to RechargeActivity.
	 */
	@OnClick(R.id.sureButton)
	public void sureButtonClick() {
		EsunApplication eApp = (EsunApplication) getApplication();
		// account starts as an empty Account, so this is already true before loadAccount answers;
		// it becomes false only if the server result carried no account.
		boolean accountOK = account != null;
		boolean noTradePwd = !eApp.hasTradePassword();
		if (accountOK && noTradePwd) {
			editPasswordDialog = new EditPasswordDialog(this);
			editPasswordDialog.show();
		} else if (accountOK && !hasBankCard) {
			Intent intent = new Intent();
			intent.putExtra("AUTHRECHARGE", 1);
			intent.putExtra("REALRECHERGEAMOUNT", String.valueOf(StringUtils.formatDecimal(rechargeAmount)));
			intent.setClass(this, AuthRechargeActivity.class);
			startActivityForResult(intent, rechargeRequestCode);
			IntentUtil.enterAnimation(this);
		}else if (balanceEnough) {
			/**
			 * 如果余额足够，则显示交易密码输入弹窗
			 */
			pwdDialogBuilder = new JiaoYiPwdDialog.Builder(CurrentPayActivity.this);
			pwdDialogBuilder.setPositiveButton("确定",
					new MyDialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
											String password) {
							// payButtonType(false) disables the dialog's pay button before
							// buyProduct, and buyProduct's response turns it back on.
							pwdDialogBuilder.payButtonType(false);
							buyProduct(password);
						}
					});
			String printTotal = mEditText.getText().toString();
			passwordDialog = pwdDialogBuilder.create(balanceText, printTotal);
			passwordDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface arg0) {
					dialogReady = true;
				}
			});
			// Cleared just before show so that refreshPayState stops matching assets while the
			// dialog is up.
			dialogReady = false;
			passwordDialog.show();
		} else if (hasBankCard && multipleBankCards) {
			IntentUtil.startActivity(this, BankCardsManage1.class);
			IntentUtil.enterAnimation(this);
		} else {
			Intent intent = new Intent();
			intent.setClass(this, RechargeActivity.class);
			intent.putExtra("AUTHRECHARGE", 1);
			intent.putExtra("REALRECHERGEAMOUNT",
					String.valueOf(StringUtils.formatDecimal(rechargeAmount)));
			startActivityForResult(intent, rechargeRequestCode);
			IntentUtil.enterAnimation(this);
		}
	}

	/**
	 * Reads the limits and balance from huoqiDetail, falling back to 0.00 when it is null, fills
	 * the labels and disables the button until an amount is entered. It also installs the
	 * 14-character length filter and the text watcher; loadHuoqiDetail calls it again after a
	 * recharge.
	 */
	private void initView() {
		mEditText.setFilters(new InputFilter[] {
				new InputFilter.LengthFilter(14)
		});
		// 剩余额度
		String TOTAL_LEAVE = huoqiDetail == null ? "0.00" : StringUtils
				.formatDecimal(huoqiDetail.getTOTAL_LEAVE(), 2);
		totalLeave = (int) FilterParamsUtil.toDouble(TOTAL_LEAVE, 0, 0);
		TOTAL_LEAVE = STextUtils.formatAmount(String.valueOf((int) totalLeave));
		// 每人限额
		String PERSON_BUY_LIMIT = huoqiDetail == null ? "0.00" : StringUtils
				.formatDecimal(huoqiDetail.getPERSON_BUY_LIMIT(), 2);
		personBuyLimit = (int) FilterParamsUtil.toDouble(PERSON_BUY_LIMIT, 0, 0);
		// 余额
		String balanceTmp = huoqiDetail == null ? "0.00" : huoqiDetail.getTotalpriceNoSampleInterest();
		balance = FilterParamsUtil.toDouble(balanceTmp, 0, 0);
		balanceText = FilterParamsUtil.formatAmount(balanceTmp);

		mSurplusInsTextView.setText(String.valueOf(TOTAL_LEAVE));
		mHaveMoneyTextView.setText(String.format("可用余额:%s", balanceText));

		// The can-buy label shows min(personBuyLimit, totalLeave); for example, a limit of 5000
		// and a quota of 3000 show 3000.
		String canBuyCurrent = STextUtils
				.formatAmount(String
						.valueOf((int) FilterParamsUtil.roundAmount(Math.min(
								personBuyLimit,
								totalLeave))));
		mCanBuyTextView.setText(String.format("你还可买入%s元", canBuyCurrent));
		ViewUtil.setButtonEnabled(this, mSureButton, false);

		mToolbar.setTitle("投资确定");
		mToolbar.setLeftMenu(R.mipmap.ic_arrow_left_black);
		findViewById(R.id.leftIcon).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
						IntentUtil.exitAnimation(CurrentPayActivity.this);
					}
				});
		// Both onTextChanged and afterTextChanged clear amountConfirmed and call refreshPayState,
		// so typing alone never queries asset packages; that waits until the keyboard closes.
		mEditText.addTextChangedListener(new TextWatcher() {
			int beforTextLength = 0;
			int onTextLength = 0;

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				beforTextLength = s.length();
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				amountConfirmed = false;
				refreshPayState();
				Log.d("***************", "onTextChanged" + s);
			}

			@Override
			public void afterTextChanged(Editable editable) {
				String temp = editable.toString();
				Log.d("***************", "afterTextChanged" + temp);
				onTextLength = temp.length();
				// An emptied field also hides the recharge-minimum hint.
				if (onTextLength == 0) {
					mPayHintTextView.setVisibility(View.GONE);
				}
				amountConfirmed = false;
				refreshPayState();
			}

		});
	}

	/**
	 * Sorts the entered amount into one of three cases (within limit and balance, within limit but
	 * above balance, otherwise) and updates the button, the hint and the match list to suit.
	 */
	public void refreshPayState() {
		String inputAmount = mEditText.getText().toString();

		String canBuyCurrent = STextUtils
				.formatAmount(String
						.valueOf((int) FilterParamsUtil.roundAmount(Math.min(
								personBuyLimit,
								totalLeave))));
		double limit = Math.min(personBuyLimit, totalLeave);
		double amount = FilterParamsUtil.toDouble(inputAmount, 0);
		mCanBuyTextView.setText(String.format("你还可买入%s元", canBuyCurrent));
		// Within both limit and balance, balanceEnough is set, and asset packages are queried only
		// once the amount is confirmed and no password dialog is showing. The button stays as it
		// was until queryMatchAssets answers.
		if (amount > 0 && amount <= limit && amount <= balance) {
			if (amountConfirmed && dialogReady) {
				mCurrentMatchLayout.setVisibility(View.VISIBLE);
				queryMatchAssets();
			}

			balanceEnough = true;
		} else if (amount > 0 && amount <= limit && amount > balance) {
			mCurrentMatchLayout.setVisibility(View.GONE);
			ViewUtil.setButtonEnabled(this, mSureButton, true);
			// 需求充值
			rechargeAmount = amount - balance;
			final double minAmount = esunApp.getConfig().getIntMinRecharge();
			if (limitRecharge) {
				if (minAmount >= rechargeAmount) {

					rechargeAmount = minAmount;
					mPayHintTextView.setText(String.format("充值金额最低%s元", (int) minAmount));
					mPayHintTextView.setVisibility(View.VISIBLE);
				} else {
					mPayHintTextView.setVisibility(View.GONE);
				}
			} else {
				mPayHintTextView.setVisibility(View.GONE);
			}
			rechargeText = FilterParamsUtil.formatAmount(rechargeAmount);
			mSureButton.setText(String.format("余额不足，需充值%s元", rechargeText));
			balanceEnough = false;
		} else { // 重新输入
			// Above the limit, the field is rewritten to the limit with a trailing ".00" stripped
			// and the cursor placed at its end, so 8000 against a limit of 3000 becomes 3000.
			// Setting the text fires the watcher again, which re-evaluates the new value.
			if (amount > 0) {
				mEditText.setText(StringUtils.formatDecimal(limit).replace(
						".00", ""));
				mEditText.requestFocus();
				mEditText.setSelection(StringUtils.formatDecimal(limit)
						.replace(".00", "").length());
			} else {
				// A zero or negative amount hides the match list and disables the button.
				mCurrentMatchLayout.setVisibility(View.GONE);
				ViewUtil.setButtonEnabled(this, mSureButton, false);
				mSureButton.setText("请输入正确的金额");
			}
		}
	}

	private boolean multipleBankCards = false;
	/**
	 * Sets hasBankCard from whether the returned list is non-empty and multipleBankCards from
	 * whether it has more than one entry; a failed request sets hasBankCard to false.
	 */
	public void queryBankCards() {
		Api.queryBankCardRequest req = new Api.queryBankCardRequest();
		req.setResponseListener(new ClientResponseListener(this) {
			@Override
			public boolean onResponse(VolleyError error, Object objRes) {
				return handleResult(error, (Result<Bank>) objRes);
			}

			public boolean handleResult(VolleyError error,
					Result<Bank> result) {
				if (error == null) {
					List<Bank> list = result.getList();
					if (list == null) {
						hasBankCard = false;
						multipleBankCards = false;
					} else if (list.size() == 0) {
						hasBankCard = false;
						multipleBankCards = false;
					} else if (list.size() > 1) {
						multipleBankCards = true;
						hasBankCard = true;
					} else {
						hasBankCard = true;
						multipleBankCards = false;
					}
				} else {
					hasBankCard = false;
				}
				return false;
			}
		});
		VolleyManager.addRequest(this, req);

	}

	private Account account = new Account();

	/**
	 * Shows the loading dialog, fetches the account, stores it on the application and copies
	 * isLimitRecharge into limitRecharge. The loading dialog is hidden whether or not the request
	 * failed, and in RECHARGE mode a successful response chains loadHuoqiDetail.
	 */
	private void loadAccount() {
		LoadingDialog.getInstance(CurrentPayActivity.this)
				.showLoadingDialog();
		Api.getAccountRequest req = new Api.getAccountRequest();
		req.setResponseListener(new ClientResponseListener(this) {
			@Override
			public boolean onResponse(VolleyError error, Object objRes) {
				return handleResult(error, (Result<Account>) objRes);
			}

			@SuppressWarnings("deprecation")
			public boolean handleResult(VolleyError error,
					Result<Account> result) {
				if (error == null) {
					account = result.getResults();
					if (account != null) {
						EsunApplication eApp = (EsunApplication) getApplication();
						eApp.setAccount(account);
						limitRecharge = account.isLimitRecharge();
					}
					if (payMode.equals("RECHARGE")) {
						loadHuoqiDetail();
					}
				}
				LoadingDialog.getInstance(getContext())
						.hideLoadingDialog();
				return false;
			}
		});
		VolleyManager.addRequest(this, req);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// A result without a data Intent is ignored, so a screen that finishes without setting one
		// causes no reload or replay.
		if (data != null) {
			if (requestCode == rechargeRequestCode) {
				payMode = "RECHARGE";
				loadAccount();
			}else if(requestCode == tradePwdRequestCode){
				sureButtonClick();
			}
		}
	}

	/**
	 * 获取活期详情
	 */
	private void loadHuoqiDetail() {
		// The request is sent only with a valid cached token. The response replaces huoqiDetail,
		// rebuilds the labels through initView and re-runs refreshPayState against the new
		// balance.
		if (UserCache.isValidToken(UserCache.getToken(this))) {
			Api.doGetHuoqiDetailLoggedRequest req = new Api.doGetHuoqiDetailLoggedRequest();
			req.setResponseListener(new ClientResponseListener(this) {
				@Override
				public boolean onResponse(VolleyError error, Object objRes) {
					return handleResult(error, (Result<HuoqiDetail>) objRes);
				}

				@SuppressWarnings("deprecation")
				public boolean handleResult(VolleyError error,
						Result<HuoqiDetail> result) {
					if (error == null) {
						huoqiDetail = result.getResults();
						initView();
						refreshPayState();
					}
					return false;
				}
			});
			VolleyManager.addRequest(this, req);
		}
	}

	public void queryMatchAssets() {
		String buyAmount = mEditText.getText().toString();
		// An amount that converts to integer 0 sends no request.
		if (FilterParamsUtil.toInt(buyAmount, 0) == 0) {
			return;
		} else {
			mPrintSmallTicketView.showLoading();
			Api.doGetMatchAssetRequest req = new Api.doGetMatchAssetRequest(
					buyAmount);
			req.setResponseListener(new ClientResponseListener(this, false) {
				@Override
				public boolean onResponse(VolleyError error, Object objRes) {
					return handleResult(error, (Result<AssetPackage>) objRes);
				}

				public boolean handleResult(VolleyError error,
						Result<AssetPackage> result) {
					if (error == null) {
						// A null list is treated as empty. Each package becomes a
						// PrintSmallTicketModel holding its id, title and freeze price, and the
						// button is then enabled as the final confirm.
						List<AssetPackage> list = result.getList() == null ? new ArrayList<AssetPackage>() : result.getList();
						List<PrintSmallTicketModel> dataList = new ArrayList<>();

						for (AssetPackage assetpackage : list) {
							PrintSmallTicketModel data = new PrintSmallTicketModel();
							data.setId(assetpackage.getASSETPKG_ID());
							data.setName(assetpackage.getTITLE());
							data.setValue(assetpackage.getFREEZE_PRICE());
							dataList.add(data);
						}
						mPrintSmallTicketView.setData(dataList);
						mPrintSmallTicketView.setOnPrintSmallTicketItemClickListener(CurrentPayActivity.this);

						mSureButton.setText("确定");
						ViewUtil.setButtonEnabled(CurrentPayActivity.this, mSureButton, true);
					} else {
						// On failure the server message appears on the button only if it contains
						// "余额"; any other message, or none, gives a generic text. The list is
						// hidden and the button disabled.
						if (error.getMessage()!=null) {
							String message = error.getMessage().contains("余额")?error.getMessage():"匹配资产包出错";
							mSureButton.setText(message);
						}else {
							mSureButton.setText("匹配资产包出错");
						}

						mCurrentMatchLayout.setVisibility(View.GONE);
						ViewUtil.setButtonEnabled(CurrentPayActivity.this, mSureButton, false);
					}
					return false;
				}
			});
			VolleyManager.addRequest(this, req);
		}
	}

	/**
	 * Hides the keyboard, shows loading and submits the field's amount with the trade password
	 * passed through Des.encrypt using Api.getSignKey().
	 */
	public void buyProduct(final String tradePwd) {
		InputTools.hideKeyboard(mEditText);
		final String amount = mEditText.getText().toString();

		LoadingDialog.getInstance(CurrentPayActivity.this)
				.showLoadingDialog();
		final String pwd = Des.encrypt(tradePwd, Api.getSignKey());

		Api.doBuyMatchProductRequest req = new Api.doBuyMatchProductRequest(
				amount, pwd);
		req.setResponseListener(new ClientResponseListener(this, false) {

			@Override
			public boolean onResponse(VolleyError error, Object objRes) {
				return handleResult(error, (Result<BuyHuoqi>) objRes);
			}

			public boolean handleResult(VolleyError error,
					Result<BuyHuoqi> objRes) {
				// Re-enables the dialog's pay button on every response, success or failure.
				pwdDialogBuilder.payButtonType(true);
				if (error == null) {
					// On success the dialog closes, CurrentPayResultActivity opens with the result
					// under "RESULT", and this screen finishes.
					if (passwordDialog != null) {
						passwordDialog.dismiss();
					}
					Intent intent = new Intent();
					Bundle b = new Bundle();
					b.putSerializable("RESULT",
							objRes.getResults());
					intent.putExtras(b);
					intent.setClass(CurrentPayActivity.this,
							CurrentPayResultActivity.class);
					startActivity(intent);
					IntentUtil.enterAnimation(CurrentPayActivity.this);
					finish();
				} else {
					if (error instanceof ClientError) {
						/**
						 * 交易密码错误
						 */
						int state = ((ClientError) error).getState();
						// State -1 is handled as a wrong trade password: the dialog closes and a
						// prompt offers to retry, which reopens it through sureButtonClick, or to
						// reset, which opens ResetPhoneCodePwdActivity with FINDPWD 2.
						if (state == -1) {
							if (passwordDialog != null) {
								passwordDialog.dismiss();
							}
							AutoToastDialog dialog = new AutoToastDialog(
									CurrentPayActivity.this,
									R.style.commomDialog);
							dialog.setCancelText("重新输入");
							dialog.setSureText("忘记密码");
							dialog.setText("交易密码有误");
							dialog.show();
							dialog.setClickListener(new AutoToastDialog.ClickListener() {

								@Override
								public void onSureClick() {
									/**
									 * 忘记密码，跳转到重置交易密码页面
									 */
									Intent intent = new Intent();
									intent.putExtra("FINDPWD", 2);
									intent.setClass(CurrentPayActivity.this,
											ResetPhoneCodePwdActivity.class);
									startActivity(intent);
									IntentUtil.enterAnimation(CurrentPayActivity.this);
								}

								@Override
								public void onCancelClick() {
									sureButtonClick(); // 重新输入
								}

							});
						} else {
							// Other ClientError states show the server message; errors of other
							// types only hide the loading dialog.
							DialogUtil.getInstance(CurrentPayActivity.this).showMessage(error.getMessage());
						}
					}
				}
				LoadingDialog.getInstance(getContext())
						.hideLoadingDialog();
				return false;
			}
		});
		VolleyManager.addRequest(this, req);
	}

	@Override
	public void onPrintSmallTicketItemClick(View view, Object data) {
		// A null item is ignored; otherwise the package page from Api.getAssetPackageUrl opens in
		// BaseBrowserActivity.
		PrintSmallTicketModel model = (PrintSmallTicketModel) data;
		if (model != null) {
			Intent intent = new Intent();
			intent.putExtra("TITLENAME", "资产包详情");
			intent.putExtra("WEBURL",
					Api.getAssetPackageUrl(model.getId()));
			intent.setClass(CurrentPayActivity.this, BaseBrowserActivity.class);
			startActivity(intent);
			IntentUtil.enterAnimation(this);
		}
	}

	@Override
	public void onClick(View view) {
		// Both ids close editPasswordDialog; my_button then opens SetTradePwdActivity under
		// tradePwdRequestCode, and its result replays sureButtonClick.
		switch (view.getId()) {
			case R.id.close_button:
				if (editPasswordDialog != null) {
					editPasswordDialog.dismiss();
				}
				break;
			case R.id.my_button:
				if (editPasswordDialog != null) {
					editPasswordDialog.dismiss();
				}
				Intent intent = new Intent();
				intent.setClass(this, SetTradePwdActivity.class);
				startActivityForResult(intent, tradePwdRequestCode);
				IntentUtil.enterAnimation(this);
				break;

			default:
				break;
		}
	}

	@Override
	public void onKeyBoardCallback(boolean shown) {
		// While the keyboard is shown the confirm button is hidden. Once it closes the button
		// returns and the amount counts as confirmed, so refreshPayState may now query asset
		// packages.
		if (shown) {
			if (mCurrentMatchLayout.getVisibility() != View.VISIBLE) {
				mCurrentMatchLayout.setVisibility(View.GONE);
			}
			mSureButton.setVisibility(View.GONE);
		}else{
			mSureButton.setVisibility(View.VISIBLE);
			amountConfirmed = true;
			refreshPayState();
		}
	}



}
