/*
 * Shows the outcome of an experience purchase from the extras the detail screen sends, and offers
 * a next step based on whether the user has passed real-name authentication. Leaving by the close
 * link, by the back key, or by the exit button when authenticated all send the login broadcast,
 * finish, and post an Event with code 0. When the user is not authenticated, the exit button opens
 * real-name authentication instead.
 */
package com.melletra.m.ui.main;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.melletra.m.EsunApplication;
import com.melletra.m.R;
import com.melletra.m.tools.DateUtils;
import com.melletra.m.tools.Event;
import com.melletra.m.tools.EventManager;
import com.melletra.m.tools.IntentUtil;
import com.melletra.m.tools.STextUtils;
import com.melletra.m.ui.base.BaseActivity;
import com.melletra.m.widget.Toolbar;

public class ExSuccessActivity extends BaseActivity {
	@InjectView(R.id.toolbar)
	Toolbar mToolbar;
	@InjectView(R.id.totalmoney)
	TextView mTotalmoneyTextView;
	@InjectView(R.id.shouyi)
	TextView mShouYiTextView;
	@InjectView(R.id.time)
	TextView mTimeTextView;
	@InjectView(R.id.trueNameCloseTextView)
	TextView mTrueNameCloseTextView;
	@InjectView(R.id.exit_button)
	Button mExitButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ex_success);
		ButterKnife.inject(this);
		showSuccessInfo();
	}

	@OnClick(R.id.exit_button)
	public void buttonClick() {
		// Unauthenticated users are sent to authentication with parentActivity naming this screen,
		// and that path sends no broadcast and posts no event.
		if (!((EsunApplication) getApplication()).isRealNameAuthenticated()) {
			Intent intent = new Intent();
			intent.putExtra("parentActivity", "ExSuccessActivity");
			intent.setClass(ExSuccessActivity.this, RealNameAuthActivity.class);
			startActivity(intent);
			IntentUtil.enterAnimation(ExSuccessActivity.this);
			finish();
		} else {
			sendBroadcast(new Intent("com.ealicai.android.LOGIN_ACTION"));
			finish();
			postLoginEvent();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		// The back key does the same as the close link; the method returns false for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			sendBroadcast(new Intent("com.ealicai.android.LOGIN_ACTION"));
			finish();
			IntentUtil.exitAnimation(ExSuccessActivity.this);
			postLoginEvent();
		}
		return false;
	}

	public void postLoginEvent() {
		// Event code 0 is posted to the shared EventManager instance.
		Event event = new Event(0);
		EventManager.getInstance().post(event);
	}

	@OnClick(R.id.trueNameCloseTextView)
	public void trueNameCloseClick() {
		sendBroadcast(new Intent("com.ealicai.android.LOGIN_ACTION"));
		finish();
		IntentUtil.exitAnimation(ExSuccessActivity.this);
		postLoginEvent();
	}

	private void showSuccessInfo() {
		mTrueNameCloseTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		// getExtras must not be null, so this activity has to be started with the bundle that
		// payProduct builds, which holds three string extras.
		String totalmoney = getIntent().getExtras().getString("TOTALMONEY");
		String shouyi = getIntent().getExtras().getString("SHOUYI");
		String time = getIntent().getExtras().getString("TIME");
		mTotalmoneyTextView.setText(STextUtils.formatAmount(totalmoney));
		mShouYiTextView.setText(STextUtils.formatAmount(shouyi));
		// TIME is reformatted with a year-month-day pattern.
		mTimeTextView.setText(DateUtils.formatDate(time, "yyyy年MM月dd日"));
		mToolbar.setTitle("购买成功");
		// Authenticated users see a finish label and no close link; everyone else sees the
		// authentication offer and the underlined close link.
		if (((EsunApplication) getApplication()).isRealNameAuthenticated()) {
			mExitButton.setText("完成");
			mTrueNameCloseTextView.setVisibility(View.GONE);
		} else {
			mExitButton.setText("实名认证再领3000元体验金");
			mTrueNameCloseTextView.setVisibility(View.VISIBLE);
		}
	}
}
