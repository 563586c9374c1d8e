package com.pellavio.materialintroview.shape;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.pellavio.materialintroview.target.Target;

/**
 * Round hole around the target: its radius is half the target's smaller side (or half the
 * larger side for Focus.ALL and FULL) plus the padding.
 */
public class FocusCircleShape extends FocusShape {

    private int radius;

    public FocusCircleShape(Activity activity, Target target, Focus focus, FocusGravity focusGravity, int padding) {
        super(activity, target, focus, focusGravity, padding);
    }

    @Override
    protected void draw(Canvas canvas, Paint eraser, Point circlePoint) {
        canvas.drawCircle(circlePoint.x, circlePoint.y, radius, eraser);
    }

    @Override
    protected void reCalculateAll(int padding, Focus focus, FocusGravity focusGravity) {
        int width = target.getRect().width();
        int height = target.getRect().height();
        int side = focus == Focus.MINIMUM ? Math.min(width, height) : Math.max(width, height);
        radius = side / 2 + padding;
    }

    @Override
    public boolean isPointInShape(float x, float y) {
        Point center = getCenterPoint();
        if (center == null) {
            return false;
        }
        float dx = x - center.x;
        float dy = y - center.y;
        return dx * dx + dy * dy <= (float) radius * radius;
    }

    @Override
    public int getVerticalMargin() {
        return radius;
    }
}
