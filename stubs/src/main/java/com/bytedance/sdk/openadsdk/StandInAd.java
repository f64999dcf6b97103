package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in helper shared by the ad SDK stand-ins (Pangle/CSJ, GDT, Kuaishou, Sigmob): the no-fill switch
 * (set by tests through TTAdSdk.setNoFillForTest), the closed-unwatched switch (TTAdSdk.setUnwatchedForTest), main-thread answers and the placeholder ad view.
 */
public final class StandInAd {
    static boolean noFill;
    static boolean unwatched;

    private StandInAd() {
    }

    /** Whether loads are answered with an ad. */
    public static boolean fills() {
        return !noFill;
    }

    /** Whether a load for this code id is answered with an ad. */
    public static boolean fills(String codeId) {
        return fills() && codeId != null && !codeId.isEmpty();
    }

    /** Posts the callbacks to the main thread, one message each, in the given order. */
    public static void post(Runnable... steps) {
        Handler handler = new Handler(Looper.getMainLooper());
        for (Runnable step : steps) {
            handler.post(step);
        }
    }

    /** The placeholder ad: a light grey strip, about 50dp high, reading "AD". */
    public static TextView view(Context context) {
        TextView view = new TextView(context);
        view.setText("AD");
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.LTGRAY);
        view.setHeight((int) (50 * context.getResources().getDisplayMetrics().density));
        return view;
    }
}
