/*
 * Lets the user set a new trade password after recovery. Every change in either of the two
 * CEditText fields re-checks the submit button through isInputValid. On a tap, regButtonClick
 * checks both entries with InputUtils.isValidPassword, then checks that they are non-empty and
 * equal. It then encrypts the password with Des and sends a resetPayPassword request. A successful
 * reply shows a dialog whose button closes the screen.
 */
package com.melletra.m.ui.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.melletra.m.Api;
import com.melletra.m.R;
import com.melletra.m.model.ResMode;
import com.melletra.m.model.Result;
import com.melletra.m.tools.InputTools;
import com.melletra.m.tools.InputUtils;
import com.melletra.m.tools.IntentUtil;
import com.melletra.m.tools.StringUtils;
import com.melletra.m.tools.ViewUtil;
import com.melletra.m.ui.base.BaseActivity;
import com.melletra.m.volley.client.ClientResponseListener;
import com.melletra.m.volley.client.Des;
import com.melletra.m.volley.client.VolleyManager;
import com.melletra.m.widget.CEditText;
import com.melletra.m.widget.Toolbar;
import com.melletra.m.widget.dialog.AutoToastDialog;
import com.melletra.m.widget.dialog.LoadingDialog;

public class FindTradePwdActivity extends BaseActivity {

      @InjectView(R.id.toolbar)
      Toolbar mToolbar;

      @InjectView(R.id.new_editText)
      CEditText mNewEditText;
      @InjectView(R.id.new2_editText)
      CEditText mNew2EditText;
      @InjectView(R.id.reg_button)
      Button mNextButton;
      private String phoneNumber;

      @Override
      protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_find_trade);
            ButterKnife.inject(this);
            phoneNumber = getIntent().getStringExtra("PHONENUMBER");
            mToolbar.setTitle("找回交易密码");
            mToolbar.setLeftMenu(R.mipmap.ic_arrow_left_black);
            mToolbar.setOnToolarSelectListener(new Toolbar.OnToolarSelectListener() {
                  @Override
                  public void onToolarClick(View view) {
                        finish();
                        IntentUtil.exitAnimation(FindTradePwdActivity.this);
                  }
            });

            // The button starts disabled and is re-checked whenever either field changes, so its
            // state always reflects both fields together.
            setNextEnabled(false);
            //监听新密码输入
            mNewEditText.setTextChangeListener(new CEditText.TextChangeListener() {
                  @Override
                  public void onTextChange(int viewId, String text) {
                        setNextEnabled(isInputValid());
                  }
            });

            //监听新密码确认
            mNew2EditText.setTextChangeListener(new CEditText.TextChangeListener() {
                  @Override
                  public void onTextChange(int viewId, String text) {
                        setNextEnabled(isInputValid());
                  }
            });

            //限制输入
            mNewEditText.setMaxLength(16);
            // Both fields accept at most 16 characters; together with the six-character minimum in
            // isInputValid, an enabling length is 6 to 16.
            mNew2EditText.setMaxLength(16);
      }

      @SuppressWarnings("all")
      private boolean isInputValid() {
            // Lengths are measured after StringUtils.removeSpaces, and a field with five
            // characters keeps the button off. Equality is not checked here: 123456 and 654321
            // enable the button, and the mismatch is reported only on a tap.
            String newPwd = StringUtils.removeSpaces(mNewEditText.getText().toString());
            String newPwd2 = StringUtils.removeSpaces(mNew2EditText.getText().toString());
            if (TextUtils.isEmpty(newPwd) || newPwd.length() < 6) {
                  return false;
            } else if (TextUtils.isEmpty(newPwd2) || newPwd2.length() < 6) {
                  return false;
            }

            return true;
      }

      private void showMessageDialog(String msg) {
            // Used only for the success message. Its cancel button, labelled 确定, finishes this
            // activity, while onSureClick does nothing.
            AutoToastDialog dialog = new AutoToastDialog(FindTradePwdActivity.this, R.style.commomDialog);
            dialog.setCancelText("确定");
            dialog.setCancelTextColor(R.color.blue);
            dialog.setText(msg);
            dialog.show();
            dialog.setClickListener(new AutoToastDialog.ClickListener() {
                  @Override
                  public void onSureClick() {

                  }

                  @Override
                  public void onCancelClick() {
                        //修改成功 关闭页面
                        FindTradePwdActivity.this.finish();
                  }
            });

      }

      private void setNextEnabled(boolean enabled) {
            // Delegates the enabled look and state to ViewUtil.setButtonEnabled; every enable
            // change in this class goes through here.
            ViewUtil.setButtonEnabled(FindTradePwdActivity.this, mNextButton, enabled);
      }

      @OnClick(R.id.reg_button)
      public void regButtonClick() {
            InputTools.hideKeyboard(mNewEditText);
            String newPassword = mNewEditText.getText().toString();
            String rePassword = mNew2EditText.getText().toString();
            // The format check runs on the raw text, not on the space-stripped text that
            // isInputValid uses.
            if (InputUtils.isValidPassword(newPassword) && InputUtils.isValidPassword(rePassword)) {
                  if (TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(rePassword)) {
                        //不能为空
                        Toast.makeText(FindTradePwdActivity.this, getResources().getString(R.string.error_null_string), Toast.LENGTH_SHORT).show();
                  } else {
                        // Compared as raw strings, so two entries that differ only in spaces count
                        // as different here.
                        if (newPassword.equals(rePassword)) {
                              // Only the Des-encrypted password, keyed with Api.getSignKey(), goes
                              // into the request. The loading dialog is shown just before sending
                              // and hidden in handleResponse.
                              String desPwd = Des.encrypt(newPassword, Api.getSignKey());
                              LoadingDialog.getInstance(FindTradePwdActivity.this).showLoadingDialog();
                              Api.resetPayPasswordRequest request = new Api.resetPayPasswordRequest(desPwd);
                              // A new listener is built for each request. It casts the reply to
                              // Result<ResMode>, shows the success dialog only when there is no
                              // error, and returns false either way.
                              request.setResponseListener(new ClientResponseListener(FindTradePwdActivity.this) {

                                    @Override
                                    public boolean onResponse(VolleyError error, Object t) {
                                          return handleResponse(error, (Result<ResMode>) t);
                                    }


                                    public boolean handleResponse(VolleyError error, Result<ResMode> result) {
                                          if (error == null) {
                                                showMessageDialog("交易密码设置成功");
                                          }
                                          // Runs for success and error replies alike, so the
                                          // loading dialog does not stay up after any reply.
                                          LoadingDialog.getInstance(FindTradePwdActivity.this).hideLoadingDialog();
                                          return false;
                                    }
                              });
                              VolleyManager.addRequest(FindTradePwdActivity.this, request);

                        } else {
                              //输入不一致
                              Toast.makeText(FindTradePwdActivity.this, getResources().getString(R.string.error_noeq_string), Toast.LENGTH_SHORT).show();
                        }
                  }
            } else {
                  //不符合规定 输入不正确
                  Toast.makeText(FindTradePwdActivity.this, getResources().getString(R.string.error_format_string), Toast.LENGTH_SHORT).show();
            }
      }


}
