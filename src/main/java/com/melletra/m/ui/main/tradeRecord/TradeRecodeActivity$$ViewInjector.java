/*
 * Binds TradeRecodeActivity's annotated fields and click handlers to views found in the given
 * source, and clears those fields on reset. Each required lookup fails with the quoted description
 * when its id is missing, so a layout lacking any of these ids breaks injection.
 */
package com.melletra.m.ui.main.tradeRecord;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melletra.m.R;

public class TradeRecodeActivity$$ViewInjector<T extends TradeRecodeActivity> implements ButterKnife.Injector<T> {

    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;

        // llCenter is both stored and given a click handler, so one lookup serves both.
        view = (View) finder.findRequiredView(source, R.id.llCenter, "field 'llCenter' and method 'OnCenterClick'");
        target.llCenter = finder.castView(view, R.id.llCenter, "field 'llCenter'");
        // The debouncing listener drops a click that arrives right after another, so a fast double
        // tap is handled only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnCenterClick();
            }
        });

        target.rlTitle = finder.castView((View) finder.findRequiredView(source, R.id.rlTitle, "field 'rlTitle'"), R.id.rlTitle, "field 'rlTitle'");

        target.tvTitle = finder.castView((View) finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'"), R.id.tvTitle, "field 'tvTitle'");

        target.contentLinearLayout = finder.castView((View) finder.findRequiredView(source, R.id.contentLinearLayout, "field 'contentLinearLayout'"), R.id.contentLinearLayout, "field 'contentLinearLayout'");

        target.trangleImageView = finder.castView((View) finder.findRequiredView(source, R.id.trangleImageView, "field 'trangleImageView'"), R.id.trangleImageView, "field 'trangleImageView'");

        // The back icon has only a click binding and no field, which is why reset does not touch
        // it.
        view = (View) finder.findRequiredView(source, R.id.leftIcon, "method 'leftImageViewClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.leftImageViewClick();
            }
        });
    }

    @Override
    public void reset(T target) {
        // Nulls the injected fields so the activity no longer holds these views; the listeners set
        // on the views stay in place.
        target.llCenter = null;
        target.rlTitle = null;
        target.tvTitle = null;
        target.contentLinearLayout = null;
        target.trangleImageView = null;
    }
}
