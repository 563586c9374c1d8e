/*
 * A ViewPager that reports its first measure pass to an IMeasure listener and requests a new
 * layout whenever a page is selected. The listener is called after the superclass has measured,
 * and it receives the raw width and height specs. Page selection only records the position and
 * calls requestLayout.
 */
package com.pellavio.ui.functions.appdefaults;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.pellavio.common.view.IMeasure;
import com.pellavio.common.views.CustomViewPager;

public class ViewPagerMeasure extends CustomViewPager {
    IMeasure iMeasure;
    /**
     * Set on the first onMeasure and never cleared, so the listener is called at most once per
     * instance. A listener set after that first pass is never notified.
     */
    private boolean hasMeasure;
    private int mCurrentPagePosition = 0;

    public ViewPagerMeasure(Context context) {
        super(context);
    }

    public ViewPagerMeasure(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Only this constructor registers the page listener, so views built with the context-only
        // constructor do not re-layout when a page is selected.
        addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                reMeasureCurrentPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void setMeasureListener(IMeasure im) {
        iMeasure = im;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!hasMeasure) {
            hasMeasure = true;
            if (iMeasure != null) {
                iMeasure.onMeasureEvent(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    public void reMeasureCurrentPage(int position) {
        mCurrentPagePosition = position;
        requestLayout();
    }
}
