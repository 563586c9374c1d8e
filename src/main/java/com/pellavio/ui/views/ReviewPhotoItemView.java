package com.pellavio.ui.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The photo grid of a review on the old review detail screen: three columns, and the caller
 * shows every loaded photo (setMaxPhotoShow with the list size).
 */
public class ReviewPhotoItemView extends PhotoItemView {

    public ReviewPhotoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ReviewPhotoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReviewPhotoItemView(Context context) {
        super(context);
    }

    @Override
    public void setupView() {
        super.setupView();
        mMaxSpanColumn = 3;
        defaultSpanColumn = 3;
    }
}
