package com.pellavio.ui.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.gson.Gson;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.PrimaryMetadata;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.model.SecondaryMetadata;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A place page's View map opens the place on the map (the "restaurant" extra, as MapViewAndBaseInfoImpl
 * sends it), titled with the place's name rather than the app's.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewMapDetailActivityTest {

    @Test
    public void theMapIsTitledWithThePlacesName() {
        Restaurant place = new Restaurant();
        place.setId("1003");
        place.setName("Sushi Tei Plaza");
        place.setLatitude(-6.1930);
        place.setLongitude(106.8230);
        place.setPhoto(new Photo());
        // The screen closes at once without the start's metadata.
        CommonGlobalData.getInstance().setMetaData(new PrimaryMetadata());
        CommonGlobalData.getInstance().setSecondaryMetaData(new SecondaryMetadata());
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewMapDetailActivity.class);
            intent.putExtra("restaurant", new Gson().toJson(place));
            ViewMapDetailActivity map = Robolectric.buildActivity(ViewMapDetailActivity.class, intent).setup().get();

            assertEquals("Sushi Tei Plaza", map.getSupportActionBar().getTitle().toString());
        } finally {
            CommonGlobalData.getInstance().setMetaData(null);
            CommonGlobalData.getInstance().setSecondaryMetaData(null);
        }
    }
}
