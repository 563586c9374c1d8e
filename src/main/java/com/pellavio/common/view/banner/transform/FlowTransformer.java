/*
 * Tilts each banner page around its vertical axis by -30 degrees per slot of pager position, so
 * position 0.5 gives -15 degrees and position 1 gives -30.
 */
package com.pellavio.common.view.banner.transform;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.pellavio.animation.view.ViewHelper;

public class FlowTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        final float rotationAngle = -30 * position;
        ViewHelper.setRotationY(page, rotationAngle);
    }
}
