package com.pellavio.deliverynow.common.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.pellavio.deliverynow.R;
import com.pellavio.host.Finger;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The delivery tab bar as its layouts declare it (the deals screen's Current deals and Next
 * deals): a tapped tab is the one chosen, told once, and marked when the screen draws.
 */
@RunWith(RobolectricTestRunner.class)
public class BottomMenuViewTest {

    @Test
    public void aTappedTabIsChosenOnceAndMarked() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        activity.setContentView(R.layout.dn_deal_foody_fragment);
        shadowOf(Looper.getMainLooper()).idle();
        BottomMenuView tabs = activity.findViewById(R.id.tab_main);
        List<Integer> chosen = new ArrayList<>();
        tabs.setOnClickBottomMenuListener(chosen::add);

        Finger.tap(tabs.getChildAt(0));
        View root = activity.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));

        assertEquals("[0]", chosen.toString());
        assertTrue(tabs.getChildAt(0).isSelected());
        assertFalse(tabs.getChildAt(1).isSelected());
    }
}
