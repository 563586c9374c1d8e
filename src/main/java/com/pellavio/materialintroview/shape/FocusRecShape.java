/*
 * Rectangular spotlight shape for the intro overlay. reCalculateAll sizes the rectangle from the
 * target's bounds and caches those bounds and the vertical margin. draw then erases a rectangle of
 * that size around the centre point supplied by FocusShape.
 */
package com.pellavio.materialintroview.shape;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.pellavio.materialintroview.target.Target;

public class FocusRecShape extends FocusShape {

    private Size size;
    private Rect targetRect;
    private int marginVertical;

    public FocusRecShape(Activity activity, Target target, Focus focus, FocusGravity focusGravity, int padding) {
        super(activity, target, focus, focusGravity, padding);
    }

    @Override
    protected void draw(Canvas canvas, Paint eraser, Point circlePoint) {
        Rect rect = new Rect();

        // With FULL focus the left edge is pinned to 0, so the cut-out runs from the screen's left
        // edge to the centre plus half the width. For example, centre x 300 and width 200 give
        // left 0 and right 400.
        rect.left = focus == Focus.FULL ? 0 : circlePoint.x - size.getWidth() / 2;
        rect.right = circlePoint.x + size.getWidth() / 2;
        rect.top = circlePoint.y - size.getHeight() / 2;
        rect.bottom = circlePoint.y + size.getHeight() / 2;
        canvas.drawRect(rect, eraser);
    }

    @Override
    protected void reCalculateAll(int padding, Focus focus, FocusGravity focusGravity) {
        targetRect = target.getRect();

        int width;
        int height;

        // ALL and FULL keep the target's own size. Any other focus uses a square of the shorter
        // side, so a 200x80 target gives 80x80.
        if (focus == Focus.ALL || focus == Focus.FULL) {
            width = targetRect.width();
            height = targetRect.height();
        } else {
            int min = Math.min(targetRect.width(), targetRect.height());
            width = min;
            height = min;
        }

        // Half the shape height plus padding, e.g. 80 / 2 + 10 = 50.
        marginVertical = height / 2 + padding;
        size = new Size(width, height);
    }

    @Override
    public boolean isPointInShape(float x, float y) {
        boolean isIn = false;
        if (targetRect != null) {
            isIn = targetRect.contains((int) x, (int) y);
        }
        return isIn;
    }

    @Override
    public int getVerticalMargin() {
        return marginVertical;
    }
}
