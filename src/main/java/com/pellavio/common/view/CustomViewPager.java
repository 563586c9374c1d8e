package com.pellavio.common.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The same pager as com.pellavio.common.views.CustomViewPager, under the name that the presenters
 * of com.pellavio.base and the delivery screens use.
 */
public class CustomViewPager extends com.pellavio.common.views.CustomViewPager {
    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
