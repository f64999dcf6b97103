package com.kwad.sdk.api;

import android.content.Context;

/** Stand-in for the Kuaishou ad SDK entry point: init returns normally; the load manager exists once init ran. */
public final class KsAdSDK {
    private static KsLoadManager loadManager;

    public static void init(Context context, SdkConfig config) {
        loadManager = new KsLoadManager();
    }

    public static KsLoadManager getLoadManager() {
        return loadManager;
    }
}
