package com.pellavio.common.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The tab bar (e.g. My e-coupon history's Available, Used, Expired) marks its chosen tab when it
 * draws, also while the pages scroll.
 */
@RunWith(RobolectricTestRunner.class)
public class BottomMenuViewTest {

    @Test
    public void theChosenTabIsSelectedOnDraw() {
        BottomMenuView tabs = new BottomMenuView(RuntimeEnvironment.getApplication());
        TextView available = new TextView(RuntimeEnvironment.getApplication());
        TextView used = new TextView(RuntimeEnvironment.getApplication());
        tabs.addView(available);
        tabs.addView(used);
        tabs.setCurrentPosition(1);
        tabs.measure(540, 96);
        tabs.layout(0, 0, 540, 96);

        tabs.draw(new Canvas(Bitmap.createBitmap(540, 96, Bitmap.Config.ARGB_8888)));

        assertTrue(used.isSelected());
        assertFalse(available.isSelected());

        // the last tab still draws while the pages scroll past it
        tabs.setCurrentPositionOffset(0.5f);
        tabs.draw(new Canvas(Bitmap.createBitmap(540, 96, Bitmap.Config.ARGB_8888)));
        assertTrue(used.isSelected());
    }
}
