/*
 * Screen where the user types a new trade password twice and submits it. Two text-change listeners
 * keep the submit button enabled only while both fields hold at least six characters after spaces
 * are removed. On submit, regButtonClick checks format, emptiness and equality in that order. It
 * then encrypts the password with Des and the API sign key, shows a loading dialog and sends a
 * resetPayPasswordRequest through VolleyManager. On success it marks the trade password as set in
 * the application and shows a result dialog, whose confirm button returns result code 1 and closes
 * the screen.
 */
package com.melletra.m.ui.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.melletra.m.widget.dialog.LoadingDialog;
import com.melletra.m.widget.dialog.ResultMsgDialog;
import com.orhanobut.logger.Logger;

public class SetTradePwdActivity extends BaseActivity implements
		CEditText.TextChangeListener {

	private static final String TAG = SetTradePwdActivity.class
			.getSimpleName();

	/**
	 * Result code passed to setResult when the user confirms the success dialog, so the caller can
	 * tell the password was set.
	 */
	private final int resultCode = 1;

	@InjectView(R.id.toolbar)
	Toolbar mToolbar;
	@InjectView(R.id.new_editText)
	CEditText mNewEditText;
	@InjectView(R.id.new2_editText)
	CEditText mNew2EditText;
	@InjectView(R.id.reg_button)
	TextView mNextButton;

	private String phoneNumber;
	/**
	 * Written by both text listeners and by regButtonClick. In regButtonClick, newPassword is
	 * overwritten with its encrypted form before the request is built.
	 */
	String newPassword;
	String confirmPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_trade);
		// Injection must come after setContentView so the ids exist in the view tree; until then
		// the annotated fields are null.
		ButterKnife.inject(this);

		Logger.init(TAG);

		phoneNumber = getIntent().getStringExtra("PHONENUMBER");

		mToolbar.setTitle("设置交易密码");
		mToolbar.setLeftMenu(R.mipmap.ic_arrow_left_black);
		mToolbar.setOnToolarSelectListener(new Toolbar.OnToolarSelectListener() {
			@Override
			public void onToolarClick(View menuView) {

				SetTradePwdActivity.this.finish();
				IntentUtil.exitAnimation(SetTradePwdActivity.this);
			}
		});

		// Starts disabled because both fields are empty at creation, and the listeners only
		// re-evaluate the state after text changes.
		setNextButtonEnabled(false);
		// Each listener rereads both fields, since an edit in either one can flip the combined
		// condition. For example, "123 456" becomes "123456" (length 6), but if the second field
		// holds "12345" (length 5) the button stays disabled.
		mNewEditText.setTextChangeListener(new CEditText.TextChangeListener() {
			@Override
			public void onTextChange(int id, String s) {
				newPassword = StringUtils.removeSpaces(mNewEditText.getText()
						.toString());

				confirmPassword = StringUtils.removeSpaces(mNew2EditText.getText()
						.toString());
				boolean enabled = !TextUtils.isEmpty(newPassword)
						&& newPassword.length() >= 6
						&& !TextUtils.isEmpty(confirmPassword)
						&& confirmPassword.length() >= 6;

				setNextButtonEnabled(enabled);
			}
		});
		mNew2EditText.setTextChangeListener(new CEditText.TextChangeListener() {
			@Override
			public void onTextChange(int id, String s) {
				newPassword = StringUtils.removeSpaces(mNewEditText.getText()
						.toString());

				confirmPassword = StringUtils.removeSpaces(mNew2EditText.getText()
						.toString());

				boolean enabled = !TextUtils.isEmpty(newPassword)
						&& newPassword.length() >= 6
						&& !TextUtils.isEmpty(confirmPassword)
						&& confirmPassword.length() >= 6;

				setNextButtonEnabled(enabled);
			}
		});

		// Input is capped at 16 characters in both fields.
		mNewEditText.setMaxLength(16);
		mNew2EditText.setMaxLength(16);
	}

	private void setNextButtonEnabled(boolean enabled) {
		ViewUtil.setButtonEnabled(this, mNextButton, enabled);
	}

	@OnClick(R.id.reg_button)
	public void regButtonClick() {
		// The keyboard is hidden first so that any toast or dialog that follows is not covered.
		InputTools.hideKeyboard(mNewEditText);

		// Reads the raw text with spaces included, so InputUtils.isValidPassword sees exactly what
		// was typed.
		newPassword = mNewEditText.getText().toString();

		confirmPassword = mNew2EditText.getText().toString();

		// The first check that fails shows its own toast, and no request is sent in that case.
		if (InputUtils.isValidPassword(newPassword)
				&& InputUtils.isValidPassword(confirmPassword)) {

			if (!TextUtils.isEmpty(newPassword) &&
					!TextUtils.isEmpty(confirmPassword)) {
				if (newPassword.equals(confirmPassword)) {

					// The request is built from the value encrypted by Des with Api.getSignKey(),
					// not from the typed text.
					newPassword = Des.encrypt(newPassword, Api.getSignKey());

					// Shown before the request is queued; handleResponse hides it whether err is
					// null or not.
					LoadingDialog.getInstance(this).showLoadingDialog();

					Api.resetPayPasswordRequest request =
							new Api.resetPayPasswordRequest(newPassword);
					request.setResponseListener(new ClientResponseListener(this) {
						@Override
						public boolean onResponse(VolleyError err,
								  Object result) {
							// The cast to Result<ResMode> is unchecked.
							return handleResponse(err, (Result<ResMode>) result);
						}

						public boolean handleResponse(VolleyError err,
						   Result<ResMode> result) {
							// A null err is the success case; only then is the application flag
							// set and the result dialog shown.
							if (err == null) {
								((EsunApplication) getApplication()).setTradePasswordSet(true);

								ResultMsgDialog.Builder builder =
										new ResultMsgDialog.Builder(SetTradePwdActivity.this);
	                            builder.setMsgText("设置成功");
								builder.isToast(false);	                            //是否以提示框显示，默认是
								builder.isToastDeault(true);  		//是否以默认显示结束框
								builder.isShowIcon(false);		//是否显示图标
								builder.isAutoClose(false);    //是否自动关闭窗口
								builder.setPositiveButton("确定", new MyDialogInterface.OnClickListener(){
									@Override
									public void onClick(DialogInterface dialog, String msg) {
										// setResult must run before finish so the caller receives
										// code 1 with an empty intent.
										setResult(resultCode, new Intent());
										SetTradePwdActivity.this.finish();
									}
								});
								ResultMsgDialog dialog = builder.create();
	                            dialog.show();
							}

							LoadingDialog.getInstance(SetTradePwdActivity.this).hideLoadingDialog();
							return false;
						}
					});

					VolleyManager.addRequest(this, request);

				} else {
					Toast.makeText(this, getResources().getString(R.string.error_noeq_string), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, getResources().getString(R.string.error_null_string), Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this,  getResources().getString(R.string.error_format_string), Toast.LENGTH_SHORT).show();
		}

	}

	private boolean bothNotEmpty(String str1, String str2) {
		return !TextUtils.isEmpty(str1) && !TextUtils.isEmpty(str2);
	}

	@Override
	public void onTextChange(int id, String s) {

	}
}
