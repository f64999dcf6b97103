package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

/** Stand-in for a Pangle/CSJ express (banner) ad: the placeholder view, rendered on render(). */
public final class TTNativeExpressAd {
    private final View view;
    private ExpressAdInteractionListener interactionListener;

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    TTNativeExpressAd(View view) {
        this.view = view;
    }

    public View getExpressAdView() {
        return view;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        interactionListener = listener;
    }

    /** The placeholder has no dislike button, so the callback is never called. */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    public void render() {
        ExpressAdInteractionListener listener = interactionListener;
        if (listener != null) {
            StandInAd.post(() -> listener.onRenderSuccess(view, view.getWidth(), view.getHeight()));
        }
    }

    public void destroy() {
        interactionListener = null;
    }
}
