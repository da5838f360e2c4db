/*
 * Binds ExSuccessActivity's six view fields and two click handlers to views looked up by id, and
 * reset clears those fields again. The close link and the exit button each get one lookup that
 * both fills a field and receives a debouncing listener, which forwards the tap to the activity.
 */
package com.melletra.m.ui.main;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melletra.m.R;
import com.melletra.m.widget.Toolbar;

public class ExSuccessActivity$$ViewInjector<T extends ExSuccessActivity> implements ButterKnife.Injector<T> {
	/**
	 * A missing id or a view of the wrong class makes findRequiredView or castView fail, with the
	 * quoted field or method in the message. The layout and these fields must therefore stay in
	 * step.
	 */
	@Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
		target.mToolbar = ((Toolbar) finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'"));
		target.mTotalmoneyTextView = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.totalmoney, "field 'mTotalmoneyTextView'"), R.id.totalmoney, "field 'mTotalmoneyTextView'"));
		target.mShouYiTextView = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.shouyi, "field 'mShouYiTextView'"), R.id.shouyi, "field 'mShouYiTextView'"));
		target.mTimeTextView = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.time, "field 'mTimeTextView'"), R.id.time, "field 'mTimeTextView'"));
		View view;
		view = (View) finder.findRequiredView(source, R.id.trueNameCloseTextView, "field 'mTrueNameCloseTextView' and method 'trueNameCloseClick'");
		target.mTrueNameCloseTextView = ((TextView) finder.castView(view, R.id.trueNameCloseTextView, "field 'mTrueNameCloseTextView'"));
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View v) {
				target.trueNameCloseClick();
			}
		});
		view = (View) finder.findRequiredView(source, R.id.exit_button, "field 'mExitButton' and method 'buttonClick'");
		target.mExitButton = ((Button) finder.castView(view, R.id.exit_button, "field 'mExitButton'"));
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View v) {
				target.buttonClick();
			}
		});
	}

	/**
	 * The listeners stay on their views; only the field references are cleared.
	 */
	@Override public void reset(T target) {
		target.mToolbar = null;
		target.mTotalmoneyTextView = null;
		target.mShouYiTextView = null;
		target.mTimeTextView = null;
		target.mTrueNameCloseTextView = null;
		target.mExitButton = null;
	}
}
