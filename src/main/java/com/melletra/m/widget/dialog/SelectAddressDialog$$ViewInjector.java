/*
 * Binds the second picker of SelectAddressDialog from the inflated layout and clears it on reset;
 * the dialog looks up its first picker itself.
 */
package com.melletra.m.widget.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.dpizarro.uipicker.library.picker.PickerUI;
import com.melletra.m.R;

public class SelectAddressDialog$$ViewInjector<T extends SelectAddressDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.picker_ui_view2, "field 'mPickerUI2'");
    target.mPickerUI2 = finder.<PickerUI>castView(view, R.id.picker_ui_view2, "field 'mPickerUI2'");
  }

  @Override public void reset(T target) {
    target.mPickerUI2 = null;
  }
}
