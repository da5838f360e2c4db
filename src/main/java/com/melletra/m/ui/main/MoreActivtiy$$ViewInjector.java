/*
 * Binds the views of MoreActivtiy's layout to its fields and wires the exit button, as Butter
 * Knife generates from the @InjectView and @OnClick annotations. inject looks up each id under the
 * given source and casts it to the field's type. reset clears the same five fields, so after a
 * reset the target's view fields are null until inject runs again.
 */
package com.melletra.m.ui.main;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melletra.m.R;

// Generated code from Butter Knife. Do not modify!

@SuppressWarnings({"unchecked", "ConstantConditions"})
public class MoreActivtiy$$ViewInjector<T extends com.melletra.m.ui.main.MoreActivtiy> implements ButterKnife.Injector<T> {
    // findRequiredView fails with an error naming the quoted field when an id is absent from the
    // inflated layout, so every one of these ids must exist in fragment_more.
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.main_scroll = finder.castView((View) finder.findRequiredView(source, R.id.main_scroll, "field 'main_scroll'"), R.id.main_scroll, "field 'main_scroll'");
        target.mRecyclerView = finder.castView((View) finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'"), R.id.recyclerView, "field 'mRecyclerView'");
        target.xRefreshView = finder.castView((View) finder.findRequiredView(source, R.id.xrefreshview, "field 'xRefreshView'"), R.id.xrefreshview, "field 'xRefreshView'");
        target.mToolbar = finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
        View view = finder.findRequiredView(source, R.id.exit_button, "field 'mExitButton' and method 'exitButtonClick'");
        target.mExitButton = finder.castView(view, R.id.exit_button, "field 'mExitButton'");
        // The debouncing listener ignores clicks that follow too closely on one already handled,
        // so a quick double tap opens a single confirmation dialog.
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              View p0
            ) {
              target.exitButtonClick();
            }
          });
    }

    @Override public void reset(T target) {
        target.main_scroll = null;
        target.mRecyclerView = null;
        target.xRefreshView = null;
        target.mToolbar = null;
        target.mExitButton = null;
    }
}
