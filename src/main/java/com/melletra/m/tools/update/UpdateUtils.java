/*
 * Downloads an update APK from the URL in the dialog's Update model, shows percent progress in
 * that dialog, and when the file is complete checks its package name and signatures before opening
 * the system installer. startDownload posts message 0 to updateHandler, which calls beginDownload
 * on the handler's thread. beginDownload starts a ThreadShow on a new thread, which writes the
 * fixed external-storage file and posts progress to progressHandler. A progress of 100 there calls
 * installApk. The worker thread and the caller share the downloading flag and downloadTask, and
 * either one can stop the read loop.
 */
package com.melletra.m.tools.update;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.melletra.m.model.Update;
import com.melletra.m.widget.dialog.OnlineUpdateDialog;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Singleton per update dialog: the Activity and dialog of the latest offer are kept.
 */
public class UpdateUtils implements UploadInter {

    private static String tag = UpdateUtils.class.getSimpleName();
    private static UpdateUtils instance;
    private Activity activity;
    private OnlineUpdateDialog dialog;

    private Update update = null;
    /**
     * A running ThreadShow keeps reading only while this still refers to itself, so starting a new
     * download makes an older thread quit at its next buffer.
     */
    private volatile Runnable downloadTask;
    private UpdateInfoBackListener infoListener;
    private UpdateOperationFinishListener finishListener;
    /**
     * Cleared by stopDownload and set again by beginDownload, and the read loop checks it after
     * every buffer.
     */
    private boolean downloading = true;
    private long downloadedBytes = 0;

    public static interface UpdateInfoBackListener {
	void onUpdateInfo(Update info);
    }

    public static interface UpdateOperationFinishListener {
	void onFinish(int flag);
    }

    private UpdateUtils(Activity app, OnlineUpdateDialog dialog) {
	activity = app;
	this.dialog = dialog;
	update = dialog.getUpdateModel();
    }

    /**
     * A call with another dialog (a new update offer) makes a new instance for that dialog.
     */
    public static synchronized UpdateUtils getInstance(Activity app, OnlineUpdateDialog dialog) {
	Logger.init(tag);
	// Dialogs are compared by reference, so any other dialog object replaces the cached instance
	// and its Activity.
	if (null == instance || instance.dialog != dialog) {
	    instance = new UpdateUtils(app, dialog);
	}
	return instance;
    }

    public void startDownload() {
	updateHandler.sendEmptyMessage(0);
    }

    @Override
    synchronized
    public void beginDownload() {
	// Resetting the flag lets a download that was stopped earlier run again.
	downloading = true;
	downloadedBytes = 0;
	updateHandler.removeCallbacks(downloadTask);
	downloadTask = null;
	if (downloadTask == null) {
	    // The new runnable replaces the old one, which ends that thread's read loop.
	    downloadTask = new ThreadShow();
	    Logger.e("初始化下载文件Runable");
	}
	// Network and file I/O run on their own thread, off the thread that handled the message.
	new Thread(downloadTask).start();
    }

    // 0: 开始下载, 1: 回调更新信息
    private Handler updateHandler = new Handler() {
	public void handleMessage(Message msg) {
	    switch (msg.what) {
	    case 0:
		beginDownload();
		break;
	    case 1:
		if (null != infoListener) {
		    infoListener.onUpdateInfo(update);
		}
		break;
	    }
	}
    };

    // 0: 下载进度, 34: 下载失败
    private Handler progressHandler = new Handler() {
	public void handleMessage(Message msg) {
	    switch (msg.what) {
	    case 0:
		if (dialog != null) {
		    dialog.setProgress(msg.arg1);
		    // Progress is downloadedBytes*100/apkSize, so only a complete file reaches exactly 100
		    // and triggers the install.
		    if (msg.arg1 == 100) {
			installApk();
		    }
		}
		break;
	    case 34:
		if (dialog != null) {
		    dialog.setAppSizeText("文件不存在或者错误!");
		}
		break;
	    }
	};
    };

