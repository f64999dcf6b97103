package com.thanosfisherman.wifiutils.wifiDisconnect;

/** Stand-in for WifiUtils' disconnection callback (library not served here). */
public interface DisconnectionSuccessListener {
    void success();

    void failed(DisconnectionErrorCode errorCode);
}
