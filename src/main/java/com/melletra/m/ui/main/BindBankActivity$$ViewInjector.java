/*
 * Binds the bank-card screen's views and click handlers onto a BindBankActivity instance. inject
 * looks up each view by resource id in the source, casts it to the field's declared type and
 * stores it on the target. It then attaches click listeners that call the activity's add,
 * select-bank and detail handlers. reset nulls the same fields so the activity stops holding view
 * references, so its list must mirror the fields assigned in inject.
 */
package com.melletra.m.ui.main;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melletra.m.R;
import com.melletra.m.widget.Toolbar;

/**
 * Typed on T so any subclass of BindBankActivity shares this binding; the fields it writes are
 * assigned directly, so they cannot be private.
 */
public class BindBankActivity$$ViewInjector<T extends BindBankActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description if the id is absent from the layout,
        // and castView fails the same way if the view is not of the field's type. A layout change
        // therefore shows up when inject runs, not later as a null dereference.
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.name, "field 'mNameTextView'");
        target.mNameTextView = finder.castView(view, R.id.name, "field 'mNameTextView'");
        view = finder.findRequiredView(source, R.id.msg_textView, "field 'mMsgTextView'");
        target.mMsgTextView = finder.castView(view, R.id.msg_textView, "field 'mMsgTextView'");
        view = finder.findRequiredView(source, R.id.cardno_editText, "field 'mCardNoEditText'");
        target.mCardNoEditText = finder.castView(view, R.id.cardno_editText, "field 'mCardNoEditText'");
        view = finder.findRequiredView(source, R.id.iconView, "field 'mIconImageView'");
        target.mIconImageView = finder.castView(view, R.id.iconView, "field 'mIconImageView'");
        // No castView here because the field is a plain View, which any view satisfies.
        target.mSelectView = finder.findRequiredView(source, R.id.select_View, "field 'mSelectView'");
        view = finder.findRequiredView(source, R.id.select_layout, "field 'mSelectLayout'");
        target.mSelectLayout = finder.castView(view, R.id.select_layout, "field 'mSelectLayout'");
        view = finder.findRequiredView(source, R.id.card_name, "field 'mCardNameTextView'");
        target.mCardNameTextView = finder.castView(view, R.id.card_name, "field 'mCardNameTextView'");
        view = finder.findRequiredView(source, R.id.actionName, "field 'mActionNameTextView'");
        target.mActionNameTextView = finder.castView(view, R.id.actionName, "field 'mActionNameTextView'");
        // One lookup serves both the mNextbutton field and the add handler, so the listener sits
        // on the very view stored in the field.
        view = finder.findRequiredView(source, R.id.add_button, "field 'mNextbutton' and method 'addBankLayoutClick'");
        target.mNextbutton = finder.castView(view, R.id.add_button, "field 'mNextbutton'");
        // DebouncingOnClickListener filters out rapid repeat taps, which limits duplicate bind
        // requests from a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View v) {
                target.addBankLayoutClick();
            }
        });
        // These two views have no field; they are looked up only to receive listeners, which is
        // why reset does not touch them.
        view = finder.findRequiredView(source, R.id.select_bank_layout, "method 'selectBankLayoutClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View v) {
                target.selectBankLayoutClick();
            }
        });
        view = finder.findRequiredView(source, R.id.msgdetail_textView, "method 'msgdetailTextViewClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View v) {
                target.msgdetailTextViewClick();
            }
        });
    }

    /**
     * Clears only the field references; the listeners set in inject stay on the views.
     */
    @Override public void reset(T target) {
        target.mToolbar = null;
        target.mNameTextView = null;
        target.mMsgTextView = null;
        target.mCardNoEditText = null;
        target.mIconImageView = null;
        target.mSelectView = null;
        target.mSelectLayout = null;
        target.mCardNameTextView = null;
        target.mActionNameTextView = null;
        target.mNextbutton = null;
    }
}
