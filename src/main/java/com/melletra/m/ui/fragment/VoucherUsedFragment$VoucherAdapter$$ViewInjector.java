/*
 * Makes the view with id hint call the adapter's onClick through ButterKnife's
 * DebouncingOnClickListener, which drops repeat clicks arriving in quick succession.
 */
package com.melletra.m.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melletra.m.R;

public class VoucherUsedFragment$VoucherAdapter$$ViewInjector<T extends com.melletra.m.ui.fragment.VoucherUsedFragment.VoucherAdapter> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // target is final so the anonymous listener below can call it.
    view = finder.findRequiredView(source, R.id.hint, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick();
      }

    });
  }

  @Override public void reset(T target) {
  }
}
