/*
 * Base class for the overlay's spotlight shapes; createShape picks the circle or rectangle
 * subclass by shape type. Each public draw first recomputes the focus point from the target and
 * the gravity, then has the subclass resize and erase its shape at that point. Subclasses supply
 * sizing, drawing, hit-testing and the vertical margin. The base holds the target, the focus
 * settings and the screen metrics used to check that the focus point lies on screen.
 */
package com.pellavio.materialintroview.shape;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.DisplayMetrics;

import com.pellavio.materialintroview.target.Target;

public abstract class FocusShape {

    protected Focus focus;
    private int padding;
    private FocusGravity focusGravity;
    protected Target target;
    /**
     * Null until reCalculateAll() or draw runs, because the constructor never sets it.
     */
    private Point centerPoint;
    private final DisplayMetrics deviceSize;

    public FocusShape(Activity activity, Target target, Focus focus, FocusGravity focusGravity, int padding) {
        this.target = target;
        this.focus = focus;
        this.focusGravity = focusGravity;
        this.padding = padding;
        // Runs the subclass's sizing before the subclass constructor body and its field
        // initializers. Any field it assigns must therefore have no initializer of its own, or
        // that value would be overwritten.
        reCalculateAll(padding, focus, focusGravity);
        deviceSize = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(deviceSize);
    }

    public final void draw(Canvas canvas, Paint eraser, int padding) {
        reCalculateAll();

        //draw shape
        if (centerPoint != null) {
            draw(canvas, eraser, centerPoint);
        }
    }

    private Point getFocusPoint() {
        Point point;
        // LEFT and RIGHT move x halfway from the target's point toward its left or right edge,
        // while y stays at the point's y. Left 100 with point x 200 gives 150; point x 200 with
        // right 300 gives 250.
        if (focusGravity == FocusGravity.LEFT) {
            int xLeft = target.getRect().left + (target.getPoint().x - target.getRect().left) / 2;
            point = new Point(xLeft, target.getPoint().y);
        } else if (focusGravity == FocusGravity.RIGHT) {
            int xRight = target.getPoint().x + (target.getRect().right - target.getPoint().x) / 2;
            point = new Point(xRight, target.getPoint().y);
        } else {
            point = target.getPoint();
        }

        return point;
    }

    /**
     * The centre point is updated before the subclass resizes, and both are recomputed from the
     * target on every call.
     */
    public final void reCalculateAll() {
        centerPoint = getFocusPoint();
        reCalculateAll(padding, focus, focusGravity);
    }

    public Point getCenterPoint() {
        return centerPoint;
    }

    public static FocusShape createShape(Activity activity, FocusShapeType focusShapeType, Target targetView, Focus focusType, FocusGravity focusGravity, int padding) {
        FocusShape focusShape = null;
        if (focusShapeType == FocusShapeType.CIRCLE) {
            focusShape = new FocusCircleShape(activity, targetView, focusType, focusGravity, padding);
        } else if (focusShapeType == FocusShapeType.REC) {
            focusShape = new FocusRecShape(activity, targetView, focusType, focusGravity, padding);
        }
        // Returns null for any shape type other than CIRCLE or REC.
        return focusShape;
    }

    /**
     * Reads centerPoint, so it must be called only after reCalculateAll() or draw. Returns true
     * when the point lies within 0 to the width and 0 to the height of the default display, edges
     * included.
     */
    public boolean isValidPosition() {
        boolean isValid = true;
        if (centerPoint.x < 0 || centerPoint.y < 0 || centerPoint.x > deviceSize.widthPixels || centerPoint.y > deviceSize.heightPixels) {
            isValid = false;
        }
        return isValid;
    }

    protected abstract void draw(Canvas canvas, Paint eraser, Point circlePoint);

    protected abstract void reCalculateAll(int padding, Focus focus, FocusGravity focusGravity);

    public abstract boolean isPointInShape(float x, float y);

    public abstract int getVerticalMargin();
}
