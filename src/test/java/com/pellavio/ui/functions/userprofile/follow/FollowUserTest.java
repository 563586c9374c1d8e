package com.pellavio.ui.functions.userprofile.follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.common.managers.cloudservice.response.FriendListResponse;
import com.pellavio.host.LoggedInUserTest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * Following a user from the follow screen, then reading their followers and count as that screen does.
 */
@Config(shadows = ShadowXmlParse.class)
public class FollowUserTest extends LoggedInUserTest {

    private final List<Object> delivered = new ArrayList<>();

    @Test
    public void followingAUserCountsAmongTheirFollowers() throws Exception {
        server.enqueue(new MockResponse().setBody("<response/>"));
        server.enqueue(new MockResponse().setBody("<response TotalCount=\"1\" ResultCount=\"1\">"
                + "<User Id=\"1001\" status=\"active\"><Name>Lan Nguyen</Name></User></response>"));

        FollowActionExecutor follow = new FollowActionExecutor(screen, true, "1003");
        follow.setiFoolowAction(new UserProfileFollowActivity.IFoolowAction() {
            @Override
            public void setPos(int pos) {
            }

            @Override
            public void onReady(CloudResponse response) {
                delivered.add(response.isHttpStatusOK());
            }
        });
        follow.execute();
        finishWork();
        new UserProfileFollowLoader(screen, UserProfileFollowLoader.FOLLOWER(), "1003", "0") {
            @Override
            protected void onPostExecuteOverride(FriendListResponse response) {
                delivered.add(response);
            }
        }.execute();
        finishWork();

        RecordedRequest sent = server.takeRequest();
        assertEquals("/api/user/1003/action", sent.getPath());
        assertEquals("tok-lan-1001", sent.getHeader("X-Foody-User-Token"));
        assertEquals("<Request><Action>follow</Action></Request>", sent.getBody().readUtf8());
        assertEquals("/api/user/1003/follower?requestCount=30&nextItemId=0", server.takeRequest().getPath());
        assertTrue((Boolean) delivered.get(0));
        FriendListResponse followers = (FriendListResponse) delivered.get(1);
        assertEquals(1, followers.getTotalCount());
    }
}
