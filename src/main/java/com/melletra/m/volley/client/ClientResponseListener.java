/*
 * Base callback that turns Volley success and error deliveries into one abstract onResponse(error,
 * message) call. It keeps only weak references to its Context or Fragment and drops successful
 * results once that owner is gone or detached. Errors are passed to the subclass first. If it
 * returns false, the error becomes a Chinese user message, is logged, and is shown as a centred
 * short toast when notify is on and toasts are still enabled.
 */
package com.melletra.m.volley.client;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.orhanobut.logger.Logger;

import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.ProtocolException;
import java.net.UnknownHostException;

public abstract class ClientResponseListener<T> implements Response.ErrorListener, Response.Listener<T> {
    private static final String TAG = ClientResponseListener.class.getSimpleName();

    private final WeakReference<Context> mContextRef;
    private WeakReference<Fragment> mFragmentRef;
    private final boolean mIsNotify;
    private boolean mCheckFragment;

	private boolean toastEnabled = true;

    public ClientResponseListener(Fragment fragment) {
        // The context is the fragment's activity at construction time, which is null if the
        // fragment is not yet attached.
        this(fragment.getActivity());

        // From here on, success delivery checks the fragment instead of the context.
        mCheckFragment = true;
        mFragmentRef = new WeakReference<>(fragment);
    }
    public ClientResponseListener(Context context) {
        this(context, true);
		Logger.t(TAG);
    }

    public ClientResponseListener(Context context, boolean notify) {
        mContextRef = new WeakReference<>(context);
        mIsNotify = notify;
		Logger.t(TAG);
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // Errors are not filtered by whether the owner is still alive; a subclass returning true
        // suppresses both the log and the toast.
        if (!onResponse(volleyError, null)) {
            String error = toErrorString(volleyError);
            logError(error, volleyError);
            if (mIsNotify) {
				notifyError(error);
			}
        }
    }

    @Override
    public void onResponse(T message) {
        if (mCheckFragment) {
            Fragment fragment = mFragmentRef.get();
            // A fragment counts as gone when it has been collected, is detached or has no
            // activity; the result is then discarded with a warning.
            if (fragment == null || fragment.isDetached() || fragment.getActivity() == null) {
                Log.w(TAG, "[ClientResponseListener#onResponse] Fragment is detached");
            } else {
                onResponse(null, message);
            }
        } else {
            if (getContext() != null) {
                onResponse(null, message);
            } else {
                Log.w(TAG, "[ClientResponseListener#onResponse] Activity is destroy");
            }
        }
    }

	public Context getContext() {
		return mContextRef.get();
	}

    /**
     * In each call from this class exactly one of error and message is non-null; the return value
     * tells onErrorResponse whether the error was handled.
     */
    public abstract boolean onResponse(VolleyError error, T message);

	private void notifyError(String msg) {
		Context context = getContext();
		// The toast is also skipped when the context has been collected.
		if (context != null && toastEnabled) {
			Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	public void closeShowToast(){
		// Only the toast is disabled; errors are still logged.
		this.toastEnabled = false;
	}

    private static void logError(String msg, VolleyError volleyError) {
        Log.w(TAG, msg == null ? "Empty error message" : msg, volleyError);
    }

    /**
     * NoConnectionError is tested before NetworkError because Volley makes it a subclass, and its
     * cause refines the message; a ClientError uses its own getMessage as is.
     */
    public static String toErrorString(VolleyError volleyError) {
        String msg;
        if (volleyError instanceof NoConnectionError) {
            Throwable cause = volleyError.getCause();
            if (cause instanceof FileNotFoundException) {
                msg = "未找到附件";
            } else if (cause instanceof UnsupportedEncodingException) {
                msg = "不支持编码";
            } else if (cause instanceof ProtocolException) {
                msg =  "不支持协议";
            } else if (cause instanceof UnknownHostException) {
                msg =  "无法连接网络";
            } else {
                msg = "加载数据失败，请确认网络状况";
            }
        } else if (volleyError instanceof NetworkError) {
            msg =  "网络错误";
        } else if (volleyError instanceof ClientError) {
            msg = volleyError.getMessage();
        } else if (volleyError instanceof ParseError) {
            msg =  "数据解析错误";
        } else if (volleyError instanceof TimeoutError) {
            msg =  "请求超时";
			Logger.d(volleyError);
        } else if (volleyError instanceof ServerError) {
            msg =  "服务端错误";
        } else if (volleyError instanceof AuthFailureError) {
            msg =  "身份验证失败";
        } else {
            msg =  "未知错误";
        }
        return msg;
    }
}
