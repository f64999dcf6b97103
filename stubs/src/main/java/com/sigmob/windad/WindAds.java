package com.sigmob.windad;

import android.content.Context;

/** Stand-in for the Sigmob SDK entry point: start needs nothing and returns normally. */
public final class WindAds {
    private static final WindAds ADS = new WindAds();

    private WindAds() {
    }

    public static WindAds sharedAds() {
        return ADS;
    }

    public void startWithOptions(Context context, WindAdOptions options) {
    }
}
