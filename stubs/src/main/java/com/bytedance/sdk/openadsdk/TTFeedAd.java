package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;

/** Stand-in for a Pangle/CSJ (GroMore) feed ad: the placeholder view, rendered on render(). */
public final class TTFeedAd {
    private final View view;
    private MediationExpressRenderListener renderListener;

    TTFeedAd(View view) {
        this.view = view;
    }

    public View getAdView() {
        return view;
    }

    public MediationNativeManager getMediationManager() {
        return new MediationNativeManager();
    }

    public void setExpressRenderListener(MediationExpressRenderListener listener) {
        renderListener = listener;
    }

    /** The placeholder has no dislike button, so the callback is never called. */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    public void render() {
        MediationExpressRenderListener listener = renderListener;
        if (listener != null) {
            StandInAd.post(() -> listener.onRenderSuccess(view, view.getWidth(), view.getHeight(), true));
        }
    }

    public void destroy() {
        renderListener = null;
    }
}
