package com.thanosfisherman.wifiutils;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.thanosfisherman.wifiutils.wifiConnect.ConnectionErrorCode;
import com.thanosfisherman.wifiutils.wifiConnect.ConnectionSuccessListener;
import com.thanosfisherman.wifiutils.wifiDisconnect.DisconnectionErrorCode;
import com.thanosfisherman.wifiutils.wifiDisconnect.DisconnectionSuccessListener;
import com.thanosfisherman.wifiutils.wifiScan.ScanResultsListener;

/**
 * Stand-in for WifiUtils 1.6.x (io.github.thanosfisherman.wifiutils, not served here): scans, connects
 * and disconnects through the platform WifiManager. One builder serves every chain the app uses.
 */
public final class WifiUtils {
    private final WifiManager wifiManager;
    private ScanResultsListener scanListener;
    private String ssid;
    private String bssid;
    private String password;
    private ConnectionSuccessListener connectionListener;

    private WifiUtils(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static WifiUtils withContext(Context context) {
        return new WifiUtils(context);
    }

    public WifiUtils scanWifi(ScanResultsListener listener) {
        scanListener = listener;
        return this;
    }

    public WifiUtils connectWith(String ssid, String bssid, String password) {
        this.ssid = ssid;
        this.bssid = bssid;
        this.password = password;
        return this;
    }

    /** No waiting is done: the result is reported as soon as the system accepts or refuses the network. */
    public WifiUtils setTimeout(long timeoutMillis) {
        return this;
    }

    public WifiUtils onConnectionResult(ConnectionSuccessListener listener) {
        connectionListener = listener;
        return this;
    }

    public void start() {
        if (ssid != null) {
            connect();
        } else if (scanListener != null) {
            // The results go out at once, so they are whatever the system last held; WifiUtils
            // instead waits for the scan-finished broadcast.
            wifiManager.startScan();
            scanListener.onScanResults(wifiManager.getScanResults());
        }
    }

    private void connect() {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        config.BSSID = bssid;
        if (TextUtils.isEmpty(password)) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else {
            config.preSharedKey = "\"" + password + "\"";
        }
        // For apps targeting Android 10 or later addNetwork gives -1, so this stub then reports
        // COULD_NOT_CONNECT.
        int id = wifiManager.addNetwork(config);
        boolean ok = id != -1 && wifiManager.enableNetwork(id, true) && wifiManager.reconnect();
        if (connectionListener != null) {
            if (ok) {
                connectionListener.success();
            } else {
                connectionListener.failed(ConnectionErrorCode.COULD_NOT_CONNECT);
            }
        }
    }

    /** Disables the current network (which drops it), or else asks the system to disconnect. */
    public void disconnect(DisconnectionSuccessListener listener) {
        if (wifiManager.disableNetwork(wifiManager.getConnectionInfo().getNetworkId()) || wifiManager.disconnect()) {
            listener.success();
        } else {
            listener.failed(DisconnectionErrorCode.COULD_NOT_DISCONNECT);
        }
    }
}
