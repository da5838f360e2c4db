/*
 * Binds the views of AboutRewardActivity by resource id and routes taps on the close image to
 * closeImageViewClick. inject runs once the activity has set its layout, and reset undoes the
 * field assignments.
 */
package com.melletra.m.ui.main;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melletra.m.R;

public class AboutRewardActivity$$ViewInjector<T extends AboutRewardActivity>
		implements ButterKnife.Injector<T> {
	@Override
	public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// Each lookup uses findRequiredView, which fails with the quoted field description if the
		// id is absent. Fields that keep the plain View type take the result directly, while the
		// TextView fields go through castView.
		view = finder.findRequiredView(source, R.id.line1View,
				"field 'mline1View'");
		target.mline1View = (View) view;
		view = finder.findRequiredView(source, R.id.line2View,
				"field 'mline2View'");
		target.mline2View = (View) view;
		view = finder.findRequiredView(source, R.id.line1TextView,
				"field 'mline1TextView'");
		target.mline1TextView = finder.castView(view, R.id.line1TextView,
				"field 'mline1TextView'");
		view = finder.findRequiredView(source, R.id.line2TextView,
				"field 'mline2TextView'");
		target.mline2TextView = finder.castView(view, R.id.line2TextView,
				"field 'mline2TextView'");
		// The close view is not stored in a field; it only gets a debouncing click listener that
		// forwards to the activity.
		view = finder.findRequiredView(source, R.id.closeImageView,
				"method 'closeImageViewClick'");
		((View) view).setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.closeImageViewClick();
			}
		});
	}

	@Override
	public void reset(T target) {

		// Only the four fields are cleared; the click listener set in inject stays on the close
		// view.
		target.mline1View = null;
		target.mline2View = null;
		target.mline1TextView = null;
		target.mline2TextView = null;
	}
}
