/*
 * Handles transferring money out of the current account in two server round trips. initViews reads
 * the balance and the personal limit from the HuoqiDetail extra, caps input at the smaller of the
 * two, and enables the confirm button only for a positive amount. Confirming calls
 * requestRedeemDetail; its response opens a dialog that splits the amount into interest and
 * principal. Accepting the dialog calls submitRedeem, which posts the transfer, passes formatted
 * results to CurrentRemoveResultActivity and finishes. accountMoney and redeemLimit are shared by
 * initViews and updateSureButton and stay 0 until initViews has read a non-null extra.
 */
package com.melletra.m.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.melletra.m.Api;
import com.melletra.m.R;
import com.melletra.m.model.HuoqiDetail;
import com.melletra.m.model.RedeemDetail;
import com.melletra.m.model.RedeemHuoqi;
import com.melletra.m.model.Result;
import com.melletra.m.tools.DateUtils;
import com.melletra.m.tools.FilterParamsUtil;
import com.melletra.m.tools.InputTools;
import com.melletra.m.tools.IntentUtil;
import com.melletra.m.tools.STextUtils;
import com.melletra.m.tools.StringUtils;
import com.melletra.m.tools.ViewUtil;
import com.melletra.m.ui.base.BaseActivity;
import com.melletra.m.ui.base.BaseBrowserActivity;
import com.melletra.m.volley.client.ClientResponseListener;
import com.melletra.m.volley.client.VolleyManager;
import com.melletra.m.widget.Toolbar;
import com.melletra.m.widget.dialog.CommomDialog;
import com.melletra.m.widget.dialog.LoadingDialog;

/**
 * 活期转出申请
 */
