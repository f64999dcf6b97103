package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for a Pangle/CSJ splash ad: the placeholder view. Once attached it reports show, then closes after a
 * 3 s countdown, or at once when clicked (skip). Detaching stops the countdown.
 */
public final class CSJSplashAd {
    private static final int CLOSE_SKIP = 1;
    private static final int CLOSE_COUNTDOWN = 2;
    private final View view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable countdown = () -> close(CLOSE_COUNTDOWN);
    private SplashAdListener listener;
    private boolean closed;

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    CSJSplashAd(View view) {
        this.view = view;
        // A click on the placeholder closes it as a skip and never reports onSplashAdClick, unlike
        // the Pangle SDK, where a click on the ad body reports onSplashAdClick.
        view.setOnClickListener(v -> close(CLOSE_SKIP));
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!closed) {
                    listener.onSplashAdShow(CSJSplashAd.this);
                    handler.postDelayed(countdown, 3000);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                handler.removeCallbacks(countdown);
            }
        });
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    private void close(int closeType) {
        if (!closed) {
            closed = true;
            handler.removeCallbacks(countdown);
            listener.onSplashAdClose(this, closeType);
        }
    }
}
