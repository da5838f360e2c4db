/*
 * Contact-support screen with two entries: an online chat opened through the imported Unicorn API,
 * and a phone line shown in a confirmation dialog. Confirming the call starts an ACTION_CALL
 * intent when CALL_PHONE is already granted. Otherwise it requests the permission under
 * requestCode. The answer comes back through onRequestPermissionsResult, which places the same
 * call once the permission is granted.
 */
package com.melletra.m.ui.main;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.melletra.m.R;
import com.melletra.m.tools.IntentUtil;
import com.melletra.m.ui.base.BaseActivity;
import com.melletra.m.widget.Toolbar;
import com.melletra.m.widget.dialog.AutoToastDialog;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;

public class ServiceActivity extends BaseActivity {

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * Links the permission request made from the dialog to the check in handleCallPermission,
     * which ignores results carrying any other code.
     */
    private final int requestCode = 123;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_call);
        ButterKnife.inject(this);
        mToolbar.setTitle("联系客服");
        mToolbar.setLeftMenu(R.mipmap.ic_arrow_left_black);
        mToolbar.setOnToolarSelectListener(new Toolbar.OnToolarSelectListener() {
            @Override
            public void onToolarClick(View view) {
                // Only the left icon is handled, and any other toolbar tap falls through the
                // switch and does nothing.
                switch (view.getId()) {
                    case R.id.leftIcon:
                        finish();
                        IntentUtil.exitAnimation(ServiceActivity.this);
                        break;
                }
            }
        });
    }

    @OnClick(R.id.onlineServiceLayout)
    public void onlineServiceLayoutOnClick(){
        ConsultSource source = new ConsultSource("android-设置页面", "android-设置页面", "custom information string");
        // When the service reports it is unavailable, the tap does nothing and the user gets no
        // feedback.
        if (Unicorn.isServiceAvailable()) {
            Unicorn.openServiceActivity(mThis, "示例客服", source);
        }
    }

    @OnClick(R.id.phoneServiceLayout)
    public void phoneServiceLayoutOnClick(){
        final AutoToastDialog dialog = new AutoToastDialog(this, R.style.commomDialog);
        dialog.setCancelText("取消");
        dialog.setCancelTextColor(R.color.blue);
        dialog.setSureText("确认呼叫");
        // The dialog text is HTML: the number in black, then the service hours in a grey font
        // nested three small levels deep.
        dialog.setText(Html.fromHtml("<font color='#000000'>400-123-4567</font>" +
                "<br/><small><small><small><font color='#AAAFB4'>服务时间：09:00－18:00</font></small></small></small>"));
        dialog.show();
        dialog.setClickListener(new AutoToastDialog.ClickListener() {
            @Override
            public void onSureClick() {
                // Without the grant, confirming only brings up the system permission prompt, and
                // the call itself is placed later from handleCallPermission.
                if (ContextCompat.checkSelfPermission(ServiceActivity.this, Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(ServiceActivity.this,
                            new String[]{Manifest.permission.CALL_PHONE}, requestCode);
                } else {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4001234567"));
                    startActivity(intent);
                }
            }

            @Override
            public void onCancelClick() {

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        handleCallPermission(requestCode, grantResults);
    }

    private void handleCallPermission(int requestCode, int[] grantResults) {
        if (requestCode == this.requestCode) {
            // an interrupted request delivers an empty result array
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4001234567"));
                // Checks the permission again just before starting the call and returns without
                // calling if it is not granted.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                startActivity(intent);
            }
        }
    }
}
