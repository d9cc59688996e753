/*
 * Counts the text from one decimal to another: setNumberString parses both numbers, fixes the
 * shown scale and drives a 0-to-1 ValueAnimator whose fraction picks each value in between, while
 * show() formats every value with the postfix. Only one count runs at a time, because a new call
 * cancels the previous animator before replacing it.
 */
package com.cytaria.systems.optimization.master.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * A TextView that counts from a start number to an end number over the duration, showing as many
 * decimals as the two numbers carry, followed by the postfix. The end listener is called once when
 * the count ends.
 */
public class NumberAnimTextView extends AppCompatTextView {

    public interface OnEndLisenter {
        void onEndListener();
    }

    /**
     * Read when a count starts, so a change affects only the next setNumberString.
     */
    private long duration = 2000L;
    private String postfixString = "";
    private OnEndLisenter onEndLisenter;
    private ValueAnimator animator;

    public NumberAnimTextView(Context context) {
        super(context);
    }

    public NumberAnimTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberAnimTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setNumberString(String numberEnd) {
        setNumberString("0", numberEnd);
    }

    public void setNumberString(String numberStart, String numberEnd) {
        // A blank or non-numeric string throws NumberFormatException before the running count is
        // touched.
        final BigDecimal start = new BigDecimal(numberStart.trim());
        final BigDecimal end = new BigDecimal(numberEnd.trim());
        // The decimals shown are the larger scale of the two, e.g. "0" and "20.25" give 2; a
        // negative scale, such as that of "1E+3", is raised to 0.
        final int scale = Math.max(0, Math.max(start.scale(), end.scale()));
        if (animator != null) {
            // Listeners are removed first because cancel() fires onAnimationEnd, which would
            // otherwise show the old end value and call the end listener.
            animator.removeAllListeners();
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(animation -> {
            // E.g. from 0 to 20.25 at fraction 0.5 the value is 10.125, shown as 10.13.
            BigDecimal step = end.subtract(start).multiply(new BigDecimal(Float.toString(animation.getAnimatedFraction())));
            show(start.add(step), scale);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                show(end, scale);
                if (onEndLisenter != null) {
                    onEndLisenter.onEndListener();
                }
            }
        });
        show(start, scale);
        animator.start();
    }

    private void show(BigDecimal value, int scale) {
        setText(value.setScale(scale, RoundingMode.HALF_UP).toPlainString() + postfixString);
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getPostfixString() {
        return postfixString;
    }

    public void setPostfixString(String postfixString) {
        this.postfixString = postfixString == null ? "" : postfixString;
    }

    public void setOnEndLisenter(OnEndLisenter onEndLisenter) {
        this.onEndLisenter = onEndLisenter;
    }
}
