/*
 * Binds the view fields of a ProductFragment list row's holder to the views inside that row, and
 * clears them again. inject resolves twelve ids one after another. Ten of them are cast to
 * TextView, ImageView or LinearLayout to match their fields, while the two divider lines are
 * stored as plain views. reset sets all twelve fields back to null. No lookup depends on an
 * earlier one, so their order carries no meaning.
 */
package com.melletra.m.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melletra.m.R;

public class ProductFragment$ProductAdapter$ViewHolder$$ViewInjector<T extends com.melletra.m.ui.fragment.ProductFragment.ProductAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override 
  public  void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (TextView) finder.castView(view, R.id.title, "field 'mTitle'");
    view = (View) finder.findRequiredView(source, R.id.percent, "field 'mPercent'");
    target.mPercent = (TextView) finder.castView(view, R.id.percent, "field 'mPercent'");
    view = (View) finder.findRequiredView(source, R.id.amount, "field 'mAmount'");
    target.mAmount = (TextView) finder.castView(view, R.id.amount, "field 'mAmount'");
    view = (View) finder.findRequiredView(source, R.id.space, "field 'mSpaceLayout'");
    target.mSpaceLayout = (LinearLayout) finder.castView(view, R.id.space, "field 'mSpaceLayout'");
    view = (View) finder.findRequiredView(source, R.id.number, "field 'mNumber'");
    target.mNumber = (TextView) finder.castView(view, R.id.number, "field 'mNumber'");
    view = (View) finder.findRequiredView(source, R.id.time, "field 'mTime'");
    target.mTime = (TextView) finder.castView(view, R.id.time, "field 'mTime'");
    view = (View) finder.findRequiredView(source, R.id.type_imageView, "field 'mTypeImageView'");
    target.mTypeImageView = (ImageView) finder.castView(view, R.id.type_imageView, "field 'mTypeImageView'");
    view = (View) finder.findRequiredView(source, R.id.type_TextView, "field 'mTypeTextView'");
    target.mTypeTextView = (TextView) finder.castView(view, R.id.type_TextView, "field 'mTypeTextView'");
    view = (View) finder.findRequiredView(source, R.id.type_titleTextView, "field 'mTypeTitleTextView'");
    target.mTypeTitleTextView = (TextView) finder.castView(view, R.id.type_titleTextView, "field 'mTypeTitleTextView'");
    view = (View) finder.findRequiredView(source, R.id.grounp_name_layout, "field 'mGrounpNameLayout'");
    target.mGrounpNameLayout = (LinearLayout) finder.castView(view, R.id.grounp_name_layout, "field 'mGrounpNameLayout'");
    // These two fields are typed as View, so the found view is assigned without a cast and any
    // view class may sit under these ids.
    target.mMarginLineView = (View) finder.findRequiredView(source, R.id.margin_line, "field 'mMarginLineView'");
    target.mNoMarginLineView = (View) finder.findRequiredView(source, R.id.nomargin_line, "field 'mNoMarginLineView'");
  }

  /**
   * mTextView is not touched here, because inject never binds it.
   */
  @Override public void reset(T target) {
    target.mTitle = null;
    target.mPercent = null;
    target.mAmount = null;
    target.mSpaceLayout = null;
    target.mNumber = null;
    target.mTime = null;
    target.mTypeImageView = null;
    target.mTypeTextView = null;
    target.mTypeTitleTextView = null;
    target.mGrounpNameLayout = null;
    target.mMarginLineView = null;
    target.mNoMarginLineView = null;
  }
}
