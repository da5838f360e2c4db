/*
 * Binds AccountFragment to its inflated layout. inject looks up seven views by id, casts each one
 * to its field's type and stores it on the target. It then attaches debounced click listeners to
 * three more views, and these call the fragment's handlers. reset undoes only the field
 * assignments. AccountFragment calls ButterKnife.inject in onCreateView, so these fields are set
 * before onViewCreated reads them.
 */
package com.melletra.m.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melletra.m.R;
import com.melletra.m.widget.refresh.views.XRefreshView;

public class AccountFragment$$ViewInjector<T extends AccountFragment> implements ButterKnife.Injector<T> {
    /**
     * Each lookup is required: if an id is missing from the source view, or the view has the wrong
     * type, ButterKnife fails with the quoted description instead of leaving the field null.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        target.mAccountWall = (LinearLayout) finder.castView(finder.findRequiredView(source, R.id.accountWall, "field 'mAccountWall'"), R.id.accountWall, "field 'mAccountWall'");
        target.mVoucharIconView = (ImageView) finder.castView(finder.findRequiredView(source, R.id.vouchar_iconView, "field 'mVoucharIconView'"), R.id.vouchar_iconView, "field 'mVoucharIconView'");
        target.mBalanceTextView = (TextView) finder.castView(finder.findRequiredView(source, R.id.balance_textView, "field 'mBalanceTextView'"), R.id.balance_textView, "field 'mBalanceTextView'");
        target.mAssetsTextView = (TextView) finder.castView(finder.findRequiredView(source, R.id.assets_textView, "field 'mAssetsTextView'"), R.id.assets_textView, "field 'mAssetsTextView'");
        target.mEarningsTextView = (TextView) finder.castView(finder.findRequiredView(source, R.id.earnings_textView, "field 'mEarningsTextView'"), R.id.earnings_textView, "field 'mEarningsTextView'");
        target.outView = (XRefreshView) finder.castView(finder.findRequiredView(source, R.id.main_scroll, "field 'outView'"), R.id.main_scroll, "field 'outView'");
        target.mRecyclerView = (RecyclerView) finder.castView(finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'"), R.id.recyclerView, "field 'mRecyclerView'");
        // The rightIcon, recharge and takeout views are not kept in fields; the local view
        // variable is reused for each one and only gets a click listener.
        view = finder.findRequiredView(source, R.id.rightIcon, "method 'onClickRightIcon'");
        // DebouncingOnClickListener drops a second click that arrives before the first has been
        // handled, so a quick double tap does not open the screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                final android.view.View clickedView
            ) {
                target.onClickRightIcon();
            }
        });
        view = finder.findRequiredView(source, R.id.recharge_textView, "method 'onClickRechargeTextView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                final android.view.View clickedView
            ) {
                target.onClickRechargeTextView();
            }
        });
        view = finder.findRequiredView(source, R.id.takeout_textView, "method 'onClickTakeoutTextView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                final android.view.View clickedView
            ) {
                target.onClickTakeoutTextView();
            }
        });
    }

    /**
     * Clears only the seven view fields; the three click listeners stay attached to their views.
     */
    @Override public void reset(T target) {
        target.mAccountWall = null;
        target.mVoucharIconView = null;
        target.mBalanceTextView = null;
        target.mAssetsTextView = null;
        target.mEarningsTextView = null;
        target.outView = null;
        target.mRecyclerView = null;
    }
}
