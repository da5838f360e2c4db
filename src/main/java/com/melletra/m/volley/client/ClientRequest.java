/*
 * GsonRequest variant typed to an IResult that sends both results and errors to one
 * ClientResponseListener, which also serves as the Volley error listener. The inherited add
 * methods return the typed put methods, which call the parent versions directly to avoid
 * recursion.
 */
package com.melletra.m.volley.client;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melletra.m.framework.model.IResult;
import com.google.gson.reflect.TypeToken;

public class ClientRequest<T extends IResult> extends GsonRequest {

    private ClientResponseListener<? super T> listener;

    @Override
    protected void deliverResponse(Object response) {
        dispatchResult((T)response);
    }

    @Override
    public GsonRequest addTypedParam(String key, String value) {
        return this.putTypedParam(key, value);
    }

    @Override
    public GsonRequest addParam(String key, String value) {
        return this.putParam(key, value);
    }

    public ClientRequest(String url, TypeToken<T> typeToken) {
        super(url, typeToken, null, null);
    }

    public ClientRequest<T> putParam(String key, String value) {
        super.addParam(key, value);
        return this;
    }

    public ClientRequest<T> putTypedParam(String key, String value) {
        super.addTypedParam(key, value);
        return this;
    }

    @SuppressWarnings("unchecked")
    public ClientRequest<T> setResponseListener(ClientResponseListener<? super T> listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void deliverError(VolleyError volleyError) {
        // With no listener set, errors are dropped.
        if (listener != null) {
            listener.onErrorResponse(volleyError);
        }
    }

    @Override
    public Response.ErrorListener getErrorListener() {
        // Returns the same listener that receives results, or null before setResponseListener is
        // called.
        return listener;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void dispatchResult(IResult response) {
        if (listener != null) {
            listener.onResponse((T)response);
        }
    }

}
