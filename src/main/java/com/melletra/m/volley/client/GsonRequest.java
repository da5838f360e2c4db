/*
 * Sends a POST form request and turns the JSON reply into T with Gson, using the TypeToken so that
 * generic types such as lists keep their element type. parseNetworkResponse runs on Volley's
 * network thread and turns an IResult carrying an error into a ClientError, so the error listener
 * gets it instead of the response listener. deliverResponse then runs on the main thread and
 * passes IResult replies through dispatchResult, which subclasses can override.
 */
package com.melletra.m.volley.client;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.melletra.m.framework.model.IResult;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * POST form request whose JSON reply is parsed by Gson into T.
 * A reply whose IResult state is not successful is delivered as a ClientError.
 */
public class GsonRequest<T> extends Request<T> {

    private final Gson gson = new Gson();
    private final TypeToken<T> typeToken;
    private final Response.Listener<T> listener;
    private final Map<String, String> params = new HashMap<>();
    private final Map<String, String> headers = new HashMap<>();

    public GsonRequest(String url, TypeToken<T> typeToken, Response.Listener<T> listener,
                       Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        this.typeToken = typeToken;
        this.listener = listener;
        // Caching is off, so each call reaches the server and no stale reply is served.
        setShouldCache(false);
    }

    /**
     * Adds a form parameter of the API (a null value is sent as empty).
     */
    public GsonRequest addParam(String key, String value) {
        // put overwrites, so the last value given for a key is the one sent.
        params.put(key, value == null ? "" : value);
        return this;
    }

    /**
     * Adds a parameter declared by the API request; same form field as addParam.
     */
    public GsonRequest addTypedParam(String key, String value) {
        return addParam(key, value);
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
    @SuppressWarnings("unchecked")
    protected Response<T> parseNetworkResponse(NetworkResponse networkResponse) {
        String json = null;
        Response<T> ret;
        try {
            json = new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers, "UTF-8"));
            // Gson returns null for an empty reply body, which becomes a successful null response.
            T model = gson.fromJson(json, typeToken.getType());
            ret = Response.success(model, HttpHeaderParser.parseCacheHeaders(networkResponse));

            //检查是否存在异常
            if (model instanceof IResult) {
                // Only models that implement IResult are checked. When getClientError returns an
                // error, it replaces the success built above, so Volley takes the error path.
                ClientError error = ResponseHelper.getClientError((IResult) model);
                if (null != error) {
                    ret = Response.error(error);
                }
            }
        } catch (UnsupportedEncodingException e) {
            ResponseHelper.logError("[Response] HttpHeaderParser.parseCharset异常", e);
            ret = Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            ResponseHelper.logError("[Response]\n" + json, e);
            ret = Response.error(new ParseError(e));
        }
        return ret;
    }

    @Override
    protected void deliverResponse(T response) {
        // A null reply also goes through dispatchResult; casting null is allowed, and the listener
        // receives null.
        if (response == null || response instanceof IResult) {
            dispatchResult((IResult) response);
        } else if (listener != null) {
            listener.onResponse(response);
        }
    }

    /**
     * Hands a parsed reply to the listener.
     */
    @SuppressWarnings("unchecked")
    protected void dispatchResult(IResult response) {
        if (listener != null) {
            listener.onResponse((T) response);
        }
    }
}
