package com.pellavio.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.widget.TextView;

import com.pellavio.host.Finger;
import com.pellavio.id.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** App settings -> About Pellavio: the version line shows under the company page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-hdpi")
public class AboutPellavioVersionTest {

    @Test
    public void theVersionShowsUnderThePage() {
        MenuLeftSettingActivity settings = Robolectric.buildActivity(MenuLeftSettingActivity.class).setup().visible().get();
        Finger.tap(settings.findViewById(R.id.llAboutFoody));
        Intent opened = shadowOf(settings).getNextStartedActivity();

        AboutFoody about = Robolectric.buildActivity(AboutFoody.class, opened).setup().visible().get();
        TextView version = about.findViewById(R.id.titleAboutFoody);
        assertEquals("Version 4.0.5", version.getText().toString());
        Rect seen = new Rect();
        assertTrue(version.getGlobalVisibleRect(seen));
        assertEquals(version.getHeight(), seen.height());
    }
}
