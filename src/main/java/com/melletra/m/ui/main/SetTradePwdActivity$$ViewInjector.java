/*
 * Binds the views of SetTradePwdActivity to its fields and routes taps on the submit button to
 * regButtonClick. inject looks up each id in the source through the finder, casts the view to the
 * field's type and stores it on the target. reset nulls the same four fields.
 */
package com.melletra.m.ui.main;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melletra.m.R;
import com.melletra.m.widget.CEditText;
import com.melletra.m.widget.Toolbar;

public class SetTradePwdActivity$$ViewInjector<T extends SetTradePwdActivity>
		implements ButterKnife.Injector<T> {
	public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = (View) finder.findRequiredView(source, R.id.toolbar,
				"field 'mToolbar'");
		target.mToolbar = (Toolbar) finder.castView(view, R.id.toolbar,
				"field 'mToolbar'");
		view = (View) finder.findRequiredView(source, R.id.new_editText,
				"field 'mNewEditText'");
		target.mNewEditText = (CEditText) finder.castView(view, R.id.new_editText,
				"field 'mNewEditText'");
		view = (View) finder.findRequiredView(source, R.id.new2_editText,
				"field 'mNew2EditText'");
		target.mNew2EditText = (CEditText) finder.castView(view, R.id.new2_editText,
				"field 'mNew2EditText'");
		// The description names both the field and the click method because this one view serves
		// both, so a missing view fails with a message that mentions each.
		view = (View) finder.findRequiredView(source, R.id.reg_button,
				"field 'mNextButton' and method 'regButtonClick'");
		target.mNextButton = (TextView) finder.castView(view, R.id.reg_button,
				"field 'mNextButton'");
		// ButterKnife's debouncing listener drops repeat clicks that arrive within the same frame,
		// so a quick double tap does not call regButtonClick twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			public void doClick(View clickedView) {

				target.regButtonClick();
			}

		});
	}

	public void reset(T target) {
		target.mToolbar = null;
		target.mNewEditText = null;
		target.mNew2EditText = null;
		target.mNextButton = null;
	}
}
