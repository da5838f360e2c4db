/*
 * Binds the three views of the current-menu dialog layout to the dialog's package-visible fields,
 * and clears them again. inject looks up each id under the given source view, fails when the view
 * is absent, and casts it to its field's type before assigning it. reset nulls the same three
 * fields.
 */
package com.melletra.m.widget.dialog;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melletra.m.R;

public class CurrentMenuDialog$$ViewInjector<T extends CurrentMenuDialog> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.cancelButton, "field 'mCancelButton'");
        target.mCancelButton = finder.castView(view, R.id.cancelButton, "field 'mCancelButton'");
        view = finder.findRequiredView(source, R.id.showHeTongButton, "field 'mShowHeTongButton'");
        target.mShowHeTongButton = finder.castView(view, R.id.showHeTongButton, "field 'mShowHeTongButton'");
    }

    @Override public void reset(T target) {
        target.mRecyclerView = null;
        target.mCancelButton = null;
        target.mShowHeTongButton = null;
    }
}
