/*
 * Binds EmptyView's four view fields from the given source view tree, and clears them again in
 * reset.
 */
package com.melletra.m.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.melletra.m.R;

public class EmptyView$$ViewInjector<T extends EmptyView> implements ButterKnife.Injector<T>{
  @Override public void inject(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails with a message quoting the field name when an id is missing. castView
    // casts the view to the field's type.
    view = finder.findRequiredView(source, R.id.emptyIcon, "field 'mEmptyIcon'");
    target.mEmptyIcon = finder.castView(view, R.id.emptyIcon, "field 'mEmptyIcon'");
    view = finder.findRequiredView(source, R.id.emptyMsg, "field 'mEmptyMsg'");
    target.mEmptyMsg = finder.castView(view, R.id.emptyMsg, "field 'mEmptyMsg'");
    view = finder.findRequiredView(source, R.id.emptyMsgDetail, "field 'mEmptyMsgDetail'");
    target.mEmptyMsgDetail = finder.castView(view, R.id.emptyMsgDetail, "field 'mEmptyMsgDetail'");
    view = finder.findRequiredView(source, R.id.emptyLayout, "field 'mEmptyLayout'");
    // The clickable area is stored as a plain View, so no cast is needed.
    target.mEmptyLayout = view;
  }

  @Override public void reset(T target) {
    // Dropping the references means the target no longer holds these views.
    target.mEmptyIcon = null;
    target.mEmptyMsg = null;
    target.mEmptyMsgDetail = null;
    target.mEmptyLayout = null;
  }
}
