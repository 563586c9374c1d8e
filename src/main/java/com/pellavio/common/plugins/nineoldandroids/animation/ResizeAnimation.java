package com.pellavio.common.plugins.nineoldandroids.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Changes the height of a view from startHeight by addHeight over the animation, e.g.
 * (view, -48, 48) shrinks a 48 px view to nothing and (view, 48, 0) grows it back.
 */
public class ResizeAnimation extends Animation {
    private final View view;
    private final int addHeight;
    private final int startHeight;

    public ResizeAnimation(View view, int addHeight, int startHeight) {
        this.view = view;
        this.addHeight = addHeight;
        this.startHeight = startHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        view.getLayoutParams().height = (int) (startHeight + addHeight * interpolatedTime);
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
