/*
 * Binds the activity's bottom tab bar: inject finds the required view with id bottom_menu in the
 * source and casts it into the target's mBottomGroupView field, and reset clears that field back
 * to null.
 */
package com.melletra.m.ui.main;

import android.view.View;

import butterknife.ButterKnife;

import com.melletra.m.R;
import com.melletra.m.widget.MainBottomGroupView;

public class MainActivity$$ViewInjector<T extends com.melletra.m.ui.main.MainActivity> implements ButterKnife.Injector<T> {
	@Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.bottom_menu, "field 'mBottomGroupView'");
		target.mBottomGroupView = finder.castView(view, R.id.bottom_menu, "field 'mBottomGroupView'");
	}

	@Override public void reset(T target) {
		target.mBottomGroupView = null;
	}
}
