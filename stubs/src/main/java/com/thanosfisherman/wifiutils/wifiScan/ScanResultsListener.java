package com.thanosfisherman.wifiutils.wifiScan;

import android.net.wifi.ScanResult;

import java.util.List;

/** Stand-in for WifiUtils' scan callback (library not served here). */
public interface ScanResultsListener {
    void onScanResults(List<ScanResult> scanResults);
}
