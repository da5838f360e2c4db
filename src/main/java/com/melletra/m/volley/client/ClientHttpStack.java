/*
 * HTTP stack that stamps every outgoing request with client metadata before passing it to its
 * OkHttp-based parent. performRequest records the current time, then addCommonHeaders adds several
 * headers to the request's header map: version, push token, platform and channel, plus location
 * and an encrypted author string for a cached or logged-in user. It also adds the same timestamp
 * as a "t" parameter. The push token and version code are cached in static fields, so they are
 * looked up only while still empty or zero.
 */
package com.melletra.m.volley.client;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.melletra.m.Api;
import com.melletra.m.model.User;
import com.melletra.m.provider.toolbox.UserCache;
import com.melletra.m.tools.Installation;
import com.melletra.m.tools.StringUtils;
import com.melletra.m.volley.OkHttpStack;
import com.orhanobut.logger.Logger;
import com.umeng.message.PushAgent;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.http.HttpResponse;

public class ClientHttpStack extends OkHttpStack {

    private static final String TAG = ClientHttpStack.class.getSimpleName();

    private static int appVersionCode;

    private static String pushToken = "";

    private final Context context;
    private long requestTime;

    public ClientHttpStack(Context context) {
        this.context = context;
        this.requestTime = System.currentTimeMillis();
        setEnabled(false);
    }

    @Override
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        // The timestamp must be set before the headers are built, because both the author string
        // and the "t" parameter read it.
        requestTime = System.currentTimeMillis();
        addCommonHeaders(request);

        return super.performRequest(request, additionalHeaders);
    }

    /**
     * 添加通用Header
     */
    public Request addCommonHeaders(Request<?> request) throws AuthFailureError, UnsupportedEncodingException {
        // Headers are put into the map the request returns, so this relies on that map being
        // mutable and kept by the request.
        Map<String, String> headers = request.getHeaders();

        String channel = Installation.getMetaData(context, "UMENG_CHANNEL");
        Logger.t(TAG).d(String.format("友盟渠道名称:%s", Installation.getMetaData(context, "UMENG_CHANNEL")));

        PushAgent mPushAgent = PushAgent.getInstance(context);

        // The lookup is repeated on every request while the registration id is still empty or
        // null.
        if (TextUtils.isEmpty(pushToken)) {
            pushToken = mPushAgent.getRegistrationId();
        }

        if (appVersionCode == 0) {
            appVersionCode = getAppVersionCode();
        }

        User user = UserCache.getUser(context);
        if (user != null) {
            // Location is sent whenever a cached user exists, even when that user is not logged
            // in.
            headers.put("CLNG", String.valueOf(user.getLongitude()));
            headers.put("CLAT", String.valueOf(user.getLatitude()));
        }

        headers.put("ANDROID-VERSION", String.valueOf(appVersionCode));
        headers.put("CLIENTKEY", pushToken != null ? pushToken : "");
        headers.put("PLATFORM", "1");
        // An empty channel meta-data value falls back to "GW".
        headers.put("CHANNEL", TextUtils.isEmpty(channel) ? "GW" : channel);

        // The author string is computed on every request but sent only for a logged-in user.
        String author = generateAuthor(context, requestTime).toString();
        if (UserCache.isLoggedIn(user)) {
            headers.put("AUTHOR-STR", StringUtils.urlEncode(author));
        }

        // ClientRequest is tested before its parent GsonRequest so that the subclass branch is
        // taken; both branches end in GsonRequest.addTypedParam.
        if (request instanceof ClientRequest) {
            ((ClientRequest) request).putTypedParam("t", String.valueOf(requestTime));
        } else if (request instanceof ClientJsonRequest){
            ((ClientJsonRequest)request).addRequestParam("t", String.valueOf(requestTime));
        }else if(request instanceof ClientMultipartRequest){
            ((ClientMultipartRequest)request).putString("t", String.valueOf(requestTime));
        }else if (request instanceof GsonRequest){
            ((GsonRequest)request).addTypedParam("t", String.valueOf(requestTime));
        }
        return request;
    }

    /**
     * 获取APP版本号
     */
    public int getAppVersionCode() {

        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;
        int versionCode = 0;
        try {
            packageInfo = pm.getPackageInfo(context.getPackageName(), 8192);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * For a logged-in user the plain text is "phone|uid|time", with a null uid becoming empty,
     * e.g. "p||1000"; otherwise it is just the time, e.g. "1000". That text is then DES-encrypted
     * with Api.getSignKey().
     */
    public static String generateAuthor(Context context, long requestTIme) {
        final String signKey = Api.getSignKey();
        String author;
        User u = UserCache.getUser(context);
        //获取加密字符串
        if (UserCache.isLoggedIn(u)) {
            String uid, telNo;
            telNo = u.getPhone();
            uid = u.getUid();
            if (uid == null) {
                uid = "";
            }
            author = Des.encrypt(telNo + "|" + uid + "|" + requestTIme, signKey);
        } else {
            author = Des.encrypt(String.valueOf(requestTIme), signKey);
        }
        return author;
    }
}
