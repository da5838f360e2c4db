/*
 * Shows a purchase prompt dialog that cannot be cancelled with Back, at 90% of screen width, with
 * a close control, a primary button and a second button whose label and integer tag depend on the
 * application's Config. The constructors need an Activity context to reach EsunApplication, then
 * initView sets the layout, binds views through ButterKnife, sizes the window and sets up the
 * second button. A tap on either button is passed to an optional ClickListener before the dialog
 * dismisses itself. A tap on the close control dismisses first and then notifies.
 */
package com.melletra.m.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.melletra.m.EsunApplication;
import com.melletra.m.R;
import com.melletra.m.model.Config;

/**
 * 购买提示弹出框
 *
 */
public class BuySuccessDialog extends Dialog {
	@InjectView(R.id.msg_textView)
	TextView mMsgTextView;

	@InjectView(R.id.msg_hintTextView)
	TextView mMsgHintTextView;

	@InjectView(R.id.touziInfoTextView)
	TextView mTouziInfoTextView;

	@InjectView(R.id.close_imageView)
	View mCloseTextView;

	@InjectView(R.id.positiveButton)
	TextView mPositiveButton;

	@InjectView(R.id.positiveTwoButton)
	TextView mPositiveTwoButton;

	@InjectView(R.id.msg_imglayout)
	View mMsgImglayout;

	private EsunApplication esunApp = null;

	private Context mContext;

	private Config mConfig;

	private ClickListener mListener;

	public BuySuccessDialog(Context context) {
		super(context);
		this.mContext = context;
		// The context must be an Activity, otherwise this cast throws ClassCastException before
		// any view is built.
		esunApp = (EsunApplication) ((Activity) mContext).getApplication();
		initView();
	}

	public BuySuccessDialog(Context context, int theme) {
		super(context, theme);
		this.mContext = context;
		esunApp = (EsunApplication) ((Activity) mContext).getApplication();
		initView();
	}

	public void initView() {
		setContentView(R.layout.inc_buy_success);
		ButterKnife.inject(this);
		setCancelable(false);
		Window dialogWindow = this.getWindow();
		android.view.WindowManager.LayoutParams lp = dialogWindow
				.getAttributes();
		// Multiplying before dividing keeps integer precision: a 1080-pixel-wide display gives
		// 1080*9/10 = 972 pixels.
		lp.width = mContext.getResources().getDisplayMetrics().widthPixels * 9
				/ 10;// 定义宽度
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 定义高度
		dialogWindow.setAttributes(lp);

		mConfig = esunApp.getConfig();

		// The tag is 1 when the config flag is "1" and 0 otherwise, and onOtherClick later hands
		// it to the listener as the type.
		if (mConfig.getIs_has_activity().equals("1")) {
			mPositiveTwoButton.setText(mConfig.getActivity_name());
			mPositiveTwoButton.setTag(1);
		} else {
			mPositiveTwoButton.setText("邀请好友拿好礼");
			mPositiveTwoButton.setTag(0);
		}
		// Set by hand, not by annotation. With setCancelable(false), a tap here is the route by
		// which the listener gets onCancelClick.
		mCloseTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (mListener != null) {
					mListener.onCancelClick();
				}
			}
		});

	}

	@OnClick(R.id.positiveButton)
	public void onSureClick() {
		if (mListener != null) {
			mListener.onSureClick();
		}
		dismiss();
	}

	@OnClick(R.id.positiveTwoButton)
	public void onOtherClick(View view) {
		if (mListener != null) {
			// Unboxes the Integer tag set in initView, so the listener receives 0 or 1.
			mListener.onOtherClick((Integer) view.getTag());
		}
		dismiss();
	}

	public void setMsgText(String sequence) {
		mMsgTextView.setText(sequence);
	}

	public void setMsgHintText(String sequence) {
		// The hint's parent must be a LinearLayout. A null or empty string sets that whole row to
		// GONE, so it takes no space.
		LinearLayout parent = (LinearLayout) mMsgHintTextView.getParent();
		parent.setVisibility(TextUtils.isEmpty(sequence) ? View.GONE
				: View.VISIBLE);
		mMsgHintTextView.setText(sequence);
	}

	/**
	 * Null is accepted: every callback site checks for it, and the dialog still dismisses.
	 */
	public void setClickListener(ClickListener listener) {
		this.mListener = listener;
	}

	public interface ClickListener {
		void onCancelClick();

		void onSureClick();

		void onOtherClick(int type);
	}
}
