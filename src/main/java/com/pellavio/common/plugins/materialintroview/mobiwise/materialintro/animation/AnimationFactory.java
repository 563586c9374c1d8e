package com.pellavio.common.plugins.materialintroview.mobiwise.materialintro.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Fades views in and out.
 */
public class AnimationFactory {

    /**
     * Fades the view from transparent to opaque; listener hears the start, when one is given.
     */
    public static void animateFadeIn(View view, long duration, final AnimationListener.OnAnimationStartListener listener) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        animator.setDuration(duration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (listener != null) {
                    listener.onAnimationStart();
                }
            }
        });
        animator.start();
    }

    /**
     * Fades the view from opaque to transparent; listener hears the end, when one is given.
     */
    public static void animateFadeOut(View view, long duration, final AnimationListener.OnAnimationEndListener listener) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        animator.setDuration(duration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }
        });
        animator.start();
    }
}
