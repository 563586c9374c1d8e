package com.pellavio.ui.functions.collection.detailcollection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.pellavio.constants.Constants;
import com.pellavio.host.LoggedInUserTest;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * A collection's page: its place list stands inside the pull-to-refresh layout, right under the
 * header (it stood under an empty refresh layout that took half the page).
 */
public class DetailCollectionListPlaceTest extends LoggedInUserTest {

    @Test
    public void theListStandsUnderTheHeaderInsideTheRefreshLayout() {
        Intent intent = new Intent().putExtra(Constants.EXTRA_COLLECTION_ID, "C1");
        DetailCollectionActivity page = Robolectric.buildActivity(DetailCollectionActivity.class, intent).setup().get();
        View decor = page.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 540, 960);

        View refresh = decor.findViewById(com.pellavio.id.activity.R.id.swipe_refresh_layout);
        View header = decor.findViewById(com.pellavio.id.activity.R.id.app_bar_layout);
        View list = decor.findViewById(com.pellavio.id.activity.R.id.recycler_view);
        int[] headerAt = new int[2];
        int[] listAt = new int[2];
        header.getLocationInWindow(headerAt);
        list.getLocationInWindow(listAt);
        assertTrue(isUnder(list, refresh));
        assertEquals(headerAt[1] + header.getHeight(), listAt[1]);
    }

    private static boolean isUnder(View view, View parent) {
        for (Object at = view.getParent(); at instanceof View; at = ((View) at).getParent()) {
            if (at == parent) {
                return true;
            }
        }
        return false;
    }
}
