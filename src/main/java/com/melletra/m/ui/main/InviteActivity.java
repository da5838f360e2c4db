/*
 * A screen with a back-arrow toolbar and four tappable views, each of which opens another
 * activity. onCreate inflates the layout, injects views through ButterKnife, wires the back arrow
 * to close the screen, and then calls initViews.
 */
package com.melletra.m.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.melletra.m.R;
import com.melletra.m.tools.IntentUtil;
import com.melletra.m.ui.base.BaseActivity;
import com.melletra.m.widget.Toolbar;

public class InviteActivity extends BaseActivity {

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates activity_auth_recharge. This layout must contain toolbar and click01 to
        // click04, because the injector requires each of them.
        setContentView(R.layout.activity_auth_recharge);
        ButterKnife.inject(this);
        mToolbar.setLeftMenu(R.mipmap.ic_arrow_left_black);
        // The back arrow finishes the activity and plays IntentUtil's exit animation.
        mToolbar.setOnToolarSelectListener(new Toolbar.OnToolarSelectListener() {

            @Override
            public void onToolarClick(View view) {
                InviteActivity.this.finish();
                IntentUtil.exitAnimation(InviteActivity.this);
            }
        });

        initViews();
    }

    @OnClick(R.id.click01)
    public void click01() {
        // Opens VoucherActivity with no extras.
        Intent intent = new Intent();
        intent.setClass(this, VoucherActivity.class);
        startActivity(intent);
    }


    @OnClick(R.id.click02)
    public void click02() {
        // click02, click03 and click04 each open SetLoginPwdActivity with no extras.
        Intent intent = new Intent();
        intent.setClass(this, SetLoginPwdActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.click03)
    public void click03() {
        Intent intent = new Intent();
        intent.setClass(this, SetLoginPwdActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.click04)
    public void click04() {
        Intent intent = new Intent();
        intent.setClass(this, SetLoginPwdActivity.class);
        startActivity(intent);
    }




    private void initViews() {

    }

}
