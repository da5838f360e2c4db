/*
 * Fixed values for the payment flow: result code prefixes, status words, and the integer states 0,
 * 1 and 2 for idle, pending and done.
 */
package com.melletra.m.yintong.pay.utils;

public final class Constants {
    /** 安全支付服务地址 */
    public static final String SECURE_SERVER_URL = "http://yintong.com.cn/secure_server/x.htm";
    /**
     * Package name and APK file name of the secure payment component, kept beside the service
     * address.
     */
    public static final String SECURE_PACKAGE = "com.yintong.secure";
    public static final String SECURE_APK_NAME = "SecurePay.apk";
    public static final String CODE_SUCCESS_PREFIX = "0000";
    public static final String CODE_PROCESSING_PREFIX = "2008";

    public static final String STATUS_SUCCESS = "SUCCESS";
    public static final String STATUS_PROCESSING = "PROCESSING";
    public static final String STATUS_FAILURE = "FAILURE";
    public static final String STATUS_REFUND = "REFUND";
    
    public static final int STATE_IDLE = 0;
    public static final int STATE_PENDING = 1;
    public static final int STATE_DONE = 2;

}
