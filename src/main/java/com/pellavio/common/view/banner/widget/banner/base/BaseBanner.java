package com.pellavio.common.view.banner.widget.banner.base;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The carousel of com.pellavio.common.plugins.banner, under the name that
 * com.pellavio.common.view.banner.BannerView uses.
 */
public abstract class BaseBanner<E, T extends BaseBanner<E, T>>
        extends com.pellavio.common.plugins.banner.widget.banner.base.BaseBanner<E, T> {

    public BaseBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
