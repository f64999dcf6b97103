package com.zaltavia.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** TextView that counts its number up (or down) from one value to another. */
public class ScrollingDigitalAnimationTextView extends AppCompatTextView {
    private ValueAnimator animator;

    public ScrollingDigitalAnimationTextView(Context context) {
        super(context);
    }

    public ScrollingDigitalAnimationTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Animates the shown number from {@code from} to {@code to} (integers as strings). */
    public void setNumberString(String from, String to) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(Integer.parseInt(from), Integer.parseInt(to));
        animator.setDuration(800);
        animator.addUpdateListener(a -> setText(String.valueOf(a.getAnimatedValue())));
        animator.start();
    }
}
