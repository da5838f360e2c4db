/*
 * Drives a withdrawal form. The user picks a bound bank card and enters an amount; for cards whose
 * isneed is 0, the user also picks a province and city and fills in a branch field before
 * continuing to TakeOutAuthActivity. onCreate binds the views, starts a background download of the
 * province/city list and attaches text watchers, and onResume reloads the card list and the
 * account figures from the server each time. The amount watcher, updateDisplay and checkInputValid
 * share selectedBank, maxWithdraw, minWithdraw and withdrawFee to recompute the fee, the amount
 * received, the hint text and whether the next button is enabled. A user without a trade password
 * goes through SetTradePwdActivity first.
 */
package com.melletra.m.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.melletra.m.Api;
import com.melletra.m.R;
import com.melletra.m.model.Account;
import com.melletra.m.model.Bank;
import com.melletra.m.model.Config;
import com.melletra.m.model.Result;
import com.melletra.m.tools.CommUtil;
import com.melletra.m.tools.FilterParamsUtil;
import com.melletra.m.tools.InputTools;
import com.melletra.m.tools.IntentUtil;
import com.melletra.m.tools.StringUtils;
import com.melletra.m.tools.ViewUtil;
import com.melletra.m.tools.ViewUtils;
import com.melletra.m.ui.base.BaseActivity;
import com.melletra.m.ui.base.BaseBrowserActivity;
import com.melletra.m.volley.client.ClientResponseListener;
import com.melletra.m.volley.client.VolleyManager;
import com.melletra.m.widget.Toolbar;
import com.melletra.m.widget.dialog.EditPasswordDialog;
import com.melletra.m.widget.dialog.LoadingDialog;
import com.melletra.m.widget.dialog.SelectAddressDialog;
import com.orhanobut.logger.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TakeOutActivity extends BaseActivity implements View.OnClickListener {
    private static final String logTag = TakeOutActivity.class.getSimpleName();
    private static final int requestCode = 2;
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.hintLayout)
    LinearLayout mHintLayout;
    @InjectView(R.id.hint3)
    TextView mHintTextview;
    @InjectView(R.id.zhihangLayout)
    LinearLayout zhihangLayout2;
    @InjectView(R.id.freeMoneyTextview)
    TextView mFreeMoneyTextview;
    @InjectView(R.id.actionName2)
    TextView mActionName2;
    @InjectView(R.id.select_View)
    TextView mSelectView;
    @InjectView(R.id.moneyValue)
    TextView mMoneyValue;
    @InjectView(R.id.returnValue)
    TextView mReturnValueTextView;
    @InjectView(R.id.lifttime_textview)
    TextView mLifttimeTextview;
    @InjectView(R.id.select_layout)
    LinearLayout mSelectLayout;
    @InjectView(R.id.card_name)
    TextView mCardNameTextView;
    @InjectView(R.id.iconView)
    ImageView mIconImageView;
    @InjectView(R.id.actionName)
    TextView mActionNameTextView;
    @InjectView(R.id.bank_zhihang)
    EditText mEditTextBankzhi;
    @InjectView(R.id.editText)
    EditText mEditText;
    @InjectView(R.id.next_button)
    TextView mNextbutton;
    public static final String brandName = "Brightfund";
    public static final int addBankPageType = 2;
    /**
     * Static, so it is shared by all instances. UpdateTextTask fills it on a background thread and
     * the address dialog reads it. Each element is a one-entry map from a province name to its
     * city names.
     */
    public static List<Map<String, List<String>>> cityList = new ArrayList<Map<String, List<String>>>();
    private final int defaultMode = 0;
    private final int activeMode = 1;
    /**
     * Stays null until a card is auto-selected, returned from AddBankActivity or refreshed by
     * matchSelectedBank. checkInputValid, showSelectedBank and the address callback each test it
     * for null.
     */
    private Bank selectedBank;
    /**
     * Sent to AddBankActivity as CURPOSITION and replaced by the CURPOSITION value that activity
     * returns.
     */
    private int selectedBankPosition = 0;
    /**
     * bankProvince and bankCity are set only by the address dialog. checkInputValid requires both
     * to be non-empty when the card's isneed is 0.
     */
    private String bankProvince = "";
    private String bankCity = "";
    /**
     * Recomputed by every checkInputValid call from the selected card's getMaxTx, or 0.00 when no
     * card is selected. The amount watcher compares against it.
     */
    private double maxWithdraw;
    /**
     * Starts at 100; updateDisplay overwrites it with the config value.
     */
    private double minWithdraw = 100;
    /**
     * withdrawFee and withdrawFeeText hold the most recently computed fee. The formatted text is
     * what goToTakeOutAuth sends as WITHDRAWDECIMAL.
     */
    private Double withdrawFee = 0.00;
    private String withdrawFeeText = "";
    /**
     * Taken from the account's lifttime count in updateDisplay and passed into every fee
     * calculation.
     */
    private int freeWithdrawCount = 0;
    private EditPasswordDialog editPasswordDialog;
    /**
     * Makes single-card auto-selection happen at most once per activity instance. Later reloads
     * only refresh the current choice through matchSelectedBank.
     */
    private boolean bankAutoSelected = false;
    /**
     * config and account start as empty objects and are replaced from esunApp in onCreate and
     * after every account request.
     */
    private Config config = new Config();
    private Account account = new Account();
    private List<Bank> bankList = new ArrayList<Bank>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_takeout);
        // Must come before any use of the injected fields below; until then they are null.
        ButterKnife.inject(this);
        Logger.init(logTag);
        // The city download runs off the main thread. Until it fills cityList, tapping the address
        // row does nothing.
        new UpdateTextTask(this).execute();
        mToolbar.setLeftMenu(R.mipmap.ic_arrow_left_black);
        mToolbar.setTitle("提现");
        mToolbar.setOnToolarSelectListener(new Toolbar.OnToolarSelectListener() {
            @Override
            public void onToolarClick(View view) {
                finish();
                IntentUtil.exitAnimation(TakeOutActivity.this);
            }
        });
        // config and account must be read before updateDisplay, which derives minWithdraw, the
        // free amount and the free count from them. The next button starts disabled until
        // checkInputValid approves the input.
        config = esunApp.getConfig();
        account = esunApp.getAccount();
        setNextButtonEnabled(false);
        updateDisplay();

        // 限制长度为11
        InputFilter[] filters = {new InputFilter.LengthFilter(11)};
        mEditText.setFilters(filters);

        // Keeps at most two decimals in the amount, then recomputes the fee, the amount received
        // and the hint for the new amount.
        mEditText.addTextChangedListener(new TextWatcher() {
            private boolean selfChanging = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!selfChanging) {
                    String realText = s.toString();
                    // validate after the dot
                    if (realText.contains(".")) {
                        // Example: "12.345" has the dot at index 2, and 2 + 3 = 5 < 6, so the text
                        // becomes "12.34". "12.34" itself is left alone.
                        int idx = realText.indexOf(".");
                        if ((idx + 3) < realText.length()) {
                            realText = realText.substring(0, idx + 3);
                            // setText fires this watcher again with the shortened text, which
                            // passes the check unchanged. The caret is moved to the end because
                            // setText would otherwise reset its position.
                            mEditText.setText(realText);
                            mEditText.setSelection(realText.length());
                        }
                    }
                    // if realText starts from dot, clear it
                    if (realText.startsWith(".")) {
                        mEditText.setText("");
                    }
                    // Called before the comparisons below because it refreshes maxWithdraw from
                    // the currently selected card.
                    checkInputValid();
                    if (!TextUtils.isEmpty(realText)) {
                        double number = FilterParamsUtil
                                .toDouble(realText, 0);
                        Logger.e(realText + "<--转换之前||转换之后-->" + number);
                        double withdrawRate = config
                                .getWithdrawRate();
                        Logger.e(withdrawRate
                                + "提现费率"
                                + config.getWithdraw_rate());
                        double free = account
                                .getFreeWithdraw();
                        Logger.e(free + "免费提现金额"
                                + account.getFree_withdraw());
                        // The fee comes from CommUtil.calculateWithdrawFee, using the amount, the
                        // account's free amount, the configured rate and freeWithdrawCount.
                        withdrawFee = calculateFee(number, free,
                                withdrawRate);
                        Logger.e("提现手续费="
                                + String.valueOf(withdrawFee));
                        mFreeMoneyTextview
                                .setText(FilterParamsUtil.formatAmount(free)
                                        + "元");

                        withdrawFeeText = FilterParamsUtil
                                .formatAmount(withdrawFee);

                        // Example with minWithdraw 100 and maxWithdraw 5000: 6000 shows the
                        // over-balance hint, 50 shows the "不能小于100元" hint, and both zero the fee
                        // and received fields. 500 falls into the in-range branch.
                        if (number > maxWithdraw) {
                            mHintTextview.setText("提现金额超出可提现余额！");
                            mReturnValueTextView.setText("0.00元");
                            mMoneyValue.setText("0.00元");
                        } else {
                            if (number < minWithdraw) {
                                mHintTextview.setText("提现金额不能小于"
                                        + (int) minWithdraw
                                        + "元！");
                                mReturnValueTextView.setText("0.00元");
                                mMoneyValue.setText("0.00元");
                            } else {
                                if (number >= minWithdraw
                                        && number <= maxWithdraw) {
                                    // An amount above the free amount gets a warning that the
                                    // platform will not cover the fee on the part above it. An
                                    // amount at or below it clears the hint.
                                    if (number > free) {
                                        mHintTextview
                                                .setText("您输入的提现金额超过账户免费提现金额，超出部分平台将不会为您垫付提现手续费！");
                                    } else {
                                        mHintTextview.setText("");
                                    }
                                    // The amount received is the amount minus the fee, floored at
                                    // zero. For example, 500 with a fee of 2 shows "498.00元"; with
                                    // no fee, the full amount is shown.
                                    if (withdrawFee > 0.00) {
                                        double fee = number
                                                - withdrawFee;
                                        if (fee < 0.00) {
                                            fee = 0.00;
                                        }
                                        mReturnValueTextView.setText(String
                                                .format("%s元", FilterParamsUtil.formatAmount(fee)));
                                    } else {
                                        mReturnValueTextView
                                                .setText(String
                                                        .format("%s元",
                                                                FilterParamsUtil
                                                                        .formatAmount(number)));
                                    }
                                    if (number >= minWithdraw
                                            && number <= maxWithdraw) {
                                        mMoneyValue
                                                .setText((withdrawFee > 0.00) ? (withdrawFeeText+ "元")
                                                        : "0.00元");
                                    } else {
                                        mMoneyValue.setText("0.00元");
                                    }
                                } else {
                                    mReturnValueTextView.setText("0.00元");
                                    mMoneyValue.setText("0.00元");
                                }
                            }
                        }
                    } else {
                        // An empty field resets both money fields and the hint.
                        mReturnValueTextView.setText("0.00元");
                        mMoneyValue.setText("0.00元");
                        mHintTextview.setText("");
                    }
                }
            }
        });
        // The branch field only affects whether the next button is enabled, so its watcher just
        // rechecks the input.
        mEditTextBankzhi.addTextChangedListener(new TextWatcher() {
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
                checkInputValid();
            }
        });
    }
    /**
     * Requests the account from the server. On success with results, the result is stored in
     * esunApp before the screen is redrawn.
     */
    private void loadAccount() {
        LoadingDialog.getInstance(this).showLoadingDialog();
        Api.getAccountRequest request = new Api.getAccountRequest();
        request.setResponseListener(new ClientResponseListener(this) {

            @SuppressWarnings("unchecked")
            @Override
            public boolean onResponse(VolleyError error, Object arg1) {
                Result<Account> result = (Result<Account>) arg1;
                if (error == null) {
                    Account results = result.getResults();
                    if (results != null) {
                        esunApp.setAccount(results);
                    }
                } else {
                    Toast.makeText(mThis, "获取账户数据出错", Toast.LENGTH_SHORT).show();
                }
                // Runs on error as well as success, so the screen is always redrawn from whatever
                // esunApp currently holds, and the loading dialog is hidden in both cases.
                config = esunApp.getConfig();
                account = esunApp.getAccount();
                updateDisplay();
                LoadingDialog.getInstance(getContext()).hideLoadingDialog();
                return false;
            }
        });
        VolleyManager.addRequest(this, request);
    }
    /**
     * Refreshes the values that depend on config and account: minWithdraw, freeWithdrawCount, the
     * free amount, the fee for the current text, the free-count line and the input hint.
     */
    private void updateDisplay() {

        minWithdraw = config.getMinWithdraw();
        Logger.e(minWithdraw + "-->最低提现金额"
                + config.getMin_withdraw());
        freeWithdrawCount = account.getLifttimeInt();
        Logger.e(freeWithdrawCount + "-->免费提现次数"
                + account.getLifttime());

        String text3 = mEditText.getText()
                .toString();
        double withdrawRate = config.getWithdrawRate();

        Logger.e(withdrawRate + "提现费率"
                + config.getWithdraw_rate());
        double free = account.getFreeWithdraw();
        Logger.e(free + "免费提现金额"
                + account.getFree_withdraw());
        mFreeMoneyTextview.setText(FilterParamsUtil.formatAmount(free)  + "元");

        // With an empty amount the fee is 0.00, so the fee field shows "0.00元".
        if (!text3.equals("")) {
            double number;
            if (text3.equals("")) {
                number = 0;
            } else {
                number = FilterParamsUtil
                        .toDouble(text3, 0);
            }
            withdrawFee = calculateFee(number, free,
                    withdrawRate);
        } else {
            withdrawFee = 0.00;
        }
        withdrawFeeText = FilterParamsUtil
                .formatAmount(withdrawFee);
        mMoneyValue.setText((withdrawFee > 0.00) ? (withdrawFeeText + "元")
                : "0.00元");
        // A count of 0 or less reads as "您还有0次免费提现次数".
        mLifttimeTextview
                .setText((freeWithdrawCount > 0) ? (String.format(
                        "您还有%s次免费提现次数", freeWithdrawCount)) : "您还有0次免费提现次数");
        // The minimum is cut to an int, so 100.0 appears as "(100元起)".
        mEditText.setHint(String.format("请输入提现金额(%s元起)", (int) minWithdraw));
    }
    /**
     * Wraps the shared fee formula so that the current freeWithdrawCount is always passed in.
     */
    private double calculateFee(double number, double free, double withdrawRate) {
        return CommUtil.calculateWithdrawFee(freeWithdrawCount,free, number, withdrawRate);
    }
    /**
     * Both requests run on every resume, including the return from AddBankActivity,
     * SetTradePwdActivity or TakeOutAuthActivity. Card limits and account figures are therefore
     * reloaded each time the form comes back into view.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadBankCards();
        loadAccount();
    }

    /**
     * Loads the bound cards into bankList. A failed request leaves the previous list and selection
     * as they were and only shows a toast.
     */
    private void loadBankCards() {
        LoadingDialog.getInstance(this).showLoadingDialog();
        Api.queryBankCardRequest request = new Api.queryBankCardRequest();
        request.setResponseListener(new ClientResponseListener(this) {

            @SuppressWarnings("unchecked")
            @Override
            public boolean onResponse(VolleyError error, Object arg1) {
                Result<Bank> result = (Result<Bank>) arg1;
                if (error == null) {
                    bankList = result.getList();
                    if (bankList != null) {
                        // Exactly one card and no earlier auto-selection means that card is
                        // selected and shown. With several cards, or on later reloads, the
                        // existing choice is refreshed instead.
                        if ((bankList.size() == 1) && !bankAutoSelected) {
                            selectedBankPosition = 0;
                            selectedBank = bankList.get(0);
                            showSelectedBank();
                            bankAutoSelected = true;
                        } else {
                            matchSelectedBank();
                        }
                    }
                } else {
                    Toast.makeText(mThis, "查询绑卡数据出错", Toast.LENGTH_SHORT).show();
                }
                LoadingDialog.getInstance(getContext()).hideLoadingDialog();
                return false;
            }
        });
        VolleyManager.addRequest(this, request);
    }

    /**
     * Swaps selectedBank for the freshly loaded card with the same id, so values such as getMaxTx
     * come from the server. If no id matches, or nothing is selected, selectedBank is unchanged;
     * showSelectedBank then redraws, or does nothing when no card is selected.
     */
    private void matchSelectedBank() {
        for (final Bank item : bankList) {
            if (selectedBank != null && TextUtils.equals(selectedBank.getId(), item.getId())) {
                selectedBank = item;
            }
        }
        showSelectedBank();
    }

    /**
     * Opens the card list with request code 0. onActivityResult reads the chosen card back from
     * that request.
     */
    @OnClick(R.id.select_bank_layout)
    public void openAddBank() {
        InputTools.hideKeyboard((View) mEditText);

        Intent mIntent = new Intent();
        mIntent.setClass(TakeOutActivity.this, AddBankActivity.class);
        mIntent.putExtra("PAGETYPE", addBankPageType);
        mIntent.putExtra("CURPOSITION", selectedBankPosition);
        startActivityForResult(mIntent, 0);
    }

    @OnClick(R.id.takoutHintTextView)
    public void takoutHintTextViewClick() {
        Intent intent = new Intent();
        intent.putExtra("WEBURL", Api.getWebHostUrl()
                + "/showHelpDetail.htm?qid=49");
        intent.putExtra("TITLENAME", "提现规则说明");
        intent.setClass(this, BaseBrowserActivity.class);
        startActivity(intent);
        IntentUtil.enterAnimation(this);
    }

    /**
     * Hides the keyboard first and returns silently while cityList is empty, for example before
     * the background download finishes or after it fails.
     */
    @OnClick(R.id.select_address)
    public void selectAddressLayoutClick() {
        InputTools.hideKeyboard((View) mEditText);
        if (cityList == null || cityList.size() == 0) {
            return;
        }
        new SelectAddressDialog(this, bankProvince, bankCity, cityList,
                new SelectAddressDialog.LeaveMeetingDialogListener() {
                    @Override
                    public void onClick(View view, String provibceName,
                                        String cityName) {
                        // A choice made with no card selected is dropped. The choice is stored
                        // both on the card and in bankProvince and bankCity. goToTakeOutAuth
                        // copies those fields back onto selectedBank, so the choice survives
                        // matchSelectedBank replacing the card object.
                        if (selectedBank != null) {
                            selectedBank.setBankProvince(provibceName);
                            selectedBank.setBankCity(cityName);
                            bankProvince = provibceName;
                            bankCity = cityName;
                            mActionName2.setText(provibceName + cityName);
                            checkInputValid();
                        }
                    }
                }).show();
    }

    /**
     * Without a trade password, the user is shown EditPasswordDialog instead of continuing.
     * Otherwise the form continues straight to TakeOutAuthActivity.
     */
    @OnClick(R.id.next_button)
    public void nextButtonClick() {
        InputTools.hideKeyboard((View) mEditText);
        if (!esunApp.hasTradePassword()) {
            editPasswordDialog = new EditPasswordDialog(this);
            editPasswordDialog.show();
        } else {
            goToTakeOutAuth();
        }
    }

    /**
     * Collects the amount, the displayed received amount and the fee text, writes the branch text,
     * province and city onto selectedBank, and passes everything to TakeOutAuthActivity.
     */
    private void goToTakeOutAuth() {
        String money = mEditText.getText()
                .toString();
        // A trailing dot is completed, so "12." is sent as "12.00".
        if (money.endsWith(".")) {
            money += "00";
        }
        // This is the displayed text, so it includes the "元" suffix, for example "498.00元".
        String returnValue = mReturnValueTextView.getText()
                .toString();

        String bankzhi = mEditTextBankzhi.getText()
                .toString();
        // The text of mEditTextBankzhi is stored on the card through setBankAccount.
        selectedBank.setBankAccount(bankzhi);

        selectedBank.setBankProvince(bankProvince);
        selectedBank.setBankCity(bankCity);
        Intent mIntent = new Intent();
        mIntent.putExtra("MONMENY", money);
        mIntent.putExtra("REALMONMENY", returnValue);
        mIntent.putExtra("WITHDRAWDECIMAL", withdrawFeeText);
        mIntent.setClass(TakeOutActivity.this, TakeOutAuthActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("BANK", selectedBank);
        mIntent.putExtras(bundle);
        startActivity(mIntent);
    }

    private void setNextButtonEnabled(boolean enabled) {
        ViewUtil.setButtonEnabled(TakeOutActivity.this, mNextbutton,
                enabled);
    }

    /**
     * resultCode is not checked; any result that carries data is acted on. Request 0 returns a
     * chosen card and its position. Request 1 comes back from SetTradePwdActivity and goes
     * straight on to TakeOutAuthActivity. Android calls this before onResume, whose loadBankCards
     * then refreshes the selection.
     */
    @Override
    protected void onActivityResult(int sourceCode, int resultCode, Intent data) {
        if (data != null) {
            if (sourceCode == 0) {
                selectedBank = (Bank) data
                        .getSerializableExtra("BANK");
                selectedBankPosition = data.getIntExtra(
                        "CURPOSITION", 0);
                showSelectedBank();
            } else if (sourceCode == 1) {
                goToTakeOutAuth();
            }
        }

    }

    /**
     * Redraws the card area only when a card is selected. Calling checkInputValid first updates
     * maxWithdraw and the next button for the new card.
     */
    private void showSelectedBank() {
        if (selectedBank != null) {
            checkInputValid();
            // The icon is looked up by resource name, so bankno 3 looks for mipmap "ic_bank_3".
            int id = ViewUtils.getResourceId(this, "ic_bank_"
                    + selectedBank.getBankno(), "mipmap");
            mIconImageView.setImageResource(id);
            // Uses getBankName, or getBank_name when that is empty, followed by the card number as
            // formatted by StringUtils.
            mCardNameTextView.setText(String.format(
                    "%s%s",
                    TextUtils.isEmpty(selectedBank
                            .getBankName()) ? selectedBank
                            .getBank_name() : selectedBank
                            .getBankName(), StringUtils.formatCardNo(selectedBank
                            .getCardno())));
            // An empty maxTx is shown as "0.00".
            String maxTx = FilterParamsUtil
                    .formatAmount((TextUtils
                            .isEmpty(selectedBank.getMaxTx())) ? "0.00"
                            : selectedBank.getMaxTx());
            mActionNameTextView.setText(String.format("可提现金额: %s 元",
                    maxTx));
            setBankCardVisible(true);

            // isneed 为 0 时显示支行信息输入区域
            if(selectedBank.getIsneed() == 0){
                mHintLayout.setVisibility(View.VISIBLE);
                zhihangLayout2.setVisibility(View.VISIBLE);
                findViewById(R.id.line4).setVisibility(View.GONE);
            }else{
                mHintLayout.setVisibility(View.GONE);
                zhihangLayout2.setVisibility(View.GONE);
                findViewById(R.id.line4).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Enables the next button only for a non-empty amount between minWithdraw and maxWithdraw with
     * a card selected. For isneed 0, the province, city and branch text must also be non-empty.
     * Example: min 100 and maxTx "5000" with amount "50" leaves the button disabled.
     */
    private void checkInputValid() {
        try {
            if (selectedBank != null) {
                maxWithdraw = FilterParamsUtil
                        .toDouble((Object) selectedBank.getMaxTx());
            } else {
                maxWithdraw = 0.00;
            }
            String amount = mEditText.getText()
                    .toString();
            double m = FilterParamsUtil.toDouble((Object) amount);
            if (selectedBank != null && selectedBank.getIsneed() == 0) {
                String bankName = mEditTextBankzhi
                        .getText().toString();
                setNextButtonEnabled(!TextUtils.isEmpty(amount) &&
                        m <= maxWithdraw
                        && selectedBank != null
                        && m >= minWithdraw
                        && !TextUtils.isEmpty(bankProvince)
                        && !TextUtils.isEmpty(bankCity)
                        && !TextUtils.isEmpty(bankName));
            } else {
                setNextButtonEnabled(!TextUtils.isEmpty(amount) &&
                        m <= maxWithdraw
                        && selectedBank != null
                        && m >= minWithdraw);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Showing the card swaps the "select" placeholder for the icon and card layout; passing false
     * does the reverse.
     */
    private void setBankCardVisible(boolean isBankVisible) {
        mSelectView.setVisibility(isBankVisible ? View.GONE : View.VISIBLE);
        mIconImageView.setVisibility(isBankVisible ? View.VISIBLE : View.GONE);
        mSelectLayout.setVisibility(isBankVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Both ids dismiss the password dialog if one exists. my_button also opens SetTradePwdActivity
     * with request code 1, which onActivityResult handles.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.close_button:
                if (editPasswordDialog != null) {
                    editPasswordDialog.dismiss();
                }
                break;
            case R.id.my_button:
                if (editPasswordDialog != null) {
                    editPasswordDialog.dismiss();
                }
                intent = new Intent();
                intent.setClass(TakeOutActivity.this,
                        SetTradePwdActivity.class);
                startActivityForResult(intent, 1);
                break;
        }
    }

    /**
     * Downloads the city list off the main thread, with the loading dialog shown from before the
     * download until it finishes. doInBackground returns an empty string that onPostExecute does
     * not use.
     */
    class UpdateTextTask extends AsyncTask<Void, String, String> {
        private Context context;

        UpdateTextTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            LoadingDialog.getInstance(context).showLoadingDialog();
        }

        @Override
        protected String doInBackground(Void... params) {
            fetchCityList();
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            LoadingDialog.getInstance(context).hideLoadingDialog();
        }

        @Override
        protected void onProgressUpdate(String... values) {
        }

        /**
         * Expects a JSON object whose "citylist" array holds entries with a province name "p" and
         * an array "c" of objects with a city name "n". Each province becomes one map in cityList.
         */
        private void fetchCityList() {
            String url = Api.getWebHostUrl()+"/resources/js/city.js";
            try {
                URL httpUrl = new URL(
                        url);
                HttpURLConnection conn = (HttpURLConnection) httpUrl
                        .openConnection();
                // Both timeouts are 60 seconds (1000 × 60 ms).
                conn.setConnectTimeout(1000 * 60);
                conn.setReadTimeout(1000 * 60);
                InputStream is = conn.getInputStream();
                BufferedReader br = new BufferedReader(
                        new InputStreamReader(is));
                StringBuffer buffer = new StringBuffer();
                String line;
                // readLine drops line breaks, so the lines are joined directly. JSON does not need
                // the breaks to parse.
                while ((line = br.readLine()) != null) {
                    buffer.append(line);
                }
                JSONObject jsonObj = new JSONObject(buffer.toString());
                JSONArray cityArray = jsonObj.getJSONArray("citylist");
                // cityList is static: each visit fills it anew instead of adding to the last one's.
                cityList.clear();
                for (int i = 0; i < cityArray.length(); i++) {
                    String provinceName = cityArray.getJSONObject(i)
                            .getString("p");
                    Logger.d(provinceName);
                    Map<String, List<String>> provinceInfoMap = new HashMap<String, List<String>>();
                    List<String> cities = new ArrayList<String>();
                    JSONArray provinceArray = cityArray.getJSONObject(i)
                            .getJSONArray("c");
                    for (int j = 0; j < provinceArray.length(); j++) {
                        Logger.t(
                                logTag).d(
                                provinceArray.getJSONObject(j)
                                        .getString("n"));
                        cities.add(provinceArray.getJSONObject(j).getString(
                                "n"));
                    }
                    provinceInfoMap.put(provinceName, cities);
                    cityList.add(provinceInfoMap);
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
