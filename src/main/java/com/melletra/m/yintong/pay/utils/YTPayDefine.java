/*
 * Package-private holder of the parameter names used with the secure payment service, so only
 * classes in this package can refer to them.
 */
package com.melletra.m.yintong.pay.utils;

/**
 * 安全支付服务使用的参数名
 */
class YTPayDefine {

    public static final String ACTION = "action";
    public static final String UPDATE = "update";
    public static final String DATA = "data";

    public static final String URL = "URL";
    /**
     * Ampersand placed between parameters. Every name here is lower case except URL.
     */
    public static final String PARAM_SEPARATOR = "&";
    
    public static final String PLATFORM = "platform";
    public static final String DEVICE = "device";
    public static final String VERSION = "version";
    public static final String KEY = "key";
    public static final String SID = "sid";
    public static final String IMEI = "imei";
    public static final String IMSI = "imsi";
    public static final String USER_AGENT = "user_agent";
    
    /** 安全支付服务的参数名*/
    public static final String PARTNER = "partner";
    /**
     * Names for the partner, transaction code, charset, signature type and signature parameters.
     */
    public static final String TRANSCODE = "transcode";
    public static final String CHARSET = "charset";
    public static final String SIGN_TYPE = "sign_type";
    public static final String SIGN = "sign";
    
}
