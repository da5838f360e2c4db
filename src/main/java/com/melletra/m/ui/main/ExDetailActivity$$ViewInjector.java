/*
 * Binds ExDetailActivity's annotated view fields and click handlers to views looked up by id in a
 * source, and clears those field references again. inject finds each view with findRequiredView,
 * casts it to the field's type and assigns it. For the invest button, the same looked-up view is
 * both stored in a field and given a click listener. The two click ids get listeners only and no
 * field. reset undoes the field part, nulling every field that inject set.
 */
package com.melletra.m.ui.main;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melletra.m.R;
import com.melletra.m.widget.AutoIncTextView;
import com.melletra.m.widget.HalfCircleTextView;
import com.melletra.m.widget.refresh.SwipeRefreshLayoutManager;

/**
 * The type bound lets inject write the package-visible fields and call the public click methods of
 * ExDetailActivity or of any subclass.
 */
public class ExDetailActivity$$ViewInjector<T extends ExDetailActivity> implements ButterKnife.Injector<T> {
	/**
	 * Each lookup fails fast if an id is absent from the source or its view is of another class,
	 * and the quoted description names the field or method so the error points at the binding that
	 * broke. target is final so the anonymous listeners below can call back into it.
	 */
	@Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
		target.mSwipeRefreshWidget = ((SwipeRefreshLayoutManager) finder.castView((View) finder.findRequiredView(source, R.id.swipeRefreshWidget, "field 'mSwipeRefreshWidget'"), R.id.swipeRefreshWidget, "field 'mSwipeRefreshWidget'"));
		target.mTopReallayout = ((RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.top_rellayout, "field 'mTopReallayout'"), R.id.top_rellayout, "field 'mTopReallayout'"));
		target.mNumberTextView = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.number_textView, "field 'mNumberTextView'"), R.id.number_textView, "field 'mNumberTextView'"));
		target.mJixiTextView = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.jixiHintTextView, "field 'mJixiTextView'"), R.id.jixiHintTextView, "field 'mJixiTextView'"));
		target.mShouYiTextView = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.shouyiHintTextView, "field 'mShouYiTextView'"), R.id.shouyiHintTextView, "field 'mShouYiTextView'"));
		target.mHintLinearLayout = ((LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.hint_layout, "field 'mHintLinearLayout'"), R.id.hint_layout, "field 'mHintLinearLayout'"));
		target.mCanbuyHintTextView = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.canbuy_hintTextView, "field 'mCanbuyHintTextView'"), R.id.canbuy_hintTextView, "field 'mCanbuyHintTextView'"));
		target.mExpectHintTextView = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.expect_hintTextView, "field 'mExpectHintTextView'"), R.id.expect_hintTextView, "field 'mExpectHintTextView'"));
		target.mTenderMoney = ((AutoIncTextView) finder.castView((View) finder.findRequiredView(source, R.id.tenderMoney, "field 'mTenderMoney'"), R.id.tenderMoney, "field 'mTenderMoney'"));
		View view;
		// One lookup serves both the field and the listener, which is why its description names
		// both.
		view = (View) finder.findRequiredView(source, R.id.investButton, "field 'mInvestButtonView' and method 'investButtonClick'");
		target.mInvestButtonView = ((TextView) finder.castView(view, R.id.investButton, "field 'mInvestButtonView'"));
		// The debouncing listener collapses rapid repeated taps, so a burst of taps does not run
		// investButtonClick several times.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View v) {
				target.investButtonClick();
			}
		});
		target.mHaveTextView = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.have_textView, "field 'mHaveTextView'"), R.id.have_textView, "field 'mHaveTextView'"));
		target.mRight = ((HalfCircleTextView) finder.castView((View) finder.findRequiredView(source, R.id.rightHalfCircleTextView, "field 'mRight'"), R.id.rightHalfCircleTextView, "field 'mRight'"));
		// No field keeps this view; only its click is routed to click01.
		view = (View) finder.findRequiredView(source, R.id.click01, "method 'click01'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View v) {
				target.click01();
			}
		});
		view = (View) finder.findRequiredView(source, R.id.click03, "method 'click03'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View v) {
				target.click03();
			}
		});
	}

	/**
	 * Only the field references are cleared; the listeners attached in inject stay on their views.
	 */
	@Override public void reset(T target) {
		target.mSwipeRefreshWidget = null;
		target.mTopReallayout = null;
		target.mNumberTextView = null;
		target.mJixiTextView = null;
		target.mShouYiTextView = null;
		target.mHintLinearLayout = null;
		target.mCanbuyHintTextView = null;
		target.mExpectHintTextView = null;
		target.mTenderMoney = null;
		target.mInvestButtonView = null;
		target.mHaveTextView = null;
		target.mRight = null;
	}
}
