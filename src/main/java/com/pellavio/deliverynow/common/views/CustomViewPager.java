package com.pellavio.deliverynow.common.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The same pager as com.pellavio.common.views.CustomViewPager, under the name that the delivery
 * screens use.
 */
public class CustomViewPager extends com.pellavio.common.views.CustomViewPager {
    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
