package com.thanosfisherman.wifiutils.wifiConnect;

/** Stand-in for WifiUtils' connection callback (library not served here). */
public interface ConnectionSuccessListener {
    void success();

    void failed(ConnectionErrorCode errorCode);
}
