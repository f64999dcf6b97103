/*
 * Read-only holder for contact settings parsed from the configuration response, reached as
 * getBusData() and then one getter per field.
 */
package com.zaltavia.utils.bean;

/** QQ and WeChat contact settings. */
public class QQConfigData {
    private BusData busData;

    public BusData getBusData() {
        return busData;
    }

    /**
     * Every field is a string copied as sent; a key missing from the response leaves its field
     * null, and with no setters the values only come from deserialization.
     */
    public static class BusData {
        private String about_qq;
        private String about_qq_group;
        private String first_qq;
        private String wechat_account;
        private String wechat_qr_code;
        private String login_wechat_qr_code;
        private String qq_img;

        public String getAbout_qq() {
            return about_qq;
        }

        public String getAbout_qq_group() {
            return about_qq_group;
        }

        public String getFirst_qq() {
            return first_qq;
        }

        public String getWechat_account() {
            return wechat_account;
        }

        public String getWechat_qr_code() {
            return wechat_qr_code;
        }

        public String getLogin_wechat_qr_code() {
            return login_wechat_qr_code;
        }

        public String getQq_img() {
            return qq_img;
        }
    }
}
