/*
 * Binds HomeFragment's eight view fields to views in its inflated layout, and clears them again,
 * through ButterKnife's Injector contract. inject looks up each view by resource id with
 * findRequiredView, then casts it to the field's declared type with castView. mNoticeLayout is the
 * exception and is stored as a plain View. reset sets the same eight fields back to null.
 */
package com.melletra.m.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.melletra.m.R;
import com.melletra.m.widget.VerticalTextview;
import com.melletra.m.widget.refresh.views.XRefreshView;

import me.relex.circleindicator.CircleIndicator;

public class HomeFragment$$ViewInjector<T extends HomeFragment> implements ButterKnife.Injector<T> {
  /**
   * Every lookup goes through findRequiredView, which throws when the id is absent; the quoted
   * field name is part of that error. A layout missing any of these ids therefore stops at that
   * field instead of leaving it null.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text, "field 'mVerticalTextview'");
    target.mVerticalTextview = finder.castView(view, R.id.text, "field 'mVerticalTextview'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.circle_indicator, "field 'mCircleIndicator'");
    target.mCircleIndicator = finder.castView(view, R.id.circle_indicator, "field 'mCircleIndicator'");
    view = finder.findRequiredView(source, R.id.main_scroll, "field 'main_scroll'");
    target.main_scroll = finder.castView(view, R.id.main_scroll, "field 'main_scroll'");
    view = finder.findRequiredView(source, R.id.xrefreshview, "field 'xRefreshView'");
    target.xRefreshView = finder.castView(view, R.id.xrefreshview, "field 'xRefreshView'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.noticeLayout, "field 'mNoticeLayout'");
    // mNoticeLayout is declared as View, so the looked-up view is assigned without castView.
    target.mNoticeLayout = view;
    view = finder.findRequiredView(source, R.id.rel_layout, "field 'mRelLayout'");
    target.mRelLayout = finder.castView(view, R.id.rel_layout, "field 'mRelLayout'");
  }

  /**
   * Clears exactly the fields inject set, so the fragment drops its references to the views. A
   * field added to inject must also be added here.
   */
  @Override public void reset(T target) {
    target.mVerticalTextview = null;
    target.mViewPager = null;
    target.mCircleIndicator = null;
    target.main_scroll = null;
    target.xRefreshView = null;
    target.mRecyclerView = null;
    target.mNoticeLayout = null;
    target.mRelLayout = null;
  }
}
