/*
 * Binds ActiveActivity's list, swipe-refresh container and toolbar by resource id, and clears the
 * same three fields in reset.
 */
package com.melletra.m.ui.main;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.melletra.m.R;
import com.melletra.m.widget.Toolbar;

public class ActiveActivity$$ViewInjector<T extends ActiveActivity>
		implements ButterKnife.Injector<T> {
	@Override
	public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails with the quoted description if the id is missing from the layout.
		// castView then converts the result to the field's declared type.
		view = finder.findRequiredView(source, R.id.recyclerView,
				"field 'mRecyclerView'");
		target.mRecyclerView = finder.castView(view, R.id.recyclerView,
				"field 'mRecyclerView'");
		view = finder.findRequiredView(source, R.id.swipeRefreshWidget,
				"field 'mSwipeRefreshWidget'");
		target.mSwipeRefreshWidget = finder.castView(view,
				R.id.swipeRefreshWidget, "field 'mSwipeRefreshWidget'");
		view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
		target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
	}

	@Override
	public void reset(T target) {

		// Nulling the fields drops the activity's references to the views after unbinding.
		target.mRecyclerView = null;
		target.mSwipeRefreshWidget = null;
		target.mToolbar = null;
	}
}
