package com.zaltavia.utils;

import android.os.SystemClock;

public final class DoubleClick {
    private static final long MIN_INTERVAL = 1000;
    private static long lastClickTime = -MIN_INTERVAL;

    private DoubleClick() {
    }

    /** True when the click is accepted, false when it follows the last accepted one within a second. */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
