/*
 * Binds the change-password screen's toolbar, three password fields and commit button onto a
 * ChangeLoginPwdActivity. Each view is cast to its field type, and binding fails with the quoted
 * description if an id is missing or of the wrong type. The commit button also gets a click
 * listener that calls sureButtonClick; reset nulls the fields but leaves that listener on the
 * view.
 */
package com.melletra.m.ui.main;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melletra.m.R;
import com.melletra.m.widget.CEditText;
import com.melletra.m.widget.Toolbar;

public class ChangeLoginPwdActivity$$ViewInjector<T extends ChangeLoginPwdActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.oldpwd_editText, "field 'mOldpwdEditText'");
        target.mOldpwdEditText = finder.castView(view, R.id.oldpwd_editText, "field 'mOldpwdEditText'");
        view = finder.findRequiredView(source, R.id.new_editText, "field 'mNewEditText'");
        target.mNewEditText = finder.castView(view, R.id.new_editText, "field 'mNewEditText'");
        view = finder.findRequiredView(source, R.id.new2_editText, "field 'mNew2EditText'");
        target.mNew2EditText = finder.castView(view, R.id.new2_editText, "field 'mNew2EditText'");
        // A single lookup feeds both the commitButton field and its click handler.
        view = finder.findRequiredView(source, R.id.sure_button, "field 'commitButton' and method 'sureButtonClick'");
        target.commitButton = finder.castView(view, R.id.sure_button, "field 'commitButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View v) {
                target.sureButtonClick();
            }
        });
    }

    /**
     * Must null every field set in inject so the activity drops its view references.
     */
    @Override public void reset(T target) {
        target.mToolbar = null;
        target.mOldpwdEditText = null;
        target.mNewEditText = null;
        target.mNew2EditText = null;
        target.commitButton = null;
    }
}
