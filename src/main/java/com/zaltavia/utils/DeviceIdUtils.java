/*
 * Reads one device identifier string from the secure system settings via the caller's content
 * resolver.
 */
package com.zaltavia.utils;

import android.content.Context;
import android.provider.Settings;

public final class DeviceIdUtils {
    private DeviceIdUtils() {
    }

    /** The device's ANDROID_ID. */
    public static String getDeviceId1(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
