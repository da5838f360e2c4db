/*
 * Binds SettingActivity's toolbar and version text view to its fields, and reset nulls them. Each
 * lookup goes through findRequiredView, so a layout missing either id fails with a message naming
 * the field.
 */
package com.melletra.m.ui.main;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melletra.m.R;
import com.melletra.m.widget.Toolbar;

public class SettingActivity$$ViewInjector<T extends SettingActivity>
		implements ButterKnife.Injector<T> {
	public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = (View) finder.findRequiredView(source, R.id.toolbar,
				"field 'mToolbar'");
		target.mToolbar = (Toolbar) finder.castView(view, R.id.toolbar,
				"field 'mToolbar'");
		view = (View) finder.findRequiredView(source, R.id.version_textview,
				"field 'mVersionTextview'");
		target.mVersionTextview = (TextView) finder.castView(view, R.id.version_textview,
				"field 'mVersionTextview'");
	}

	public void reset(T target) {
		target.mToolbar = null;
		target.mVersionTextview = null;
	}
}
