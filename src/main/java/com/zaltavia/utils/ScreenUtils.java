/*
 * Reads display size from the application context's resources, so no activity is needed.
 */
package com.zaltavia.utils;

public final class ScreenUtils {
    private ScreenUtils() {
    }

    /** Screen width in pixels. */
    public static int getScreenWidth() {
        return Utils.getAppContext().getResources().getDisplayMetrics().widthPixels;
    }
}
