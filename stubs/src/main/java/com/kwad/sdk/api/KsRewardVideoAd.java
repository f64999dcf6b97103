package com.kwad.sdk.api;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.StandInAd;

/** Stand-in for a Kuaishou reward video ad: showing it reports start, end, reward verified and dismiss, as a watched video. */
public final class KsRewardVideoAd {
    private RewardAdInteractionListener listener;

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoSkipToEnd(long playDuration);

        void onVideoPlayStart();

        void onRewardVerify();

        void onExtraRewardVerify(int extraRewardType);

        void onRewardStepVerify(int taskType, int currentTaskStatus);
    }

    KsRewardVideoAd() {
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        RewardAdInteractionListener l = listener;
        if (l != null) {
            // Shows nothing; this stub posts start, end, reward and dismiss at once, where
            // Kuaishou plays a video.
            StandInAd.post(l::onVideoPlayStart, l::onVideoPlayEnd, l::onRewardVerify, l::onPageDismiss);
        }
    }
}
