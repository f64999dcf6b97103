/*
 * Reports and switches the Wi-Fi state through the system Wi-Fi manager, always taken from the
 * application context.
 */
package com.zaltavia.utils;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

public final class WifiUtils {
    private WifiUtils() {
    }

    private static WifiManager wifiManager(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static boolean isWifiOpen() {
        return wifiManager(Utils.getAppContext()).isWifiEnabled();
    }

    /** Turns Wi-Fi on; from Android 10, where apps may not, opens the system Wi-Fi panel instead. */
    public static void openWifi(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // NEW_TASK lets this start from a non-activity context.
            context.startActivity(new Intent(Settings.Panel.ACTION_WIFI).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            // Returns without waiting for Wi-Fi to come up, and its result is ignored.
            wifiManager(context).setWifiEnabled(true);
        }
    }
}
