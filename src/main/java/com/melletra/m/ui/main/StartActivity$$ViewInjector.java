/*
 * Binds StartActivity's ad image, default image and skip layout by id. Clicks on the ad image and
 * the skip layout are routed to the activity's onClick through ButterKnife's debouncing listener,
 * which drops rapid repeated clicks. reset only nulls the three fields and leaves the listeners on
 * the views.
 */
package com.melletra.m.ui.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melletra.m.R;

public class StartActivity$$ViewInjector<T extends StartActivity> implements ButterKnife.Injector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The local view is reused: it is found once, cast into the field and then given the click
    // listener, so the field and the listener refer to the same view.
    view = finder.findRequiredView(source, R.id.openImageView, "field 'openImageView' and method 'onClick'");
    target.openImageView = finder.castView(view, R.id.openImageView, "field 'openImageView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    // The default image gets only a field; no click handler is attached to it.
    target.defalutImageView = finder.castView((View) finder.findRequiredView(source, R.id.defalutImageView, "field 'defalutImageView'"), R.id.defalutImageView, "field 'defalutImageView'");
    view = finder.findRequiredView(source, R.id.jumpLinearLayout, "field 'jumpLinearLayout' and method 'onClick'");
    target.jumpLinearLayout = finder.castView(view, R.id.jumpLinearLayout, "field 'jumpLinearLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void reset(T target) {
    target.openImageView = null;
    target.defalutImageView = null;
    target.jumpLinearLayout = null;
  }
}
