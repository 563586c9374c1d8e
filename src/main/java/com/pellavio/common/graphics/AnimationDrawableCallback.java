package com.pellavio.common.graphics;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

/**
 * Callback of a frame animation that tells when its last frame is reached, and keeps redrawing
 * the view that shows it.
 */
public abstract class AnimationDrawableCallback implements Drawable.Callback {
    private final Drawable lastFrame;
    private final Drawable.Callback wrappedCallback;
    private boolean isCallbackTriggered;

    public AnimationDrawableCallback(AnimationDrawable animationDrawable, Drawable.Callback callback) {
        lastFrame = animationDrawable.getFrame(animationDrawable.getNumberOfFrames() - 1);
        wrappedCallback = callback;
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        if (wrappedCallback != null) {
            wrappedCallback.invalidateDrawable(who);
        }
        if (!isCallbackTriggered && lastFrame != null && lastFrame.equals(who.getCurrent())) {
            isCallbackTriggered = true;
            onAnimationComplete();
        }
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        if (wrappedCallback != null) {
            wrappedCallback.scheduleDrawable(who, what, when);
        }
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        if (wrappedCallback != null) {
            wrappedCallback.unscheduleDrawable(who, what);
        }
    }

    /**
     * The last frame of the animation is shown.
     */
    public abstract void onAnimationComplete();
}
