package com.zaltavia.utils;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/** The device description sent with a sign-in as system_info. */
public class DeviceInfoUtils {

    /** JSON with the device's brand, model, Android release and API level. */
    public String getPostDeviceInfo() {
        try {
            return new JSONObject()
                    .put("brand", Build.BRAND)
                    .put("model", Build.MODEL)
                    .put("release", Build.VERSION.RELEASE)
                    .put("sdk", Build.VERSION.SDK_INT)
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
