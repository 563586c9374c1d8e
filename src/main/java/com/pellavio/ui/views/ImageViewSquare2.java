/*
 * An ImageView that measures as if the height constraint applied to both sides, so its width
 * follows the height it is given.
 */
package com.pellavio.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageViewSquare2 extends ImageView {

    public ImageViewSquare2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ImageViewSquare2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageViewSquare2(Context context) {
        super(context);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing heightMeasureSpec twice means that, for an exact height of 200px, the view
        // measures 200 by 200.
        super.onMeasure(heightMeasureSpec, heightMeasureSpec);
    }
}
