package com.pellavio.ui.functions.microsite.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.host.LoggedInUserTest;
import com.pellavio.utils.FUtils;
import com.pellavio.id.activity.R;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The place page's menu row opens the menu screen; a place with a text menu (no menu photos) shows
 * its dishes under the plain title bar, without the photo/menu tab bar.
 */
@Config(shadows = ShadowXmlParse.class)
public class RestaurantMenuActivityTest extends LoggedInUserTest {

    @Test
    public void aTextMenuShowsItsDishes() throws Exception {
        server.enqueue(new MockResponse().setBody("<response TotalCount=\"1\"><group id=\"10040\"><name>Coffee</name>"
                + "<dishes><dish id=\"100400\"><name>Kopi susu</name><price>65000</price></dish></dishes></group></response>"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RestaurantMenuActivity.class)
                .putExtra("resId", "1004").putExtra("reshasTextMenu", true).putExtra("resName", "Kopi Kenangan");

        View screen = Robolectric.buildActivity(RestaurantMenuActivity.class, intent).setup().visible().get().getWindow().getDecorView();
        finishWork();

        assertEquals("/api/restaurant/1004/menu?requestCount=10", server.takeRequest().getPath());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_header_bar).getVisibility());
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.viewpager)).getCurrentItem());
        assertTrue(shows(screen, "Kopi susu"));
    }

    /** The photo/menu tab bar shows its chosen tab in white on the bar's own colour, so the bar stands on it. */
    @Test
    public void theTabBarStandsOnTheBarsColour() {
        server.enqueue(new MockResponse().setBody("<response TotalCount=\"0\"/>"));
        server.enqueue(new MockResponse().setBody("<response TotalCount=\"0\"/>"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RestaurantMenuActivity.class)
                .putExtra("resId", "1001").putExtra("reshasTextMenu", true).putExtra("reshasPhotoMenu", true);

        View bar = Robolectric.buildActivity(RestaurantMenuActivity.class, intent).setup().get().findViewById(R.id.ll_header_bar);

        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(FUtils.getColor(R.color.colorPrimary), ((ColorDrawable) bar.getBackground()).getColor());
    }
}
