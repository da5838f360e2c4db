/*
 * Binds the result screen's toolbar, two text lines, button and icon from the inflated layout,
 * failing on a missing id or wrong view type, and routes taps on the button to payTextViewClick;
 * reset only clears the five fields.
 */
package com.melletra.m.ui.main.depository;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melletra.m.R;
import com.melletra.m.widget.Toolbar;

public class XiaMenResultActivity$$ViewInjector<T extends XiaMenResultActivity> implements  ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.mToolbar = (Toolbar) finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
        // The view with id msgTextViewHint2 fills mErrorHintTxt, which receives the secondary line
        // of every result, success ones included.
        target.mMsgTextViewHint = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.msgTextViewHint1, "field 'mMsgTextViewHint'"), R.id.msgTextViewHint1, "field 'mMsgTextViewHint'");
        target.mErrorHintTxt = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.msgTextViewHint2, "field 'mErrorHintTxt'"), R.id.msgTextViewHint2, "field 'mErrorHintTxt'");
        // The button is looked up once and used both for the field and for the listener; the
        // debouncing listener ignores further taps until it re-enables itself on the main thread,
        // so one quick double tap runs payTextViewClick once.
        View view = (View) finder.findRequiredView(source, R.id.payTextView, "field 'mPayTextView' and method 'payTextViewClick'");
        target.mPayTextView = (TextView) finder.castView(view, R.id.payTextView, "field 'mPayTextView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.payTextViewClick();
            }
        });
        target.mErrorIconImg = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.errorIconImg, "field 'mErrorIconImg'"), R.id.errorIconImg, "field 'mErrorIconImg'");
    }

    @Override
    public void reset(T target) {
        target.mToolbar = null;
        target.mMsgTextViewHint = null;
        target.mErrorHintTxt = null;
        target.mPayTextView = null;
        target.mErrorIconImg = null;
    }
}
