/*
 * Binds the message text, close view, positive button and icon layout of the result dialog to
 * ResultMsgDialog.Builder fields by resource ID, and reset nulls all four again. Builder.create
 * reaches inject through ButterKnife.inject(this, layout).
 */
package com.melletra.m.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.melletra.m.R;

public class ResultMsgDialog$Builder$$ViewInjector<T extends ResultMsgDialog.Builder> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup throws with the quoted field name if its ID is missing, so the layout must
        // contain all four views.
        view = finder.findRequiredView(source, R.id.msg_textView, "field 'mMsgTextView'");
        target.mMsgTextView = finder.castView(view, R.id.msg_textView, "field 'mMsgTextView'");
        view = finder.findRequiredView(source, R.id.close_imageView, "field 'mCloseTextView'");
        // The close and icon views are both stored without a cast because their fields are typed
        // View.
        target.mCloseTextView = view;
        view = finder.findRequiredView(source, R.id.positiveButton, "field 'mPositiveButton'");
        target.mPositiveButton = finder.castView(view, R.id.positiveButton, "field 'mPositiveButton'");
        view = finder.findRequiredView(source, R.id.msg_imglayout, "field 'mMsgImglayout'");
        target.mMsgImglayout = view;
    }

    @Override public void reset(T target) {
        target.mMsgTextView = null;
        target.mCloseTextView = null;
        target.mPositiveButton = null;
        target.mMsgImglayout = null;
    }
}
