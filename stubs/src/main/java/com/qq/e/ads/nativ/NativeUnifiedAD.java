package com.qq.e.ads.nativ;

import android.content.Context;

import com.bytedance.sdk.openadsdk.StandInAd;
import com.qq.e.comm.util.AdError;

import java.util.Collections;

/**
 * Stand-in for the GDT self-rendered (unified) ad loader: a load with a position id answers on the main thread with
 * one placeholder ad, or onNoAD without an id or when TTAdSdk.setNoFillForTest(true) is on.
 */
public final class NativeUnifiedAD {
    private final Context context;
    private final String posId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadData(int count) {
        if (StandInAd.fills(posId)) {
            NativeUnifiedADData ad = new NativeUnifiedADData(StandInAd.view(context));
            StandInAd.post(() -> listener.onADLoaded(Collections.singletonList(ad)));
        } else {
            StandInAd.post(() -> listener.onNoAD(new AdError(5004, "no fill")));
        }
    }
}
