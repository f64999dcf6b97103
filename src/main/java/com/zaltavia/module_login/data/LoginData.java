package com.zaltavia.module_login.data;

/**
 * Answer of loginByUnionId. When pass is false the WeChat account is already bound to another user,
 * shown from old_wechat.
 */
public class LoginData {
    public BusData busData;

    public static class BusData {
        public boolean pass;
        public String token;
        public Info info;
        public Wechat old_wechat;
    }

    public static class Info {
        public int id;
        public String app_id;
        public String nickname;
        public String headimgurl;
    }

    public static class Wechat {
        public String headimgurl;
        public String nickname;
    }
}
