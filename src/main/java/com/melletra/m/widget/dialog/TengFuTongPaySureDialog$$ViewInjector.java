/*
 * Binds the views of a TengFuTongPaySureDialog to its fields for ButterKnife and sends clicks on
 * the confirm, send-code and cancel views to the dialog's onClick. inject runs when the dialog
 * calls ButterKnife.inject in initView, after the layout is set. reset clears the five bound
 * fields.
 */
package com.melletra.m.widget.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melletra.m.R;

import pl.droidsonroids.gif.GifImageView;

public class TengFuTongPaySureDialog$$ViewInjector<T extends com.melletra.m.widget.dialog.TengFuTongPaySureDialog> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView raises an error naming the field when the id is missing, and castView
        // does the same when the view has the wrong type, for example when the loading id is not a
        // GifImageView.
        target.textTextView = finder.castView(finder.findRequiredView(source, R.id.textTextView, "field 'textTextView'"), R.id.textTextView, "field 'textTextView'");
        view = finder.findRequiredView(source, R.id.sureButton, "field 'mSureButton' and method 'onClick'");
        target.mSureButton = finder.castView(view, R.id.sureButton, "field 'mSureButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.codeEditText = finder.castView(finder.findRequiredView(source, R.id.codeEditText, "field 'codeEditText'"), R.id.codeEditText, "field 'codeEditText'");
        // The id name sendCodeTextVeiw must match both the layout and the dialog's @OnClick list
        // exactly.
        view = finder.findRequiredView(source, R.id.sendCodeTextVeiw, "field 'mGetPhoneCode' and method 'onClick'");
        target.mGetPhoneCode = finder.castView(view, R.id.sendCodeTextVeiw, "field 'mGetPhoneCode'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mloadingImageView = finder.castView(finder.findRequiredView(source, R.id.loadingImageView, "field 'mloadingImageView'"), R.id.loadingImageView, "field 'mloadingImageView'");
        // cancelButton has no field, so it gets a listener but has nothing to clear in reset.
        view = finder.findRequiredView(source, R.id.cancelButton, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override public void reset(T target) {
        target.textTextView = null;
        target.mSureButton = null;
        target.codeEditText = null;
        target.mGetPhoneCode = null;
        target.mloadingImageView = null;
    }
}
