/*
 * Shows a two-button confirm dialog at 90% of screen width whose title text the caller supplies.
 * Taps on either button go to an optional ClickListener, and then the dialog dismisses itself. The
 * constructors run initView, which sets the layout, binds views with ButterKnife and sizes the
 * window.
 */
package com.melletra.m.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.melletra.m.R;
import com.melletra.m.tools.ViewUtil;

public class CommomDialog extends Dialog {
	@InjectView(R.id.cancelTextView)
	TextView cancelButton;

	@InjectView(R.id.sureTextView)
	TextView sureTextView;

	@InjectView(R.id.titleTextView)
	TextView titleTextView;

	private Context mContext;

	private ClickListener mListener;

	/**
	 * Any Context works here; it is only used for display metrics and for the ViewUtil call.
	 */
	public CommomDialog(Context context) {
		super(context);
		this.mContext = context;
		initView();
	}

	public CommomDialog(Context context, int theme) {
		super(context, theme);
		this.mContext = context;
		initView();
	}

	public void initView() {
		setContentView(R.layout.dialog_commom);
		ButterKnife.inject(this);

		Window dialogWindow = this.getWindow();
		android.view.WindowManager.LayoutParams lp = dialogWindow
				.getAttributes();
		// Integer math with the multiply first: a 720-pixel-wide screen gives 720*9/10 = 648.
		lp.width = mContext.getResources().getDisplayMetrics().widthPixels * 9
				/ 10;// 定义宽度
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 定义高度
		dialogWindow.setAttributes(lp);
	}

	public void setText(CharSequence sequence) {
		titleTextView.setText(sequence);
	}

	/**
	 * resId is a string resource that TextView resolves itself.
	 */
	public void setText(int resId) {
		titleTextView.setText(resId);
	}

	@OnClick(R.id.cancelTextView)
	public void onCancelClick() {
		if (mListener != null) {
			mListener.onCancelClick();
		}
		dismiss();
	}

	@OnClick(R.id.sureTextView)
	public void onSureClick() {
		if (mListener != null) {
			mListener.onSureClick();
		}
		dismiss();
	}

	public void setClickListener(ClickListener listener) {
		this.mListener = listener;
	}

	public interface ClickListener {
		void onCancelClick();

		void onSureClick();
	}

	/**
	 * Passes the flag to ViewUtil.setButtonEnabled for the confirm view; what that changes is
	 * decided by the helper.
	 */
	public void payButtonType(boolean isCanUse) {
		ViewUtil.setButtonEnabled(mContext,sureTextView,isCanUse);
	}
}
