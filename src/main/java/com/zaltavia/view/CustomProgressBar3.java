/*
 * Both constructors end in the two-argument one, so the horizontal style and the maximum of 100
 * apply however the view is built, and progress is set as a percentage.
 */
package com.zaltavia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** Horizontal progress bar from 0 to 100. */
public class CustomProgressBar3 extends ProgressBar {
    public CustomProgressBar3(Context context) {
        this(context, null);
    }

    public CustomProgressBar3(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }
}
