/*
 * Shows short toasts through the application context, so callers need no activity.
 */
package com.zaltavia.utils;

import android.widget.Toast;

public final class ToastUtil {
    private ToastUtil() {
    }

    public static void showToast(String msg) {
        Toast.makeText(Utils.getAppContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
