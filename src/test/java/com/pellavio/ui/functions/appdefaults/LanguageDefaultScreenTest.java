package com.pellavio.ui.functions.appdefaults;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.pellavio.id.activity.R;
import com.pellavio.utils.FoodySettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LanguageDefaultScreenTest {

    @After
    public void tearDown() {
        FoodySettings.getInstance().setAppInstalled(false);
        FoodySettings.getInstance().setServerCode(FoodySettings.DEFAULT_COUNTRY);
    }

    /** This build serves Indonesia: its local language keeps the Indonesian server and gives Indonesian. */
    @Test
    public void theLocalLanguageKeepsTheCountry() {
        LanguageDefaultScreen activity = Robolectric.buildActivity(LanguageDefaultScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View page = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LanguageDefaultScreen.LangPage) {
                page = fragment.getView();
            }
        }

        page.findViewById(R.id.vOne).performClick();
        page.findViewById(R.id.btnDone).performClick();

        assertTrue(FoodySettings.getInstance().isIndoServer());
        assertEquals("in", FoodySettings.getInstance().getLanguageCode());
        assertTrue(activity.isFinishing());
    }
}
