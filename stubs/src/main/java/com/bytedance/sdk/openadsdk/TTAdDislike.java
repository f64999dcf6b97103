package com.bytedance.sdk.openadsdk;

/** Stand-in for the Pangle/CSJ dislike dialog types; the placeholder ad has no dislike button. */
public final class TTAdDislike {
    public interface DislikeInteractionCallback {
        void onSelected(int position, String value, boolean enforce);

        void onCancel();

        void onShow();
    }
}
