/*
 * Base fragment with two flows that send a request and, when the server reports success, open
 * XiaMenBrowserActivity with the returned URL and result data. jumpToJihuoDialog asks the user to
 * confirm activation and only then calls cgtActivateStockedUserRequest, while jumpToBindCardDialog
 * goes straight to requestXiamen. Both request callbacks follow the same order: check the network
 * error, then the result's state flag, then build the intent, start the activity and apply the
 * enter animation. When the server's state is false, its error text is shown in a message dialog.
 */
package com.melletra.m.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;

import com.android.volley.VolleyError;
import com.melletra.m.Api;
import com.melletra.m.R;
import com.melletra.m.model.OpenXiaMen;
import com.melletra.m.model.Result;
import com.melletra.m.tools.DialogUtil;
import com.melletra.m.tools.DisplayUtils;
import com.melletra.m.tools.IntentUtil;
import com.melletra.m.ui.main.depository.XiaMenBrowserActivity;
import com.melletra.m.volley.client.ClientResponseListener;
import com.melletra.m.volley.client.VolleyManager;
import com.melletra.m.widget.dialog.AutoToastDialog;
import com.melletra.m.widget.dialog.LoadingDialog;

public class BaseFragment extends Fragment {


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /***
     * 弹窗提示激活账户
     */

    public void jumpToJihuoDialog() {

        // The dialog uses the activity as its context, so this must run while the fragment is
        // attached. The cancel button is tinted blue and does nothing when pressed.
        AutoToastDialog mDialog = new AutoToastDialog(getActivity(), R.style.commomDialog);
        mDialog.setCancelText("取消");
        mDialog.setCancelTextColor(R.color.blue);
        mDialog.setSureText("确定");
        String content = "您的帐户尚未激活，请激活帐户";
        SpannableString sp = new SpannableString(content);
        // The span covers the whole message, from index 0 to its full length, and sets an absolute
        // text size of 16dp converted to pixels for the current screen density.
        sp.setSpan(new AbsoluteSizeSpan(DisplayUtils.dip2px(getActivity(), 16)), 0, ("您的帐户尚未激活，请激活帐户").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mDialog.setText(sp);
        mDialog.show();
        mDialog.setClickListener(new AutoToastDialog.ClickListener() {
            @Override
            public void onSureClick() {
                cgtActivateStockedUserRequest();
            }

            @Override
            public void onCancelClick() {

            }
        });

    }

    public void jumpToBindCardDialog() {
        // No dialog appears here; the bind-card request goes out at once.
        requestXiamen();
    }

    // 厦门银行绑卡
    public void requestXiamen() {


        Api.cgtToBindBankCard request = new Api.cgtToBindBankCard();
        request.setResponseListener(new ClientResponseListener<Result<OpenXiaMen>>(this) {
            @Override
            public boolean onResponse(VolleyError error, Result<OpenXiaMen> response) {
                // On a network error the callback returns without showing anything to the user.
                if (error != null) {
                    return false;
                }
                if (!response.getState()) {
                    DialogUtil.getInstance(getActivity()).showMessage(response.getError());
                } else {
                    OpenXiaMen opens = response.getResults();
                    String url = opens.getUrl();

                    // DATA carries the result object's toString form, so the browser screen
                    // depends on that format rather than on separate fields.
                    String data = opens.toString();

                    Intent intent = new Intent();
                    intent.putExtra("TITLENAME", "绑定银行卡");
                    intent.putExtra("WEBURL", url);
                    intent.putExtra("DATA", data);
                    intent.setClass(getActivity(), XiaMenBrowserActivity.class);
                    startActivity(intent);


                    IntentUtil.enterAnimation(getActivity());

                }
                return false;
            }
        });
        VolleyManager.addRequest(getContext(), request);
    }


    /**
     * 激活存量用户的存管账户
     */
    public void cgtActivateStockedUserRequest() {

        // The loading dialog is shown before the request is queued. It is hidden as the first step
        // of the callback, so it closes on success, on server failure and on network error alike.
        LoadingDialog.getInstance(getActivity()).showLoadingDialog();
        Api.cgtActivateStockedUserRequest request = new Api.cgtActivateStockedUserRequest();
        request.setResponseListener(new ClientResponseListener<Result<OpenXiaMen>>(getActivity(), false) {
            @Override
            public boolean onResponse(VolleyError error, Result<OpenXiaMen> response) {

                LoadingDialog.getInstance(getActivity()).hideLoadingDialog();

                if (error == null) {

                    if (!response.getState()) {
                        DialogUtil.getInstance(getActivity()).showMessage(response.getError());
                    } else {


                        //跳转

                        OpenXiaMen opens = response.getResults();
                        String url = opens.getUrl();
                        String data = opens.toString();


                        Intent intent = new Intent();
                        // The extras are the same as in the bind-card flow; only the title
                        // differs.
                        intent.putExtra("TITLENAME", "激活存管账户");

                        intent.putExtra("WEBURL", url);
                        intent.putExtra("DATA", data);
                        intent.setClass(getActivity(), XiaMenBrowserActivity.class);
                        startActivity(intent);
                        IntentUtil.enterAnimation(getActivity());


                    }
                } else {

                    // Unlike requestXiamen, a network error here is reported to the user through
                    // its message text.
                    DialogUtil.getInstance(getActivity()).showMessage(error.getMessage());

                }
                return false;
            }
        });
        VolleyManager.addRequest(getActivity(), request);
    }

}
