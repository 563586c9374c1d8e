package com.pellavio.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.GlobalData;
import com.pellavio.common.model.PrimaryMetadata;
import com.pellavio.common.model.SecondaryMetadata;
import com.pellavio.common.model.Restaurant;
import com.pellavio.id.activity.R;
import com.pellavio.common.permission.NextActionPermission;
import com.pellavio.utils.UtilFuntions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/**
 * Choosing a place's location on the map (a place's wrong-location report, adding a place): with
 * the device's Google Play services the screen opens its map on the place's point, and Done hands
 * back the point under the map's centre.
 */
@RunWith(RobolectricTestRunner.class)
public class ChooseLocationOnMapActivityTest {

    @Test
    public void theMapOpensOnThePlaceAndDoneGivesItsPoint() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Restaurant place = new Restaurant();
        place.setId("1003");
        place.setName("Sushi Tei Plaza");
        place.setLatitude(-6.1929);
        place.setLongitude(106.8230);
        // The screen closes at once without the start's metadata.
        CommonGlobalData.getInstance().setMetaData(new PrimaryMetadata());
        CommonGlobalData.getInstance().setSecondaryMetaData(new SecondaryMetadata());
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        try {
            NextActionPermission action = new NextActionPermission(getClass().getName(), NextActionPermission.ActionRequirePermission.openMap);
            action.setData(place);
            UtilFuntions.startChooseMapActivity(page, action);
            Intent started = shadowOf(page).getNextStartedActivity();

            ChooseLocationOnMapActivity map = Robolectric.buildActivity(ChooseLocationOnMapActivity.class, started).setup().visible().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

            assertFalse(map.isFinishing());
            // The last alert is the screen's own GPS notice, not the missing Play services one.
            assertNotEquals(map.getString(com.pellavio.base.R.string.NEARMEACTIVITY_WARNINGGOOGLEPLAY),
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            map.findViewById(R.id.txtDone).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

            Intent result = shadowOf(map).getResultIntent();
            assertNotNull(result);
            assertEquals(-6.1929, result.getDoubleExtra("LatitudeNum", 0), 1e-4);
            assertEquals(106.8230, result.getDoubleExtra("LongitudeNum", 0), 1e-4);
        } finally {
            GlobalData.getInstance().setMyLocation(null);
            CommonGlobalData.getInstance().setMetaData(null);
            CommonGlobalData.getInstance().setSecondaryMetaData(null);
        }
    }
}
