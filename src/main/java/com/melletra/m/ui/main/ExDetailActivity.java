/*
 * Shows the details of one experience product, lets the user buy it with their experience balance,
 * and hands the purchase result to ExSuccessActivity. onCreate binds views, sizes the header,
 * reads the product and its id from the intent or saved state, and shows a loading dialog. Each
 * onResume requests the product detail again and, for a logged-in user, the account balance; each
 * response fills views and hides the dialog. Pull-to-refresh re-runs only the detail request. The
 * invest button leads either to login, which reloads the account when it returns data, or to the
 * pay request, whose success opens the result screen and finishes this one.
 */
package com.melletra.m.ui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.melletra.m.Api;
import com.melletra.m.R;
import com.melletra.m.model.Account;
import com.melletra.m.model.ExResult;
import com.melletra.m.model.Product;
import com.melletra.m.model.Result;
import com.melletra.m.provider.toolbox.UserCache;
import com.melletra.m.tools.FilterParamsUtil;
import com.melletra.m.tools.IntentUtil;
import com.melletra.m.tools.STextUtils;
import com.melletra.m.tools.StringUtils;
import com.melletra.m.tools.ViewUtil;
import com.melletra.m.ui.base.BaseActivity;
import com.melletra.m.ui.base.BaseBrowserActivity;
import com.melletra.m.volley.client.ClientResponseListener;
import com.melletra.m.volley.client.VolleyManager;
import com.melletra.m.widget.AutoIncTextView;
import com.melletra.m.widget.HalfCircleTextView;
import com.melletra.m.widget.dialog.LoadingDialog;
import com.melletra.m.widget.refresh.SwipeRefreshLayoutManager;

public class ExDetailActivity extends BaseActivity {
	@InjectView(R.id.swipeRefreshWidget)
	SwipeRefreshLayoutManager mSwipeRefreshWidget;
	@InjectView(R.id.top_rellayout)
	RelativeLayout mTopReallayout;
	@InjectView(R.id.number_textView)
	TextView mNumberTextView;
	@InjectView(R.id.jixiHintTextView)
	TextView mJixiTextView;
	@InjectView(R.id.shouyiHintTextView)
	TextView mShouYiTextView;
	@InjectView(R.id.hint_layout)
	LinearLayout mHintLinearLayout;
	@InjectView(R.id.canbuy_hintTextView)
	TextView mCanbuyHintTextView;
	@InjectView(R.id.expect_hintTextView)
	TextView mExpectHintTextView;
	@InjectView(R.id.tenderMoney)
	AutoIncTextView mTenderMoney;
	@InjectView(R.id.investButton)
	TextView mInvestButtonView;

	@InjectView(R.id.have_textView)
	TextView mHaveTextView;
	@InjectView(R.id.rightHalfCircleTextView)
	HalfCircleTextView mRight;

	/**
	 * Found with findViewById because the title is not among the injected views.
	 */
	private TextView titleTextView;
	/**
	 * Replaced by the intent's product in onCreate, and again by each successful detail response.
	 */
	private Product product = new Product();
	private int progressPercent = 0;
	/**
	 * Holds the last detail response's percent string, which onStart and refreshTenderMoney copy
	 * into mTenderMoney; it stays empty until the first response.
	 */
	private String percentText = "";

