/*
 * Draws a filled, anti-aliased circle of one color, sized by the width given at construction
 * rather than by the bounds the drawable is later given.
 */
package com.pellavio.common.graphics;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.pellavio.base.R;
import com.pellavio.utils.FUtils;

public class CircleDrawable extends Drawable {

    float width;
    float height;

    Paint mPaint;
    Paint mPaintR;
    RectF mRectf;

    public CircleDrawable(float width, float height, int color) {
        this.width = width;
        this.height = height;

        this.mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.mPaint.setColor(color);
        this.mPaint.setStyle(Paint.Style.FILL);


        this.mPaintR = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.mPaintR.setColor(FUtils.getColor(R.color.transparent));
        this.mPaintR.setStyle(Paint.Style.STROKE);
        this.mPaintR.setStrokeWidth(10);

        // The rectangle is fixed here, so the circle's center depends only on the constructor's
        // width and height.
        this.mRectf = new RectF(0, 0, width, height);
    }

    @Override
    public void draw(Canvas canvas) {
        // The radius is half the width: for width 40 and height 60 the circle is centered at (20,
        // 30) with radius 20, so the height only moves the center.
        canvas.drawCircle(mRectf.centerX(), mRectf.centerY(), this.width / 2, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
