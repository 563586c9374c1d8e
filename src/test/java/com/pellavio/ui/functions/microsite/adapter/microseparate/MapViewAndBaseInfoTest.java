package com.pellavio.ui.functions.microsite.adapter.microseparate;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.pellavio.common.model.Restaurant;
import com.pellavio.configs.ApiConfigs;
import com.pellavio.utils.FUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The place page's map block: its picture is the static map image at the place's point.
 */
@RunWith(RobolectricTestRunner.class)
public class MapViewAndBaseInfoTest {

    @Test
    public void theMapIsTheStaticMapAtThePlace() {
        Restaurant place = new Restaurant();
        place.setAddress("Jl. Melawai Raya 8");
        place.setLatitude(-6.2436);
        place.setLongitude(106.8001);
        MapViewAndBaseInfo item = new MapViewAndBaseInfo();
        item.setMainData(place);
        MapViewAndBaseInfo.ViewHolder holder = item.onCreateHolder(new FrameLayout(RuntimeEnvironment.getApplication()),
                LayoutInflater.from(RuntimeEnvironment.getApplication()), null);
        holder.onBindViewHolder(place);

        int width = FUtils.getScreenWidth() / 2;
        assertEquals(ApiConfigs.getStaticMapUrl() + "?center=-6.2436,106.8001&zoom=15&size=" + width + "x" + width / 2
                + "&markers=-6.2436,106.8001&sensor=false", place.getResMapUrl());
    }
}