    @Override
    public void installApk() {
	updateHandler.removeCallbacks(downloadTask);
	Intent intent = new Intent();
	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	intent.setAction(Intent.ACTION_VIEW);
	intent.addCategory(Intent.CATEGORY_DEFAULT);
	// This is the same path the download thread writes to.
	File file = new File(Environment.getExternalStorageDirectory(), Config.apkFileName);
	// A file that fails the check is deleted, and the dialog shows the error text through message
	// 34.
	if (!isSignedLikeThisApp(file)) {
	    file.delete();
	    progressHandler.sendEmptyMessage(34);
	    return;
	}
	intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
	activity.startActivity(intent);
	activity.finish();
    }

    /**
     * 检查下载的APK与当前应用包名及签名一致
     */
    private boolean isSignedLikeThisApp(File file) {
	try {
	    PackageManager pm = activity.getPackageManager();
	    // Returns null when the file cannot be parsed as a package, and that case is rejected
	    // below.
	    PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
	    if (archive == null || archive.signatures == null || archive.signatures.length == 0
		    || !activity.getPackageName().equals(archive.packageName)) {
		return false;
	    }
	    PackageInfo installed = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
	    // Compares both signature arrays element by element and in order, so a different signer or
	    // a different number of signers fails.
	    return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
	} catch (PackageManager.NameNotFoundException e) {
	    return false;
	}
    }

    /**
     * 下载APK的线程
     */
    private class ThreadShow implements Runnable {
	public void run() {
	    FileOutputStream out = null;
	    try {
		HttpClient httpClient = new DefaultHttpClient();
		HttpResponse response = httpClient.execute(new HttpGet(update.getUPDATE_URL())); // 执行一个http
												 // get的请求

		HttpEntity entity = response.getEntity();

		long apkSize = entity.getContentLength();// 获取文件的大小

		Logger.d(String.format("下载文件:", apkSize / 1024000));
		InputStream is = entity.getContent();

		if (null != is) {
		    Logger.d("文件开始下载......");
		    File file = new File(Environment.getExternalStorageDirectory(), Config.apkFileName);

		    out = new FileOutputStream(file);

		    byte[] buffer = new byte[1024];
		    int len = 0;
		    downloadedBytes = 0;
		    // The loop ends at end of stream, after stopDownload, or when a newer task has
		    // replaced this one.
		    while ((len = is.read(buffer)) != -1 && downloading && downloadTask == this) {
			out.write(buffer, 0, len);
			downloadedBytes += len;
			if (apkSize > 0) {
			    // Multiplying before dividing keeps precision in long arithmetic. For example,
			    // 512,000 of 2,048,000 bytes gives 51,200,000/2,048,000 = 25.
			    int progress = (int) (downloadedBytes * 100 / apkSize);
			    Logger.e("下载进度:" + progress);
			    Message msg = progressHandler.obtainMessage(0);
			    msg.arg1 = progress;
			    msg.sendToTarget();
			}
		    }
		    // When the length is unknown (-1 or 0), no progress is sent during the loop, and only
		    // a read that reached end of stream sends 100.
		    if (apkSize <= 0 && len == -1) {
			Message done = progressHandler.obtainMessage(0);
			done.arg1 = 100;
			done.sendToTarget();
		    }
		}
		out.flush();
		if (out != null) {
		    out.close();
		}
	    } catch (ClientProtocolException e) {
		progressHandler.sendEmptyMessage(34);
		e.printStackTrace();
	    } catch (IOException e) {
		progressHandler.sendEmptyMessage(34);
		e.printStackTrace();
	    } catch (Exception e) {
		e.printStackTrace();
		progressHandler.sendEmptyMessage(34);
	    }
	}
    }

    public void setFinishListener(UpdateOperationFinishListener finishListener) {
	this.finishListener = finishListener;
    }

    public void setInfoListener(UpdateInfoBackListener infoListener) {
	this.infoListener = infoListener;
    }

    public void stopDownload() {
	// The thread stops at its next buffer check, and the partial file is not removed here.
	downloading = false;
	updateHandler.removeCallbacks(downloadTask);
    }

    @Override
    public void release() {
	// Clearing the static instance makes the next getInstance build a new one. A null dialog makes
	// progressHandler ignore any messages still arriving.
	instance = null;
	dialog = null;
    }

}
