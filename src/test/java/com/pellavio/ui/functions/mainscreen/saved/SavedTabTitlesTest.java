package com.pellavio.ui.functions.mainscreen.saved;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;
import android.widget.TextView;

import com.pellavio.host.LoggedInUserTest;
import com.pellavio.id.activity.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The Saved screen's tabs: the place page is titled Places, as Photos and Saved blogs are.
 */
public class SavedTabTitlesTest extends LoggedInUserTest {

    @Test
    public void thePlaceTabReadsPlaces() {
        SavedScreenActivity activity = Robolectric.buildActivity(SavedScreenActivity.class).create().get();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabLayout);

        assertEquals("Places", ((TextView) tabs.getTabAt(UserSavedScreenPresenter.tabPlaceIndex).getCustomView()
                .findViewById(R.id.txtTitle)).getText().toString());
    }
}
