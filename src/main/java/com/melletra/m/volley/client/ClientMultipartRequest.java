/*
 * Multipart POST request (Volley method 1) whose JSON reply is parsed with Gson into an IResult
 * type chosen by a TypeToken. A reply that parses but reports failure through ResponseHelper
 * becomes a ClientError. Both success and error go to one optional ClientResponseListener that is
 * set after construction. The base add methods are overridden to return the typed put methods, and
 * those call the parent implementations directly.
 */
package com.melletra.m.volley.client;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.melletra.m.framework.model.IResult;
import com.melletra.m.volley.MultiPartRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;

public class ClientMultipartRequest<T extends IResult> extends MultiPartRequest {
	
	private final Gson gson = new Gson();
	private final TypeToken<T> typeToken;
	ClientResponseListener<T> listener;
	

	public ClientMultipartRequest(String url, TypeToken<T> typeToken) {
		// No error listener is given to Volley, so errors reach the listener only through the
		// deliverError override.
		super(1, url, null);
		this.typeToken = typeToken;
	}

	@Override
	public MultiPartRequest addStringParam(String param, String value) {
		return putString(param, value);
	}

	@Override
	public MultiPartRequest addFileParamWithType(String name, String contentType, String filePath) {
		return putFileWithType(name, contentType, filePath);
	}

	@Override
	public MultiPartRequest addFileParam(String param, String filePath) {
		return putFile(param, filePath);
	}

	@Override
	public MultiPartRequest addDataParam(String param, String contentType, String data) {
		return putData(param, contentType, data);
	}
	
	public ClientMultipartRequest<T> putString(String param, String value) {
		// This must call super rather than addStringParam; otherwise the override would send the
		// call back into this method without end.
		super.addStringParam(param, value);
		return this;
	}
	
	public ClientMultipartRequest<T> putData(String param, String contentType, String data) {
		super.addDataParam(param, contentType, data);
		return this;
	}

	public ClientMultipartRequest<T> putFile(String param, String filePath) {
		super.addFileParam(param, filePath);
		return this;
	}
	
	public ClientMultipartRequest<T> putFileWithType(String name, String contentType, String filePath) {
		super.addFileParamWithType(name, contentType, filePath);
		return this;
	}
	
	public void setResponseListener(ClientResponseListener<T> listener) {
		this.listener = listener;
	}

	@Override
	protected Response parseNetworkResponse(NetworkResponse networkResponse) {
		String json = null;
		Response ret;
		try {
			// The charset comes from the Content-Type header, and Volley's parser supplies its
			// default when the header names none.
			json = new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers));
			T model = gson.fromJson(json, typeToken.getType());
			// An empty body gives a null model, which ResponseHelper treats as no error, so
			// success is delivered with null.
			ret = Response.success(model, HttpHeaderParser.parseCacheHeaders(networkResponse));

			//检查是否存在异常
			ClientError error = ResponseHelper.getClientError(model);
			if (null != error) {
				// A parsed reply that reports failure replaces the success, e.g. state false with
				// error text "x" becomes a ClientError carrying "x".
				ret = Response.error(error);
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
	protected void deliverResponse(Object response) {
		deliverResult((T) response);
	}

	/**
	 * 响应成功
	 *
	 * @param response 响应结果
	 */
	protected void deliverResult(T response) {
		if (listener != null) {
			// Without a listener the result is dropped; the same holds for errors below.
			listener.onResponse(response);
		}
	}

	/**
	 * 响应错误
	 *
	 * @param volleyError 错误
	 */
	@Override
	public void deliverError(VolleyError volleyError) {
		if (listener != null) {
			listener.onErrorResponse(volleyError);
		}
	}

}
