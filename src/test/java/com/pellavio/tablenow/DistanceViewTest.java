package com.pellavio.tablenow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.ImageView;

import com.pellavio.tablenow.views.DistanceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A place's distance (the reservation screen's rows) shows beside its location pin.
 */
@RunWith(RobolectricTestRunner.class)
public class DistanceViewTest {

    @Test
    public void theDistanceStandsBesideItsPin() {
        DistanceView distance = new DistanceView(RuntimeEnvironment.getApplication());
        distance.setDistance(78.1f);

        ImageView pin = (ImageView) distance.findViewById(R.id.ic_distance);
        assertEquals(View.VISIBLE, pin.getVisibility());
        assertNotNull(pin.getDrawable());
        assertEquals("78.1m", distance.getTxtDistance().getText().toString());
    }
}
