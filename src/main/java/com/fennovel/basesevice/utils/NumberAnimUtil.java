/*
 * Animates a TextView's text from 0 to a target integer over 800 ms with a ValueAnimator, writing
 * each frame's value as decimal text.
 */
package com.fennovel.basesevice.utils;

import android.animation.ValueAnimator;
import android.widget.TextView;

/**
 * Counts a number shown in a text view up from 0 to its value.
 */
public class NumberAnimUtil {

    private static final long DURATION_MS = 800;

    public static void numberAnim(final TextView textView, int number) {
        // A negative target counts down from 0, and a target of 0 shows 0 throughout.
        ValueAnimator animator = ValueAnimator.ofInt(0, number);
        animator.setDuration(DURATION_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                textView.setText(String.valueOf(animation.getAnimatedValue()));
            }
        });
        animator.start();
    }
}
