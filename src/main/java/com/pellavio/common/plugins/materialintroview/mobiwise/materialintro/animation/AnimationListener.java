package com.pellavio.common.plugins.materialintroview.mobiwise.materialintro.animation;

/**
 * Callbacks of the fades of AnimationFactory.
 */
public interface AnimationListener {

    interface OnAnimationStartListener {
        void onAnimationStart();
    }

    interface OnAnimationEndListener {
        void onAnimationEnd();
    }
}
