/*
 * Binds the single banner ImageView of a ProductAdapter.ViewHolder from its item view, and clears
 * it in reset.
 */
package com.melletra.m.ui.main;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.melletra.m.R;

public class ActiveActivity$ProductAdapter$ViewHolder$$ViewInjector<T extends ActiveActivity.ProductAdapter.ViewHolder>
		implements ButterKnife.Injector<T> {
	@Override
	public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.active_imageView,
				"field 'mActiveImageView'");
		target.mActiveImageView = finder.castView(view,
				R.id.active_imageView, "field 'mActiveImageView'");
	}

	@Override
	public void reset(T target) {

		target.mActiveImageView = null;
	}
}
