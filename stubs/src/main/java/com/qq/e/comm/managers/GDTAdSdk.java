package com.qq.e.comm.managers;

import android.content.Context;

/** Stand-in for the GDT (Tencent Youlianghui) SDK entry point: init needs nothing and returns normally. */
public final class GDTAdSdk {
    public static void init(Context context, String appId) {
    }
}
