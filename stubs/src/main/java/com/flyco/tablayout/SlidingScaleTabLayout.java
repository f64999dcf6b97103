package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for SlidingScaleTabLayout of the FlycoTabLayoutZ fork (not served here): the served
 * flycoTabLayout 3.0.0 SlidingTabLayout, without the selected-tab scaling.
 */
public class SlidingScaleTabLayout extends SlidingTabLayout {
    public SlidingScaleTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
