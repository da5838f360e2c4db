/*
 * Lets the user change the phone number reserved with their bank card. The current number comes
 * from the CARD_PHONE extra and is shown in the hint. The confirm button is enabled only while the
 * typed text passes STextUtils.isMobileNumber. Confirming sends an update request. On success, the
 * returned URL and text go to XiaMenBrowserActivity; a server rejection shows a dialog; a network
 * error opens XiaMenResultActivity with a failure result and closes this screen.
 */
package com.melletra.m.ui.main.depository;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.melletra.m.Api;
import com.melletra.m.R;
import com.melletra.m.model.OpenXiaMen;
import com.melletra.m.model.Result;
import com.melletra.m.tools.DialogUtil;
import com.melletra.m.tools.IntentUtil;
import com.melletra.m.tools.STextUtils;
import com.melletra.m.tools.ViewUtil;
import com.melletra.m.ui.base.BaseActivity;
import com.melletra.m.volley.client.ClientResponseListener;
import com.melletra.m.volley.client.VolleyManager;
import com.melletra.m.widget.CEditText;
import com.melletra.m.widget.Toolbar;

public class ResetPhoneActivity extends BaseActivity implements CEditText.TextChangeListener {
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.phone_editText)
    CEditText mCEditText;
    @InjectView(R.id.pay_button)
    TextView mSureButton;
    @InjectView(R.id.hintTextView)
    TextView mHintTextView;

    /**
     * Used only for the hint text and never sent with the request.
     */
    String cardPhone = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_phone);
        ButterKnife.inject(this);
        Intent intent = getIntent();
        cardPhone = intent.getStringExtra("CARD_PHONE");
        mToolbar.setTitle("更换预留手机号");
        mToolbar.setLeftMenu(R.mipmap.ic_arrow_left_black);
        mToolbar.setOnToolarSelectListener(new Toolbar.OnToolarSelectListener() {
            @Override
            public void onToolarClick(View v) {
                ResetPhoneActivity.this.finish();
                IntentUtil.exitAnimation(ResetPhoneActivity.this);
            }
        });
        mHintTextView.setText("当前预留手机号:"+cardPhone);
        // 11 digits fits a mainland mobile number. onTextChange keeps the button enabled only
        // while STextUtils.isMobileNumber accepts the text.
        mCEditText.setMaxLength(11);
        mCEditText.setTextChangeListener(this);
        // The button stays disabled until onTextChange sees a valid number.
        ViewUtil.setButtonEnabled(this, mSureButton, false);
    }

    @OnClick(R.id.pay_button)
    public void onSureButton(){
        // Checked again on click, so an invalid number never produces a request.
        if(STextUtils.isMobileNumber(mCEditText.getText())){
            // The typed number is the only request parameter.
            Api.cgtUpdateBankCardPhoneRequest request = new Api.cgtUpdateBankCardPhoneRequest(mCEditText.getText());
            request.setResponseListener(new ClientResponseListener<Result<OpenXiaMen>>(this,false) {

                @Override
                public boolean onResponse(VolleyError exception, Result<OpenXiaMen> object) {
                    return handleResult(exception,object);
                }
                public boolean handleResult(VolleyError exception, Result<OpenXiaMen> result) {
                    if(exception==null){
                        // When the state is false, the server's error text is shown and the user
                        // stays here to correct the number.
                        if(result.getState()){
                            OpenXiaMen openXiaMen = result.getResults();

                            String url = openXiaMen.getUrl();
                            String data = openXiaMen.toString();
                            Intent intent = new Intent();
                            intent.putExtra("TITLENAME", "修改预留手机号");
                            intent.putExtra("WEBURL",url);
                            intent.putExtra("DATA",data);
                            intent.setClass(mThis, XiaMenBrowserActivity.class);
                            startActivity(intent);
                            // This screen is not finished, so going back from the browser returns
                            // here.
                            IntentUtil.enterAnimation(mThis);

                        }else{
                            DialogUtil.getInstance(mThis).showMessage(result.getError());
                        }
                    }else{
                        // Unlike a server rejection, a VolleyError leaves this screen: the result
                        // screen opens with FAIL_SUCCESS and this activity finishes.
                        Intent intent = new Intent();
                        intent.putExtra("RESULT", XiaMenEnum.FAIL_SUCCESS);
                        intent.setClass(mThis, XiaMenResultActivity.class);
                        startActivity(intent);
                        mThis.finish();
                        IntentUtil.enterAnimation(mThis);
                    }
                    return false;
                }

            });
            VolleyManager.addRequest(this,request);
        }
    }

    @Override
    public void onTextChange(int size, String text) {
        // Ignores the size and text arguments and reads the field again, so the button follows the
        // field's current contents.
        ViewUtil.setButtonEnabled(this, mSureButton, STextUtils.isMobileNumber(mCEditText.getText()));
    }
}
