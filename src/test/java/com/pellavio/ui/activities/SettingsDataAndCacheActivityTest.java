package com.pellavio.ui.activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.SwitchCompat;

import com.pellavio.common.GlobalData;
import com.pellavio.id.activity.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsDataAndCacheActivityTest {

    @After
    public void tearDown() {
        // GlobalData lives for the whole test run: leave pictures allowed on mobile data.
        GlobalData.getInstance().allowMobileDataRequestPicture = true;
    }

    @Test
    public void savingDataStopsPicturesOnMobileDataAndIsKept() {
        SettingsDataAndCacheActivity settings = Robolectric.buildActivity(SettingsDataAndCacheActivity.class).setup().get();
        SwitchCompat savingData = settings.findViewById(R.id.tvSavingData);
        assertFalse(savingData.isChecked());
        assertTrue(GlobalData.getInstance().allowMobileDataRequestPicture);

        savingData.setChecked(true);
        assertFalse(GlobalData.getInstance().allowMobileDataRequestPicture);

        settings = Robolectric.buildActivity(SettingsDataAndCacheActivity.class).setup().get();
        assertTrue(((SwitchCompat) settings.findViewById(R.id.tvSavingData)).isChecked());
        assertFalse(GlobalData.getInstance().allowMobileDataRequestPicture);
    }
}
