/*
 * Reuses PhotoItemView unchanged except that setupView, after the parent's version runs, sets
 * mMaxPhotoShow to 6 and both mMaxSpanColumn and defaultSpanColumn to 3, replacing whatever the
 * parent assigned.
 */
package com.pellavio.ui.views;

import android.content.Context;
import android.util.AttributeSet;

public class HomeThumbView extends PhotoItemView {
    public HomeThumbView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HomeThumbView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeThumbView(Context context) {
        super(context);
    }


    @Override
    public void setupView() {
        super.setupView();
        mMaxPhotoShow = 6;
        mMaxSpanColumn = 3;
        defaultSpanColumn = 3;
    }
}
