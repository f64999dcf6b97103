package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Umeng U-Share's UMShareAPI (com.umeng.umsdk:share-core, not served here). There is no
 * WeChat on this machine: a WeChat sign-in answers with the local account named by the Java system
 * properties umeng.wx.openid, umeng.wx.unionid, umeng.wx.name, umeng.wx.iconurl and umeng.wx.gender
 * (set them all; gender may be left out), and fails when umeng.wx.openid is not set.
 */
public final class UMShareAPI {
    private static final int ACTION_GET_PROFILE = 2;
    private static UMShareAPI instance;
    private final Handler main = new Handler(Looper.getMainLooper());

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** Nothing to finish: the stand-in answers without another app. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        String openid = System.getProperty("umeng.wx.openid");
        if (openid == null) {
            main.post(() -> listener.onError(platform, ACTION_GET_PROFILE, new IllegalStateException("no WeChat account set (umeng.wx.openid)")));
            return;
        }
        Map<String, String> data = new HashMap<>();
        data.put("openid", openid);
        put(data, "unionid", "umeng.wx.unionid");
        put(data, "name", "umeng.wx.name");
        put(data, "profile_image_url", "umeng.wx.iconurl");
        put(data, "gender", "umeng.wx.gender");
        main.post(() -> listener.onComplete(platform, ACTION_GET_PROFILE, data));
    }

    private static void put(Map<String, String> data, String key, String property) {
        String value = System.getProperty(property);
        if (value != null) {
            data.put(key, value);
        }
    }
}
