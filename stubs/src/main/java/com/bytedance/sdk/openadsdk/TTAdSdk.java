package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** Stand-in for the Pangle/CSJ SDK entry point: init keeps the config, start succeeds once init was called. */
public final class TTAdSdk {
    private static TTAdConfig config;
    private static final TTAdManager MANAGER = new TTAdManager();

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    public static void start(Callback callback) {
        if (config == null) {
            callback.fail(4000, "init not called");
        } else {
            callback.success();
        }
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    /** For tests only: true makes every stand-in ad SDK answer its loads with "no fill". Default false. */
    public static void setNoFillForTest(boolean noFill) {
        StandInAd.noFill = noFill;
    }

    /** For tests only: true makes a shown reward video report show, skipped and close, with no reward. Default false. */
    public static void setUnwatchedForTest(boolean unwatched) {
        StandInAd.unwatched = unwatched;
    }
}
