/*
 * Animates a view's layout height over 250 ms through a custom Animation whose applyTransformation
 * sets the height on each frame and requests a layout. expand first measures the height the
 * content wants, then grows from 1 px up to it. collapse shrinks from the current measured height
 * and sets GONE on the final frame.
 */
package com.calbenor.blind;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Grows a message bar open from nothing, or shrinks it to nothing and hides it. Both leave their
 * animation on the view (Blind listens for the end of collapse).
 */
public class AnimationUtils {

    private static final long DURATION = 250;

    public static void expand(final View view) {
        // The width is capped at the parent's width and the height is left unspecified, giving the
        // wrapped content height; the parent must already be laid out, or its width is 0.
        view.measure(View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = view.getMeasuredHeight();
        // Starts 1 px tall and visible, so the view opens from closed.
        view.getLayoutParams().height = 1;
        view.setVisibility(View.VISIBLE);
        animate(view, new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // For a target of 200 px, halfway through the height is 100 px. On the last frame
                // it returns to WRAP_CONTENT, so later content changes can resize the view.
                view.getLayoutParams().height = interpolatedTime == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : Math.max(1, (int) (targetHeight * interpolatedTime));
                view.requestLayout();
            }
        });
    }

    public static void collapse(final View view) {
        final int initialHeight = view.getMeasuredHeight();
        animate(view, new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    // The height is left at its last animated value; a later expand sets its own
                    // height.
                    view.setVisibility(View.GONE);
                } else {
                    // For an initial height of 120 px at time 0.25, the height is 120 - 30 = 90
                    // px.
                    view.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    view.requestLayout();
                }
            }
        });
    }

    private static void animate(View view, Animation animation) {
        animation.setDuration(DURATION);
        view.startAnimation(animation);
    }
}
