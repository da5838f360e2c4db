/*
 * Binds the three views of IntegralFragmentBase to its fields by id and clears them again. inject
 * looks up each id in source with findRequiredView, which fails with an error naming the field
 * when the id is missing, and castView then casts the view to the field's type. reset sets the
 * fields back to null so the views are no longer referenced.
 */
package com.melletra.m.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.melletra.m.R;
import com.melletra.m.widget.EmptyView;
import com.melletra.m.widget.refresh.views.XRefreshView;

public class IntegralFragmentBase$$ViewInjector<T extends IntegralFragmentBase> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.xrefreshview, "field 'xRefreshView'");
        target.xRefreshView = finder.castView(view, R.id.xrefreshview, "field 'xRefreshView'");
        view = finder.findRequiredView(source, R.id.emptyView, "field 'mEmptyView'");
        target.mEmptyView = finder.castView(view, R.id.emptyView, "field 'mEmptyView'");
    }

    @Override
    public void reset(T target) {
        target.mRecyclerView = null;
        target.xRefreshView = null;
        target.mEmptyView = null;
    }
}
