/*
 * Binds the name and amount text views of one current-menu list row to its view holder, and clears
 * them again. inject requires both ids under the row's source view and casts each to TextView.
 * reset nulls the two fields.
 */
package com.melletra.m.widget.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melletra.m.R;

public class CurrentMenuDialog$CurrentMenuAdapter$ViewHolder$$ViewInjector<T extends CurrentMenuDialog.CurrentMenuAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.nameTextView, "field 'mNameTextView'");
        target.mNameTextView = finder.castView(view, R.id.nameTextView, "field 'mNameTextView'");
        view = finder.findRequiredView(source, R.id.moneyTextView, "field 'mMoneyTextView'");
        target.mMoneyTextView = finder.castView(view, R.id.moneyTextView, "field 'mMoneyTextView'");
    }

    @Override public void reset(T target) {
        target.mNameTextView = null;
        target.mMoneyTextView = null;
    }
}
