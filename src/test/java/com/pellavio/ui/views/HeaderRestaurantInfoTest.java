package com.pellavio.ui.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pellavio.host.Finger;
import com.pellavio.id.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The place header of the post screens (check in, upload photos, write a review): with no place
 * yet it asks for one, a tap on the place's name opens the place search (the click that
 * BasePostPhotoCompatActivity gives the header), and the table and delivery icons stay hidden
 * until a screen shows them.
 */
@RunWith(RobolectricTestRunner.class)
public class HeaderRestaurantInfoTest {

    private int clicks;

    @Test
    public void aTapOnThePlaceNameGoesToTheHeadersClick() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HeaderRestaurantInfo header = new HeaderRestaurantInfo(activity);
        activity.setContentView(header);
        header.setOnClickListener(v -> clicks++);
        header.setResName("Kedai Kopi Sabang");
        shadowOf(Looper.getMainLooper()).idle();

        TextView name = header.findViewById(R.id.txtRestaurantName);
        Finger.tap(name);

        assertEquals(1, clicks);
        assertEquals("Please choose a place.", name.getHint().toString());
        assertEquals(View.GONE, header.findViewById(R.id.icTable).getVisibility());
        assertEquals(View.GONE, header.findViewById(R.id.icDelivery).getVisibility());
    }
}
