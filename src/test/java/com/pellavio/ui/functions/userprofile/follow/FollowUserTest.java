package com.pellavio.ui.functions.userprofile.follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.common.model.User;
import com.pellavio.host.LoggedInUserTest;
import com.pellavio.login.cloud.response.UserProfileResponse;
import com.pellavio.login.task.GetUserProfileTask;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * Following a user from their profile, then reading the profile again for its follower count, as
 * the profile screen (UserProfileActivity) does.
 */
@Config(shadows = ShadowXmlParse.class)
public class FollowUserTest extends LoggedInUserTest {

    private final List<Object> delivered = new ArrayList<>();

    @Test
    public void followingAUserRaisesTheirFollowerCount() throws Exception {
        server.enqueue(new MockResponse().setBody("<response/>"));
        server.enqueue(new MockResponse().setBody("<response><User id=\"1003\" status=\"active\"><Name>Hoa Le</Name>"
                + "<FollowerCount>1</FollowerCount><FollowingCount>0</FollowingCount><Following/></User></response>"));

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
        UserProfileResponse profile = run(new GetUserProfileTask(screen, "1003"));

        RecordedRequest sent = server.takeRequest();
        assertEquals("/api/user/1003/action", sent.getPath());
        assertEquals("tok-lan-1001", sent.getHeader("X-Foody-User-Token"));
        assertEquals("<Request><Action>follow</Action></Request>", sent.getBody().readUtf8());
        assertEquals("/api/user/1003/profile", server.takeRequest().getPath().split("\\?")[0]);
        assertTrue((Boolean) delivered.get(0));
        User hoa = profile.getUser();
        assertEquals(1, hoa.getFollowerCount());
        assertTrue(hoa.isFollowing());
    }
}
