package com.pellavio.common.graphics;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

/**
 * A rounded rectangle background with a fill colour and a 1 dp border colour; setEllipseSize sets
 * the corner radius in pixels.
 */
public class BackgroundBorderDrawable extends GradientDrawable {

    public BackgroundBorderDrawable(Context context, int fillColor, int borderColor) {
        setShape(RECTANGLE);
        setColor(fillColor);
        int border = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
        setStroke(border, borderColor);
    }

    public void setEllipseSize(int radius) {
        setCornerRadius(radius);
    }
}
