/*
 * Drives a recharge screen that shows the user's name, a chosen bank card with its per-transaction
 * and per-day limits, and an amount box, and enables the next button only when the amount fits
 * those limits. onCreate reads the launch extras, starts the first-recharge query and checks
 * real-name status, while each onResume reloads the card list and picks the first card only on the
 * first load. The next button sends the amount and card id, then routes on the returned pay_type
 * to the quick-pay SDK, a payment activity, or an SMS confirm dialog. Every outcome ends in
 * showResultDialog, which closes the activity once confirmed.
 */
package com.melletra.m.ui.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.melletra.m.Api;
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
import com.melletra.m.widget.Toolbar;
import com.melletra.m.widget.dialog.LoadingDialog;
import com.melletra.m.widget.dialog.ResultMsgDialog;
import com.melletra.m.widget.dialog.TengFuTongPaySureDialog;
import com.melletra.m.widget.dialog.YiBaoPaySureDialog;
import com.melletra.m.yintong.pay.utils.BaseHelper;
import com.melletra.m.yintong.pay.utils.MobileSecurePayer;
import com.melletra.m.yintong.pay.utils.PayOrder;
import com.orhanobut.logger.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RechargeActivity extends BaseActivity {

    private static final String TAG = RechargeActivity.class.getSimpleName();
    /**
     * Selects the branch in startPay; being static it is shared by all instances, and with its
     * initial value 1 startPay checks the card or agreement number before paying.
     */
    private static  int payMode=1; //充值模式：0-检查手机第三方， 1-快捷支付服务

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.name)
    TextView mNameTextView;
    @InjectView(R.id.select_View)
    TextView mSelectView;
    @InjectView(R.id.select_layout)
    LinearLayout mSelectLayout;
    @InjectView(R.id.coverBoardLinearLayout)
    LinearLayout mCoverBoardLinearLayout;
    @InjectView(R.id.card_name)
    TextView mCardNameTextView;
    @InjectView(R.id.iconView)
    ImageView mIconImageView;
    @InjectView(R.id.msgTextViewHint)
    TextView mTextViewHint;
    @InjectView(R.id.actionName)
    TextView mActionNameTextView;
    @InjectView(R.id.editText)
    EditText mEditText;
    @InjectView(R.id.next_button)
    TextView mNextbutton;
    @InjectView(R.id.yuanTextView)
    TextView mYuanTextView;

    @InjectView(R.id.bankMsgTextView)
    TextView mBankMsgTextView;
    @InjectView(R.id.limitTextView)
    TextView mLimitTextView;

    private final int typeNormal = 0;
    /**
     * Used as the request code when launching AuthRechargeActivity and as the result code set in
     * showResultDialog in auth mode.
     */
    private final int typeAuth = 2;

    /**
     * Sent to AddBankActivity as the SELECTTYPE extra.
     */
    public static final int selectType = 1;
    /**
     * 1 means an auth recharge: the amount comes from the caller, cannot be edited, and no minimum
     * applies.
     */
    private int authRecharge = 0;
    private String realRechargeAmount = "";
    /**
     * Set after the first successful card query so later reloads in onResume keep the user's
     * choice instead of resetting to the first card.
     */
    private boolean bankChosen = false;
    /**
     * Index in bankList that markSelectedBank flags as checked; updated from the CURPOSITION extra
     * after the picker returns.
     */
    private int bankPosition = 0;
    /**
     * Lowest amount accepted in normal mode; 0 in auth mode.
     */
    private double minRecharge = 1;
    private List<Bank> bankList = new ArrayList<Bank>();
    private PayOrder payOrder = null;
    private Bank selectedBank = null;

    /**
     * Both limits stay 0 until showBankInfo runs, so any amount above 0 fails the amount <=
     * singleLimit check until a card is shown.
     */
    private double singleLimit = 0;//单笔上限
    private double dayLimit = 0;//单日上限
    /**
     * True when the selected card has an empty SUB_ID; refreshRechargeState then does nothing and
     * the card is covered.
     */
    private boolean bankUnsupported = false;

    /**
     * Set by queryFirstRecharge and used to choose the hint text in refreshRechargeState.
     */
    private boolean isFirstRecharge = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_recharge);
        ButterKnife.inject(this);
        Logger.init(TAG);

        mToolbar.setLeftMenu(R.mipmap.ic_arrow_left_black);
        mToolbar.setTitle("充值");

        // Both extras are read before checkRealName, which forwards realRechargeAmount if it
        // redirects.
        authRecharge = IntentUtil.from(this).getIntExtra("AUTHRECHARGE");
        realRechargeAmount = IntentUtil.from(this).getStringExtra("REALRECHERGEAMOUNT");

        // Asynchronous; the hint text is set only when the reply arrives.
        queryFirstRecharge();

        mToolbar.setOnToolarSelectListener(new Toolbar.OnToolarSelectListener() {
            @Override
            public void onToolarClick(View view) {
                RechargeActivity.this.finish();
                IntentUtil.exitAnimation(RechargeActivity.this.mThis);
            }
        });

        checkRealName();

        // Starts disabled; validateAmount and refreshRechargeState enable it once a card and a
        // valid amount exist.
        setNextEnabled(false);

        // Auth mode fixes the amount and drops the minimum to 0, so only singleLimit can block it.
        if (this.isAuthRecharge()) {
            mEditText.setText(realRechargeAmount);
            mEditText.setEnabled(false);
            minRecharge = 0;
            this.refreshRechargeState();
        } else {
            // A configured minimum below 1 becomes 100; otherwise it is truncated toward zero,
            // e.g. 50.7 becomes 50 and 0 becomes 100.
            minRecharge = esunApp.getConfig().getIntMinRecharge();
            minRecharge = minRecharge < 1 ? 100 : (int)minRecharge;
        }


        // Shows the minimum as a whole number, e.g. 100, or 0 in auth mode.
        mEditText.setHint(String.format("最低%s元起", (int) minRecharge));

        validateAmount();
        //限制输入字数
        InputFilter[] filters = {new InputFilter.LengthFilter(16)};
        mEditText.setFilters(filters);

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            private boolean selfChanging = false;

            @Override
            public void afterTextChanged(Editable s) {
                if (selfChanging)
                    return;// ignore calls to afterTextChanged caused by the program
                String textTyped = s.toString();
                String withoutDot = s.toString();

                //allow only two decimal places
                if (withoutDot.contains(".")) {
                    // Index just past two digits after the dot: for "12.345" the dot is at 2, so
                    // ends is 5, below length 6, and the text becomes "12.34"; "12.34" gives ends
                    // 5, equal to its length, so it is kept.
                    int ends = withoutDot.indexOf(".") + 2 + 1;
                    if (ends < withoutDot.length()) {
                        String withDot = withoutDot.substring(0, ends);
                        textTyped = withDot;
                        // setText runs this watcher again on the trimmed text before the rest of
                        // this pass continues; setSelection keeps the cursor at the end.
                        mEditText.setText(textTyped);
                        mEditText.setSelection(textTyped.length());
                    }
                }
                //allow inputing 0.01 but not .01
                if (withoutDot.startsWith(".")) {
                    // Text that starts with a dot is cleared whole, e.g. ".5" becomes empty, while
                    // "0.5" is allowed.
                    textTyped = "";
                    mEditText.setText(textTyped);
                }


                // validateAmount runs first and refreshRechargeState second, so with a supported
                // card the refresh decides the button state and the hint.
                validateAmount();//num validate here

                refreshRechargeState();

            }
        });


    }


    /**
     * Acts only when a supported card is selected. An amount over singleLimit shows the over-limit
     * hint and disables the button; otherwise the hint shows the first-recharge text or is
     * cleared, and the button is enabled under the same rules as validateAmount. Example: with
     * singleLimit 5000, 6000 disables the button and 3000 enables it in auth mode.
     */
    private void refreshRechargeState() {

        if (selectedBank != null && !bankUnsupported) {
            double thisRechargeAmout = FilterParamsUtil.toDouble(mEditText.getText().toString());
            if (thisRechargeAmout > singleLimit) {
                mTextViewHint.setVisibility(View.VISIBLE);
                mTextViewHint.setText("当前充值金额超出快捷支付单笔限额，请分笔充值");
                mTextViewHint.setTextColor(getResources().getColor(R.color.gray));
                this.setNextEnabled(false);
                return;
            } else {
                if(isFirstRecharge){
                    mTextViewHint.setText("首次充值成功送30元代金券");
                    mTextViewHint.setTextColor(getResources().getColor(R.color.tomato));
                }
                else{
                    mTextViewHint.setText("");
                }

                if (this.authRecharge == 1) {
                    // Auth mode ignores minRecharge: any amount above 0 and within singleLimit
                    // passes.
                    this.setNextEnabled((this.selectedBank != null) && (thisRechargeAmout > 0) && (thisRechargeAmout <= this.singleLimit));
                } else {//正常充值
                    // Normal mode also needs the minimum, e.g. with minRecharge 100 an amount of
                    // 50 keeps the button disabled.
                    this.setNextEnabled(this.selectedBank != null && (thisRechargeAmout > 0) && (thisRechargeAmout >= minRecharge) && (thisRechargeAmout <= this.singleLimit));
                }

            }

        }
    }

    private boolean isAuthRecharge() {
        return this.authRecharge == 1;
    }

    /**
     * Runs on every return to the screen, including back from AddBankActivity, and replaces
     * bankList each time.
     */
    @Override
    public void onResume() {
        super.onResume();
        queryBankCards();
    }

    /**
     * Marks the current card, passes the whole list to AddBankActivity as a Serializable extra
     * (the cast requires the list to be serializable at runtime), and waits for request code 0 in
     * onActivityResult.
     */
    @OnClick(R.id.select_bank_layout)
    public void selectBank() {
        InputTools.hideKeyboard(mEditText);
        Intent intent = new Intent();
        intent.putExtra("SELECTTYPE", selectType);
        intent.putExtra("PAGETYPE", 0);
        markSelectedBank();

        Bundle bundle = new Bundle();
        bundle.putSerializable("BANKLIST",
                (Serializable) bankList);

        intent.putExtras(bundle);
        intent.setClass(this, AddBankActivity.class);
        startActivityForResult(intent, 0);
        IntentUtil.enterAnimation(this);
    }

    /**
     * Only the entry at bankPosition gets isChecked true. The Bank objects are changed in place,
     * and set writes the same object back.
     */
    private void markSelectedBank() {
        for (int i = 0; i < bankList.size(); i++) {
            Bank bank = bankList.get(i);
            bank.setIsChecked(i == bankPosition);
            bankList.set(i, bank);
        }
    }

    private void setNextEnabled(boolean enabled) {
        ViewUtil.setButtonEnabled(this, mNextbutton, enabled);
    }

    /**
     * Shows the loading dialog and hides it when any reply arrives, error or not. On success an
     * empty or null list sends the user to AuthRechargeActivity and finishes this screen;
     * otherwise only the first load selects index 0 and shows it.
     */
    private void queryBankCards() {
        LoadingDialog.getInstance(this).showLoadingDialog();
        Api.queryBankCardRequest request = new Api.queryBankCardRequest();
        request.setResponseListener(new ClientResponseListener(this) {
            @Override
            public boolean onResponse(VolleyError error, Object response) {
                return handleBankResult(error, (Result<Bank>) response);
            }

            public boolean handleBankResult(VolleyError error,
                                            Result<Bank> result) {
                if (error == null) {
                    bankList = result.getList();

                    // No saved card, so this screen cannot pay and hands over to the auth flow.
                    if (bankList == null || bankList.size() == 0) {
                        IntentUtil.startActivity(RechargeActivity.this, AuthRechargeActivity.class);
                        RechargeActivity.this.finish();
                        IntentUtil.enterAnimation(RechargeActivity.this);
                    } else if (!bankChosen) {//第一次进入
                        bankPosition =0;
                        selectedBank = bankList.get(0);
                        bankChosen = true;
                        showBankInfo();
                        validateAmount();
                    }
                }
                LoadingDialog.getInstance(getContext()).hideLoadingDialog();
                return false;
            }
        });
        VolleyManager.addRequest(this, request);
    }

    /**
     * Without real-name status it opens AuthRechargeActivity in auth mode with the amount and
     * finishes this activity; otherwise it shows the cached user's name.
     */
    private void checkRealName() {
        if (!esunApp.isRealNameAuthenticated()) {
            Intent intent = new Intent();
            intent.putExtra("AUTHRECHARGE", 1);
            intent.putExtra("REALRECHERGEAMOUNT", realRechargeAmount);
            intent.setClass(this, AuthRechargeActivity.class);
            startActivityForResult(intent, typeAuth);
            IntentUtil.enterAnimation(this);
            finish();
        } else {
            User user = UserCache.getUser(this);
            mNameTextView.setText(user.getName());
        }
    }

    /**
     * An empty amount shows a message and sends nothing. Otherwise the text is sent exactly as
     * typed with the selected card's id. On reply, pay_type "3" goes to startPay and "4" or "6"
     * builds a YibaoOrder; any other pay_type only hides the loading dialog.
     */
    @OnClick(R.id.next_button)
    public void nextButtonClick() {
        InputTools.hideKeyboard(mEditText);
        String money = mEditText.getText().toString();
        if (TextUtils.isEmpty(money)) {
            DialogUtil.getInstance(this).showMessage("请输入金额!");
            return;
        }

        LoadingDialog.getInstance(this).showLoadingDialog();
        // Relies on selectedBank being set, which every enabling check in this class requires.
        Api.doPayRequest request = new Api.doPayRequest(money, selectedBank.getId());
        request.setResponseListener(new ClientResponseListener(this) {
            @Override
            public boolean onResponse(VolleyError error, Object response) {
                return handlePayOrderResult(error, (Result<PayOrder>) response);
            }

            public boolean handlePayOrderResult(VolleyError error, Result<PayOrder> result) {
                if (error == null) {

                    // Kept in the field because startPay reads it.
                    payOrder = result.getResults();
                    if(result.getPay_type().equals("3")){
                        //快捷支付对接
                    startPay();
                    }else if(result.getPay_type().equals("4") || result.getPay_type().equals("6")){
                        //易宝支付对接
                        YibaoOrder yibaoOrder = new YibaoOrder();
                        yibaoOrder.setCard_no(result.getCard_no());
                        yibaoOrder.setCodeno(result.getCodeno());
                        yibaoOrder.setPhone(result.getPhone());
                        yibaoOrder.setIsFirstPay(result.getIsFirstPay());
                        yibaoOrder.setPaymoney(result.getPaymoney());
                        yibaoOrder.setUser_name(UserCache.getUser(mThis).getName());
                        yibaoOrder.setUrl(result.getUrl());
                        yibaoOrder.setPay_type(result.getPay_type());
                        yibaoOrder.setId_cardno(result.getId_card());
                        // Uses getBankName when bank_name is null.
                        yibaoOrder.setBank_name(selectedBank.getBank_name() == null ? selectedBank.getBankName() :selectedBank.getBank_name());

                        // isFirstPay "1" opens a full payment activity (by pay_type "6" or
                        // otherwise); "0" opens an SMS-confirm dialog; any other value does
                        // nothing further.
                        if(result.getIsFirstPay().equals("1")){
                            //首次跳转
                            Intent intent = new Intent();
                            if(result.getPay_type().equals("6")){
                                //跳转藤付
                                intent.setClass(mThis, TengFuTongPay.class);
                            }else{
                                //跳转易宝
                                intent.setClass(mThis, YiBaoPay.class);
                            }
                            intent.putExtra("RECHARGE_TYPE", result.getPay_type());
                            intent.putExtra("YIBAO_ORDER", yibaoOrder);
                            // Request code 2; the activity reports back through its STATUS extra
                            // in onActivityResult.
                            startActivityForResult(intent, 2);
                            IntentUtil.enterAnimation(mThis);

                        }
                        else if(result.getIsFirstPay().equals("0")){
                            if(result.getPay_type().equals("6")) {
                                //非首次跳转并发送验证码
                                final TengFuTongPaySureDialog sureDialog = new TengFuTongPaySureDialog(mThis,R.style.commomDialog,yibaoOrder);
                                sureDialog.setText(Html.fromHtml(String.format("本次交易需要短信确认，验证码已发送至您手机%s", StringUtils.maskPhone(result.getPhone()))));
                                sureDialog.setClickListener(new TengFuTongPaySureDialog.ClickListener() {
                                    @Override
                                    public void onSureClick() {
                                        showResultDialog("充值成功",false,true);
                                    }

                                    @Override
                                    public void onErrorClick(VolleyError error,Result<ResMode> list) {
                                        // Only ClientError replies are handled. If
                                        // TengFuTongPay.isRetryableError accepts it, the dialog
                                        // closes and YibaoFaildActivity opens with the state and
                                        // message while this screen finishes; otherwise the
                                        // message is shown and the dialog stays open.
                                        if(error instanceof ClientError){
                                            ClientError ce = (ClientError) error;
                                            boolean retryable = TengFuTongPay.isRetryableError(ce);
                                            if(retryable){
                                                if(sureDialog != null){
                                                    sureDialog.dismiss();
                                                }
                                                Intent intent = new Intent();
                                                intent.setClass(mThis, YibaoFaildActivity.class);
                                                intent.putExtra("STATE",ce.getState());
                                                intent.putExtra("ERROR_MSG",error.getMessage());
                                                startActivity(intent);
                                                IntentUtil.enterAnimation(mThis);
                                                mThis.finish();
                                            }else{
                                                DialogUtil.getInstance(mThis).showMessage(error.getMessage());
                                            }
                                        }
                                    }

                                    @Override
                                    public void onCancelClick() {
                                        showResultDialog("用户中途取消支付操作",true,false);
                                    }
                                });
                                sureDialog.show();
                            }else{
                                //非首次跳转并发送验证码
                                final YiBaoPaySureDialog dialog = new YiBaoPaySureDialog(mThis,R.style.commomDialog,yibaoOrder);
                                dialog.setText(Html.fromHtml(String.format("本次交易需要短信确认，验证码已发送至您手机%s", StringUtils.maskPhone(result.getPhone()))));
                                dialog.setClickListener(new YiBaoPaySureDialog.ClickListener() {
                                    @Override
                                    public void onSureClick() {
                                        showResultDialog("充值成功",false,true);
                                    }

                                    @Override
                                    public void onCancelClick() {
                                        showResultDialog("用户中途取消支付操作",true,false);
                                    }
                                });
                                dialog.show();
                            }
                        }

                    }
                }
                // Runs for every reply, error or not, after any dialog or activity has been
                // started.
                LoadingDialog.getInstance(mThis).hideLoadingDialog();
                return false;
            }
        });
        VolleyManager.addRequest(this, request);
    }

    /**
     * Replies without data are ignored. Request code 0 returns the picked card and its position; 2
     * returns a payment STATUS.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        if (data != null) {
            if (requestCode == 0) {
                selectedBank = (Bank) data
                        .getSerializableExtra("BANK");
                bankPosition = data.getIntExtra("CURPOSITION",0);
                // A result with no BANK extra keeps the previous card and limits.
                if (selectedBank != null) {
                    showBankInfo();
                    validateAmount();
                }

            }else if(requestCode == 2){
                // STATUS defaults to 0 when absent, so a missing status is shown as a cancel;
                // values other than 0 and 1 show nothing.
                if(data.getIntExtra("STATUS",0) == 0){
                    showResultDialog("用户中途取消支付操作",true,false);
                }
                else  if(data.getIntExtra("STATUS",0) == 1){
                    showResultDialog("充值成功",false,true);
                }
            }
        }
    }

    /**
     * Looks up the icon by the resource name "ic_bank_" plus the bank number in mipmap, loads both
     * limits, and chooses between the cover panel and the limits text by SUB_ID before showing the
     * card views.
     */
    private void showBankInfo() {
        int iconId = ViewUtils.getResourceId(this, "ic_bank_" + selectedBank.getBankno(),
                "mipmap");
        String cardNo = StringUtils.getCardTail(selectedBank.getCardno());

        this.singleLimit = FilterParamsUtil.toDouble(selectedBank.getTime_limit());
        this.dayLimit = FilterParamsUtil.toDouble(selectedBank.getDay_limit());

        // When getBankName is empty, only bank_name is shown, without the card tail; otherwise the
        // name is followed by the tail from getCardTail.
        mCardNameTextView.setText(TextUtils.isEmpty(selectedBank.getBankName()) ? selectedBank.getBank_name() : (selectedBank.getBankName() + cardNo));

        if(TextUtils.isEmpty(selectedBank.getSUB_ID())) {
            mCoverBoardLinearLayout.setVisibility(View.VISIBLE);
            mBankMsgTextView.setVisibility(View.VISIBLE);
            bankUnsupported = true;
        }else{
            bankUnsupported = false;
            mCoverBoardLinearLayout.setVisibility(View.GONE);
            mBankMsgTextView.setVisibility(View.GONE);
            // HTML with both limit numbers colored; rendered through Html.fromHtml below.
            String limitMsg = String.format("单笔<font color=\"#FF5A28\">%s</font>元，单日<font color=\"#FF5A28\">%s</font>元", FilterParamsUtil.formatAmount(selectedBank.getTime_limit()), FilterParamsUtil.formatAmount(selectedBank.getDay_limit()));
            mLimitTextView.setText(Html.fromHtml(limitMsg));
        }
        mIconImageView.setImageResource(iconId);
        mActionNameTextView.setText(selectedBank.getPayInfo());

        setBankCardVisible(true);

    }

    private void validateAmount() {
        String amountStr = mEditText.getText().toString();
        double amount = FilterParamsUtil.toDouble(amountStr);
        // The unit label is hidden while the box is empty.
        mYuanTextView.setVisibility(TextUtils.isEmpty(amountStr) ? View.GONE
                : View.VISIBLE);

        String tempAmountStr = StringUtils.toPlainString(amountStr);
        double tempAmount = Double.parseDouble(tempAmountStr);

        if (this.authRecharge == 1) {//认证快捷支付
            this.setNextEnabled(!TextUtils.isEmpty(amountStr)
                    && this.selectedBank != null && amount > 0 && amount <= this.singleLimit);
        } else {//正常充值
            this.setNextEnabled(!TextUtils.isEmpty(amountStr)
                    && this.selectedBank != null && (amount > 0) && (tempAmount >= minRecharge) && (amount <= this.singleLimit));
        }
    }

    /**
     * Sets isFirstRecharge to true only when getIsFirst is "1" or "true", and to false when the
     * reply has no ResMode. On an error the previous value and hint stay.
     */
    private void queryFirstRecharge() {
        LoadingDialog.getInstance(this).showLoadingDialog();
        Api.queryIsFirstRechargeRequest request = new Api.queryIsFirstRechargeRequest();
        request.setResponseListener(new ClientResponseListener(this) {
            @Override
            public boolean onResponse(VolleyError error, Object response) {
                return handleFirstRechargeResult(error, (Result<ResMode>) response);
            }

            public boolean handleFirstRechargeResult(VolleyError error,
                                                     Result<ResMode> result) {
                if (error == null) {
                    ResMode mode = result.getResults();
                    if(mode != null){
                        isFirstRecharge =  mode.getIsFirst().equals("1") || mode.getIsFirst().equals("true");
                        mTextViewHint.setText(isFirstRecharge ? "首次充值成功送30元代金券" : "");
                    }else{
                        isFirstRecharge = false;
                        mTextViewHint.setText("");
                    }
                }
                LoadingDialog.getInstance(RechargeActivity.this).hideLoadingDialog();
                return false;
            }
        });
        VolleyManager.addRequest(this, request);
    }
    /**
     * true hides the select prompt and shows the icon and card layout; false reverses that. Only
     * true is passed in this class.
     */
    private void setBankCardVisible(boolean visible) {
        mSelectView.setVisibility(visible ? View.GONE : View.VISIBLE);
        mIconImageView.setVisibility(visible ? View.VISIBLE : View.GONE);
        mSelectLayout.setVisibility(visible?View.VISIBLE:View.GONE);
    }

    /**
     * 发起快捷支付
     */
    private void startPay() {
        // Both branches send payOrder as JSON to MobileSecurePayer.pay with payHandler, which
        // handles the reply under message 1. Any exception is printed and swallowed, so no result
        // dialog appears.
        try {
            //检查手机第三方支付
            if(payMode == 0) {
                String req = BaseHelper.toJSONString(payOrder);
                Logger.e(req);
                Logger.e(String.valueOf(new MobileSecurePayer().pay(req,
                        payHandler, 1, this, false)));
            }
            //使用快捷支付服务
            else if(payMode == 1) {
                PayOrder o = payOrder;
                String cardNo=StringUtils.valueOrDefault(o.getCard_no(), "");
                String agreeno=StringUtils.valueOrDefault(o.getNo_agree(), "");
                // Needs at least 14 characters of card number or a non-empty agreement number: a
                // 12-character number with no agreement is refused, while a 16-character number
                // proceeds.
                if( cardNo.length()<14 && TextUtils.isEmpty(agreeno)){
                    DialogUtil.getInstance(this).showMessage("卡前置模式，必须填入正确银行卡卡号或者协议号");
                }else{
                    String req = BaseHelper.toJSONString(o);
                    Logger.json(req);
                    Logger.e(String.valueOf(new MobileSecurePayer().pay(req,
                            payHandler, 1, this, false)));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    /**
     * For message 1 it parses the JSON and calls handlePayResult first, which shows a dialog on
     * ret_code "0000". Then ret_code "2008" with result_pay PROCESSING shows ret_msg, and any
     * other reply whose result_pay is not SUCCESS shows ret_msg. Other message codes are ignored.
     */
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String strResult = (String) msg.obj;
            switch (msg.what) {

                case 1: {
                    JSONObject jo = BaseHelper.string2JSON(strResult);
                    String retCode = jo.optString("ret_code");
                    String retMsg = jo.optString("ret_msg");

                    handlePayResult(jo);
                    if ("2008".equals(retCode)) {// 处理中
                        String result_pay = jo.optString("result_pay");
                        if ("PROCESSING".equalsIgnoreCase(result_pay)) {//支付单处理中
                            showResultDialog(retMsg,true,false);
                        }
                    }
                    else if (!"SUCCESS".equalsIgnoreCase(jo
                            .optString("result_pay"))) {// 支付失败
                        showResultDialog(retMsg,true,false);

                    }
                }
                break;

            }

            super.handleMessage(msg);
        }
    };

    /**
     * Acts only on ret_code "0000": result_pay SUCCESS shows a success dialog, anything else shows
     * ret_msg as a failure.
     */
    private void handlePayResult(JSONObject jo) {
        String retCode = jo.optString("ret_code");
        String retMsg = jo.optString("ret_msg");
        if ("0000".equals(retCode)) {// 支付单创建成功
            if(payMode == 1) {
            }

            if ("SUCCESS".equalsIgnoreCase(jo.optString("result_pay"))) {// 支付成功
                showResultDialog("充值成功",false,true);
            } else {// 支付失败
                showResultDialog(retMsg,true,false);
            }
        }
    }

    /**
     * The dialog does not close by itself. Its confirm button sets result code typeAuth (2) in
     * auth mode and then finishes the activity, so every path that reaches here ends the screen
     * once the user confirms.
     */
    private void showResultDialog(String content,boolean isToast,boolean showIcon){
        ResultMsgDialog.Builder builder = new ResultMsgDialog.Builder(this);
        builder.setMsgText(content);
        builder.isToast(isToast);
        builder.isAutoClose(false);
        builder.isToastDeault(true);
        builder.isShowIcon(showIcon);
        builder.setPositiveButton("确定", new MyDialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialogInterface, String objParm) {
                if(authRecharge == 1){
                    Intent data= new Intent();
                    setResult(typeAuth,data);
                }
                RechargeActivity.this.finish();
                IntentUtil.exitAnimation(RechargeActivity.this);

            }
        });
        builder.create().show();
    }
}
