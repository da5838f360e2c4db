/*
 * Binds and clears the single showImageView field of ImageContractAdapter.ViewHolder. inject finds
 * the view by id, casts it to ImageView, and fails with the quoted field name if the view is
 * absent.
 */
package com.melletra.m.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.melletra.m.R;

public class ImageContractAdapter$ViewHolder$$ViewInjector<T extends ImageContractAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.showImageView, "field 'showImageView'");
    target.showImageView = finder.castView(view, R.id.showImageView, "field 'showImageView'");
  }

  @Override public void reset(T target) {
    target.showImageView = null;
  }
}
