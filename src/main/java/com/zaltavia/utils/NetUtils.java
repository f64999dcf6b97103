/*
 * Classifies the active connection by asking the connectivity service of the application context.
 */
package com.zaltavia.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Kind of the current network connection. */
public final class NetUtils {

    public enum NetType {
        WIFI, NET_4G, NO_NET
    }

    private NetUtils() {
    }

    public static NetType isNetWorkState() {
        ConnectivityManager cm = (ConnectivityManager) Utils.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Null means there is no active network.
        if (info == null || !info.isConnected()) {
            return NetType.NO_NET;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetType.WIFI;
        }
        // Every mobile connection counts as NET_4G whatever its generation; other connected types,
        // such as ethernet, also report NO_NET.
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? NetType.NET_4G : NetType.NO_NET;
    }
}
