/*
 * Turns a parsed IResult into a ClientError when it reports failure, and writes response problems
 * to the log.
 */
package com.melletra.m.volley.client;

import android.text.TextUtils;
import android.util.Log;

import com.melletra.m.framework.model.IResult;

public class ResponseHelper {
	private static final String TAG = ResponseHelper.class.getSimpleName();
	private static long lastTime;
	
	
	
    public static <T extends IResult> ClientError getClientError(T model) {
        ClientError clientError = null;
        // A null model or a successful state produces no error.
        if (model == null || model.getState()) {
            return null;
        }

		String error = model.getError();

		if (TextUtils.isEmpty(error)) {
			// A failure with no error text still yields a ClientError with a default message, and
			// its code is logged.
			error = "未返回错误信息";
			Log.e(TAG, model.getCode() + " 未返回错误信息");
		}

		clientError = new ClientError(error, model.getCode(), model.getCodeno());
        return clientError;
    }

    public static void logError(String message, Throwable thr) {
		Log.w(TAG, message);
    }


}
