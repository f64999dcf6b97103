/*
 * A service that cannot be bound: onCreate starts the X5 core setup, and stopSelf runs only when
 * the view-init callback reports, after it logs whether the X5 core loaded.
 */
package com.zaltavia.view.webview;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.tencent.smtt.sdk.QbSdk;

/** Started by the app at launch: initialises the X5 web core, then stops. */
public class X5NetService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        QbSdk.initX5Environment(getApplicationContext(), new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
            }

            @Override
            public void onViewInitFinished(boolean isX5) {
                Log.d("X5NetService", "x5 core loaded: " + isX5);
                stopSelf();
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }
}
