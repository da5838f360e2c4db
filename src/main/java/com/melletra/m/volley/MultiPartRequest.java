/*
 * Base Volley request that gathers multipart form pieces into separate maps: plain string fields,
 * file fields that hold a path, and data fields that hold inline text. Each file or data entry
 * carries an optional content type. Subclasses supply parsing and delivery, and the body is built
 * from getFileParams, getDataParams and getParams. Every add method stores by key, so reusing a
 * key replaces the earlier entry, and each returns this for chaining.
 */
package com.melletra.m.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

public abstract class MultiPartRequest<T> extends Request<T> {
    private static final int TIMEOUT_MS = 30 * 1000;
    private static final String ENCODING = "utf-8";

    private final Map<String, MultiPartParam> fileParams = new HashMap<>();
    private final Map<String, MultiPartParam> dataParams = new HashMap<>();
    private final Map<String, String> stringParams = new HashMap<>();
    private final Map<String, String> headers = new HashMap<>();

    public MultiPartRequest(int method, String url,
                            Response.ErrorListener listener) {
        super(method, url, listener);
        // Each attempt waits 8000 ms and no retry is made, so the 1.0 backoff multiplier never
        // applies.
        setRetryPolicy(new DefaultRetryPolicy(8000, 0, 1.0F));
    }

    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        return stringParams;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers;
    }

    public MultiPartRequest<T> addStringParam(String param, String value) {
        stringParams.put(param, value);
        return this;
    }

    public MultiPartRequest<T> addFileParam(String param, String filePath) {
        return addFileParamWithType(param, null, filePath);
    }

    public MultiPartRequest<T> addFileParamWithType(String name, String contentType, String filePath) {
        fileParams.put(name, new MultiPartParam(contentType, filePath));
        return this;
    }

    public MultiPartRequest<T> addDataParam(String param, String contentType, String data) {
        dataParams.put(param, new MultiPartParam(contentType, data));
        return this;
    }

    public Map<String, MultiPartParam> getFileParams() {
        return fileParams;
    }

    public Map<String, MultiPartParam> getDataParams() {
        return dataParams;
    }

    public String getParamsEncoding() {
        return ENCODING;
    }

    public static final class MultiPartParam {

        /**
         * For file params the value is a file path and for data params it is the raw content; both
         * are kept in fileName.
         */
        public MultiPartParam(String contentType, String value) {
            this.contentType = contentType;
            this.fileName = value;
        }

        public String contentType;
        public String fileName;

    }

}
