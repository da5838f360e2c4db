/*
 * Builds a POST form request through the chained addRequestParam and setResponseListener calls.
 * Volley encodes the params as the form body, and the reply text is parsed into a JSONObject. One
 * ClientResponseListener receives both outcomes: successes through deliverResponse and failures
 * through deliverError.
 */
package com.melletra.m.volley.client;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * POST form request whose reply is handed to the listener as a raw JSONObject (the caller reads "status", "msg" ...).
 */
public class ClientJsonRequest extends Request<JSONObject> {

    private final Map<String, String> params = new HashMap<>();
    private final Map<String, String> headers = new HashMap<>();
    private ClientResponseListener<JSONObject> listener;

    public ClientJsonRequest(String url) {
        // No error listener is passed to super. getErrorListener and deliverError route errors to
        // the response listener instead, so errors have no receiver until setResponseListener is
        // called.
        super(Method.POST, url, null);
        setShouldCache(false);
    }

    public ClientJsonRequest addRequestParam(String key, String value) {
        // A null value is stored as an empty string, so the field is still sent, with nothing
        // after its equals sign.
        params.put(key, value == null ? "" : value);
        return this;
    }

    public ClientJsonRequest setResponseListener(ClientResponseListener<JSONObject> listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers;
    }

    @Override
    public Response.ErrorListener getErrorListener() {
        return listener;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse networkResponse) {
        String json = null;
        try {
            // The charset comes from the Content-Type header and falls back to UTF-8 when the
            // header names none.
            json = new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers, "UTF-8"));
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(networkResponse));
        } catch (UnsupportedEncodingException e) {
            ResponseHelper.logError("[Response] HttpHeaderParser.parseCharset异常", e);
            return Response.error(new ParseError(e));
        } catch (JSONException e) {
            // json still holds the decoded text here, so the log shows the exact reply that failed
            // to parse.
            ResponseHelper.logError("[Response]\n" + json, e);
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        // With no listener set, both replies and errors are dropped without notice.
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    @Override
    public void deliverError(VolleyError volleyError) {
        if (listener != null) {
            listener.onErrorResponse(volleyError);
        }
    }
}
