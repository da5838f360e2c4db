/*
 * Binds the dialog's mPickerUI2 field to the view with id picker_ui_view2 when inject runs, with
 * the lookup failing if that view is missing, and sets the field back to null on reset.
 */
package com.melletra.m.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.dpizarro.uipicker.library.picker.PickerUI;
import com.melletra.m.R;

public class SelectAddressDialog$$ViewInjector<T extends com.melletra.m.widget.SelectAddressDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.picker_ui_view2, "field 'mPickerUI2'");
    target.mPickerUI2 = finder.castView(view, R.id.picker_ui_view2, "field 'mPickerUI2'");
  }

  @Override public void reset(T target) {
    target.mPickerUI2 = null;
  }
}
