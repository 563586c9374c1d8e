/*
 * Rotates banner pages around a pivot at the top centre by -15 degrees per slot of pager position,
 * so position 1 gives -15 degrees. Horizontal translation is cleared first.
 */
package com.pellavio.common.view.banner.transform;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.pellavio.animation.view.ViewHelper;

public class RotateUpTransformer implements ViewPager.PageTransformer {

    private static final float ROT_MOD = -15f;

    @Override
    public void transformPage(View page, float position) {
        final float width = page.getWidth();
        final float rotation = ROT_MOD * position;

        ViewHelper.setPivotX(page, width * 0.5f);
        ViewHelper.setPivotY(page, 0f);
        ViewHelper.setTranslationX(page, 0f);
        ViewHelper.setRotation(page, rotation);
    }

}
