/*
 * Binds the six views of an investment timeline row to InvestLiqueAdapter.ViewHolder and nulls
 * them in reset. The three text views are cast to their field types, while line1, line2 and
 * lineView are plain View fields assigned as found. Each lookup is required and reports the quoted
 * field name when the view is missing.
 */
package com.melletra.m.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melletra.m.R;

public class InvestLiqueAdapter$ViewHolder$$ViewInjector<T extends InvestLiqueAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imgTextView, "field 'imgTextView'");
    target.imgTextView = finder.castView(view, R.id.imgTextView, "field 'imgTextView'");
    view = finder.findRequiredView(source, R.id.nameTextView, "field 'nameTextView'");
    target.nameTextView = finder.castView(view, R.id.nameTextView, "field 'nameTextView'");
    view = finder.findRequiredView(source, R.id.timeTextView, "field 'timeTextView'");
    target.timeTextView = finder.castView(view, R.id.timeTextView, "field 'timeTextView'");
    view = finder.findRequiredView(source, R.id.line1, "field 'line1'");
    target.line1 = view;
    view = finder.findRequiredView(source, R.id.line2, "field 'line2'");
    target.line2 = view;
    view = finder.findRequiredView(source, R.id.lineView, "field 'lineView'");
    target.lineView = view;
  }

  /**
   * Sets back to null every field that inject filled.
   */
  @Override public void reset(T target) {
    target.imgTextView = null;
    target.nameTextView = null;
    target.timeTextView = null;
    target.line1 = null;
    target.line2 = null;
    target.lineView = null;
  }
}
