package com.thanosfisherman.wifiutils.wifiDisconnect;

/** Stand-in for WifiUtils' disconnection error codes (library not served here); only the one the stand-in reports. */
public enum DisconnectionErrorCode {
    COULD_NOT_DISCONNECT
}
