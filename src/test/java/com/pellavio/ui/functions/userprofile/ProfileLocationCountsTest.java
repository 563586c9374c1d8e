package com.pellavio.ui.functions.userprofile;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.model.PrimaryMetadata;
import com.pellavio.common.model.SecondaryMetadata;
import com.pellavio.host.LoggedInUserTest;
import com.pellavio.id.activity.R;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * The profile's Location list counts each place's reviews and photos with their words.
 */
@Config(shadows = ShadowXmlParse.class)
public class ProfileLocationCountsTest extends LoggedInUserTest {

    @Test
    public void placeRowsCountReviewsAndPhotosWithTheirWords() throws Exception {
        // The profile closes at once without the start's metadata.
        CommonGlobalData.getInstance().setMetaData(new PrimaryMetadata());
        CommonGlobalData.getInstance().setSecondaryMetaData(new SecondaryMetadata());
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/api/user/1001/profile")) {
                    return new MockResponse().setBody("<response><User id=\"1001\" status=\"active\"><Name>Lan Nguyen</Name>"
                            + "<ReviewCities/><CheckinCities/><UploadCities/></User></response>");
                }
                if (request.getPath().startsWith("/api/user/1001/activity/restaurant")) {
                    return new MockResponse().setBody("<response TotalCount=\"1\" ResultCount=\"1\"><Item Id=\"502\">"
                            + "<Name>Kedai Kopi Sabang</Name><Address>Jl. H. Agus Salim 40</Address>"
                            + "<Reviews TotalCount=\"1\"/><Photos TotalCount=\"2\"/></Item></response>");
                }
                return new MockResponse().setBody("<response TotalCount=\"0\" ResultCount=\"0\"/>");
            }
        });
        try {
            UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class,
                    new Intent().putExtra("userId", "1001")).setup().visible().get();
            View page = profile.getWindow().getDecorView();
            ViewPager pages = profile.findViewById(R.id.viewPager);
            // The profile is read on the platform's thread pool.
            for (int wait = 0; wait < 50 && pages.getAdapter() == null; wait++) {
                Thread.sleep(100);
                finishWork();
            }
            profile.findViewById(R.id.actLocation).performClick();
            for (int wait = 0; wait < 50 && !shows(page, "Kedai Kopi Sabang"); wait++) {
                Thread.sleep(100);
                finishWork();
            }

            assertTrue(shows(page, "1 review"));
            assertTrue(shows(page, "2 photos"));
        } finally {
            CommonGlobalData.getInstance().setMetaData(null);
            CommonGlobalData.getInstance().setSecondaryMetaData(null);
        }
    }
}
