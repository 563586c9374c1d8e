package com.pellavio.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pellavio.ui.functions.appdefaults.LanguageDefaultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewFlashActivityTest {

    @Test
    public void firstStartAsksForTheLanguage() {
        NewFlashActivity splash = Robolectric.buildActivity(NewFlashActivity.class).setup().get();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LanguageDefaultActivity.class.getName(), next.getComponent().getClassName());
    }
}
