package com.pellavio.ui.functions.search2.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import com.pellavio.host.Finger;
import com.pellavio.id.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The sort tabs of the search's other kinds (collections, photos, blogs, members): the tab that
 * is tapped stands out from the others, as the places' tabs do; the places' first tab (their
 * first sort, Best) stands out before any tap.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchSortTabsTest {

    @Test
    public void theTappedSortTabStandsOut() {
        int[] menus = {R.layout.collection_menu_layout, R.layout.photo_menu_layout,
                R.layout.blog_menu_search, R.layout.top_member_menu_layout};
        for (int menu : menus) {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
            View header = LayoutInflater.from(activity).inflate(menu, null);
            activity.setContentView(header);
            shadowOf(Looper.getMainLooper()).idle();
            TabLayout tabs = header.findViewById(R.id.tabHost);

            Finger.tap(tabs.getChildAt(1));

            assertEquals(R.drawable.list_item_state_off, drawn(tabs.getChildAt(0)));
            assertEquals(R.drawable.list_item_state_on, drawn(tabs.getChildAt(1)));
        }
    }

    @Test
    public void theFirstSortTabStandsOutWhenTheListOpens() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        View header = LayoutInflater.from(activity).inflate(R.layout.place_menu_search, null);
        activity.setContentView(header);
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout tabs = header.findViewById(R.id.tabHost);

        assertEquals(R.drawable.list_item_state_on, drawn(tabs.getChildAt(0)));
        assertEquals(R.drawable.list_item_state_off, drawn(tabs.getChildAt(1)));
    }

    /** The picture that a tab's background draws in its present state (0: none). */
    private static int drawn(View tab) {
        if (tab.getBackground() == null) {
            return 0;
        }
        return shadowOf(tab.getBackground().getCurrent()).getCreatedFromResId();
    }
}
