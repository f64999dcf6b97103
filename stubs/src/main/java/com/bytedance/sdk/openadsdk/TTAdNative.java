package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Pangle/CSJ (GroMore) ad loader: each load with a code id answers on the main thread with one
 * placeholder ad, or with an error when there is no code id or TTAdSdk.setNoFillForTest(true) is on.
 */
public final class TTAdNative {
    private static final int NO_FILL = 20001;
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface CSJSplashAdListener {
        void onSplashLoadSuccess();

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }

    public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
        // No request is made: fill depends only on a non-empty code id and the test switch, unlike
        // the Pangle SDK, which fetches ads over the network.
        if (StandInAd.fills(slot.codeId)) {
            TTFeedAd ad = new TTFeedAd(StandInAd.view(context));
            // The list always holds exactly one ad, whatever count the slot asked for, since this
            // AdSlot ignores setAdCount.
            StandInAd.post(() -> listener.onFeedAdLoad(Collections.singletonList(ad)));
        } else {
            StandInAd.post(() -> listener.onError(NO_FILL, "no fill"));
        }
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadNativeExpressAd(slot, listener);
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        if (StandInAd.fills(slot.codeId)) {
            TTNativeExpressAd ad = new TTNativeExpressAd(StandInAd.view(context));
            StandInAd.post(() -> listener.onNativeExpressAdLoad(Collections.singletonList(ad)));
        } else {
            StandInAd.post(() -> listener.onError(NO_FILL, "no fill"));
        }
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        if (StandInAd.fills(slot.codeId)) {
            TTFullScreenVideoAd ad = new TTFullScreenVideoAd();
            StandInAd.post(() -> listener.onFullScreenVideoAdLoad(ad), () -> listener.onFullScreenVideoCached(ad));
        } else {
            StandInAd.post(() -> listener.onError(NO_FILL, "no fill"));
        }
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        if (StandInAd.fills(slot.codeId)) {
            TTRewardVideoAd ad = new TTRewardVideoAd();
            StandInAd.post(() -> listener.onRewardVideoAdLoad(ad), () -> listener.onRewardVideoCached(ad));
        } else {
            StandInAd.post(() -> listener.onError(NO_FILL, "no fill"));
        }
    }

    /** The timeout does not come into play: the stand-in answers at once. */
    public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeout) {
        if (StandInAd.fills(slot.codeId)) {
            CSJSplashAd ad = new CSJSplashAd(StandInAd.view(context));
            StandInAd.post(listener::onSplashLoadSuccess, () -> listener.onSplashRenderSuccess(ad));
        } else {
            StandInAd.post(() -> listener.onSplashLoadFail(new CSJAdError()));
        }
    }
}
