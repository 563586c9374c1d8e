package com.pellavio.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Place photo drawn as a plain rectangle, cropped to fill its bounds.
 */
public class ImageViewRectangle extends ImageView {
    public ImageViewRectangle(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public ImageViewRectangle(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public ImageViewRectangle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.CENTER_CROP);
    }
}
