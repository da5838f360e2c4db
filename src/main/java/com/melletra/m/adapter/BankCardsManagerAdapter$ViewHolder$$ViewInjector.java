/*
 * Binds the five views of a bank card row to the fields of BankCardsManagerAdapter.ViewHolder, and
 * reset clears them again. ButterKnife.inject in the holder's constructor reaches inject, so
 * inject runs before bindItem reads any field.
 */
package com.melletra.m.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melletra.m.R;

public class BankCardsManagerAdapter$ViewHolder$$ViewInjector<T extends BankCardsManagerAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each view is found by id and cast to its field's type. The quoted description names the
        // field in the error raised when a required view is absent.
        view = finder.findRequiredView(source, R.id.imgTextView, "field 'imgTextView'");
        target.imgTextView = finder.castView(view, R.id.imgTextView, "field 'imgTextView'");
        view = finder.findRequiredView(source, R.id.nameTextView, "field 'nameTextView'");
        target.nameTextView = finder.castView(view, R.id.nameTextView, "field 'nameTextView'");
        view = finder.findRequiredView(source, R.id.timeTextView, "field 'timeTextView'");
        target.timeTextView = finder.castView(view, R.id.timeTextView, "field 'timeTextView'");
        view = finder.findRequiredView(source, R.id.lineView, "field 'lineView'");
        // lineView is declared as a plain View, so it needs no cast.
        target.lineView = view;
        view = finder.findRequiredView(source, R.id.coverBoardLinearLayout, "field 'coverBoardLinearLayout'");
        target.coverBoardLinearLayout = finder.castView(view, R.id.coverBoardLinearLayout, "field 'coverBoardLinearLayout'");
    }

    /**
     * Sets back to null every field that inject filled.
     */
    @Override public void reset(T target) {
        target.imgTextView = null;
        target.nameTextView = null;
        target.timeTextView = null;
        target.lineView = null;
        target.coverBoardLinearLayout = null;
    }
}
