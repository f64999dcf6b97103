/*
 * Converts dp and pixels with the density read on every call.
 */
package com.zaltavia.utils;

/** dp / px conversion with the application's display density. */
public final class DensityUtils {
    private DensityUtils() {
    }

    private static float density() {
        return Utils.getAppContext().getResources().getDisplayMetrics().density;
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before truncating rounds to nearest, e.g. 10 dp at density 2.75 gives 28.
        return (int) (dp * density() + 0.5f);
    }

    public static float px2dp(int px) {
        return px / density();
    }

    public static float px2dp(float px) {
        return px / density();
    }
}
