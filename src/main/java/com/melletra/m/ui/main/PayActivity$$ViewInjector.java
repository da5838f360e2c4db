/*
 * Looks up every view the payment screen uses by its resource id and stores each one in the
 * matching field of a PayActivity. It also attaches click handlers that forward to four of the
 * activity's methods. inject must run after the activity's content view is set, because every
 * lookup is required and fails when the id is absent from the inflated layout. reset clears the
 * same fields so the activity holds no view references afterwards, which means inject and reset
 * must always cover the same set of fields.
 */
package com.melletra.m.ui.main;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melletra.m.R;
import com.melletra.m.widget.ResizeLayout;
import com.melletra.m.widget.Toolbar;

/**
 * The type parameter lets one binder fill any subclass of PayActivity, since only fields declared
 * on PayActivity are touched.
 */
public class PayActivity$$ViewInjector<T extends PayActivity> implements ButterKnife.Injector<T> {
  /**
   * Every lookup reuses the single local view, so each click listener must be attached right after
   * its own lookup and before the next lookup overwrites the variable.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text is used only in the exception message when the id is missing, naming the
    // field or method that needed the view.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.new_root, "field 'mResizeLayout'");
    target.mResizeLayout = finder.castView(view, R.id.new_root, "field 'mResizeLayout'");
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scroll_view, "field 'mScrollView'");
    // One lookup serves both the field and the click method, so the description names both of
    // them.
    view = finder.findRequiredView(source, R.id.pay_button, "field 'mPayMsgButton' and method 'payButtonClick'");
    target.mPayMsgButton = finder.castView(view, R.id.pay_button, "field 'mPayMsgButton'");
    // The debouncing listener ignores a second tap that arrives before the main thread re-enables
    // clicks after the first one, so a fast double tap on pay starts the payment flow only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.payButtonClick();
        }
      });
    view = finder.findRequiredView(source, R.id.touZiAllTextView, "field 'mTouZiAllTextView' and method 'touZiAllTextViewOnClick'");
    target.mTouZiAllTextView = finder.castView(view, R.id.touZiAllTextView, "field 'mTouZiAllTextView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.touZiAllTextViewOnClick();
        }
      });
    view = finder.findRequiredView(source, R.id.editText, "field 'mEditText'");
    target.mEditText = finder.castView(view, R.id.editText, "field 'mEditText'");
    view = finder.findRequiredView(source, R.id.title_textView, "field 'mTitleTextView'");
    target.mTitleTextView = finder.castView(view, R.id.title_textView, "field 'mTitleTextView'");
    view = finder.findRequiredView(source, R.id.percent_textView, "field 'mPercentTextView'");
    target.mPercentTextView = finder.castView(view, R.id.percent_textView, "field 'mPercentTextView'");
    view = finder.findRequiredView(source, R.id.number_textView, "field 'mNumberTextView'");
    target.mNumberTextView = finder.castView(view, R.id.number_textView, "field 'mNumberTextView'");
    view = finder.findRequiredView(source, R.id.have_textView, "field 'mHaveTextView'");
    target.mHaveTextView = finder.castView(view, R.id.have_textView, "field 'mHaveTextView'");
    view = finder.findRequiredView(source, R.id.alsointerest_textView, "field 'mAlsoinTextView'");
    target.mAlsoinTextView = finder.castView(view, R.id.alsointerest_textView, "field 'mAlsoinTextView'");
    view = finder.findRequiredView(source, R.id.voucher_textView, "field 'mVoucherTextView'");
    target.mVoucherTextView = finder.castView(view, R.id.voucher_textView, "field 'mVoucherTextView'");
    view = finder.findRequiredView(source, R.id.money_textView, "field 'mMoneyTextView'");
    target.mMoneyTextView = finder.castView(view, R.id.money_textView, "field 'mMoneyTextView'");
    view = finder.findRequiredView(source, R.id.needmoney_textView, "field 'mNeedMoneyTextView'");
    target.mNeedMoneyTextView = finder.castView(view, R.id.needmoney_textView, "field 'mNeedMoneyTextView'");
    view = finder.findRequiredView(source, R.id.pay_mixlendunit_textView, "field 'mPayMixlendunitTextView'");
    target.mPayMixlendunitTextView = finder.castView(view, R.id.pay_mixlendunit_textView, "field 'mPayMixlendunitTextView'");
    view = finder.findRequiredView(source, R.id.selectLayout, "field 'mSelectVoucherLayout' and method 'selectLayoutClick'");
    // The field is a plain View, so no cast is needed and the looked-up view is stored as it is.
    target.mSelectVoucherLayout = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.selectLayoutClick();
        }
      });
    view = finder.findRequiredView(source, R.id.jiangIconTextView, "field 'mJiangIconTextView'");
    target.mJiangIconTextView = finder.castView(view, R.id.jiangIconTextView, "field 'mJiangIconTextView'");
    view = finder.findRequiredView(source, R.id.quanIconTextView, "field 'mQuanIconTextView'");
    target.mQuanIconTextView = finder.castView(view, R.id.quanIconTextView, "field 'mQuanIconTextView'");
    view = finder.findRequiredView(source, R.id.payHintTextView, "field 'mPayHintTextView'");
    target.mPayHintTextView = finder.castView(view, R.id.payHintTextView, "field 'mPayHintTextView'");
    view = finder.findRequiredView(source, R.id.laberlayout, "field 'mLaberlayout' and method 'laberLayoutOnClick'");
    target.mLaberlayout = finder.castView(view, R.id.laberlayout, "field 'mLaberlayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.laberLayoutOnClick();
        }
      });
  }

  /**
   * Only the field references are cleared; the click listeners stay on the views and keep reaching
   * the target through the captured final parameter.
   */
  @Override public void reset(T target) {
    target.mToolbar = null;
    target.mResizeLayout = null;
    target.mScrollView = null;
    target.mPayMsgButton = null;
    target.mTouZiAllTextView = null;
    target.mEditText = null;
    target.mTitleTextView = null;
    target.mPercentTextView = null;
    target.mNumberTextView = null;
    target.mHaveTextView = null;
    target.mAlsoinTextView = null;
    target.mVoucherTextView = null;
    target.mMoneyTextView = null;
    target.mNeedMoneyTextView = null;
    target.mPayMixlendunitTextView = null;
    target.mSelectVoucherLayout = null;
    target.mJiangIconTextView = null;
    target.mQuanIconTextView = null;
    target.mPayHintTextView = null;
    target.mLaberlayout = null;
  }
}
