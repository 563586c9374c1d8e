/*
 * Swings banner pages around a pivot at the bottom centre of the page, so neighbours appear to
 * rotate down into place as the pager scrolls.
 */
package com.pellavio.common.view.banner.transform;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.pellavio.animation.view.ViewHelper;

public class RotateDownTransformer implements ViewPager.PageTransformer {

    private static final float ROT_MOD = -15f;

    @Override
    public void transformPage(View page, float position) {
        final float width = page.getWidth();
        final float height = page.getHeight();
        // Works out to 18.75 degrees per slot: position 1 gives -15 × 1 × -1.25 = 18.75, and
        // position -1 gives -18.75.
        final float rotation = ROT_MOD * position * -1.25f;

        ViewHelper.setPivotX(page, width * 0.5f);
        ViewHelper.setPivotY(page, height);
        ViewHelper.setRotation(page, rotation);
    }

}
