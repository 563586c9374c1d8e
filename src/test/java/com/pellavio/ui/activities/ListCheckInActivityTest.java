package com.pellavio.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.host.LoggedInUserTest;
import com.pellavio.id.activity.R;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * A place page's check-in count opens the place's check-ins (ListCheckInActivity): the screen
 * shows the place in its toolbar and asks for its check-ins.
 */
@Config(shadows = ShadowXmlParse.class)
public class ListCheckInActivityTest extends LoggedInUserTest {

    @Test
    public void thePlacesCheckInsOpenUnderItsName() throws Exception {
        server.enqueue(new MockResponse().setBody("<response TotalCount=\"1\" ResultCount=\"1\"><checkin id=\"1\" resId=\"1003\" "
                + "type=\"checkin\"><text>Quick lunch at the counter</text><date>2026-12-14 02:20:00</date>"
                + "<user id=\"1004\" status=\"active\"><name>Tuan Pham</name><photo/></user><photos totalcount=\"0\"/>"
                + "<likes totalcount=\"0\"/><comments totalcount=\"0\"/></checkin></response>"));
        server.enqueue(new MockResponse().setBody("<response TotalCount=\"1\" ResultCount=\"1\"><action type=\"checkin\">"
                + "<date>2026-12-14 02:20:00</date><user id=\"1004\" status=\"active\"><name>Tuan Pham</name><photo/></user>"
                + "</action></response>"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListCheckInActivity.class)
                .putExtra("resId", "1003").putExtra("resName", "Sushi Tei Plaza").putExtra("resAddress", "Jl. MH Thamrin 28, Menteng");

        ListCheckInActivity screen = Robolectric.buildActivity(ListCheckInActivity.class, intent).setup().visible().get();
        View page = screen.getWindow().getDecorView();
        for (int wait = 0; wait < 50 && server.getRequestCount() == 0; wait++) {
            Thread.sleep(100);
            finishWork();
        }

        assertTrue(shows(page, "Sushi Tei Plaza"));
        assertEquals("/api/restaurant/1003/checkins", server.takeRequest().getPath().split("\\?")[0]);
    }

    @Test
    public void turningTheScreenStillShowsOneList() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListCheckInActivity.class)
                .putExtra("resId", "1003").putExtra("resName", "Sushi Tei Plaza").putExtra("resAddress", "Jl. MH Thamrin 28, Menteng");
        ActivityController<ListCheckInActivity> controller = Robolectric.buildActivity(ListCheckInActivity.class, intent).setup();

        controller.recreate();

        int shown = 0;
        for (Fragment list : controller.get().getSupportFragmentManager().getFragments()) {
            if (list.getId() == R.id.fl_content && !list.isHidden()) {
                shown++;
            }
        }
        assertEquals(1, shown);
    }
}
