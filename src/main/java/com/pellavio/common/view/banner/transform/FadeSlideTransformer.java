/*
 * Fades banner pages by pager position: a page one or more slots away is invisible, the centred
 * page is opaque, and pages in between fade linearly. Horizontal translation is reset to zero on
 * every call.
 */
package com.pellavio.common.view.banner.transform;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.pellavio.animation.view.ViewHelper;

public class FadeSlideTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View view, float position) {
        ViewHelper.setTranslationX(view, 0.0f);
        if (position <= -1.0F || position >= 1.0F) {
            ViewHelper.setAlpha(view, 0.0F);
        } else if (position == 0.0F) {
            ViewHelper.setAlpha(view, 1.0F);
        } else {
            // Opacity falls linearly with distance from centre; for example, position -0.25 gives
            // alpha 0.75.
            ViewHelper.setAlpha(view, 1.0F - Math.abs(position));
        }
    }
}
