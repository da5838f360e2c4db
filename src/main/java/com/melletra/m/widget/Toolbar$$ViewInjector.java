/*
 * Binds a Toolbar's five child views from a view source and routes their clicks into the toolbar.
 * Each text or icon view is looked up as required, cast and stored in its field. The left text and
 * left icon both call selectLeftClick, and the right pair both call selectRightClick, so one
 * handler serves each side. reset clears the five fields but leaves the click listeners on the
 * views.
 */
package com.melletra.m.widget;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melletra.m.R;

public class Toolbar$$ViewInjector<T extends Toolbar> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The message string names the field and method that need this id, for the error raised
        // when the view is absent from the source.
        view = finder.findRequiredView(source, R.id.left, "field 'mLeftTextView' and method 'selectLeftClick'");
        target.mLeftTextView = finder.castView(view, R.id.left, "field 'mLeftTextView'");
        // DebouncingOnClickListener filters clicks that come in quick succession before forwarding
        // one to doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(android.view.View clickedView) {
                target.selectLeftClick(clickedView);
            }
        });
        // The title has no click binding, so it is found and cast in one step.
        target.mTitleTextView = finder.castView(finder.findRequiredView(source, R.id.title, "field 'mTitleTextView'"), R.id.title, "field 'mTitleTextView'");
        view = finder.findRequiredView(source, R.id.right, "field 'mRightTextView' and method 'selectRightClick'");
        target.mRightTextView = finder.castView(view, R.id.right, "field 'mRightTextView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(android.view.View clickedView) {
                target.selectRightClick(clickedView);
            }
        });
        // The left icon shares selectLeftClick with the left text; the handler receives the
        // clicked view, so it can tell the two apart by id.
        view = finder.findRequiredView(source, R.id.leftIcon, "field 'mLeftImageView' and method 'selectLeftClick'");
        target.mLeftImageView = finder.castView(view, R.id.leftIcon, "field 'mLeftImageView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(android.view.View clickedView) {
                target.selectLeftClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.rightIcon, "field 'mRightImageView' and method 'selectRightClick'");
        target.mRightImageView = finder.castView(view, R.id.rightIcon, "field 'mRightImageView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(android.view.View clickedView) {
                target.selectRightClick(clickedView);
            }
        });
    }

    @Override public void reset(T target) {
        target.mLeftTextView = null;
        target.mTitleTextView = null;
        target.mRightTextView = null;
        target.mLeftImageView = null;
        target.mRightImageView = null;
    }
}
