package com.pellavio.common.view.banner.widget.banner;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The indicator banner of com.pellavio.common.plugins.banner, under the name that
 * com.pellavio.common.view.banner.BannerView uses.
 */
public abstract class BaseIndicatorBanner<E, T extends BaseIndicatorBanner<E, T>>
        extends com.pellavio.common.plugins.banner.widget.banner.BaseIndicatorBanner<E, T> {

    public BaseIndicatorBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
