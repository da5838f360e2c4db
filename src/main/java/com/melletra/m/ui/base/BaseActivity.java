/*
 * Sets up every screen in the same order: the application, the user cached at creation, the screen
 * size in pixels and the shared loading dialog, then registration with AppManager. onDestroy
 * undoes the registration, so the registry holds exactly the screens between creation and
 * destruction. Subclasses use these fields and the shared actions: hiding the keyboard on touch,
 * calling customer service behind a permission check, and opening the depository bind-card page.
 * The call flow spans callPhoneAction and onRequestPermissionsResult, which share one request
 * code.
 */
package com.melletra.m.ui.base;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.android.volley.VolleyError;
import com.melletra.m.Api;
import com.melletra.m.EsunApplication;
import com.melletra.m.R;
import com.melletra.m.model.OpenXiaMen;
import com.melletra.m.model.Result;
import com.melletra.m.model.User;
import com.melletra.m.provider.toolbox.UserCache;
import com.melletra.m.tools.AppManager;
import com.melletra.m.tools.DialogUtil;
import com.melletra.m.tools.IntentUtil;
import com.melletra.m.ui.main.depository.XiaMenBrowserActivity;
import com.melletra.m.volley.client.ClientResponseListener;
import com.melletra.m.volley.client.VolleyManager;
import com.melletra.m.widget.dialog.AutoToastDialog;
import com.melletra.m.widget.dialog.LoadingDialog;

/**
 * Base of the app's screens. Registers every screen with AppManager for its lifetime and gives the
 * subclasses the application, the cached user, the shared loading dialog and a few shared actions.
 */
public class BaseActivity extends AppCompatActivity {

    /** Customer-service number, dialled by callPhoneAction. */
    private static final String SERVICE_PHONE = "4001234567";
    /** Permission request code of callPhoneAction (ServiceActivity uses 123 for its own call). */
    private static final int REQUEST_CODE_CALL_PHONE = 124;

    /** This activity, for use as Context/Activity inside listeners. */
    protected BaseActivity mThis;
    /**
     * The Application cast to EsunApplication, set in onCreate.
     */
    protected EsunApplication esunApp;
    /** The cached user when the screen was created (null when nobody is logged in). */
    protected User user;
    /** The shared loading dialog, bound to this screen in onCreate and again in onResume. */
    protected LoadingDialog mLoadingDialog;
    /**
     * Display size in pixels, read once in onCreate and not refreshed afterwards.
     */
    protected int screenWidth;
    protected int screenHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mThis = this;
        esunApp = (EsunApplication) getApplication();
        // Read once, so a login or logout on another screen is not seen here until this screen is
        // created again.
        user = UserCache.getUser(this);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        mLoadingDialog = LoadingDialog.getInstance(this);
        // Paired with removeActivity in onDestroy; IntentUtil.isActivityRunning reads this
        // registry.
        AppManager.getInstance().addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Another screen may have rebuilt the shared dialog on its own window meanwhile.
        mLoadingDialog = LoadingDialog.getInstance(this);
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy, so the registry no longer lists a screen that is being
        // torn down.
        AppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * Hides the soft keyboard when the screen is touched outside the focused input. Subclasses call
     * it from onTouchEvent.
     */
    public void onHideSoftInput(MotionEvent event) {
        // Only ACTION_DOWN acts, so moves and lifts do not hide the keyboard again. A screen
        // without a focused view, or whose focused view has no window token, is left as it is.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View focus = getCurrentFocus();
            if (focus != null && focus.getWindowToken() != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Asks for confirmation and then calls customer service, requesting CALL_PHONE first when it
     * is not granted yet.
     */
    public void callPhoneAction() {
        // The number is only dialled from this dialog's sure button.
        final AutoToastDialog dialog = new AutoToastDialog(this, R.style.commomDialog);
        dialog.setCancelText("取消");
        dialog.setCancelTextColor(R.color.blue);
        dialog.setSureText("确认呼叫");
        dialog.setText(Html.fromHtml("<font color='#000000'>400-123-4567</font>" +
                "<br/><small><small><small><font color='#AAAFB4'>服务时间：09:00－18:00</font></small></small></small>"));
        dialog.show();
        dialog.setClickListener(new AutoToastDialog.ClickListener() {
            @Override
            public void onSureClick() {
                // Without CALL_PHONE the permission is requested, and onRequestPermissionsResult
                // places the call later. With the permission, the number is dialled at once with
                // ACTION_CALL, which needs it.
                if (ContextCompat.checkSelfPermission(mThis, Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(mThis,
                            new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE_CALL_PHONE);
                } else {
                    startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + SERVICE_PHONE)));
                }
            }

            // Cancel places no call.
            @Override
            public void onCancelClick() {

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a grant under this screen's own request code starts the call; a denial, or an empty
        // result as after a cancelled request, does nothing. Other codes are left to super and to
        // overriding subclasses.
        if (requestCode == REQUEST_CODE_CALL_PHONE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + SERVICE_PHONE)));
        }
    }

    /**
     * 厦门银行绑卡: asks the server for the depository's bind-card page and opens it in
     * XiaMenBrowserActivity. Screens with their own depository step override it.
     */
    public void requestXiamen() {
        Api.cgtToBindBankCard request = new Api.cgtToBindBankCard();
        request.setResponseListener(new ClientResponseListener<Result<OpenXiaMen>>(this) {
            @Override
            public boolean onResponse(VolleyError error, Result<OpenXiaMen> response) {
                // On a network error it returns at once without showing any message here.
                if (error != null) {
                    return false;
                }
                // A false state means the server refused, and its error text is shown in a dialog.
                if (!response.getState()) {
                    DialogUtil.getInstance(mThis).showMessage(response.getError());
                } else {
                    OpenXiaMen opens = response.getResults();
                    Intent intent = new Intent();
                    // TITLENAME and WEBURL match the extras BaseBrowserActivity reads for its
                    // title and page; DATA carries the response as text from its toString.
                    intent.putExtra("TITLENAME", "绑定银行卡");
                    intent.putExtra("WEBURL", opens.getUrl());
                    intent.putExtra("DATA", opens.toString());
                    intent.setClass(mThis, XiaMenBrowserActivity.class);
                    startActivity(intent);
                    // Called right after startActivity, so the fade applies to this start.
                    IntentUtil.enterAnimation(mThis);
                }
                return false;
            }
        });
        // Nothing is sent until the request is queued here, with this screen passed along.
        VolleyManager.addRequest(this, request);
    }
}
