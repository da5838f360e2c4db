/*
 * Binds a HeadView to its inflated layout. It looks up five child views by id and stores them in
 * the target's package-visible fields. It also wires the three slot containers to the target's
 * click methods, and reset only drops the field references.
 */
package com.melletra.m.widget;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melletra.m.R;

public class HeadView$$ViewInjector<T extends HeadView> implements ButterKnife.Injector<T> {
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent and uses the description string in its
    // message, so the layout must contain every bound id.
    view = finder.findRequiredView(source, R.id.llCenter, "field 'llCenter' and method 'onCenterClick'");
    target.llCenter = finder.castView(view, R.id.llCenter, "field 'llCenter'");
    // DebouncingOnClickListener forwards to doClick but drops clicks that follow too quickly on
    // one it has just handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View clickedView
      ) {
        target.onCenterClick();
      }
    });
    view = finder.findRequiredView(source, R.id.llLeft, "field 'llLeft' and method 'onLeftClick'");
    target.llLeft = finder.castView(view, R.id.llLeft, "field 'llLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View clickedView
      ) {
        target.onLeftClick();
      }
    });
    view = finder.findRequiredView(source, R.id.titleTextView, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.titleTextView, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.rightTextTextView, "field 'rightTextTextView'");
    target.rightTextTextView = finder.castView(view, R.id.rightTextTextView, "field 'rightTextTextView'");
    view = finder.findRequiredView(source, R.id.llRight, "field 'llRight' and method 'onRightClick'");
    target.llRight = finder.castView(view, R.id.llRight, "field 'llRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View clickedView
      ) {
        target.onRightClick();
      }
    });
  }

  /**
   * Clears the field references only; the click listeners stay attached to the views.
   */
  public void reset(T target) {
    target.llCenter = null;
    target.llLeft = null;
    target.titleTextView = null;
    target.rightTextTextView = null;
    target.llRight = null;
  }
}
