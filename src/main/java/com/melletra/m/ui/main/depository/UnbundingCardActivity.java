/*
 * Unbinds the user's bank card after they enter an email address. onCreate sizes the email box to
 * the full screen width at a fixed 627:292 ratio. unbindCard checks the email and shows a
 * non-cancelable loading dialog, then sends the unbind request. Any reply without a VolleyError
 * toasts the server's text and closes the screen half a second later. Network errors toast the
 * error message and leave the screen open.
 */
package com.melletra.m.ui.main.depository;

import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.melletra.m.Api;
import com.melletra.m.R;
import com.melletra.m.model.ResMode;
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
import com.melletra.m.widget.dialog.LoadingDialog2;
import com.orhanobut.logger.Logger;

public class UnbundingCardActivity extends BaseActivity {
    private static final String TAG = UnbundingCardActivity.class.getSimpleName();
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.boxEmailLayout)
    LinearLayout mBoxEmailLayout;
    @InjectView(R.id.email_editText)
    CEditText mEmailEditText;

    private LoadingDialog2 loadingDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unbundling_card);
        ButterKnife.inject(this);
        Logger.init(TAG);
        mToolbar.setTitle("解绑银行卡");
        mToolbar.setLeftMenu(R.mipmap.ic_arrow_left_black);
        mToolbar.setOnToolarSelectListener(new Toolbar.OnToolarSelectListener() {
            @Override
            public void onToolarClick(View v) {
                UnbundingCardActivity.this.finish();
                IntentUtil.exitAnimation(UnbundingCardActivity.this);
            }
        });
        // screenWidth and screenHeight are inherited fields that are set here; only the width is
        // used to size the box.
        screenWidth = ViewUtil.getScreenWidth(this);
        screenHeight = ViewUtil.getScreenHeight(this);
        // Keeps the 627:292 width-to-height ratio. For example, a 1080-pixel-wide screen gives
        // 1080 / 627 × 292 ≈ 502.97, which the int cast below cuts to 502.
        float boxEmailLayoutHeigth = (screenWidth / 627f) * 292f;
        // Replaces the layout params entirely, so any margins or weights set in the layout file
        // are not carried over.
        mBoxEmailLayout.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, (int) boxEmailLayoutHeigth));
    }

    @OnClick(R.id.reg_button)
    public void unbindCard(){
        String email = mEmailEditText.getText().toString();
        // An invalid address only shows a dialog, and no request is sent.
        if(!STextUtils.isEmail(email)){
            DialogUtil.getInstance(this).showMessage("邮箱格式不正确！");
        }else{
            // The dialog is created on the first valid tap and reused on later ones.
            if(loadingDialog==null)loadingDialog = new LoadingDialog2(this);
            loadingDialog.showLoadingDialog();
            // While the request runs, the dialog cannot be dismissed; handleResult makes it
            // cancelable again before hiding it.
            loadingDialog.setLoadCancelable(false);
            Api.cgtUnbindBankCard request = new Api.cgtUnbindBankCard(email);
            request.setResponseListener(new ClientResponseListener<Result<ResMode>>(this,false) {

                @Override
                public boolean onResponse(VolleyError exception, Result<ResMode> object) {
                    return handleResult(exception,object);
                }

                public boolean handleResult(VolleyError exception, Result<ResMode> result) {
                    if(loadingDialog!=null){
                        loadingDialog.setLoadCancelable(true);
                        loadingDialog.hideLoadingDialog();
                    }
                    // The result state is never checked: the text from getError is toasted as the
                    // message and the screen closes, whether or not the server succeeded.
                    if (exception==null){
                        Toast toast = Toast.makeText(mThis, result.getError(), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mThis.finish();
                            }
                        }, 500);
                    }else{
                        // On a VolleyError only the toast appears, and the screen stays open so
                        // the user can try again.
                        Toast toast = Toast.makeText(mThis, exception.getMessage(), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                    return false;
                }
            });
            VolleyManager.addRequest(this,request);

        }
    }
    @OnClick(R.id.callPhoneTextView)
    public void phoneServiceLayoutOnClick(){
        // callPhoneAction comes from BaseActivity; this handler only forwards the tap to it.
        callPhoneAction();
    }
}
