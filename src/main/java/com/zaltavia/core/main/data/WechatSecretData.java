/*
 * Wraps the WeChat app id and secret in busData, which is null when the answer lacks it, so check
 * it before reading either value.
 */
package com.zaltavia.core.main.data;

/**
 * WeChat app id and secret (wechatAppId).
 */
public class WechatSecretData {
    private BusData busData;

    public BusData getBusData() {
        return busData;
    }

    public static class BusData {
        private String wechat_app_id;
        private String wechat_secret;

        public String getWechat_app_id() {
            return wechat_app_id;
        }

        public String getWechat_secret() {
            return wechat_secret;
        }
    }
}
