package com.pellavio.ui.functions.userprofile;

import static org.junit.Assert.assertEquals;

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
 * The own profile's search button (for places to save) stands over the collections tab's saved
 * places only, not over the activities that the profile opens on.
 */
@Config(shadows = ShadowXmlParse.class)
public class ProfileSearchButtonTest extends LoggedInUserTest {

    @Test
    public void searchShowsOnTheCollectionsTabOnly() throws Exception {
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
                return new MockResponse().setBody("<response TotalCount=\"0\" ResultCount=\"0\"/>");
            }
        });
        try {
            UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class,
                    new Intent().putExtra("userId", "1001")).setup().visible().get();
            ViewPager pages = profile.findViewById(R.id.viewPager);
            // The profile is read on the platform's thread pool.
            for (int wait = 0; wait < 50 && pages.getAdapter() == null; wait++) {
                Thread.sleep(100);
                finishWork();
            }
            finishWork();
            View search = profile.findViewById(R.id.btnFloat);
            assertEquals(View.GONE, search.getVisibility());

            pages.setCurrentItem(2);
            finishWork();

            assertEquals(View.VISIBLE, search.getVisibility());
        } finally {
            CommonGlobalData.getInstance().setMetaData(null);
            CommonGlobalData.getInstance().setSecondaryMetaData(null);
        }
    }
}
