package com.pellavio.ui.functions.posbooking.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;

import com.pellavio.host.LoggedInUserTest;
import com.pellavio.id.activity.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The POS menu's dish list scrolls under its tab bar (ALL and the dish groups), which hides what
 * passes beneath it.
 */
public class POSMenuTabsTest extends LoggedInUserTest {

    @Test
    public void theListPassesUnderAnOpaqueTabBar() {
        Intent intent = new Intent(screen, POSMenuOrderActivity.class)
                .putExtra(POSMenuOrderActivity.BookType_Extra, POSMenuOrderActivity.EAT_IN)
                .putExtra(POSMenuOrderActivity.ResId, "1003")
                .putExtra(POSMenuOrderActivity.TableCode, "S1")
                .putExtra(POSMenuOrderActivity.NumberGuest, 3);
        POSMenuOrderActivity menu = Robolectric.buildActivity(POSMenuOrderActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View tabs = menu.findViewById(R.id.tab_layout);
        Rect tabsSpot = new Rect();
        Rect listSpot = new Rect();
        tabs.getGlobalVisibleRect(tabsSpot);
        menu.findViewById(R.id.llPager).getGlobalVisibleRect(listSpot);
        assertTrue(listSpot.contains(tabsSpot));
        ColorDrawable bar = (ColorDrawable) tabs.getBackground();
        assertNotNull(bar);
        assertEquals(0xFF, bar.getAlpha());
    }
}
