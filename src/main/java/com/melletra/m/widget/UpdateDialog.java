/*
 * Shows the update log from a Umeng UpdateResponse in a centered dialog, 80% of the screen wide,
 * built from umeng_update_dialog. Only the content text is filled in here; the wifi indicator and
 * the ignore check box are bound but keep whatever state the layout gives them.
 */
package com.melletra.m.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melletra.m.R;
import com.umeng.update.UpdateResponse;

public class UpdateDialog extends Dialog {

    public UpdateDialog(Context context, UpdateResponse updateInfo) {
        super(context, R.style.Base_Theme_AppCompat_Dialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.umeng_update_dialog, null);
        // Binding targets the inflated view directly, so it can run before setContentView; it must
        // run before the setText call below, which uses mUmengUpdateCcontent.
        ButterKnife.inject(this, view);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(view, layoutParams);
        mUmengUpdateCcontent.setText(updateInfo.updateLog);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        // Integer math: a 1080 px wide display gives a width of 864 px.
        lp.width = context.getResources().getDisplayMetrics().widthPixels * 8 / 10;
        dialogWindow.setAttributes(lp);
    }

    @InjectView(R.id.umeng_update_wifi_indicator)
    ImageView mUpdateWifiIndicator;
    @InjectView(R.id.umeng_update_id_check)
    CheckBox mUmengIgnorecheck;
    @InjectView(R.id.umeng_update_content)
    TextView mUmengUpdateCcontent;
}
