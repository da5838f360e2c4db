/*
 * Carries out each Volley request with OkHttp and turns the OkHttp reply back into the Apache
 * HttpResponse that Volley's network layer reads. performRequest copies the timeout into a cloned
 * client and builds an OkHttp request from the URL, headers and method. It runs the request
 * synchronously on the calling thread, then rebuilds the status line, entity and headers.
 * setConnectionParametersForRequest chooses the verb and body, createRequestBody picks between a
 * plain byte body and a multipart form, and parseProtocol maps the protocol to an Apache
 * ProtocolVersion.
 */
package com.melletra.m.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpStack;
import com.orhanobut.logger.Logger;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Protocol;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Volley HttpStack that sends requests with OkHttp. MultiPartRequest is sent as multipart/form-data.
 */
public class OkHttpStack implements HttpStack {

    private final OkHttpClient client = new OkHttpClient();

    /** When enabled, each request's method, URL and status are logged. */
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        // Timeouts are set on a clone so that one request's timeout does not leak into the shared
        // client or into requests running at the same time. For example, a 2500 ms request timeout
        // becomes the connect, read and write timeout alike.
        OkHttpClient okClient = client.clone();
        int timeoutMs = request.getTimeoutMs();
        okClient.setConnectTimeout(timeoutMs, TimeUnit.MILLISECONDS);
        okClient.setReadTimeout(timeoutMs, TimeUnit.MILLISECONDS);
        okClient.setWriteTimeout(timeoutMs, TimeUnit.MILLISECONDS);

        com.squareup.okhttp.Request.Builder builder = new com.squareup.okhttp.Request.Builder();
        builder.url(request.getUrl());
        // addHeader appends rather than replaces, so a name present in both the request headers
        // and additionalHeaders is sent twice.
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        for (Map.Entry<String, String> header : additionalHeaders.entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        setConnectionParametersForRequest(builder, request);

        // execute blocks until the reply headers arrive, or throws an IOException, which passes
        // straight to the caller of performRequest.
        Response okResponse = okClient.newCall(builder.build()).execute();
        if (enabled) {
            // The method is read from the built OkHttp request, so a DEPRECATED_GET_OR_POST
            // request without a body is logged as GET.
            Logger.d("%s %s -> %d", okResponse.request().method(), request.getUrl(), okResponse.code());
        }

        BasicStatusLine responseStatus = new BasicStatusLine(parseProtocol(okResponse.protocol()),
                okResponse.code(), okResponse.message());
        BasicHttpResponse response = new BasicHttpResponse(responseStatus);
        response.setEntity(entityFromOkHttpResponse(okResponse));

        Headers responseHeaders = okResponse.headers();
        // The indexed loop keeps repeated header names, such as several Set-Cookie lines, as
        // separate headers.
        for (int i = 0, len = responseHeaders.size(); i < len; i++) {
            response.addHeader(responseHeaders.name(i), responseHeaders.value(i));
        }
        return response;
    }

    private static HttpEntity entityFromOkHttpResponse(Response response) throws IOException {
        BasicHttpEntity entity = new BasicHttpEntity();
        ResponseBody body = response.body();
        // The body is passed on as an unread stream; it is consumed later by the code that reads
        // the entity.
        entity.setContent(body.byteStream());
        entity.setContentLength(body.contentLength());
        entity.setContentEncoding(response.header("Content-Encoding"));
        if (body.contentType() != null) {
            entity.setContentType(body.contentType().toString());
        }
        return entity;
    }

    private static void setConnectionParametersForRequest(com.squareup.okhttp.Request.Builder builder,
                                                          Request<?> request) throws AuthFailureError {
        switch (request.getMethod()) {
            case Request.Method.DEPRECATED_GET_OR_POST:
                byte[] postBody = request.getPostBody();
                // With no post body the builder keeps its default method, so the request goes out
                // as GET.
                if (postBody != null) {
                    builder.post(RequestBody.create(MediaType.parse(request.getPostBodyContentType()), postBody));
                }
                break;
            case Request.Method.GET:
                builder.get();
                break;
            case Request.Method.DELETE:
                builder.delete();
                break;
            case Request.Method.POST:
                builder.post(createRequestBody(request));
                break;
            case Request.Method.PUT:
                builder.put(createRequestBody(request));
                break;
            case Request.Method.HEAD:
                builder.head();
                break;
            case Request.Method.OPTIONS:
                // OkHttp's method call with a null body sends these verbs without any body.
                builder.method("OPTIONS", null);
                break;
            case Request.Method.TRACE:
                builder.method("TRACE", null);
                break;
            case Request.Method.PATCH:
                builder.patch(createRequestBody(request));
                break;
            default:
                throw new IllegalStateException("Unknown method type.");
        }
    }

    private static ProtocolVersion parseProtocol(Protocol protocol) {
        switch (protocol) {
            case HTTP_1_0:
                return new ProtocolVersion("HTTP", 1, 0);
            case HTTP_1_1:
                return new ProtocolVersion("HTTP", 1, 1);
            case SPDY_3:
                return new ProtocolVersion("SPDY", 3, 1);
            case HTTP_2:
                return new ProtocolVersion("HTTP", 2, 0);
            default:
                throw new IllegalStateException("Unknown protocol: " + protocol);
        }
    }

    private static RequestBody createRequestBody(Request<?> request) throws AuthFailureError {
        if (request instanceof MultiPartRequest) {
            return createMultipartBody((MultiPartRequest<?>) request);
        }
        byte[] body = request.getBody();
        // POST, PUT and PATCH go through here, and OkHttp needs a body for them. A missing body
        // therefore becomes zero bytes with the request's content type.
        if (body == null) {
            body = new byte[0];
        }
        return RequestBody.create(MediaType.parse(request.getBodyContentType()), body);
    }

    /**
     * String, data and file parameters of a MultiPartRequest as one multipart/form-data body.
     */
    private static RequestBody createMultipartBody(MultiPartRequest<?> request) throws AuthFailureError {
        // FORM sets the multipart/form-data type. Parts follow the order string params, then data
        // params, then file params, each in its map's iteration order.
        MultipartBuilder multipart = new MultipartBuilder().type(MultipartBuilder.FORM);
        for (Map.Entry<String, String> param : request.getParams().entrySet()) {
            multipart.addFormDataPart(param.getKey(), param.getValue());
        }
        for (Map.Entry<String, MultiPartRequest.MultiPartParam> param : request.getDataParams().entrySet()) {
            MultiPartRequest.MultiPartParam data = param.getValue();
            // Data parts carry no file name. Their content is the string in the param's fileName
            // field, and they are typed only when contentType is set.
            multipart.addFormDataPart(param.getKey(), null,
                    RequestBody.create(data.contentType == null ? null : MediaType.parse(data.contentType), data.fileName));
        }
        for (Map.Entry<String, MultiPartRequest.MultiPartParam> param : request.getFileParams().entrySet()) {
            MultiPartRequest.MultiPartParam filePart = param.getValue();
            // fileName here is a path. Only its last segment goes into the part's filename, and
            // the file is read when the body is written, not now.
            File file = new File(filePart.fileName);
            String contentType = filePart.contentType == null ? "application/octet-stream" : filePart.contentType;
            multipart.addFormDataPart(param.getKey(), file.getName(), RequestBody.create(MediaType.parse(contentType), file));
        }
        return multipart.build();
    }
}
