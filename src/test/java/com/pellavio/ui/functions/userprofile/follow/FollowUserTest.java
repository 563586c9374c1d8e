package com.pellavio.ui.functions.userprofile.follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.managers.cloudservice.response.FriendListResponse;
import com.pellavio.common.model.LoginUser;
import com.pellavio.login.UserManager;
import com.pellavio.utils.FoodySettings;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Following a user from the follow screen, then reading their followers and count as that screen does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowXmlParse.class)
public class FollowUserTest {

    private final MockWebServer server = new MockWebServer();
    private final PausedExecutorService background = new PausedExecutorService();
    private final List<Object> delivered = new ArrayList<>();
    private Activity screen;

    @Before
    public void setUp() throws Exception {
        server.start();
        FoodySettings.getInstance().setApiLink(server.url("/api").toString());
        ShadowPausedAsyncTask.overrideExecutor(background);
        LoginUser user = new LoginUser();
        user.setId("1001");
        user.setAuthorizedToken("tok-lan-1001");
        UserManager.getInstance().setLoginUser(user);
        screen = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        CommonGlobalData.getInstance().setLoginUser(null);
        background.shutdown();
        FoodySettings.getInstance().setApiLink("");
        server.shutdown();
    }

    private void finishWork() {
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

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
