package com.pellavio.animation;

import android.view.View;

/**
 * Changes a view's height from startHeight by addHeight over the animation: the nineoldandroids
 * plugin's ResizeAnimation under the name that the base presenters use.
 */
public class ResizeAnimation extends com.pellavio.common.plugins.nineoldandroids.animation.ResizeAnimation {

    public ResizeAnimation(View view, int addHeight, int startHeight) {
        super(view, addHeight, startHeight);
    }
}
