package com.king.app.updater;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.king.app.updater.callback.UpdateCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for AppUpdater 1.x (com.github.jenly1314.AppUpdater, not served here): downloads the URL on a
 * background thread into the app's external (else internal) files dir and reports to the callback on
 * the main thread. It shows no notification and does not install the downloaded file.
 */
public class AppUpdater {
    private static final Set<String> RUNNING = new HashSet<>();
    private final Context context;
    private final String url;
    private final String filename;
    private UpdateCallback callback;
    private final Handler main = new Handler(Looper.getMainLooper());

    private AppUpdater(Context context, String url, String filename) {
        this.context = context.getApplicationContext();
        this.url = url;
        this.filename = filename;
    }

    public AppUpdater setUpdateCallback(UpdateCallback callback) {
        this.callback = callback;
        return this;
    }

    public void start() {
        synchronized (RUNNING) {
            if (!RUNNING.add(url)) {
                callback.onDownloading(true);
                return;
            }
        }
        callback.onStart(url);
        // The download runs on a plain background thread rather than in the library's download
        // service.
        new Thread(this::download).start();
    }

    private void download() {
        File dir = context.getExternalFilesDir(null);
        File file = new File(dir != null ? dir : context.getFilesDir(), filename);
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            long total = conn.getContentLengthLong();
            long done = 0;
            int lastPercent = -1;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                    done += n;
                    int percent = total > 0 ? (int) (done * 100 / total) : -1;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        long progress = done;
                        main.post(() -> callback.onProgress(progress, total, true));
                    }
                }
            } finally {
                conn.disconnect();
            }
            main.post(() -> callback.onFinish(file));
        } catch (Exception e) {
            main.post(() -> callback.onError(e));
        } finally {
            synchronized (RUNNING) {
                RUNNING.remove(url);
            }
        }
    }

    public static class Builder {
        private String url;
        private String filename;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        /** No notification is shown by the stand-in. */
        public Builder setNotificationId(int notificationId) {
            return this;
        }

        public Builder setFilename(String filename) {
            this.filename = filename;
            return this;
        }

        /** No notification is shown by the stand-in, so nothing vibrates. */
        public Builder setVibrate(boolean vibrate) {
            return this;
        }

        public AppUpdater build(Context context) {
            return new AppUpdater(context, url, filename);
        }
    }
}
