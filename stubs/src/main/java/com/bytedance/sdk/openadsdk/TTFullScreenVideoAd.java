package com.bytedance.sdk.openadsdk;

import android.app.Activity;

/** Stand-in for a Pangle/CSJ full-screen video ad: showing it reports show, video complete and close, as a watched video. */
public final class TTFullScreenVideoAd {
    private FullScreenVideoAdInteractionListener listener;

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    TTFullScreenVideoAd() {
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        FullScreenVideoAdInteractionListener l = listener;
        if (l != null) {
            StandInAd.post(l::onAdShow, l::onVideoComplete, l::onAdClose);
        }
    }
}
