/*
 * An ImageView that measures itself as usual and then passes the same measure specs to an optional
 * ImageMeasure callback set through setImageMeasure.
 */
package com.pellavio.ui.functions.search2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageGuider extends ImageView {


    public interface ImageMeasure {
        void onMeasure(int  widthMeasureSpec,int heightMeasureSpec);
    }
    private ImageMeasure imageMeasure;

    public void setImageMeasure(ImageMeasure imageMeasure){
        this.imageMeasure = imageMeasure;
    }


    public ImageGuider(Context context) {
        super(context);
    }

    public ImageGuider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageGuider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs after super.onMeasure, so the callback can read this view's measured width and
        // height; with no callback set, measuring is unchanged.
        if(imageMeasure!=null)
            imageMeasure.onMeasure(widthMeasureSpec,heightMeasureSpec);
    }


}
