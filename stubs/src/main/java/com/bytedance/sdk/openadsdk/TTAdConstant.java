package com.bytedance.sdk.openadsdk;

/** Stand-in for the Pangle/CSJ SDK constants the project passes. */
public final class TTAdConstant {
    public static final int NETWORK_STATE_3G = 3;
    public static final int NETWORK_STATE_WIFI = 4;
    public static final int NETWORK_STATE_4G = 5;
    public static final int VERTICAL = 1;
}
