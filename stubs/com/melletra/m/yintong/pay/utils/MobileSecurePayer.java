// Stand-in for the LianLian (yintong) payment SDK's MobileSecurePayer, which the SDK ships into
// the app's own package; the SDK (its secure pay service and screens) is not served.
// Billing: no payment is made. pay() answers each order with one Message to the caller's
// Handler (what = the value passed, obj = the SDK's JSON result string with ret_code, ret_msg,
// result_pay); by default the answer is "not paid" (the user left the payment).
// Only a test's own call to setPaidForTest(true) makes it answer paid; a paid order is then
// notified to the order's notify_url first (form fields no_order, money_order, result_pay ...),
// as LianLian's server notifies the merchant's server.
package com.melletra.m.yintong.pay.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class MobileSecurePayer {
    /** ret_code of a payment the user left before paying. */
    public static final String CODE_USER_CANCEL = "1006";

    private static volatile boolean paidForTest = false;

    /** For tests only: true makes every following pay() answer paid, false (the default) not paid. */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    /**
     * Takes the order (JSON, see BaseHelper.toJSONString) and answers through the handler.
     * Returns false, and sends nothing, when the order is not a JSON object or no handler is given.
     */
    public boolean pay(String content, Handler callback, int what, Activity activity, boolean isTestMode) {
        // The activity and isTestMode arguments are never read here, whereas the SDK's payer opens
        // its payment screens from that activity. Only the order text, the handler and what decide
        // the answer.
        if (callback == null || content == null) {
            return false;
        }
        JSONObject order;
        try {
            order = new JSONObject(content);
        } catch (JSONException e) {
            return false;
        }
        JSONObject result = new JSONObject();
        try {
            if (paidForTest) {
                result.put("ret_code", Constants.CODE_SUCCESS_PREFIX);
                result.put("ret_msg", "交易成功");
                result.put("result_pay", Constants.STATUS_SUCCESS);
            } else {
                result.put("ret_code", CODE_USER_CANCEL);
                result.put("ret_msg", "用户中途取消支付操作");
            }
            copy(order, result, YTPayDefine.SIGN_TYPE);
            copy(order, result, "oid_partner");
            copy(order, result, "no_order");
            copy(order, result, "dt_order");
            copy(order, result, "money_order");
        } catch (JSONException e) {
            return false;
        }
        final Message msg = callback.obtainMessage(what, result.toString());
        final String notifyUrl = order.optString("notify_url");
        if (!paidForTest || notifyUrl.isEmpty()) {
            callback.sendMessage(msg);
            return true;
        }
        final JSONObject paid = result;
        new Thread(new Runnable() {
            @Override
            public void run() {
                notifyServer(notifyUrl, paid);
                msg.sendToTarget();
            }
        }, "lianlian-notify").start();
        return true;
    }

    /** Posts the paid result's fields to the merchant server's notify_url (failures only logged). */
    private static void notifyServer(String notifyUrl, JSONObject paid) {
        try {
            StringBuilder form = new StringBuilder();
            for (java.util.Iterator<String> keys = paid.keys(); keys.hasNext(); ) {
                String key = keys.next();
                form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(key, "UTF-8"))
                        .append('=').append(URLEncoder.encode(paid.optString(key), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(notifyUrl).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            android.util.Log.i("MobileSecurePayer", "notify " + notifyUrl + ": " + connection.getResponseCode());
            connection.disconnect();
        } catch (Exception e) {
            android.util.Log.w("MobileSecurePayer", "notify failed: " + notifyUrl, e);
        }
    }

    private static void copy(JSONObject from, JSONObject to, String key) throws JSONException {
        if (from.has(key)) {
            to.put(key, from.opt(key));
        }
    }
}
