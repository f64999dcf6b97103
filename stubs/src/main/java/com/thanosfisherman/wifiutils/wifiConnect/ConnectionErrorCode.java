package com.thanosfisherman.wifiutils.wifiConnect;

/** Stand-in for WifiUtils' connection error codes (library not served here); only the one the stand-in reports. */
public enum ConnectionErrorCode {
    COULD_NOT_CONNECT
}
