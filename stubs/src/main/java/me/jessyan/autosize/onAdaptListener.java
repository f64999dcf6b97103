package me.jessyan.autosize;

import android.app.Activity;

/** Stand-in for AndroidAutoSize's adapt listener (me.jessyan:autosize, not served here). */
public interface onAdaptListener {
    void onAdaptBefore(Object target, Activity activity);

    void onAdaptAfter(Object target, Activity activity);
}
