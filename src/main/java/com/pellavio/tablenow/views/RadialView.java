/*
 * Paints two radial gradients over the view after the normal LinearLayout drawing: a
 * white-to-black fill across the whole bounds, then a red-to-blue disc at the centre. Because both
 * come after super.draw, they are painted on top of whatever the layout and its children drew.
 */
package com.pellavio.tablenow.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class RadialView extends LinearLayout {

    public RadialView(Context context) {
        this(context, null);
    }

    public RadialView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadialView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        final float w = getWidth();
        final float h = getHeight();
        final float cx = w / 2;
        final float cy = h / 2;
        // The radius is a quarter of the shorter side. For example, a 400x200 view gives a radius
        // of 50, so the disc is 100 across, half the height.
        final float radius = w > h ? h / 4 : w / 4;

        // A new Paint is created on every draw call and reused for both shapes, with only its
        // shader swapped between them.
        Paint MyPaint = new Paint();
        MyPaint.setStyle(Paint.Style.FILL);

        float shaderCx = 0;
        float shaderCy = 0;
        float shaderRadius = w;
        int shaderColor0 = Color.WHITE;
        int shaderColor1 = Color.BLACK;
        MyPaint.setAntiAlias(true);
        // The gradient is centred on the top-left corner and runs from white there to black at a
        // distance of one view width. MIRROR reflects it beyond that distance, so it fades back
        // toward white, reaching it at twice the width.
        Shader radialGradientShader = new RadialGradient(shaderCx, shaderCy,
                shaderRadius, shaderColor0, shaderColor1, Shader.TileMode.MIRROR);
        MyPaint.setShader(radialGradientShader);
        canvas.drawRect(0, 0, w, h, MyPaint);

        shaderCx = cx;
        shaderCy = cy;
        shaderRadius = radius;
        shaderColor0 = Color.RED;
        shaderColor1 = Color.BLUE;
        // The gradient radius equals the circle radius, so inside the disc it shades from red at
        // the centre to blue at the rim, and the mirrored part is never visible.
        Shader radialGradientShader1 = new RadialGradient(shaderCx, shaderCy,
                shaderRadius, shaderColor0, shaderColor1, Shader.TileMode.MIRROR);
        MyPaint.setShader(radialGradientShader1);
        canvas.drawCircle(cx, cy, radius, MyPaint);
    }
}
