/*
 * Binds the wifi indicator image, ignore check box and content text of the update dialog layout to
 * UpdateDialog fields by resource ID. UpdateDialog's constructor triggers inject, and reset nulls
 * the three fields. Each findRequiredView call throws with the quoted field name if its view is
 * missing, so the layout must hold all three IDs.
 */
package com.melletra.m.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.melletra.m.R;

public class UpdateDialog$$ViewInjector<T extends UpdateDialog> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.umeng_update_wifi_indicator, "field 'mUpdateWifiIndicator'");
        target.mUpdateWifiIndicator = finder.castView(view, R.id.umeng_update_wifi_indicator, "field 'mUpdateWifiIndicator'");
        view = finder.findRequiredView(source, R.id.umeng_update_id_check, "field 'mUmengIgnorecheck'");
        target.mUmengIgnorecheck = finder.castView(view, R.id.umeng_update_id_check, "field 'mUmengIgnorecheck'");
        view = finder.findRequiredView(source, R.id.umeng_update_content, "field 'mUmengUpdateCcontent'");
        target.mUmengUpdateCcontent = finder.castView(view, R.id.umeng_update_content, "field 'mUmengUpdateCcontent'");
    }

    @Override public void reset(T target) {
        target.mUpdateWifiIndicator = null;
        target.mUmengIgnorecheck = null;
        target.mUmengUpdateCcontent = null;
    }
}
