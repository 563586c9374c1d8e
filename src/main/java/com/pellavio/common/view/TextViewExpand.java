package com.pellavio.common.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A text view that reports each measure pass to an IMeasure, so that a parent can size its
 * neighbours to match.
 */
public class TextViewExpand extends AppCompatTextView {
    private IMeasure iMeasure;

    public TextViewExpand(Context context) {
        super(context);
    }

    public TextViewExpand(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewExpand(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setiMeasure(IMeasure iMeasure) {
        this.iMeasure = iMeasure;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (iMeasure != null) {
            iMeasure.onMeasureEvent(getMeasuredWidth(), getMeasuredHeight());
        }
    }
}
