package com.umeng.socialize;

/** Stand-in for Umeng U-Share's PlatformConfig (com.umeng.umsdk:share-core, not served here): keeps the keys it is given. */
public final class PlatformConfig {
    /**
     * Keys are only stored here; U-Share uses them to call WeChat and QQ.
     */
    private static String weixinId;
    private static String weixinSecret;
    private static String wxFileProvider;
    private static String qqZoneId;
    private static String qqZoneKey;
    private static String qqFileProvider;

    private PlatformConfig() {
    }

    public static void setWeixin(String id, String secret) {
        weixinId = id;
        weixinSecret = secret;
    }

    public static void setWXFileProvider(String authority) {
        wxFileProvider = authority;
    }

    public static void setQQZone(String id, String key) {
        qqZoneId = id;
        qqZoneKey = key;
    }

    public static void setQQFileProvider(String authority) {
        qqFileProvider = authority;
    }
}
