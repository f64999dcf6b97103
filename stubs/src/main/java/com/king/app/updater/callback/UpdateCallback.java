package com.king.app.updater.callback;

import java.io.File;

/** Stand-in for AppUpdater's download callback (com.github.jenly1314.AppUpdater, not served here). */
public interface UpdateCallback {
    void onDownloading(boolean isDownloading);

    void onStart(String url);

    void onProgress(long progress, long total, boolean isChanged);

    void onFinish(File file);

    void onError(Exception e);

    void onCancel();
}
