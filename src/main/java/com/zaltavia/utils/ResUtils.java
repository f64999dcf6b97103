/*
 * Resolves string resources through the application context kept by Utils.
 */
package com.zaltavia.utils;

import androidx.annotation.StringRes;

public final class ResUtils {
    private ResUtils() {
    }

    public static String getString(@StringRes int id) {
        return Utils.getAppContext().getString(id);
    }
}
