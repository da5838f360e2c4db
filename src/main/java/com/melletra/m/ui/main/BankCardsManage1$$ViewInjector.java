/*
 * Binds six views of a BankCardsManage1 to its fields by resource id and routes clicks on
 * nextStepTextView to the activity's onClick. Each lookup is required, so a missing id fails with
 * an error naming the field. reset nulls all six fields but leaves the click listener on the view.
 */
package com.melletra.m.ui.main;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melletra.m.R;
import com.melletra.m.widget.ERecyclerView;
import com.melletra.m.widget.Toolbar;

public class BankCardsManage1$$ViewInjector<T extends com.melletra.m.ui.main.BankCardsManage1> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.mToolbar = (Toolbar) finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
    target.mRecyclerView = (ERecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.bankCardsRecycleView, "field 'mRecyclerView'"), R.id.bankCardsRecycleView, "field 'mRecyclerView'");
    target.showUserTipTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.showUserTipTextView, "field 'showUserTipTextView'"), R.id.showUserTipTextView, "field 'showUserTipTextView'");
    target.tv1 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv1, "field 'tv1'"), R.id.tv1, "field 'tv1'");
    // A single lookup serves both the field and the listener. Its description names both, so a
    // missing view is reported against the field and the method.
    View view;
    view = (View) finder.findRequiredView(source, R.id.nextStepTextView, "field 'nextStepTextView' and method 'onClick'");
    target.nextStepTextView = (TextView) finder.castView(view, R.id.nextStepTextView, "field 'nextStepTextView'");
    // ButterKnife's debouncing listener drops repeat clicks that arrive before the first one has
    // been handled, so rapid taps call target.onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    target.mBindCardsTipLinearLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.bindCardsTipLinearLayout, "field 'mBindCardsTipLinearLayout'"), R.id.bindCardsTipLinearLayout, "field 'mBindCardsTipLinearLayout'");
  }

  /**
   * Clears the same six fields that inject assigned.
   */
  @Override public void reset(T target) {
    target.mToolbar = null;
    target.mRecyclerView = null;
    target.showUserTipTextView = null;
    target.tv1 = null;
    target.nextStepTextView = null;
    target.mBindCardsTipLinearLayout = null;
  }
}
