package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationRewardManager;

/**
 * Stand-in for a Pangle/CSJ (GroMore) reward video ad: showing it reports show, video complete, reward verified and
 * arrived, and close, as a watched video (show, skipped and close when TTAdSdk.setUnwatchedForTest(true) is on).
 */
public final class TTRewardVideoAd {
    private RewardAdInteractionListener listener;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }

    TTRewardVideoAd() {
    }

    public MediationRewardManager getMediationManager() {
        return new MediationRewardManager();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        RewardAdInteractionListener l = listener;
        if (l != null && StandInAd.unwatched) {
            StandInAd.post(l::onAdShow, l::onSkippedVideo, l::onAdClose);
        } else if (l != null) {
            StandInAd.post(l::onAdShow, l::onVideoComplete, () -> l.onRewardVerify(true, 1, "", 0, ""),
                    () -> l.onRewardArrived(true, 0, new Bundle()), l::onAdClose);
        }
    }
}
