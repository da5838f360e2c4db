/*
 * Settings screen that shows the app version and offers a usage guide and an update check.
 * onCreate inflates the layout, binds the views and sets up the toolbar, whose left button closes
 * the screen with an exit animation, then fills in the version text. onGuidePageClick and
 * onVersionUpdateClick each take a View and are not bound in the injector.
 */
package com.melletra.m.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melletra.m.R;
import com.melletra.m.tools.IntentUtil;
import com.melletra.m.tools.VersionUtils;
import com.melletra.m.ui.base.BaseActivity;
import com.melletra.m.widget.Toolbar;

public class SettingActivity extends BaseActivity {
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.version_textview)
    TextView mVersionTextview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Binding must follow setContentView; before it, mToolbar and mVersionTextview are null,
        // and showVersion would fail.
        ButterKnife.inject(this);

        mToolbar.setTitle("更多");
        mToolbar.setLeftMenu(R.mipmap.ic_arrow_left_black);

        mToolbar.setOnToolarSelectListener(new Toolbar.OnToolarSelectListener() {
            @Override
            public void onToolarClick(View view) {
                SettingActivity.this.finish();
                IntentUtil.exitAnimation(SettingActivity.this);
            }
        });

        showVersion();
    }

    /**
     * 显示当前版本号
     */
    private void showVersion() {
        String versonName = VersionUtils.getVersionName(this);
        // The version name from VersionUtils is inserted into the label through the %s
        // placeholder.
        mVersionTextview.setText(String.format("当前版本号: %s", versonName));
    }

    /**
     * 点击使用指导
     */
    public void onGuidePageClick(View view) {

        Intent intent = new Intent();
        intent.putExtra("SHOWTYPE", 0);
        intent.setClass(this, GuideActivity.class);
        startActivity(intent);
    }

    /**
     * 版本更新
     */
    public void onVersionUpdateClick(View view) {
        // Delegates to MoreActivtiy's static checkUpdate, passing this activity.
        MoreActivtiy.checkUpdate(this);
    }
}
