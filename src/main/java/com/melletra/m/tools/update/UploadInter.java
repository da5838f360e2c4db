package com.melletra.m.tools.update;

/**
 * Steps of an update: begin the download, install the downloaded APK, and release held references.
 */
public interface UploadInter {
    void release();

    void beginDownload();

    void installApk();
}
