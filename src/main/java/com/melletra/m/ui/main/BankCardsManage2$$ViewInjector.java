/*
 * Binds the bank-card screen's views to the fields of a BankCardsManage2 target, wires three click
 * handlers, and clears those fields again on reset. inject looks up each view by its layout id
 * through the ButterKnife finder, which fails when a required view is absent. It then casts the
 * view to the field's type and stores it on the target. One local view variable is reused for
 * every lookup, so each listener is attached right after its own view is found. reset drops every
 * reference that inject set.
 */
package com.melletra.m.ui.main;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melletra.m.R;

public class BankCardsManage2$$ViewInjector<T extends BankCardsManage2>
		implements ButterKnife.Injector<T> {
	@Override
	public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		View view;

		// Each lookup passes a description that the finder uses in its error when the id is
		// missing, naming the field and, where one is bound, the click method.
		view = (View) finder.findRequiredView(source, R.id.toolbar,
				"field 'mToolbar'");
		target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");

		view = (View) finder.findRequiredView(source, R.id.code_get,
				"field 'mGetPhoneCode' and method 'codeGetButtonClick'");
		target.mGetPhoneCode = finder.castView(view, R.id.code_get,
				"field 'mGetPhoneCode'");
		// A debouncing listener collapses rapid repeated taps into one call; here it forwards to
		// the target's code request handler.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.codeGetButtonClick();
			}
		});

		view = (View) finder.findRequiredView(source, R.id.hintTextView,
				"field 'mHintTextView'");
		target.mHintTextView = finder.castView(view, R.id.hintTextView,
				"field 'mHintTextView'");

		view = (View) finder.findRequiredView(source, R.id.hint1TextView,
				"field 'mHint1TextView'");
		target.mHint1TextView = finder.castView(view, R.id.hint1TextView,
				"field 'mHint1TextView'");

		view = (View) finder.findRequiredView(source, R.id.hint2TextView,
				"field 'mHint2TextView' and method 'onHint2Click'");
		target.mHint2TextView = finder.castView(view, R.id.hint2TextView,
				"field 'mHint2TextView'");
		// Tapping the second hint forwards to the target, which opens the authorization agreement
		// page.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onHint2Click();
			}
		});

		view = (View) finder.findRequiredView(source, R.id.iconView,
				"field 'mBankIconView'");
		target.mBankIconView = finder.castView(view, R.id.iconView,
				"field 'mBankIconView'");

		view = (View) finder.findRequiredView(source, R.id.name,
				"field 'mBankNameTextView'");
		target.mBankNameTextView = finder.castView(view, R.id.name,
				"field 'mBankNameTextView'");

		view = (View) finder.findRequiredView(source, R.id.code_editText,
				"field 'mPhoneCodeEditText'");
		target.mPhoneCodeEditText = finder.castView(view, R.id.code_editText,
				"field 'mPhoneCodeEditText'");
		
		view = (View) finder.findRequiredView(source, R.id.tradePasswordEditText,
				"field 'mPasswordEditText'");
		target.mPasswordEditText = finder.castView(view, R.id.tradePasswordEditText,
				"field 'mPasswordEditText'");

		view = (View) finder.findRequiredView(source, R.id.next_button,
				"field 'mNextTextView' and method 'nextButtonClick'");
		target.mNextTextView = finder.castView(view, R.id.next_button,
				"field 'mNextTextView'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.nextButtonClick();
			}
		});
		
		view = (View) finder.findRequiredView(source, R.id.checkBox,
				"field 'mCheckBoxView'");
		target.mCheckBoxView = finder.castView(view, R.id.checkBox,
				"field 'mCheckBoxView'");
	}

	/**
	 * Nulls exactly the eleven fields assigned in inject; a field added there needs a matching
	 * line here or the target keeps a stale view reference.
	 */
	@Override
	public void reset(T target) {
		target.mToolbar = null;
		target.mGetPhoneCode = null;
		target.mHintTextView = null;
		target.mHint1TextView = null;
		target.mHint2TextView = null;
		target.mBankIconView = null;
		target.mBankNameTextView = null;
		target.mPhoneCodeEditText = null;
		target.mPasswordEditText = null;
		target.mNextTextView = null;
		target.mCheckBoxView = null;
	}
}