	/**
	 * Created in onCreate, registered in each onResume and unregistered in onDestroy.
	 */
	MyReceiver receiver;
	IntentFilter receiverFilter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_ex);
		ButterKnife.inject(this);

		int screenWidth = ViewUtil.getScreenWidth(this);
		// The header height is 44% of the screen width, using integer division; for example, a
		// width of 1080 gives 47520 / 100 = 475 px.
		int imageHeight = screenWidth * 44 / 100;
		mTopReallayout.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, imageHeight));

		mSwipeRefreshWidget.initView(1);
		mSwipeRefreshWidget.setRefreshBackGroundColor(R.color.tomato);
		mSwipeRefreshWidget.setHeadColor(2);

		// A saved id takes priority over the intent extra, so a recreated activity keeps its
		// product id. The product object itself is always read from the intent.
		String pid = savedInstanceState != null ? savedInstanceState.getString("ID") : getIntent()
				.getStringExtra("ID");
		// setId below needs this extra to be present whenever an id was found.
		product = (Product) getIntent().getSerializableExtra("PRODUCT");
		if (pid != null) {
			product.setId(pid);
		}
		titleTextView = (TextView) findViewById(R.id.title);
		// The title is set here only when both the product and its title exist; the detail
		// response sets it again.
		if (product != null && product.getTitle() != null) {
			titleTextView.setText("" + product.getTitle());
		}
		findViewById(R.id.leftIcon).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				IntentUtil.exitAnimation(ExDetailActivity.this);
			}
		});

		// Pull-to-refresh reloads the product only, not the account.
		mSwipeRefreshWidget.setOnRefreshListener(new SwipeRefreshLayoutManager.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadProductDetail();
			}
		});
		receiver = new MyReceiver();
		receiverFilter = new IntentFilter("com.ealicai.android.LOGIN_ACTION");
		initHintTexts();

		// The button starts disabled. The dialog shown next is hidden by the detail response
		// handler, whether or not that request fails.
		updateInvestButton(false);
		LoadingDialog.getInstance(this).showLoadingDialog();
	}

	private void initHintTexts() {

		SpannableString ss = new SpannableString("收益方式:到期返还收益");
		// The spans start at index 5, just past the colon, so only the text after the label is
		// drawn at 12 (the true flag means dip units) in dark grey, while the label keeps the
		// view's own style.
		ss.setSpan(new AbsoluteSizeSpan(12, true), 5, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 5, ss.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mShouYiTextView.setText(ss);

		// Styled in the same way, starting at index 4, just past this label's colon.
		SpannableString ss1 = new SpannableString("计息日:今天投今天计息");
		ss1.setSpan(new AbsoluteSizeSpan(12, true), 4, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 4, ss1.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mJixiTextView.setText(ss1);

		mRight.setVisibility(View.VISIBLE);
		mRight.setCustomText("新手体验");
		mRight.setCustomBgColor(R.color.ex_green);
		mRight.setCustomTextColor(R.color.white);
	}

	/**
	 * Also stops the pull-to-refresh spinner, which is why the detail response calls it last.
	 */
	private void refreshTenderMoney() {
		mTenderMoney.setText(percentText);
		mSwipeRefreshWidget.setRefreshingChild(false);
	}

	private void updateAmountViews() {
		mNumberTextView.setText(product.getNumber() + "天");

		// Missing or unparseable values count as 0 through the defaults. The remaining amount is
		// quota minus unit times sold count; for example, 100000 - 1000 × 30 = 70000, shown
		// formatted with the currency suffix.
		double mixlendunit = FilterParamsUtil.toDouble(product.getMixlendunit(), 0);
		double quota = FilterParamsUtil.toDouble(product.getQuota(), 0);
		long success_count = FilterParamsUtil.toLong(product.getSuccess_count(), 0L);
		double rest = quota - mixlendunit * success_count;
		mHaveTextView.setText(STextUtils.formatAmount(StringUtils.toPlainString(rest)) + "元");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// An empty string is saved when there is no product, so a restore then reads a non-null,
		// empty id.
		outState.putString("ID", product == null ? "" : product.getId());
	}

	private void updateInvestButton(boolean success) {
		// The enabled state comes only from the argument, applied through ViewUtil.
		ViewUtil.setButtonEnabled(this, mInvestButtonView, success);
		if (!product.isFullScale()) {
			mInvestButtonView.setText("购买");
		}
		mInvestButtonView.setText("暂停发售");

	}

	private void loadProductDetail() {
		// Falls back to the id "0" when there is no product or its id is empty.
		Api.getSampleToloanDetailRequest request = new Api.getSampleToloanDetailRequest(
				product != null && !TextUtils.isEmpty(product.getId()) ? product.getId() : "0");
		request.setResponseListener(new ClientResponseListener(this) {
			@Override
			public boolean onResponse(VolleyError error, Object response) {
				// The unchecked cast assumes this request delivers a Result<Product>.
				return handleProductResponse(error, (Result<Product>) response);
			}

			// On error, every view keeps its old value and only the loading dialog is hidden. The
			// false returned here is what onResponse hands back to ClientResponseListener.
			public boolean handleProductResponse(VolleyError error, Result<Product> result) {
				if (error == null) {
					Product p = result.getResults();
					product = p;
					double annualReturn = FilterParamsUtil.toDouble(product.getPercent(), 0d, 2);
					// Sold share in percent is success_count × mixlendunit / quota × 100; for
					// example, 30 × 1000 / 50000 × 100 = 60. A quota of 0 divides a double by
					// zero, giving Infinity, or NaN when the numerator is also 0, and NaN fails
					// the test below.
					double v = FilterParamsUtil.toLong(product.getSuccess_count(), 0L)
							* FilterParamsUtil.toDouble(product.getMixlendunit(), 0)
							/ FilterParamsUtil.toDouble(product.getQuota(), 0) * 100d;
					updateAmountViews();

					// At 100% or more, the product is marked full-scale.
					if (v >= 100) {
						product.setIsFullScale(true);

						updateInvestButton(!product.isFullScale());
					}
					updateInvestButton(false);

					double yield = FilterParamsUtil.toInt(product.getNumber(), 0);
					annualReturn = FilterParamsUtil.toDouble((annualReturn * 100 / 360 * yield) + "", 0d, 2);

					titleTextView.setText(product.getTitle());
					// This value replaces the remaining amount that updateAmountViews wrote into
					// the same view a few steps earlier.
					mHaveTextView.setText(annualReturn + "元");
					mNumberTextView.setText(product.getNumber() + "天");
					// A null or empty percent counts as 0; parseDouble still throws on non-numeric
					// text.
					progressPercent = (int) (Double.parseDouble(TextUtils.isEmpty(product.getPercent()) ? "0" : product.getPercent()) * 100);
					percentText = product.getPercent();
					refreshTenderMoney();
				}
				LoadingDialog.getInstance(getContext()).hideLoadingDialog();
				return false;
			}
		});
		VolleyManager.addRequest(this, request);
	}

	public void loadAccount() {
		// Shown here because the response handler hides it on both outcomes.
		LoadingDialog.getInstance(this).showLoadingDialog();
		Api.getAccountRequest request = new Api.getAccountRequest();

		request.setResponseListener(new ClientResponseListener(this) {
			@Override
			public boolean onResponse(VolleyError error, Object response) {
				return handleAccountResponse(error, (Result<Account>) response);
			}

			public boolean handleAccountResponse(VolleyError error, Result<Account> result) {
				if (error == null) {
					Account account = result.getResults();
					double money = FilterParamsUtil.toDouble(account.getTotalSampleMoney(), 0D, 2);
					// The expected return on the balance is percent × balance / 360 / 100 × days;
					// for example, 8 × 1000 / 360 / 100 × 30 ≈ 6.67.
					double shouyi = FilterParamsUtil.toDouble(
							FilterParamsUtil.toDouble(product.getPercent(), 0d, 2) * money / 360 / 100
									* FilterParamsUtil.toInt(product.getNumber(), 0) + "", 0d, 2);
					// With a positive balance, both hint rows are shown. Otherwise the invest
					// button is disabled and relabelled, while the hint layout below is still made
					// visible with the zero figures.
					if (money > 0) {
						mCanbuyHintTextView.setVisibility(View.VISIBLE);
						mExpectHintTextView.setVisibility(View.VISIBLE);
					} else {
						ViewUtil.setButtonEnabled(ExDetailActivity.this, mInvestButtonView, false);
						mInvestButtonView.setText("无可用体验金!");
					}
					mCanbuyHintTextView.setText(StringUtils.formatDecimal(StringUtils.toPlainString(money), 2));
					mExpectHintTextView.setText(StringUtils.formatDecimal(StringUtils.toPlainString(shouyi), 2));
					mHintLinearLayout.setVisibility(View.VISIBLE);
				}
				// Runs after errors too, so neither the spinner nor the dialog stays up after a
				// failed request.
				mSwipeRefreshWidget.setRefreshingChild(false);
				LoadingDialog.getInstance(ExDetailActivity.this).hideLoadingDialog();
				return false;
			}
		});
		VolleyManager.addRequest(this, request);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so coming back from login or from another screen refreshes the
		// figures.
		loadProductDetail();
		// Logged-out users get no balance hints; logged-in users fetch their account.
		if (!UserCache.isLoggedIn(UserCache.getUser(this))) {
			mHintLinearLayout.setVisibility(View.GONE);
		} else {
			loadAccount();
		}
		// 注册
		registerReceiver(receiver, receiverFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 解除广播
		unregisterReceiver(receiver);
	}

	class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String MsgAction = intent.getAction();
			if (MsgAction.equals("com.ealicai.android.LOGIN_ACTION")) {
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		mTenderMoney.setText(percentText);
	}

	@OnClick(R.id.investButton)
	public void investButtonClick() {
		// Request code 0 ties the login screen's result to onActivityResult below.
		if (!UserCache.isLoggedIn(UserCache.getUser(this))) {
			Intent intent = new Intent();
			intent.putExtra("LOGINTYPERESULT", 2);
			intent.setClass(ExDetailActivity.this, LoginActivity.class);
			startActivityForResult(intent, 0);
			IntentUtil.enterAnimation(ExDetailActivity.this);
		} else {
			payProduct();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a result that carries data triggers a balance reload; a result with no intent
		// leaves the screen as it is.
		if (requestCode == 0) {
			if (data != null) {
				loadAccount();
			}
		}
	}

	private void payProduct() {
		// Uses whatever id product holds, which after a detail response is the id of the product
		// the server returned.
		Api.paySampleToloanRequest request = new Api.paySampleToloanRequest(product.getId());
		request.setResponseListener(new ClientResponseListener(this) {
			@Override
			public boolean onResponse(VolleyError error, Object response) {
				return handlePayResponse(error, (Result<ExResult>) response);
			}

			public boolean handlePayResponse(VolleyError error, Result<ExResult> result) {
				if (error == null) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					// The amounts are formatted to two decimals and passed as strings.
					// ExSuccessActivity reads these three keys and formats them again for display.
					bundle.putString("TOTALMONEY", StringUtils.formatDecimal(StringUtils.toPlainString(result.getResults().getTOTALPRICE()), 2));
					bundle.putString("SHOUYI", StringUtils.formatDecimal(StringUtils.toPlainString(result.getResults().getALSOINTEREST()), 2));
					bundle.putString("TIME", result.getResults().getPREDICTDATE());
					intent.putExtras(bundle);
					intent.setClass(ExDetailActivity.this, ExSuccessActivity.class);
					startActivity(intent);
					IntentUtil.enterAnimation(ExDetailActivity.this);
					// Finishing removes this screen from the back stack, so going back from the
					// result screen does not return here.
					finish();
				}
				// Runs on both outcomes.
				mSwipeRefreshWidget.setRefreshingChild(false);
				LoadingDialog.getInstance(ExDetailActivity.this).hideLoadingDialog();
				return false;
			}
		});
		VolleyManager.addRequest(this, request);
	}

	@OnClick(R.id.click01)
	public void click01() {
		// Opens the shared browser screen with a title and the info URL from Api.
		Intent intent = new Intent();
		intent.putExtra("TITLENAME", "项目介绍");
		intent.putExtra("WEBURL", Api.getStoloanInfoUrl());
		intent.setClass(ExDetailActivity.this, BaseBrowserActivity.class);
		startActivity(intent);
		IntentUtil.enterAnimation(ExDetailActivity.this);
	}

	@OnClick(R.id.click03)
	public void click03() {
		Intent intent = new Intent();
		// Passes the current product's id under TOLOANID.
		intent.putExtra("TOLOANID", product.getId());
		intent.setClass(ExDetailActivity.this, ExBallotRecordActivity.class);
		startActivity(intent);
		IntentUtil.enterAnimation(ExDetailActivity.this);
	}
}
