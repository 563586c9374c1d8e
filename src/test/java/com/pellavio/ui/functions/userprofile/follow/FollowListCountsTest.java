package com.pellavio.ui.functions.userprofile.follow;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.model.PrimaryMetadata;
import com.pellavio.common.model.SecondaryMetadata;
import com.pellavio.host.LoggedInUserTest;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * A user's followers list gives each follower's counts of reviews and photos with their words.
 */
@Config(shadows = ShadowXmlParse.class)
public class FollowListCountsTest extends LoggedInUserTest {

    @Test
    public void followerRowsCountReviewsAndPhotosWithTheirWords() throws Exception {
        // The screen closes at once without the start's metadata.
        CommonGlobalData.getInstance().setMetaData(new PrimaryMetadata());
        CommonGlobalData.getInstance().setSecondaryMetaData(new SecondaryMetadata());
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/api/user/1003/follower")) {
                    return new MockResponse().setBody("<response TotalCount=\"1\" ResultCount=\"1\"><user id=\"1002\" status=\"active\">"
                            + "<name>Minh Tran</name><photo><img width=\"100\" height=\"100\">/m.jpg</img></photo><reviews TotalCount=\"9\"/><photos TotalCount=\"10\"/></user></response>");
                }
                return new MockResponse().setBody("<response TotalCount=\"0\" ResultCount=\"0\"/>");
            }
        });
        try {
            UserProfileFollowActivity follow = Robolectric.buildActivity(UserProfileFollowActivity.class,
                    new Intent().putExtra("userId", "1003").putExtra("userName", "Hoa Le").putExtra("extra_index", 0))
                    .setup().visible().get();
            View page = follow.getWindow().getDecorView();
            // The list is read on the platform's thread pool.
            for (int wait = 0; wait < 50 && !shows(page, "Minh Tran"); wait++) {
                Thread.sleep(100);
                finishWork();
            }

            assertTrue(shows(page, "9 reviews"));
            assertTrue(shows(page, "10 photos"));
        } finally {
            CommonGlobalData.getInstance().setMetaData(null);
            CommonGlobalData.getInstance().setSecondaryMetaData(null);
        }
    }
}