public class CurrentRemoveActivity extends BaseActivity {
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.sureButton)
    TextView mSureButton;
    @InjectView(R.id.editText)
    EditText mEditText;
    @InjectView(R.id.keZhuanChuTextView)
    TextView mKeZhuanChuTextView;//可转出
    @InjectView(R.id.haveZhuanChuTextView)
    TextView mHaveZhuanChuTextView;//可转出上限

    private HuoqiDetail huoqiDetail;
    /**
     * Both values are 0 until initViews sets them, and they stay 0 when the extra is absent; the
     * cap is then 0, so any positive input is clamped down to it.
     */
    private double accountMoney = 0d;
    private double redeemLimit = 0d;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_current_remove);
        ButterKnife.inject(this);
        huoqiDetail = new HuoqiDetail();
        // The extra replaces the object created on the line above, so huoqiDetail is null whenever
        // the intent has no "HUOQIDETAIL"; initViews checks for that.
        huoqiDetail = (HuoqiDetail) getIntent().getSerializableExtra("HUOQIDETAIL");
        initViews();
    }

    @OnClick(R.id.sureButton)
    public void sureButtonClick() {
        // The confirm button only asks the server for a breakdown; the transfer itself is sent
        // later from the confirmation dialog.
        requestRedeemDetail();
    }

    @OnClick(R.id.problemImageView)
    public void problemImageViewClick() {
        Intent intent = new Intent();
        // The address and title of the help page are passed to BaseBrowserActivity in the "WEBURL"
        // and "TITLENAME" extras.
        intent.putExtra("WEBURL", Api.getHuoqiHelpUrl());
        intent.putExtra("TITLENAME", "常见问题");
        intent.setClass(CurrentRemoveActivity.this, BaseBrowserActivity.class);
        this.startActivity(intent);
        IntentUtil.enterAnimation(CurrentRemoveActivity.this);
    }

    private void initViews() {
        // Input is limited to 14 characters here; the watcher below also limits the number of
        // decimal places.
        mEditText.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(14),
        });
        // The button starts out disabled because the field starts empty.
        ViewUtil.setButtonEnabled(this, mSureButton, false);
        mToolbar.setTitle("转出");
        mToolbar.setLeftMenu(Integer.valueOf(R.mipmap.ic_arrow_left_black));
        findViewById(R.id.leftIcon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard attached to the edit field, then closes with the exit
                // animation.
                InputTools.hideKeyboard((View) mEditText);
                CurrentRemoveActivity.this.finish();
                IntentUtil.exitAnimation(CurrentRemoveActivity.this);
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            int before = 0;
            int after = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                before = s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change rechecks the amount against the cap before afterTextChanged has
                // trimmed any extra decimals.
                updateSureButton();
                Log.d("***************", "onTextChanged" + s);
            }

            private boolean isEditing = false;

            @Override
            public void afterTextChanged(Editable editable) {
                String tempStr = editable.toString();
                // Keeps at most two digits after the point. For "12.345" the point is at 2 and
                // toLen is 5, which is less than the length 6, so the text becomes "12.34".
                // setText runs this watcher again, and on that pass toLen equals the length, so
                // nothing more is cut.
                if (tempStr.contains(".")) {//包含小数点
                    int index = tempStr.indexOf(".");
                    int toLen = index + 3;
                    if (toLen < tempStr.length()) {
                        tempStr = tempStr.substring(0, toLen);
                        mEditText.setText(tempStr);
                        mEditText.setSelection(tempStr.length());
                    }
                }
                // Text that starts with a point, such as ".5", is cleared entirely.
                if (tempStr.startsWith(".")) {
                    mEditText.setText("");
                }
                Log.d("***************", "afterTextChanged" + tempStr);
                after = tempStr.length();
                // Checks the button state again after any trimming above.
                updateSureButton();

            }
        });
        if (huoqiDetail != null) {
            accountMoney = FilterParamsUtil.toDouble(huoqiDetail.getACCOUNT_MONEY(), 0D);
            accountMoney = StringUtils.roundDown(accountMoney);//向下取整
            redeemLimit = FilterParamsUtil.toDouble(huoqiDetail.getPERSON_REDEEM_LIMIT(), 0D);
            redeemLimit = StringUtils.roundDown(redeemLimit);//向下取整
            // The first label shows the whole balance and the second shows the usable cap,
            // min(balance, limit): with a balance of 800 and a limit of 500, it shows 500.
            mKeZhuanChuTextView.setText(STextUtils.formatAmount(StringUtils.formatDecimal(accountMoney)));
            double can = Math.min(accountMoney, redeemLimit);
            mHaveZhuanChuTextView.setText(STextUtils.formatAmount(StringUtils.formatDecimal(can)) + "元");
        }

    }

    private void updateSureButton() {
        String zhuanChu = mEditText.getText().toString();
        // The cap is recomputed on every call from the two fields that initViews sets.
        double can = Math.min(accountMoney, redeemLimit);
        double zhuanChuDouble = FilterParamsUtil.toDouble(zhuanChu, 0D);
        // Input above the cap is replaced with the cap. With a cap of 500, typing 600 puts the
        // cap's formatted text into the field with any ".00" removed ("500.00" becomes "500") and
        // moves the cursor to the end. That setText fires the watcher again, which then takes the
        // next branch.
        if (zhuanChuDouble > 0 && zhuanChuDouble > can) {
            mEditText.setText(StringUtils.formatDecimal(Double.valueOf(can)).replace(".00", ""));
            mEditText.requestFocus();
            mEditText.setSelection(StringUtils.formatDecimal(Double.valueOf(can)).replace(".00", "").length());
            ViewUtil.setButtonEnabled(this, mSureButton, true);
        } else if (zhuanChuDouble > 0 && zhuanChuDouble <= can) {
            ViewUtil.setButtonEnabled(this, mSureButton, true);
        } else {
            ViewUtil.setButtonEnabled(this, mSureButton, false);
        }
    }

    public void submitRedeem() {
        // Sends whatever the field holds at this moment. The loading dialog is hidden once the
        // response arrives, whether it succeeded or failed.
        InputTools.hideKeyboard((View) mEditText);
        LoadingDialog.getInstance(CurrentRemoveActivity.this).showLoadingDialog();
        String redeemMoney = mEditText.getText().toString();
        Api.redeemHuoqiRequest request = new Api.redeemHuoqiRequest(redeemMoney);
        request.setResponseListener(new ClientResponseListener(this) {

            @Override
            public boolean onResponse(VolleyError volleyError, Object o) {
                // The untyped response object is cast to Result<RedeemHuoqi> before it is handled.
                return handleRedeemResponse(volleyError,(Result<RedeemHuoqi>)o);
            }

            public boolean handleRedeemResponse(VolleyError volleyError, Result<RedeemHuoqi> redeemHuoqiResult){
                if (null == volleyError) {
                    RedeemHuoqi redeemHuoqi = redeemHuoqiResult.getResults();
                    // A null result is replaced with an empty RedeemHuoqi so that the getters
                    // below can still be called and the result screen still opens.
                    if (redeemHuoqi == null)
                        redeemHuoqi = new RedeemHuoqi();
                    Intent intent = new Intent();
                    // The amount and both dates are turned into text here, with the dates in
                    // "yyyy-MM-dd HH:mm", so the result screen only has to display strings.
                    intent.putExtra("REDEEMMONEY", STextUtils.formatAmount(StringUtils.formatDecimal(redeemHuoqi.getRedeemMoney())));
                    intent.putExtra("REDEEMDATE", DateUtils.formatDate(redeemHuoqi.getUPDATE_DATE(), "yyyy-MM-dd HH:mm"));
                    intent.putExtra("REDEEMDAODATE", DateUtils.formatDate(redeemHuoqi.getOpt_date(), "yyyy-MM-dd HH:mm"));
                    intent.setClass(CurrentRemoveActivity.this, CurrentRemoveResultActivity.class);
                    CurrentRemoveActivity.this.startActivity(intent);
                    IntentUtil.enterAnimation(CurrentRemoveActivity.this);
                    // Finishing removes the entry form once the result screen has been started.
                    CurrentRemoveActivity.this.finish();
                }
                // Runs whether or not volleyError is set; on an error nothing else happens here,
                // so the form stays open with its amount.
                LoadingDialog.getInstance(CurrentRemoveActivity.this).hideLoadingDialog();
                return false;
            }
        });
        VolleyManager.addRequest(this, request);
    }

    public void requestRedeemDetail() {
        InputTools.hideKeyboard((View) mEditText);
        LoadingDialog.getInstance(CurrentRemoveActivity.this).showLoadingDialog();
        // Declared final because the listener below reads it to build the dialog text.
        final String redeemMoney = mEditText.getText().toString();
        Api.redeemDetailRequest request = new Api.redeemDetailRequest(redeemMoney);
        request.setResponseListener(new ClientResponseListener(this) {

            @Override
            public boolean onResponse(VolleyError volleyError, Object o) {

                return handleDetailResponse(volleyError,(Result<RedeemDetail>)o);
            }

            public boolean handleDetailResponse(VolleyError volleyError, Result<RedeemDetail> redeemDetailResult){
                if (null == volleyError) {
                    RedeemDetail redeemDetail = redeemDetailResult.getResults();
                    if (redeemDetail == null) {
                        redeemDetail = new RedeemDetail();
                    }
                    // The deducted principal and the remaining principal are converted with 0 as
                    // the fallback and 2 as the extra argument, while the interest goes to
                    // formatDecimal directly with 2.
                    double dedictPrincipal = FilterParamsUtil.toDouble(redeemDetail.getDeduct_principal(), 0D,2);
                    double remainPrinciapl = FilterParamsUtil.toDouble(redeemDetail.getRemain_principal(), 0D,2);
                    final CommomDialog commomDialog = new CommomDialog(CurrentRemoveActivity.this, R.style.Dialog);
                    // The HTML shows the requested amount in bold and the remaining principal in
                    // colour #FF5A28, with <br /> for line breaks.
                    commomDialog.setText(Html.fromHtml(String.format("您本次共申请转出<B>%s</B>元,<br />" +
                                    "包含利息%s元,回购本金%s元,<br />此次转出后剩余可计息本金<font color=\"#FF5A28\">%s</font>元。",
                            STextUtils.formatAmount(StringUtils.formatDecimal(redeemMoney)),
                            STextUtils.formatAmount(StringUtils.formatDecimal(redeemDetail.getDeduct_interest(), 2)),
                            STextUtils.formatAmount(StringUtils.formatDecimal(Double.valueOf(dedictPrincipal))),
                            STextUtils.formatAmount(StringUtils.formatDecimal(Double.valueOf(remainPrinciapl))))));
                    commomDialog.setClickListener(new CommomDialog.ClickListener() {
                        @Override
                        public void onSureClick() {
                            // The transfer is sent only when the dialog is accepted; cancelling
                            // does nothing and leaves the typed amount in place.
                            submitRedeem();
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
                    commomDialog.show();

                }
                // Hides the loading dialog on both paths; no confirmation dialog is shown after an
                // error.
                LoadingDialog.getInstance(CurrentRemoveActivity.this).hideLoadingDialog();

                return false;
            }
        });
        VolleyManager.addRequest(this, request);
    }
}
