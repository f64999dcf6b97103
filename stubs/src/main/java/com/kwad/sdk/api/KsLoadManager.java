package com.kwad.sdk.api;

import com.bytedance.sdk.openadsdk.StandInAd;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Kuaishou ad loader: a reward video load answers on the main thread with one placeholder ad, or
 * onError when TTAdSdk.setNoFillForTest(true) is on.
 */
public final class KsLoadManager {
    KsLoadManager() {
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoResult(List<KsRewardVideoAd> ads);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        if (StandInAd.fills()) {
            List<KsRewardVideoAd> ads = Collections.singletonList(new KsRewardVideoAd());
            StandInAd.post(() -> listener.onRewardVideoResult(ads), () -> listener.onRewardVideoAdLoad(ads));
        } else {
            StandInAd.post(() -> listener.onError(40003, "no fill"));
        }
    }
}
