/*
 * Binds a bank list row to a SelectBankActivity.BankListAdapter.ViewHolder. inject finds five
 * required views in the row and casts each into the matching holder field, and reset sets those
 * fields back to null.
 */
package com.melletra.m.ui.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melletra.m.R;

public class SelectBankActivity$BankListAdapter$ViewHolder$$ViewInjector<T extends SelectBankActivity.BankListAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void reset(T target) {
    // Setting every field to null drops the holder's references to the row views.
    target.mTextView = null;
    target.mBlankName = null;
    target.mDesc = null;
    target.mIconView = null;
    target.mEmtryView = null;
  }

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // The arrow view is stored as a plain View without a cast, and the ViewHolder constructor
    // replaces this field with the whole row right after inject returns.
    target.mTextView = (View) finder.findRequiredView(source, R.id.arrow, "field 'mTextView'");
    target.mBlankName = finder.castView((View) finder.findRequiredView(source, R.id.name, "field 'mBlankName'"), R.id.name, "field 'mBlankName'");
    target.mDesc = finder.castView((View) finder.findRequiredView(source, R.id.actionName, "field 'mDesc'"), R.id.actionName, "field 'mDesc'");
    target.mIconView = finder.castView((View) finder.findRequiredView(source, R.id.iconView, "field 'mIconView'"), R.id.iconView, "field 'mIconView'");
    target.mEmtryView = finder.castView((View) finder.findRequiredView(source, R.id.emtry_view, "field 'mEmtryView'"), R.id.emtry_view, "field 'mEmtryView'");
  }
}
