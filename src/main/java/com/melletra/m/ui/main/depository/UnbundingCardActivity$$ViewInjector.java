/*
 * Binds UnbundingCardActivity's toolbar, email box layout and email input. It also sends clicks on
 * reg_button to unbindCard and clicks on callPhoneTextView to phoneServiceLayoutOnClick. Those two
 * clickable views are not kept in fields, so reset clears only the three bound fields.
 */
package com.melletra.m.ui.main.depository;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melletra.m.R;

public class UnbundingCardActivity$$ViewInjector<T extends UnbundingCardActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.mToolbar = finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
    target.mBoxEmailLayout = finder.castView((View) finder.findRequiredView(source, R.id.boxEmailLayout, "field 'mBoxEmailLayout'"), R.id.boxEmailLayout, "field 'mBoxEmailLayout'");
    target.mEmailEditText = finder.castView((View) finder.findRequiredView(source, R.id.email_editText, "field 'mEmailEditText'"), R.id.email_editText, "field 'mEmailEditText'");
    // The view variable is reused for both click targets, and each required lookup throws if its
    // id is missing from the layout.
    view = finder.findRequiredView(source, R.id.reg_button, "method 'unbindCard'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.unbindCard();
      }
    });
    view = finder.findRequiredView(source, R.id.callPhoneTextView, "method 'phoneServiceLayoutOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.phoneServiceLayoutOnClick();
      }
    });
  }

  @Override public void reset(T target) {
    target.mToolbar = null;
    target.mBoxEmailLayout = null;
    target.mEmailEditText = null;
  }
}
