/*
 * Binds the six views of a VoucherAdapter row holder to its fields by id and clears them again.
 * Each lookup uses findOptionalView, so an id missing from the row layout leaves that field null
 * instead of failing. The holder's null check on mCheckButton and bindHolder's null check on
 * mIconView depend on this. reset sets all six fields back to null.
 */
package com.melletra.m.ui.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melletra.m.R;

public class IntegralFragmentBase$VoucherAdapter$ViewHolder$$ViewInjector<T extends IntegralFragmentBase.VoucherAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The name argument is null because a missing view is allowed here. castView still gets
        // the field name, for use in a wrong-type error.
        view = finder.findOptionalView(source, R.id.checkedTextView, null);
        target.mCheckButton = finder.castView(view, R.id.checkedTextView, "field 'mCheckButton'");
        view = finder.findOptionalView(source, R.id.iconView, null);
        target.mIconView = finder.castView(view, R.id.iconView, "field 'mIconView'");
        view = finder.findOptionalView(source, R.id.integralNumTextView, null);
        target.mIntegralNumTextView = finder.castView(view, R.id.integralNumTextView, "field 'mIntegralNumTextView'");
        view = finder.findOptionalView(source, R.id.name, null);
        target.mNameTextView = finder.castView(view, R.id.name, "field 'mNameTextView'");
        view = finder.findOptionalView(source, R.id.actionName, null);
        target.mActionNameTextView = finder.castView(view, R.id.actionName, "field 'mActionNameTextView'");
        view = finder.findOptionalView(source, R.id.actionName2, null);
        target.mActionName2TextView = finder.castView(view, R.id.actionName2, "field 'mActionName2TextView'");
    }

    @Override
    public void reset(T target) {
        target.mCheckButton = null;
        target.mIconView = null;
        target.mIntegralNumTextView = null;
        target.mNameTextView = null;
        target.mActionNameTextView = null;
        target.mActionName2TextView = null;
    }
}
