/*
 * Binds the activity's annotated view fields and click handlers to views found by id, and clears
 * those fields again on reset. inject looks up each required view through the Finder in the given
 * source, casts it to the field's type, and attaches a DebouncingOnClickListener to each of the
 * four clickable ids. Each listener forwards to a handler method on the target. The description
 * string passed with each lookup names the field or method that needed the view, so an absent view
 * is reported against it. reset clears only the seven view fields; the click listeners stay
 * attached to their views.
 */
package com.melletra.m.ui.main;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;
import butterknife.internal.DebouncingOnClickListener;

import com.melletra.m.R;

public class MatchPlanDetailActivity$$ViewInjector<T extends MatchPlanDetailActivity> implements Injector<T> {
  @Override public void inject(final Finder finder, final T target, Object source) {
    View view;
    target.mSwipeRefreshWidget = finder.castView((View) finder.findRequiredView(source, R.id.swipeRefreshWidget, "field 'mSwipeRefreshWidget'"), R.id.swipeRefreshWidget, "field 'mSwipeRefreshWidget'");
    target.titleName = finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'titleName'"), R.id.title, "field 'titleName'");
    // One lookup serves both the field cast and the click listener, so the description names both
    // the field and the method.
    view = finder.findRequiredView(source, R.id.intoMatchButton, "field 'mIntoMatchButton' and method 'investButtonClick'");
    target.mIntoMatchButton = finder.castView(view, R.id.intoMatchButton, "field 'mIntoMatchButton'");
    // The debouncing listener filters rapid repeat clicks before doClick runs, so one tap cannot
    // start two purchase flows.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.investButtonClick();
      }
    });
    target.userGuild2LinearLayout = finder.castView((View) finder.findRequiredView(source, R.id.userGuild2LinearLayout, "field 'userGuild2LinearLayout'"), R.id.userGuild2LinearLayout, "field 'userGuild2LinearLayout'");
    target.fingerImageView = finder.castView((View) finder.findRequiredView(source, R.id.fingerImageView, "field 'fingerImageView'"), R.id.fingerImageView, "field 'fingerImageView'");
    target.verticalViewPager = finder.castView((View) finder.findRequiredView(source, R.id.vertical_viewpager, "field 'verticalViewPager'"), R.id.vertical_viewpager, "field 'verticalViewPager'");
    target.userGuild3RelativeLayout = finder.castView((View) finder.findRequiredView(source, R.id.userGuild3RelativeLayout, "field 'userGuild3RelativeLayout'"), R.id.userGuild3RelativeLayout, "field 'userGuild3RelativeLayout'");
    // This view has no field, only a click binding, so reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.removeMatchButton, "method 'removeMatchButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.removeMatchButtonClick();
      }
    });
    // Both guide images forward to the same onClick(View), which tells them apart by the view's
    // id.
    view = finder.findRequiredView(source, R.id.nextStepImageView, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.knowImageView, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
  }

  @Override public void reset(T target) {
    target.mSwipeRefreshWidget = null;
    target.titleName = null;
    target.mIntoMatchButton = null;
    target.userGuild2LinearLayout = null;
    target.fingerImageView = null;
    target.verticalViewPager = null;
    target.userGuild3RelativeLayout = null;
  }
}
