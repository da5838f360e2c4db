/*
 * Binds each listed view field of a DetailActivity to the view with the matching ID in the given
 * source, casts it to the field's type, and attaches debouncing click listeners that call five
 * handler methods. inject must run after the activity's layout is set so every ID resolves, and
 * reset later clears the field references. Each lookup carries a label naming the field or method,
 * so a missing view or a wrong type is reported by that name.
 */
package com.melletra.m.ui.main;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melletra.m.R;
import com.melletra.m.widget.HalfCircleTextView;
import com.melletra.m.widget.RiseNumberTextView;
import com.melletra.m.widget.RoundMissProgressBar2;
import com.melletra.m.widget.refresh.SwipeRefreshLayoutManager;

/**
 * The type bound T extends DetailActivity lets one binder serve DetailActivity and any subclass,
 * because it only reads fields and methods that DetailActivity declares.
 */
public class DetailActivity$$ViewInjector<T extends DetailActivity> implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // Each plain field binding looks the view up with findRequiredView and then casts it with
        // castView, passing the same ID and field label to both.
        target.mSwipeRefreshWidget = (SwipeRefreshLayoutManager) finder.castView((View) finder.findRequiredView(source, R.id.swipeRefreshWidget, "field 'mSwipeRefreshWidget'"), R.id.swipeRefreshWidget, "field 'mSwipeRefreshWidget'");
        target.mNumberTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.number_textView, "field 'mNumberTextView'"), R.id.number_textView, "field 'mNumberTextView'");
        target.mJixiTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.jixiHintTextView, "field 'mJixiTextView'"), R.id.jixiHintTextView, "field 'mJixiTextView'");
        target.mShouyiTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.shouyiHintTextView, "field 'mShouyiTextView'"), R.id.shouyiHintTextView, "field 'mShouyiTextView'");
        target.mixlendunitTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.mixlendunit_textView, "field 'mixlendunitTextView'"), R.id.mixlendunit_textView, "field 'mixlendunitTextView'");
        target.mTenderMoney = (RiseNumberTextView) finder.castView((View) finder.findRequiredView(source, R.id.tenderMoney, "field 'mTenderMoney'"), R.id.tenderMoney, "field 'mTenderMoney'");
        // A single local view is reused for each binding that also needs a click listener, so the
        // view is found once, cast into its field, and then given the listener.
        View view;
        view = (View) finder.findRequiredView(source, R.id.investButton, "field 'mInvestButtonView' and method 'investButtonClick'");
        target.mInvestButtonView = (TextView) finder.castView(view, R.id.investButton, "field 'mInvestButtonView'");
        // ButterKnife's debouncing listener drops rapid repeat clicks before it calls doClick, so
        // a quick double tap on the buy button calls investButtonClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View view) {
                target.investButtonClick();
            }
        });
        target.mRight = (HalfCircleTextView) finder.castView((View) finder.findRequiredView(source, R.id.right, "field 'mRight'"), R.id.right, "field 'mRight'");
        target.mHaveTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.have_textView, "field 'mHaveTextView'"), R.id.have_textView, "field 'mHaveTextView'");
        view = (View) finder.findRequiredView(source, R.id.click00, "field 'mClick00Layout' and method 'click00'");
        target.mClick00Layout = (LinearLayout) finder.castView(view, R.id.click00, "field 'mClick00Layout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View view) {
                target.click00();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.yifuClickLayout, "field 'mYifuClickLayout' and method 'yifuClickLayout'");
        target.mYifuClickLayout = (LinearLayout) finder.castView(view, R.id.yifuClickLayout, "field 'mYifuClickLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View view) {
                target.yifuClickLayout();
            }
        });
        target.mRoundProgressBar = (RoundMissProgressBar2) finder.castView((View) finder.findRequiredView(source, R.id.roundProgressBar, "field 'mRoundProgressBar'"), R.id.roundProgressBar, "field 'mRoundProgressBar'");
        // click01 and click03 have handler methods but no field, so their label names only the
        // method and the found view is used just to attach the listener.
        view = (View) finder.findRequiredView(source, R.id.click01, "method 'click01'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View view) {
                target.click01();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.click03, "method 'click03'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View view) {
                target.click03();
            }
        });
    }

    /**
     * Only the twelve view fields are set to null here; the click listeners attached in inject
     * stay on the views themselves.
     */
    @Override
    public void reset(T target) {
        target.mSwipeRefreshWidget = null;
        target.mNumberTextView = null;
        target.mJixiTextView = null;
        target.mShouyiTextView = null;
        target.mixlendunitTextView = null;
        target.mTenderMoney = null;
        target.mInvestButtonView = null;
        target.mRight = null;
        target.mHaveTextView = null;
        target.mClick00Layout = null;
        target.mYifuClickLayout = null;
        target.mRoundProgressBar = null;
    }
}
