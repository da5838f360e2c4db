/*
 * Wires ServiceActivity to its layout. inject stores the required toolbar and attaches debouncing
 * click listeners that forward taps on the online and phone service rows to the activity's
 * handlers. reset clears only the toolbar, because the listeners are not kept in fields.
 */
package com.melletra.m.ui.main;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melletra.m.R;
import com.melletra.m.widget.Toolbar;

public class ServiceActivity$$ViewInjector<T extends ServiceActivity> implements ButterKnife.Injector<T> {
  @Override public void reset(T target) {
    target.mToolbar = null;
  }

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails when an id is missing from the inflated layout, so toolbar,
    // onlineServiceLayout and phoneServiceLayout must all be present.
    target.mToolbar = (Toolbar) finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
    ((View) finder.findRequiredView(source, R.id.onlineServiceLayout, "method 'onlineServiceLayoutOnClick'"))
        .setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              View v
            ) {
              target.onlineServiceLayoutOnClick(
              );
            }
          });
    ((View) finder.findRequiredView(source, R.id.phoneServiceLayout, "method 'phoneServiceLayoutOnClick'"))
        .setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              View v
            ) {
              target.phoneServiceLayoutOnClick(
              );
            }
          });
  }
}
