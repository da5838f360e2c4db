/*
 * Runs the investment confirmation screen for a product passed in the launching intent. onCreate
 * starts three async loads: account balance, bank cards and, unless the product excludes them,
 * sorted vouchers. Each reply sets a loaded flag and then runs refreshAmountState followed by
 * refreshPayButton, and isDataReady keeps the pay button disabled until all three flags are true.
 * The amount watcher reruns the same pair on every edit; this clamps the amount to the purchasable
 * maximum, recomputes income and the amount to pay, and chooses the button label. The pay button
 * routes to trade-password setup, recharge, card management or the confirm dialog, whose password
 * submitBid encrypts and sends. Shared fields such as refreshPending, voucherTouched and payMode
 * coordinate these callbacks.
 */
package com.melletra.m.ui.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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
import com.melletra.m.model.Bank;
import com.melletra.m.model.Product;
import com.melletra.m.model.ResMode;
import com.melletra.m.model.Result;
import com.melletra.m.model.Voucher;
import com.melletra.m.tools.DialogUtil;
import com.melletra.m.tools.FilterParamsUtil;
import com.melletra.m.tools.IntentUtil;
import com.melletra.m.tools.STextUtils;
import com.melletra.m.tools.StringUtils;
import com.melletra.m.tools.ViewUtil;
import com.melletra.m.ui.base.BaseActivity;
import com.melletra.m.ui.base.BaseBrowserActivity;
import com.melletra.m.ui.tool.ProductType;
import com.melletra.m.volley.client.ClientError;
import com.melletra.m.volley.client.ClientResponseListener;
import com.melletra.m.volley.client.Des;
import com.melletra.m.volley.client.VolleyManager;
import com.melletra.m.widget.ResizeLayout;
import com.melletra.m.widget.Toolbar;
import com.melletra.m.widget.dialog.AutoToastDialog;
import com.melletra.m.widget.dialog.BuySuccessResultDialog;
import com.melletra.m.widget.dialog.EditPasswordDialog;
import com.melletra.m.widget.dialog.InvestBeforeDialog;
import com.melletra.m.widget.dialog.LoadingDialog;
import com.melletra.m.widget.dialog.ResultMsgDialog;
import com.melletra.m.widget.keyboard.KeyboardUtil;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PayActivity extends BaseActivity implements  View.OnClickListener,KeyboardUtil.OnKeyBoardCallbackListener{

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;

    @InjectView(R.id.new_root)
    ResizeLayout mResizeLayout;

    @InjectView(R.id.scroll_view)
    ScrollView mScrollView;

    @InjectView(R.id.pay_button)
    TextView mPayMsgButton;

    @InjectView(R.id.touZiAllTextView)
    TextView mTouZiAllTextView;

    @InjectView(R.id.editText)
    EditText mEditText;

    @InjectView(R.id.title_textView)
    TextView mTitleTextView;

    @InjectView(R.id.percent_textView)
    TextView mPercentTextView;

    @InjectView(R.id.number_textView)
    TextView mNumberTextView;

    @InjectView(R.id.have_textView)
    TextView mHaveTextView;

    @InjectView(R.id.alsointerest_textView)
    TextView mAlsoinTextView;

    @InjectView(R.id.voucher_textView)
    TextView mVoucherTextView;

    @InjectView(R.id.money_textView)
    TextView mMoneyTextView;

    @InjectView(R.id.needmoney_textView)
    TextView mNeedMoneyTextView;

    @InjectView(R.id.pay_mixlendunit_textView)
    TextView mPayMixlendunitTextView;

    @InjectView(R.id.selectLayout)
    View mSelectVoucherLayout;

    @InjectView(R.id.jiangIconTextView)
    TextView mJiangIconTextView;

    @InjectView(R.id.quanIconTextView)
    TextView mQuanIconTextView;

    @InjectView(R.id.payHintTextView)
    TextView mPayHintTextView;

    @InjectView(R.id.laberlayout)
    LinearLayout mLaberlayout;

    private static final String TAG =  PayActivity.class.getSimpleName();
    private EditPasswordDialog passwordDialog;
    /**
     * Holds the voucher list from the server, or the list returned by ChooseVoucherActivity; each
     * item's isChecked flag marks the current selection.
     */
    private List<Voucher> checkedVouchers = new  ArrayList<Voucher>();
    /**
     * Set to the same list object as checkedVouchers when a non-empty list loads, so it shares its
     * items until onActivityResult replaces checkedVouchers.
     */
    private List<Voucher> usableVouchers = new  ArrayList<>();
    private Product product = new Product();//理财产品
    private Voucher voucher  =  new Voucher();
    private Account account = new Account();
    private Voucher pendingVoucher = new Voucher();
    private String amountText;//用户输入的金额
    private String balanceText; //余额
    private String expectedIncome;//预期收益
    private double balance =  0.0;// 余额
    private double needPayAmount = 0.0;//需要支付的金额
    private double rechargeAmount = 0.0;//需要充值的金额
    private double reserveAmount;
    private String rechargeText =  "";
    /**
     * Number of purchase units still buyable: quota divided by the unit, minus units sold, capped
     * by the product's maxcount.
     */
    private long  maxBuyCount  =  0;   //计算得到的可买份数
    /**
     * Remaining product amount truncated to int; vouchers are only usable when amount plus face
     * value fits inside it.
     */
    private int  productBalance =  0 ;//产品剩余
    /**
     * Amount actually sent by submitBid, set to the clamped field value on every
     * refreshAmountState.
     */
    private long investAmount  =  0;//投资金额
    /**
     * Purchase unit truncated to int; the buyable maximum is min(maxBuyCount, leaveCount) *
     * stepAmount.
     */
    private  int   stepAmount =  0;   //递增金额
    private double voucherRatio;
    private double minVoucherAmount;
    private int minBuyAmount = 0;
    private int leaveCount;  //剩余份数
    private boolean hasVouchers = false;
    /**
     * Written by refreshPayButton and read by payButtonClick to decide between confirming and
     * recharging.
     */
    private boolean balanceSufficient  =  false;//默认余额不足
    //金额模式
    private  final  int modeNone = 0;
    /**
     * voucherMode starts as modeFull, and the amount watcher sets it to modeNone on edits made
     * once data is ready, which changes the fallback voucher label.
     */
    private final int modeFull = 1;
    private final int modePartial = 2;

    /**
     * True after any edit or a fresh voucher load, meaning the label should show availability;
     * false right after returning from the chooser, so the label shows the selected count and
     * total instead.
     */
    private boolean voucherTouched = false;

    private boolean hasBankCard = false;
    /**
     * Set to NORMAL before the first account load so its reply opens no dialog; set to RECHARGE on
     * return from a recharge screen so the reloaded balance opens the confirm dialog.
     */
    private String payMode = "RECHARGE";// NORMAL:正常模式，直接支付 RECHARGE:充钱中【如进入充值页面后再跳转回来】

    /**
     * When false, the amount watcher skips its refresh. refreshAmountState clears it before
     * writing a fixed amount into the field, so that write does not start another refresh.
     */
    private boolean refreshPending  = true;//是否重新刷新UI
    private boolean limitRecharge = false;// false:不限制，true:限制

    private boolean bankLoaded = false;
    private boolean accountLoaded = false;
    /**
     * isDataReady requires all three loaded flags; a failed request leaves its flag false and the
     * pay button disabled.
     */
    private boolean voucherLoaded = false;//三个状态全部为true时数据才算加载完成
    private boolean multipleBanks  =  false;//是否有多张银行卡
    
    /**
     * Income for 10000 at the product rate, shown whenever the amount field is emptied.
     */
    private String	interestPer10k  =  "";
	private String		voucherTotalText  =  "";
	private double	   checkedVoucherMoney  =  0;
	private int		checkedVoucherCount  =  0;
	/**
	 * Kept as fields so the bid reply can re-enable the dialog button and dismiss the dialog.
	 */
	private InvestBeforeDialog.Builder   investDialogBuilder  =  null;
	private InvestBeforeDialog   investDialog  =  null;

    //代金券提示模式
    private int voucherMode = 1;

    private KeyboardUtil keyboardUtil;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        ButterKnife.inject(this);
        Logger.init(TAG);

        // Disabled until refreshAmountState runs with all data loaded.
        setPayButtonEnabled(false);
		voucherRatio = esunApp.getConfig().getVoucherRatioDouble();
		minVoucherAmount = esunApp.getConfig().getVoucherMinAmountDouble();
        // The product is dereferenced immediately, so the "PRODUCT" extra must resolve to a
        // Product.
        product =  IntentUtil.from(PayActivity.this).getExtra("PRODUCT", Product.class);
		// Defaults vmtypes to "0" so the later equals("-1") checks have a value to compare.
		if(product.getVmtypes() == null){
			product.setVmtypes("0");
		}
        double mixlendunit = product.getMixlendunitDouble();  //投资的最小单位
		// For these products no voucher request is made, so voucherLoaded is set here; otherwise
		// isDataReady could never become true.
		if (ProductType.isRepayWaySix(product) || product.getVmtypes().equals("-1")) {
			voucherLoaded= true;
			mQuanIconTextView.setVisibility(View.GONE);
			mSelectVoucherLayout.setVisibility(View.GONE);
		} else {
			loadSortedVouchers("-1");
			mQuanIconTextView.setVisibility(View.VISIBLE);
			mSelectVoucherLayout.setVisibility(View.VISIBLE);
			minBuyAmount = (int) product.getMinBuyDouble();  //最低投资额
			int minBuy =  minBuyAmount;
			mEditText.setHint(String.format("%s元起投,%s元递增", minBuy, (int) mixlendunit));
		}

        // Must precede loadAccount, whose reply opens the confirm dialog only in RECHARGE mode.
        payMode = "NORMAL";
        loadAccount();
        updateProductView();
        loadBankCards();
        mToolbar.setLeftMenu(R.mipmap.ic_arrow_left_black);
        mToolbar.setTitle("确认投资");
        mToolbar.setOnToolarSelectListener(new Toolbar.OnToolarSelectListener() {
			@Override
			public void onToolarClick(View v) {
					PayActivity.this.finish();
					IntentUtil.exitAnimation(PayActivity.this);
			}
		});

        addAmountWatcher();

        keyboardUtil  =  new KeyboardUtil(this, false);
        keyboardUtil.setKeyBoardCallbackListener(this);
        mEditText.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				keyboardUtil.attachTo(mEditText);
			}
		});
        // The network replies arrive later, so this first refresh runs before isDataReady is true
        // and cannot enable the button. It can still clamp the field using the limits
        // updateProductView just computed.
        if(refreshPending){
        	refreshAmountState();
        	refreshPayButton();
        }
    }

	/**
	 * 更新理财产品(初次加载和投资完成之后调用)
	 */
	private void updateProductView() {
		// A null product is replaced by an empty one and no view is updated.
		if (product == null) {
			product = new Product();
		} else {
			mTitleTextView.setText(product.getTitle());
			mPercentTextView.setText(product.getPercentformatDouble() + "%");
			mNumberTextView.setText(product.getNumber() + product.getNumberCompany());
			double mixlendunit = product.getMixlendunitDouble();
			if (ProductType.isRepayWaySix(product) || product.getVmtypes().equals("-1")) {
				mSelectVoucherLayout.setVisibility(View.GONE);
				mQuanIconTextView.setVisibility(View.GONE);
            } else {
				mSelectVoucherLayout.setVisibility(View.VISIBLE);
				mQuanIconTextView.setVisibility(View.VISIBLE);
            }
			Logger.t("数据格式化之前---->").json(new Gson().toJson(product));
			// Example: quota 100000, unit 100, 300 units sold gives leave 70000 and maxBuyCount
			// 1000 - 300 = 700; a maxcount of 500 caps it at 500.
			long successCount = product.getSuccessCountInt();
			double quota = product.getQuotaDouble();
			double leave = quota - successCount * mixlendunit;
			long maxcount = StringUtils.toInt(product.getMaxcount());
			stepAmount = (int) mixlendunit;
			leaveCount = StringUtils.toInt(product.getLEAVE_COUNT());
			minBuyAmount = (int) product.getMinBuyDouble();
			int minBuy = minBuyAmount;
			maxBuyCount = (long) (quota / mixlendunit) - successCount;
			maxBuyCount = maxcount >= maxBuyCount ? maxBuyCount : maxcount;
			mHaveTextView.setText(STextUtils.formatAmount(StringUtils.formatDecimal(leave)) + "元");
			productBalance = (int) leave;
			mEditText.setHint(String.format("%s元起投,%s元递增", minBuy, (int) mixlendunit));
			// When less than the minimum remains, the field is prefilled with the whole remainder,
			// and both typing and "invest all" are disabled.
			if (leave < (int) minBuy) {
				mEditText.setText("" + (int) leave);
				mEditText.setEnabled(false);
				mTouZiAllTextView.setEnabled(false);
				mTouZiAllTextView.setTextColor(Color.parseColor("#d3d7db"));
			}
			// If the buyable maximum is at or below the minimum, the label reads "可投"; otherwise
			// it reads "最大可投". With 500 units, leaveCount 600 and step 100, the maximum is 50000.
			if (Math.min(maxBuyCount, leaveCount) * stepAmount <= minBuy) {
				mPayMixlendunitTextView.setText(String.format("投资金额：( %s元起投 ", minBuy) + ",可投" + FilterParamsUtil.formatAmount(Math.min(maxBuyCount, leaveCount) * stepAmount) + "元)");
            } else {
				mPayMixlendunitTextView.setText(String.format("投资金额：( %s元起投 ", minBuy) + ",最大可投" + FilterParamsUtil.formatAmount(Math.min(maxBuyCount, leaveCount) * stepAmount) + "元)");
            }
			// calcExpectedIncome also overwrites expectedIncome with this 10000 figure until the
			// next refreshAmountState.
			interestPer10k = calcExpectedIncome(10000D);
			mAlsoinTextView.setText(Html.fromHtml(String.format("每万元收益<font color='#FF5A28'>%s</font>元", interestPer10k)));

		}
	}

	private void loadProductDetail() {

		// Falls back to id "0" when no product is held.
		Api.getToloanDetailRequest productDetail = new Api.getToloanDetailRequest(product != null ?
				product.getId() : "0");
		productDetail.setResponseListener(new ClientResponseListener(PayActivity.this) {
			@Override
			public boolean onResponse(VolleyError err, Object resp) {
				@SuppressWarnings("unchecked") Result<Product> r = (Result<Product>) resp;
				return handleProductResult(err, r);
			}

			public boolean handleProductResult(VolleyError err, Result<Product> result) {
				if (err == null) {
					String unit = product.getNumberCompany(); // the server's copy has no unit
					// The product is replaced wholesale; a null result makes updateProductView
					// create an empty Product and skip the view update.
					product = result.getResults();
					if (product != null) {
						product.setNumberCompany(unit);
					}
					updateProductView();
				}

				// Hidden on success and on error; in the shown flow the dialog was opened by the
				// loadAccount call made just before this request.
				LoadingDialog.getInstance(getContext()).hideLoadingDialog();
				return false;
			}
		});
		VolleyManager.addRequest(PayActivity.this, productDetail);
	}

    // 支付按钮可用
    private void setPayButtonEnabled(boolean enabled) {
      ViewUtil.setButtonEnabled(PayActivity.this, mPayMsgButton, enabled);
    }


   //银行卡列表接口（是否有银行卡，以及银行卡数量）
    public void loadBankCards(){
    	refreshPending  =  true;
        Api.queryBankCardRequest  queryBankCardRequest  =  new Api.queryBankCardRequest();
        queryBankCardRequest.setResponseListener(new ClientResponseListener(this){
                   @Override
                   public boolean onResponse(VolleyError err, Object resp) {
                          @SuppressWarnings("unchecked")
                       Result<Bank>  result  =  (Result<Bank>)resp;
                       return handleBankCardResult(err,result);
                   }

                   public boolean handleBankCardResult(VolleyError err, Result<Bank> result) {
                           // Only a successful reply sets bankLoaded and the card flags; errors
                           // leave them unchanged.
                           if(err  ==  null) {
                                    bankLoaded  =  true;
                            	    List<Bank>  bankCards = result.getList();
                                    // A null list and an empty list both mean no bound card; more
                                    // than one card routes the pay button to card management.
                                    if (bankCards  ==  null) {
                                            hasBankCard  =  false;
                                            multipleBanks  =  false;
                                    }else if(bankCards.size()  ==  0){
                                            hasBankCard = false;
                                            multipleBanks  =  false;
                                    }else if(bankCards.size() > 1){
                                           multipleBanks =  true;
                                           hasBankCard =  true;
                                    }else {
                                           multipleBanks  =  false;
                                           hasBankCard  =  true;
                                    }
                                   refreshAmountState();
                                   refreshPayButton();
                           }
                           return false;
                   }
               });
        VolleyManager.addRequest(this, queryBankCardRequest);
    }

    //账户信息接口
	private void loadAccount() {
		// 获取用户信息
		refreshPending = true;
		// Hidden in the reply whether or not it failed.
		LoadingDialog.getInstance(PayActivity.this).showLoadingDialog();
        Api.getAccountRequest  getAccountRequest  =  new Api.getAccountRequest();
        getAccountRequest.setResponseListener(new ClientResponseListener(this) {
            @Override
			public boolean onResponse(VolleyError error, Object object) {
		        @SuppressWarnings("unchecked") Result<Account>  result  =  (Result<Account>)object;
			    return handleAccountResult(error,result);
		     }

			public boolean handleAccountResult(VolleyError err, Result<Account> result) {
			if (err == null) {
				accountLoaded  =  true;
                account  =  result.getResults();
                if (account != null) {
                	// totalprice must be a numeric string; Double.parseDouble throws otherwise.
                	balance =  Double.parseDouble(account.getTotalprice());
                	balanceText = account.getTotalprice();
                    // 余额设置
                    mMoneyTextView.setText(STextUtils.formatAmount(StringUtils.formatDecimal(account.getTotalprice())) + "元");
                    ((EsunApplication)getApplication()).setAccount(account);
	                limitRecharge = account.isLimitRecharge();
                }
				refreshAmountState();
				refreshPayButton();
                
                // True only after returning from a recharge screen, so the purchase resumes with
                // the new balance.
                if(payMode.equals("RECHARGE")) {
				     //继续完成交易
					  showInvestDialog();
				}

				
			}
			LoadingDialog.getInstance(getContext()).hideLoadingDialog();
			return false;
		    }
		});
	    VolleyManager.addRequest(this, getAccountRequest);
	}

    /**
     * Returns true if at least one voucher is usable, has face value not above the amount, fits
     * with the amount inside productBalance, and has its minimum met. Once true, the flag stays
     * true. Example: amount 1000, voucher 50 with limit 500, productBalance 5000 gives 1000>=50,
     * 1050<=5000, 1000>=500, so true.
     */
    private boolean isVoucherUsable(long amount) {
		boolean  flag = false;
        if (usableVouchers != null)
		 for (Voucher voucher : usableVouchers) {
        	   long limitMoney = FilterParamsUtil.toLong(voucher.getLimit_money(), 0); //使用条件限额
        	   double money =  FilterParamsUtil.toDouble(voucher.getMoney());
        	   // The ternary binds after all the && terms, so the whole conjunction is the
        	   // condition, and a false result keeps the previous flag.
        	   flag = voucher.getCan_use().equals("1")
        			    && amount >= money  //投资金额不小于代金券面额
        			    && money + amount <= productBalance  //剩余金额满足代金券的投资
        			    && amount >= limitMoney ? true : flag;
		  }
		return flag;
    }

	/**
	 * True if any voucher in the list has can_use "1", whatever the amount.
	 */
	private boolean hasUsableVoucher() {
		boolean flag = false;
		if (usableVouchers != null)
			for (Voucher voucher : usableVouchers) {
				flag = voucher.getCan_use().equals("1") ? true : flag;
			}
		return flag;
    }

	/**
	 * Only vouchers that are both usable and checked count. Example: checked vouchers of 20 and 30
	 * give total 50, count 2. A null list keeps the previous totals.
	 */
	private void sumCheckedVouchers() {
		// 已选择代金券
		if (checkedVouchers != null) {
			double vouchersMoneyLong = 0;
			int vouchersCountInt  =  0;
			for (Voucher voucher : checkedVouchers) {
				if(voucher.getCan_use().equals("1") && voucher.isChecked()){
					vouchersMoneyLong += FilterParamsUtil.toDouble(voucher.getMoney());
					vouchersCountInt++;
				}
			}
			checkedVoucherMoney = vouchersMoneyLong;
			voucherTotalText = StringUtils.toPlainString(StringUtils.formatDecimal(checkedVoucherMoney));
			checkedVoucherCount  = vouchersCountInt;
		}
	}

	/**
	 * Marks the selection as stale even when there is no list.
	 */
	private void uncheckAllVouchers() {
		// 输入金额改变，重置代金券选中
		voucherTouched = true;
		if (checkedVouchers != null) {
			for (Voucher voucher : checkedVouchers) {
				voucher.setIsChecked(false);
			}
		}
	}

	/**
	 * Returns true as soon as one voucher is checked, not only when all are.
	 */
	private boolean allVouchersChecked() {
		if (checkedVouchers != null) {
			for (Voucher voucher : checkedVouchers) {
				if (voucher.isChecked())
					return true;
			}
		}
		return false;
	}

	private boolean isVoucherListEmpty() {
		return checkedVouchers == null || checkedVouchers.isEmpty() || checkedVouchers.size() == 0;
	}

	//查询排序后的代金券
	private void loadSortedVouchers(String mode) {
		// Mode "-1" is used on first load and "0" after a successful bid.
		refreshPending = true;
		LoadingDialog.getInstance(PayActivity.this).showLoadingDialog();
        Api.querySortVouchersRequest  querySortVouchersRequest  =  new Api.querySortVouchersRequest(product.getId(), mode);
        querySortVouchersRequest.setResponseListener(new ClientResponseListener(this) {
            @Override
			public boolean onResponse(VolleyError error, Object object) {
		        @SuppressWarnings("unchecked") Result<Voucher>  result  =  (Result<Voucher>)object;
			    return handleVoucherResult(error,result);
		     }

			public boolean handleVoucherResult(VolleyError err, Result<Voucher> result) {
			if (err == null) {
				voucherLoaded  =  true;
                // Replacing the list discards any selection made in the chooser.
                checkedVouchers  =  result.getList();
                if(isVoucherListEmpty()){
                	mVoucherTextView.setTextColor(getResources().getColor(R.color.gray));
                	mVoucherTextView.setText("暂无可用代金券");
                	hasVouchers = false;
                }else{
    				hasVouchers  =  true;
    				// A fresh list counts as untouched by selection, so the label shows
    				// availability rather than a selected count.
    				voucherTouched = true;
                    usableVouchers = checkedVouchers;
                }
				refreshAmountState();
				refreshPayButton();
				
			}
			LoadingDialog.getInstance(getContext()).hideLoadingDialog();
			return false;
		    }
		});
	   VolleyManager.addRequest(this, querySortVouchersRequest);
	}

    
    @Override
	public boolean onTouchEvent(MotionEvent event) {
	    // A touch that reaches the activity itself, outside any view that consumes it, hides the
	    // custom keyboard.
	    if (event.getAction() == MotionEvent.ACTION_DOWN) {
	        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
	        	   keyboardUtil.hideKeyBoard();
	        }
	    }
	    return super.onTouchEvent(event);
    }

   @OnClick(R.id.touZiAllTextView)
   public void touZiAllTextViewOnClick() {
       // A zero balance only shows a message; the field is left as is.
       if (balance  ==  0) {
             DialogUtil.getInstance(this).showMessage("哦噢,暂无余额");
       }else {
           // Takes the lower of the buyable maximum and the integer balance, then rounds down to a
           // step multiple. Example: max 50000 and balance 12345.67 give 12345, which rounds to
           // 12300 for step 100.
           long buyAmount = Math.min(Math.min(maxBuyCount, leaveCount) * stepAmount, FilterParamsUtil.toLong((int)balance,0));
           if(stepAmount != 1){
                buyAmount = (int)(buyAmount/stepAmount) * stepAmount;
           }
           // Setting the text fires the amount watcher, which reruns the refresh pair.
           mEditText.setText(String.valueOf(buyAmount));
           mEditText.requestFocus();
           mEditText.setSelection(String.valueOf(buyAmount).length());
           mEditText.setFocusable(true);
           mEditText.setFocusableInTouchMode(true);
       }
   }
   
   /**
    * Opens the reward information screen with a zoom transition.
    */
   @OnClick(R.id.laberlayout)
   public void laberLayoutOnClick(){
	   Intent intent = new Intent();	
	   intent.setClass(this,AboutRewardActivity.class);
	   startActivity(intent);
	   overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
   }
   
   //选择代金券
   @OnClick(R.id.selectLayout)
    public void selectLayoutClick() {
	   keyboardUtil.hideKeyBoard();
       if (hasVouchers) {
    	   String amountStr = mEditText.getText().toString();
           Intent intent = new Intent();
           Bundle bundle = new Bundle();
           // The current list is passed only if some voucher is checked; otherwise the chooser
           // gets an empty list.
           if (allVouchersChecked()) {
	           bundle.putSerializable("VOUCHER_LIST", (Serializable) checkedVouchers);
           }else{
        	   bundle.putSerializable("VOUCHER_LIST", new ArrayList<Voucher>());
           }
           intent.putExtras(bundle);
           long amount = Long.parseLong(TextUtils.isEmpty(amountStr) ? "0" : amountStr);
           // MONEY is empty when no voucher fits the typed amount, so the chooser receives no
           // amount.
           if (!isVoucherUsable(amount)) {
   				intent.putExtra("MONEY", "");
   		   } else {
   				intent.putExtra("MONEY", amount+"");
   		   }
           // An empty field always sends MONEY "0", overriding the value set above.
           if(TextUtils.isEmpty(amountStr)) {
               if(voucherMode  ==  modeFull){
                   intent.putExtra("MONEY", "0");
               }else{
                   intent.putExtra("MONEY", "0");
               }
           }
           //产品剩余额度
           intent.putExtra("PRODUCT_BALANCE", productBalance);
           intent.putExtra("PRODUCT_ID", product.getId());
           intent.setClass(this, ChooseVoucherActivity.class);
           // Request code 0 returns the chosen list to onActivityResult.
           startActivityForResult(intent, 0);
           IntentUtil.enterAnimation(PayActivity.this);
       }
   }

    //确认提交
    @OnClick(R.id.pay_button)
    public void payButtonClick() {
    	keyboardUtil.hideKeyBoard();
    	EsunApplication esunApp = ((EsunApplication) PayActivity.this.getApplication());
        boolean hasAccount =  (account!=null);
        // The password dialog is shown when an account is loaded and the app reports no trade
        // password; the activity's onClick handles close_button and my_button by dismissing it.
        boolean isVerified  =  !esunApp.hasTradePassword();
        if(hasAccount && isVerified){
        	       passwordDialog = new EditPasswordDialog(PayActivity.this);
				   passwordDialog.show();
        }else{
	          // Checks run in order: no card leads to authorised recharge, enough balance to
	          // confirm, several cards to card management, and otherwise to a plain recharge for
	          // the shortfall.
	          if(account != null && !hasBankCard){
	        	    Intent intent  =  new Intent();
	        	    intent.putExtra("AUTHRECHARGE", 1);
	                // rechargeAmount comes from the last refreshPayButton, including any raise to
	                // the configured minimum.
	                intent.putExtra("REALRECHERGEAMOUNT", String.valueOf(StringUtils.formatDecimal(rechargeAmount)));
				   intent.setClass(PayActivity.this,AuthRechargeActivity.class);
				   startActivityForResult(intent, 2);
				   IntentUtil.enterAnimation(PayActivity.this);
	          }else if(balanceSufficient){
				   showInvestDialog();
	          }else if(hasBankCard && multipleBanks){
	        	     IntentUtil.startActivity(PayActivity.this, BankCardsManage1.class);
	     		    IntentUtil.enterAnimation(PayActivity.this);
	             }else{
	            	  Intent intent  =  new Intent();
		              intent.setClass(PayActivity.this, RechargeActivity.class);
		              intent.putExtra("AUTHRECHARGE", 1);
		              intent.putExtra("REALRECHERGEAMOUNT", String.valueOf(StringUtils.formatDecimal(rechargeAmount)));
		              startActivityForResult(intent,2);
		              IntentUtil.enterAnimation(PayActivity.this);
	          }
       }
    }

    //交易确认框
    private void showInvestDialog() {
    	String amountStr = mEditText.getText().toString();
        long amount =  Long.parseLong(TextUtils.isEmpty(amountStr) ? "0" : amountStr);
        int minBuy =  minBuyAmount;
        // The dialog proceeds when little product remains, when the amount is fixed at a small
        // maximum, or when the amount reaches the minimum; otherwise a minimum-investment notice
        // is shown.
        if(productBalance < minBuy || Math.min(maxBuyCount, leaveCount)*stepAmount <= minBuy || amount>=minBuy){
              // The displayed total is the truncated pay amount plus selected voucher money, e.g.
              // 1000 + 50 shows 1050.
              investDialogBuilder  =  new InvestBeforeDialog.Builder(PayActivity.this, StringUtils.toPlainString(StringUtils.formatDecimal((int)needPayAmount+checkedVoucherMoney)), expectedIncome, balanceText);
              investDialogBuilder.setPositiveButton("确定", new MyDialogInterface.OnClickListener()
       		  {
       			@Override
       			public void onClick(DialogInterface dialog, String password)
       			{
       				// The dialog button is disabled while the bid runs; handleBidResult turns it
       				// back on.
       				investDialogBuilder.payButtonType(false);
       				submitBid(password);
       			}
       		  });
              
		      // Recomputed here because the count and total decide which message form is used.
		      sumCheckedVouchers();
		      //不用代金券
		      boolean notUseVouchers = checkedVoucherCount > 0 ? false :true;
		      //是否拥有代金券
		      boolean hasVouchers = product.getVmtypes().equals("-1") ? false : true;
		      boolean usable = isVoucherUsable(amount);
		      String voucherText = mVoucherTextView.getText().toString();
			String dialogMsg = "";
       		 // The three message forms are a reminder about unused vouchers, a summary of the
       		 // vouchers used with total and count, and plain pay and balance lines.
       		 if(notUseVouchers  && hasVouchers && usable && !ProductType.isRepayWaySix(product) &&  !voucherText.equals("暂无可用代金券")){
       			     //有可用代金券但未选用时提醒
       			     if(!allVouchersChecked()){
						 dialogMsg  =  String.format("支付金额：%s元\n%s\n我的余额：%s元", STextUtils.formatAmount(String.valueOf((int)needPayAmount)), "哎呀，您还有代金券没有使用哦！",STextUtils.formatAmount(String.valueOf(balanceText)));
       			     }else{
						 dialogMsg  =  String.format("支付金额：%s元\n我的余额：%s元", STextUtils.formatAmount(String.valueOf((int)needPayAmount)), STextUtils.formatAmount(String.valueOf(balanceText)));
       			     }
       		  }else if(!notUseVouchers && hasVouchers && usable && !ProductType.isRepayWaySix(product) && !voucherText.equals("暂无可用代金券")){
       			     //使用了代金券
						 dialogMsg  =  String.format("支付金额：%s元\n使用代金券：%s元  %s张\n我的余额：%s元", STextUtils.formatAmount(String.valueOf((int)needPayAmount)), voucherTotalText, checkedVoucherCount, STextUtils.formatAmount(String.valueOf(balanceText)));
       		  }else{
						 dialogMsg  =  String.format("支付金额：%s元\n我的余额：%s元", STextUtils.formatAmount(String.valueOf((int)needPayAmount)), STextUtils.formatAmount(String.valueOf(balanceText)));
       		  }
			 // Created before setHaveTextView so the message is applied to the built dialog.
			 investDialog = investDialogBuilder.create();
			 investDialogBuilder.setHaveTextView(dialogMsg);
         	 investDialog.show();
   		 }else{
			 ResultMsgDialog.Builder builder = new ResultMsgDialog.Builder(PayActivity.this);
			 builder.setMsgText(String.format("最少%s元起投", minBuy));
        	 builder.isToast(false);
             builder.isToastDeault(true);
        	 builder.isAutoClose(false);
        	 builder.isShowIcon(false);
        	 builder.setPositiveButton("确定", new MyDialogInterface.OnClickListener() {
        		  @Override
   				  public void onClick(DialogInterface dialog, String which) {
        			 //确定
        		  }
        	 });
        	 ResultMsgDialog msgDialog = builder.create();
        	 msgDialog.show();
        	         
		 }
    }
    
    /**
     * Joins the ids of checked vouchers with commas and drops the trailing comma, e.g. ids 7 and 9
     * give "7,9"; no selection gives "". Unlike sumCheckedVouchers, can_use is not checked here.
     */
    private String buildCheckedVoucherIds() {
    	 String vouchers = "";
	     if (checkedVouchers == null) {
			vouchers = "";
	     } else {
	        for (Voucher voucher : checkedVouchers) {
			    if(voucher.isChecked()){
		            vouchers += voucher.getId() + ",";
			    }
	        }
	        if (!TextUtils.isEmpty(vouchers)) {
		       StringBuilder sb = new StringBuilder(vouchers);
		       sb.deleteCharAt(sb.length() - 1);
		       vouchers = sb.toString();
	        }
	    }
	    return vouchers;
    }

    //交易申请接口
    private void submitBid(String pwd){
    	 //是否重新刷新UI
    	refreshPending = true;
        // The password is DES-encrypted with the API sign key before it is sent.
        String password = Des.encrypt(pwd, Api.getSignKey());
        LoadingDialog.getInstance(PayActivity.this).showLoadingDialog();
		String vouchers = buildCheckedVoucherIds();
        // investAmount is the clamped value from the most recent refreshAmountState.
        Api.bidPayRequest  bidPayRequest  =  new Api.bidPayRequest(vouchers, password, product.getId(), String.valueOf(investAmount));
        bidPayRequest.setResponseListener(new ClientResponseListener(this, false) {
            @Override
			public boolean onResponse(VolleyError error, Object object) {
		        @SuppressWarnings("unchecked") Result<ResMode>  result  =  (Result<ResMode>)object;
			    return handleBidResult(error,result);
		     }

			public boolean handleBidResult(VolleyError err, Result<ResMode> result) {
			// Loading and the dialog button are restored before the outcome is checked, so both
			// success and failure reset them.
			LoadingDialog.getInstance(getContext()).hideLoadingDialog();
			if(investDialogBuilder != null)
				    investDialogBuilder.payButtonType(true);
			if (err == null) {
				if(investDialog != null){
					investDialog.dismiss();
				}
				// Back to NORMAL so the account reload after the success dialog opens no confirm
				// dialog.
				payMode  =  "NORMAL";
				//投资成功后更新代金券列表
				if(!ProductType.isRepayWaySix(product)) 
			    	    loadSortedVouchers("0");
				final BuySuccessResultDialog buySuccessResultDialog = new BuySuccessResultDialog(PayActivity.this,
                        R.style.Dialog);
				buySuccessResultDialog.setMsgText("投资成功");
				ResMode resMode = result.getResults();
				if(resMode != null){
					String voucherMoney = TextUtils.isEmpty(resMode.getVouchers_money()) ? "" : resMode.getVouchers_money() + "元";
					buySuccessResultDialog.setMsgHintText(voucherMoney);
				}else{
					buySuccessResultDialog.setMsgHintText("");
				}
				// With vouchers, the shown investment is investAmount plus voucher money, and
				// account spending is the pay amount alone.
				sumCheckedVouchers();
				boolean notUseVouchers = checkedVoucherCount > 0 ? false :true;
				buySuccessResultDialog.setTouziInfoText(notUseVouchers ? 
						String.format("本次投资：%s元\n账户支出：%s元\n预计收益：%s元",
				         STextUtils.formatAmount(String.valueOf((int)investAmount)), STextUtils.formatAmount(String.valueOf(needPayAmount)),STextUtils.formatAmount(expectedIncome)) :
							String.format("本次投资：%s元\n账户支出：%s元\n使用代金券：%s元 %s张\n预计收益：%s元",
									STextUtils.formatAmount(StringUtils.toPlainString(StringUtils.formatDecimal((int)investAmount + checkedVoucherMoney))),
							     STextUtils.formatAmount(String.valueOf((int)needPayAmount)), STextUtils.formatAmount(voucherTotalText),checkedVoucherCount,
							     STextUtils.formatAmount(expectedIncome))
				    );
				buySuccessResultDialog.setClickListener(new BuySuccessResultDialog.ClickListener() {
					@Override
					public void onSureClick() {
						// Confirming opens the bid records and closes this screen.
						IntentUtil.startActivity(PayActivity.this, MyBallotRecordActivity.class);
						PayActivity.this.finish();
						IntentUtil.enterAnimation(PayActivity.this);
					}

						@Override
					public void onOtherClick(int type) {
							Intent intent = new Intent();
							intent.setClass(PayActivity.this, BaseBrowserActivity.class);
							// Type 1 opens the configured activity page; any other type opens the
							// invite page.
							intent.putExtra("WEBURL", type  ==  1 ? esunApp.getConfig().getActivity_url() : Api.getMyInviteUrl());
							intent.putExtra("TITLENAME", type  ==  1 ? esunApp.getConfig().getActivity_name() : "邀请好友拿好礼");
							startActivity(intent);
							IntentUtil.enterAnimation(PayActivity.this);
					}

					@Override
						public void onCancelClick() {
							// Cancelling stays on this screen and reloads balance and product
							// quota; payMode is NORMAL, so no dialog reopens.
							loadAccount();
							loadProductDetail();
					}
				});
				buySuccessResultDialog.show();
			} else{
				 // Only ClientError replies show anything: state -1 means a wrong trade password,
				 // any other state shows the server message. Other error types only restore the
				 // controls above.
				 if(err instanceof ClientError){
					   if(((ClientError) err).getState()  ==  -1){
						       if(investDialog != null)
						    	   investDialog.dismiss();
						       final AutoToastDialog dialog = new AutoToastDialog(PayActivity.this, R.style.commomDialog);
				    			dialog.setCancelText("重新输入");
				    			dialog.setSureText("忘记密码");
				    			dialog.setText("交易密码有误");
				    			dialog.show();
				    			dialog.setClickListener(new AutoToastDialog.ClickListener() {
									@Override
									public void onSureClick() {
										Intent  intent  =  new Intent();
										intent.putExtra("FINDPWD", 2);
										intent.setClass(PayActivity.this, ResetPhoneCodePwdActivity.class);
										startActivity(intent);
										IntentUtil.enterAnimation(PayActivity.this);
									}

								   @Override
								public void onCancelClick() {
									       // Retrying reopens the confirm dialog with the current
									       // amount.
									       showInvestDialog();
								 }
				            });
					   }else{
						   DialogUtil.getInstance(PayActivity.this).showMessage(err.getMessage());
					   }
				 }
			}
			return false;
		    }
		});
	    VolleyManager.addRequest(this, bidPayRequest);
    }

    //金额输入框监听
    private void addAmountWatcher() {
		// Both onTextChanged and afterTextChanged run the refresh, so each edit refreshes twice.
		// Each refresh also resets voucherMode and clears the voucher selection, so any amount
		// change requires choosing vouchers again.
		mEditText.addTextChangedListener(new TextWatcher() {
            int previousLength = 0;
            int currentLength=0;
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousLength=s.length();
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
						//本次输入如果小于最小，需要灰掉確認按鈕
						if(isDataReady()) {
							if(refreshPending){
								voucherMode  =  0;
	                            uncheckAllVouchers();
	                          	//刷新金额相关状态
	                            refreshAmountState();
	                            //刷新支付按钮
	                            refreshPayButton();
							}
						}
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (isDataReady()) {
					currentLength = s.toString().length();
					if (refreshPending) {
						voucherMode = 0;
						uncheckAllVouchers();
						//刷新金额相关状态
						refreshAmountState();
						//刷新支付按钮
						refreshPayButton();
					}
					// An emptied field hides the recharge hint and goes back to the per-10000
					// income text.
					if (currentLength == 0) {
						mPayHintTextView.setVisibility(View.GONE);
						mAlsoinTextView.setText(Html.fromHtml(String.format("每万元收益<font color='#FF5A28'>%s</font>元",interestPer10k)));
					}
				}
			}
		});
    }

    //计算预期收益,已计入选中的代金券金额
	private String calcExpectedIncome(double amount) {
		//产品年化
        double percentValue = Double.parseDouble(StringUtils.valueOrDefault(product.getPercent(), "0.00")) / 100.0;
        //期限
        double numberValue = Double.parseDouble(StringUtils.valueOrDefault(product.getNumber(), "0"));
		double income;
		// Repay way "3" and way six use simple interest on a 360-day year. Example: rate "12" and
		// 10000 for 30 days give 0.12*10000/360*30 = 100, plus 1e-5, which rounds half-up to
		// 100.00. Other ways delegate to FilterParamsUtil.calcIncome.
		if (product.getRepayway().equals("3") || ProductType.isRepayWaySix(product)) {
			//收益 = （投资金额+代金券金额）*（年化/360）*期限（天）
			double original = percentValue * (checkedVoucherMoney + amount) / 360.0 * numberValue + 1e-5;
			Log.d("未格式化前的计算预期收益", String.valueOf(original));
			income = new BigDecimal(String.valueOf(original)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        } else {
			income = FilterParamsUtil.calcIncome(checkedVoucherMoney + amount, percentValue, (int) numberValue);
        }
		// Also stored in expectedIncome, which the confirm and success dialogs read.
		expectedIncome =  StringUtils.formatDecimal(income);
        return expectedIncome;          
    }

    //刷新金额相关状态，UI：钱
	private void refreshAmountState() {

		String amountStr = mEditText.getText().toString();
		long amount = Long.parseLong(TextUtils.isEmpty(amountStr) ? "0" : amountStr);
		sumCheckedVouchers();
		//有选中的代金券时显示选用情况
		if(!voucherTouched  && allVouchersChecked()){
			mVoucherTextView.setTextColor(getResources().getColor(R.color.blue));
			mVoucherTextView.setText(String.format("选用%s张，共%s元", checkedVoucherCount, voucherTotalText));
		}else if(!TextUtils.isEmpty(amountStr) && !amountStr.equals("0") && hasVouchers){
			boolean flag = isVoucherUsable(amount);
			if(flag){
				mVoucherTextView.setText("您有可用代金券");
			}else{
				mVoucherTextView.setText("暂无可用代金券");
			}
		}else if(hasVouchers && hasUsableVoucher() && voucherMode  ==  modeFull){
			mVoucherTextView.setText("您有可用代金券");
		}else if(hasVouchers && hasUsableVoucher() && voucherMode  ==  modeNone){
			mVoucherTextView.setText("暂无可用代金券");
		}else{
			mVoucherTextView.setText("暂无可用代金券");
		}
		if (hasVouchers) {
			mVoucherTextView.setTextColor(getResources().getColor(R.color.blue));
		} else {
			mVoucherTextView.setTextColor(getResources().getColor(R.color.gray));
		}
		amountText =  STextUtils.formatAmount(StringUtils.formatDecimal((double) amount));

		// Reused to hold the buyable maximum, min(maxBuyCount, leaveCount) * stepAmount, and later
		// the value sent as investAmount.
		long mixlendunit = Math.min(maxBuyCount, leaveCount) * stepAmount;
		int minBuy =  minBuyAmount;
		// When the maximum is at or below the minimum, the field is locked to that maximum.
		// refreshPending is cleared first, so the setText does not start another refresh.
		if(mixlendunit <= minBuy){
			refreshPending = false;
			mEditText.setText(String.valueOf(mixlendunit));
        	mEditText.requestFocus();
        	mEditText.setSelection(String.valueOf(mixlendunit).length());
            mEditText.setFocusable(false);
            mEditText.setFocusableInTouchMode(false);
            mPayMixlendunitTextView.setText(String.format("投资金额：( %s元起投 ,可投%s元)", minBuyAmount, FilterParamsUtil.formatAmount(Math.min(maxBuyCount, leaveCount) * stepAmount)));
        }else if(amount > mixlendunit){
			refreshPending = true;
        	mEditText.setText(String.valueOf(mixlendunit));
            mEditText.requestFocus();
            mEditText.setSelection(String.valueOf(mixlendunit).length()); 
            mEditText.setFocusable(true);
            mEditText.setFocusableInTouchMode(true);
        	mPayMixlendunitTextView.setText(String.format("投资金额：( %s元起投 ,最大可投%s元)", minBuyAmount,  FilterParamsUtil.formatAmount(Math.min(maxBuyCount, leaveCount) * stepAmount)));
        }else{
        	mixlendunit = amount;
        }
		
		investAmount = mixlendunit;
		//数据加载完成后更新支付按钮状态
		 if(isDataReady()){
			 if(productBalance < minBuy){
					setPayButtonEnabled(true);
	         }else{
	        	 	boolean flag =  mixlendunit  >= minBuy ? true : false;
	                setPayButtonEnabled(flag);
	         }
        }
        
		sumCheckedVouchers();
		//收益
        double percentValue = Double.parseDouble(StringUtils.valueOrDefault(product.getPercent(), "0.00")) / 100.0;
        double numberValue = Double.parseDouble(StringUtils.valueOrDefault(product.getNumber(), "0"));
		double income;
		if (product.getRepayway().equals("3") || ProductType.isRepayWaySix(product)) {
			//收益 = （投资金额+代金券金额）*（年化/360）*期限（天）
			double original = percentValue * (checkedVoucherMoney + amount) / 360.0 * numberValue + 1e-5;
			Log.d("未格式化前的计算预期收益", String.valueOf(original));
			income = new BigDecimal(String.valueOf(original)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        } else {
			income = FilterParamsUtil.calcIncome(checkedVoucherMoney + amount, percentValue, (int) numberValue);
        }
		expectedIncome = StringUtils.formatDecimal(income);
		// The income figure replaces the per-10000 text only for a positive amount.
		if(investAmount > 0){
			mAlsoinTextView.setText(Html.fromHtml(String.format("<font color='#FF5A28'>%s</font>元", StringUtils.formatDecimal(income))));
        }
        // needPayAmount is the typed amount in all three branches; they differ only in label
        // updates, and no vouchers forces the gray "none" text.
        if(hasVouchers && !voucherTouched){
        	//校正待支付金额文字
        	needPayAmount = amount;
        	mNeedMoneyTextView.setText(StringUtils.formatDecimal(needPayAmount) + "元");
        }else if(!hasVouchers){
			needPayAmount = amount;
        	mVoucherTextView.setTextColor(getResources().getColor(R.color.gray));
        	mVoucherTextView.setText("暂无可用代金券");
        	mNeedMoneyTextView.setText(StringUtils.formatDecimal((double) amount) + "元");
        }else{
			needPayAmount = amount;
        	mNeedMoneyTextView.setText(StringUtils.formatDecimal((double) amount) + "元");
        }
    }

    //刷新底部支付钮按钮以及充值内容
	private void refreshPayButton() {
    	String amountStr = mEditText.getText().toString();
		long amount = Long.parseLong(TextUtils.isEmpty(amountStr) ? "0" : amountStr);
		
		double stepValue = product.getMixlendunitDouble();
		int minBuy =  minBuyAmount;

		// Proceeds for an empty field, step 1, an exact multiple, or an amount below the minimum.
		// Example: step 100 and amount 250 leave 50, so the button is disabled with the multiple
		// message.
		if(TextUtils.isEmpty(amountStr) || stepValue  ==  1 || amount % stepValue  ==  0 || amount < minBuy){
				balanceSufficient = balance >= (needPayAmount) ? true : false;
	            if(!balanceSufficient){
	        		  // Example: pay 1000 with balance 300.5 gives a shortfall of 699.5.
	        		  rechargeAmount = (needPayAmount) - balance;
	        		  double minRecharge = esunApp.getConfig().getIntMinRecharge();
	        		  if(limitRecharge){
						  // With recharge limits on, a shortfall at or below the configured
						  // minimum is raised to that minimum, e.g. a 50 shortfall with minimum
						  // 100 becomes 100, and a hint is shown.
						  if (minRecharge >= rechargeAmount) {
							rechargeAmount = minRecharge;
							mPayHintTextView.setText(String.format("充值金额最低%s元", (int)minRecharge));
		                    mPayHintTextView.setVisibility(View.VISIBLE);
						  } else {
							 mPayHintTextView.setVisibility(View.GONE);
		                  }
	        		  }else{
		                mPayHintTextView.setVisibility(View.GONE);
	        		  }
	                  rechargeText  =  String.valueOf(rechargeAmount);
	                  // The recharge label appears only after all data is loaded, so it is not
	                  // shown from placeholder values.
	                  if(isDataReady()){
						  mPayMsgButton.setText(String.format("余额不足,需充值%s元", FilterParamsUtil.formatAmount(rechargeText))); } }else{
	                  // With enough balance, a non-empty amount below the minimum shows the
	                  // minimum label; otherwise the label is submit.
	                  if(productBalance < minBuy){
							mPayMsgButton.setText("提交");
					  }else{
	                     if(amount < minBuy && !TextUtils.isEmpty(amountStr)){
							mPayMsgButton.setText(String.format("投资金额至少%s元", minBuy));
	                     }else{
							mPayMsgButton.setText("提交");
	                     }
	              }
	        }
		}else{
			setPayButtonEnabled(false);
			mPayMsgButton.setText(String.format("投资金额需为%s的整数倍", (int) stepValue));
			
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results without data are ignored, including a plain back press from these screens.
		if (data != null) {
			if (requestCode  ==  0) {
				//重新返回代金券钩选情况
				checkedVouchers  =  (List<Voucher>) data.getSerializableExtra("VOUCHER_LIST");
				voucherTouched = false;
				//重新计算
				sumCheckedVouchers();
				if(!voucherTouched && allVouchersChecked()){
					mVoucherTextView.setTextColor(getResources().getColor(R.color.blue));
					mVoucherTextView.setText(String.format("选用%s张，共%s元", checkedVoucherCount, voucherTotalText));
				}
				refreshAmountState();
				refreshPayButton();
			}else if(requestCode  ==  1){
				// Code 1 returns from trade-password setup and retries the pay flow.
				payButtonClick();
			}else if(requestCode  ==  2){
				  // Code 2 returns from a recharge; the reloaded account opens the confirm dialog
				  // because payMode is RECHARGE.
				  payMode = "RECHARGE";
				  loadAccount();
			}
		}
	}

	@Override
	public void onClick(View v) {
	       switch(v.getId()){
	       // Both cases dismiss the password dialog; my_button then opens trade-password setup
	       // with request code 1.
	       case R.id.close_button:   //直接关闭弹框
			   if (passwordDialog != null) {
		           	 passwordDialog.dismiss();
	          	}
    	       break;
           case R.id.my_button:     //设置密码
        	    if (passwordDialog != null) {
		           	 passwordDialog.dismiss();
	          	}
                Intent intent = new Intent();
			    intent.setClass(this, SetTradePwdActivity.class);
			    startActivityForResult(intent, 1);
			    IntentUtil.enterAnimation(PayActivity.this);
			    
	    	    break;     
    	    default:
	    	    break;
	       }
	}

	public boolean isDataReady() {
		return bankLoaded && accountLoaded && voucherLoaded;
	}

	//键盘显示/隐藏回调
	@Override
	public void onKeyBoardCallback(boolean show) {
		// The scroll is posted to the main-thread handler so it runs after the current message.
		// Showing the keyboard scrolls down by 400 pixels to keep the field visible; hiding it
		// scrolls by zero, which moves nothing.
		if (show) {
			final Handler handler = new Handler();
			handler.post(new Runnable() {
				@Override
				public void run() {
					mScrollView.smoothScrollBy(0, 400);
				}
			});
		} else {
			final Handler handler = new Handler();
			handler.post(new Runnable() {
				@Override
				public void run() {
					mScrollView.smoothScrollBy(0, 0);
				}
			});
		}

	}
}
