package com.umeng.socialize.bean;

/** Stand-in for Umeng U-Share's platform enum (com.umeng.umsdk:share-core, not served here); only the platform the app uses. */
public enum SHARE_MEDIA {
    WEIXIN
}
