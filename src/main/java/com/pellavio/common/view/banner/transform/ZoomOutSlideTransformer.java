/*
 * Shrinks and slightly dims pages as they leave the centre, with the scale floored at 0.85 and
 * alpha at 0.9. Each shrunken page is shifted sideways to close the gap its smaller size leaves.
 */
package com.pellavio.common.view.banner.transform;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.pellavio.animation.view.ViewHelper;

public class ZoomOutSlideTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.9f;

    @Override
    public void transformPage(View view, float position) {
        if (position >= -1 || position <= 1) {
            final float height = view.getHeight();
            // The scale is 1 - |position|, but never below MIN_SCALE: position 0.1 gives 0.9, and
            // position 0.5 gives 0.85.
            final float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
            // Margins are half the space lost in each dimension; for a 1000×500 page at scale 0.9,
            // horzMargin is 50 and vertMargin is 25.
            final float vertMargin = height * (1 - scaleFactor) / 2;
            final float horzMargin = view.getWidth() * (1 - scaleFactor) / 2;

            ViewHelper.setPivotY(view, 0.5f * height);
            if (position < 0) {
                ViewHelper.setTranslationX(view, horzMargin - vertMargin / 2);
            } else {
                // For a page on the right, the margins from the example above give -50 + 12.5 =
                // -37.5, pulling the page toward the centre; pages on the left get the mirror
                // value.
                ViewHelper.setTranslationX(view, -horzMargin + vertMargin / 2);
            }

            ViewHelper.setScaleX(view, scaleFactor);
            ViewHelper.setScaleY(view, scaleFactor);

            // Maps scale 0.85..1 linearly onto alpha 0.9..1; scale 0.9 gives 0.9 + (0.05 / 0.15) ×
            // 0.1 ≈ 0.933.
            ViewHelper.setAlpha(view,MIN_ALPHA +
                    (scaleFactor - MIN_SCALE) /
                            (1 - MIN_SCALE) * (1 - MIN_ALPHA));
        }
    }
}
