package com.pellavio.ui.functions.userprofile.follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.model.PrimaryMetadata;
import com.pellavio.common.model.SecondaryMetadata;
import com.pellavio.host.LoggedInUserTest;
import com.pellavio.id.activity.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * A user's followers list gives each follower's counts of reviews and photos with their words, and
 * a followed follower's box shows its word on the followed picture.
 */
@Config(shadows = ShadowXmlParse.class)
public class FollowListCountsTest extends LoggedInUserTest {

    /** Hoa Le's followers list, Minh Tran in it (whom Lan follows when following is given). */
    private View followersWithMinh(String following) throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/api/user/1003/follower")) {
                    return new MockResponse().setBody("<response TotalCount=\"1\" ResultCount=\"1\"><user id=\"1002\" status=\"active\">"
                            + "<name>Minh Tran</name><photo><img width=\"100\" height=\"100\">/m.jpg</img></photo><reviews TotalCount=\"9\"/><photos TotalCount=\"10\"/>"
                            + following + "</user></response>");
                }
                return new MockResponse().setBody("<response TotalCount=\"0\" ResultCount=\"0\"/>");
            }
        });
        UserProfileFollowActivity follow = Robolectric.buildActivity(UserProfileFollowActivity.class,
                new Intent().putExtra("userId", "1003").putExtra("userName", "Hoa Le").putExtra("extra_index", 0))
                .setup().visible().get();
        View page = follow.getWindow().getDecorView();
        // The list is read on the platform's thread pool.
        for (int wait = 0; wait < 50 && !shows(page, "Minh Tran"); wait++) {
            Thread.sleep(100);
            finishWork();
        }
        return page;
    }

    @Test
    public void followerRowsCountReviewsAndPhotosWithTheirWords() throws Exception {
        // The screen closes at once without the start's metadata.
        CommonGlobalData.getInstance().setMetaData(new PrimaryMetadata());
        CommonGlobalData.getInstance().setSecondaryMetaData(new SecondaryMetadata());
        try {
            View page = followersWithMinh("");

            assertTrue(shows(page, "9 reviews"));
            assertTrue(shows(page, "10 photos"));
        } finally {
            CommonGlobalData.getInstance().setMetaData(null);
            CommonGlobalData.getInstance().setSecondaryMetaData(null);
        }
    }

    @Test
    public void aFollowedFollowersBoxShowsFollowingOnTheFollowedPicture() throws Exception {
        CommonGlobalData.getInstance().setMetaData(new PrimaryMetadata());
        CommonGlobalData.getInstance().setSecondaryMetaData(new SecondaryMetadata());
        try {
            CheckBox box = (CheckBox) followersWithMinh("<following/>").findViewById(R.id.actFollow);

            assertEquals("Following", box.getText().toString());
            // Its word is white: without the selector's grey picture behind it, it reads nothing.
            assertEquals(R.drawable.bg_button_followed, shadowOf(box.getBackground().getCurrent()).getCreatedFromResId());
        } finally {
            CommonGlobalData.getInstance().setMetaData(null);
            CommonGlobalData.getInstance().setSecondaryMetaData(null);
        }
    }

    @Test
    public void aFollowAnsweredAfterSwitchingTabsLeavesTheOtherTabsUserAlone() throws Exception {
        CommonGlobalData.getInstance().setMetaData(new PrimaryMetadata());
        CommonGlobalData.getInstance().setSecondaryMetaData(new SecondaryMetadata());
        try {
            View page = followersWithMinh("");
            server.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    if (request.getPath().startsWith("/api/user/1003/following")) {
                        return new MockResponse().setBody("<response TotalCount=\"1\" ResultCount=\"1\"><user id=\"1004\" status=\"active\">"
                                + "<name>Dewi Sari</name><photo><img width=\"100\" height=\"100\">/d.jpg</img></photo><reviews TotalCount=\"2\"/><photos TotalCount=\"3\"/></user></response>");
                    }
                    return new MockResponse().setBody("<response/>");
                }
            });
            // The answers come back in another order than asked: the following list before the follow.
            List<Runnable> requests = new ArrayList<>();
            ShadowPausedAsyncTask.overrideExecutor(requests::add);
            page.findViewById(R.id.actFollow).performClick();
            page.findViewById(R.id.btnFollowingActive).performClick();
            requests.get(1).run();
            shadowOf(Looper.getMainLooper()).runToEndOfTasks();
            requests.get(0).run();
            shadowOf(Looper.getMainLooper()).runToEndOfTasks();

            assertTrue(shows(page, "Dewi Sari"));
            CheckBox box = (CheckBox) page.findViewById(R.id.actFollow);
            assertEquals(page.getResources().getString(R.string.L_ACTION_PROFILE_FLUS_FOLLOW), box.getText().toString());
        } finally {
            CommonGlobalData.getInstance().setMetaData(null);
            CommonGlobalData.getInstance().setSecondaryMetaData(null);
        }
    }
}
