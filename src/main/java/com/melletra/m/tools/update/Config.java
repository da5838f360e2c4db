/*
 * Holds the app's package name and the file name the downloaded update APK is saved under.
 */
package com.melletra.m.tools.update;

/**
 * 全局配置
 */
public class Config {
	public final static String packageName = "com.melletra.m";// 包名
	public final static String apkFileName = "app_ealicai.apk";// apk文件名
}
