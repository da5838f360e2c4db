// Stand-in for the LianLian (yintong) payment SDK's helper class BaseHelper, which the SDK ships
// into the app's own package. Turns a pay order into the JSON string the SDK takes, and the
// SDK's JSON result string back into a JSONObject.
package com.melletra.m.yintong.pay.utils;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseHelper {

    /** The order as a JSON object string, its keys being the order's field names. */
    public static String toJSONString(Object obj) {
        return new Gson().toJson(obj);
    }

    /** Parses a JSON string; an empty object when it is null or not JSON, never null. */
    public static JSONObject string2JSON(String str) {
        if (str == null) {
            return new JSONObject();
        }
        try {
            return new JSONObject(str);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
