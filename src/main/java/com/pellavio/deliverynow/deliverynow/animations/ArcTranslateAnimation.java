package com.pellavio.deliverynow.deliverynow.animations;

import android.app.Activity;
import android.graphics.PointF;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Moves a view along a curve from one view's place on screen to another's, as an item flying
 * into the cart: a quadratic curve whose control point lies above both ends.
 */
public class ArcTranslateAnimation extends Animation {

    private final PointF start = new PointF();
    private final PointF end = new PointF();
    private final PointF control = new PointF();

    public ArcTranslateAnimation(Activity activity, View viewFrom, View viewTo) {
        int[] from = new int[2];
        int[] to = new int[2];
        viewFrom.getLocationInWindow(from);
        viewTo.getLocationInWindow(to);
        // The animated view starts where viewFrom is, so the path is relative to that point.
        start.set(0, 0);
        end.set(to[0] - from[0] + (viewTo.getWidth() - viewFrom.getWidth()) / 2f,
                to[1] - from[1] + (viewTo.getHeight() - viewFrom.getHeight()) / 2f);
        control.set(end.x / 2f, Math.min(start.y, end.y) - Math.abs(end.x) / 2f);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float u = 1 - interpolatedTime;
        float dx = u * u * start.x + 2 * u * interpolatedTime * control.x + interpolatedTime * interpolatedTime * end.x;
        float dy = u * u * start.y + 2 * u * interpolatedTime * control.y + interpolatedTime * interpolatedTime * end.y;
        t.getMatrix().setTranslate(dx, dy);
    }
}
