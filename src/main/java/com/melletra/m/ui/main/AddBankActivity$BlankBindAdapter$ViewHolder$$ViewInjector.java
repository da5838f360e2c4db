/*
 * Fills the five view fields of one bank-card row holder from that row's inflated view. The two
 * marker views are kept as plain View, and the icon and the two text fields are cast to their
 * declared field types. reset clears all five fields.
 */
package com.melletra.m.ui.main;

import android.view.View;

import butterknife.ButterKnife;

import com.melletra.m.R;

public class AddBankActivity$BlankBindAdapter$ViewHolder$$ViewInjector<T extends com.melletra.m.ui.main.AddBankActivity.BlankBindAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.arrow, "field 'mArrowView'");
        target.mArrowView = view;
        view = finder.findRequiredView(source, R.id.checked_iconView, "field 'mArrowIconView'");
        target.mArrowIconView = view;
        view = finder.findRequiredView(source, R.id.iconView, "field 'mIconView'");
        target.mIconView = finder.castView(view, R.id.iconView, "field 'mIconView'");
        view = finder.findRequiredView(source, R.id.name, "field 'mNameView'");
        target.mNameView = finder.castView(view, R.id.name, "field 'mNameView'");
        view = finder.findRequiredView(source, R.id.actionName, "field 'mActionNameView'");
        target.mActionNameView = finder.castView(view, R.id.actionName, "field 'mActionNameView'");
    }

    /**
     * Nulls the same five fields that inject sets, so the holder no longer references the row's
     * views.
     */
    @Override public void reset(T target) {
        target.mArrowView = null;
        target.mArrowIconView = null;
        target.mIconView = null;
        target.mNameView = null;
        target.mActionNameView = null;
    }
}
