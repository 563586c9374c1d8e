package com.pellavio.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.model.LoginUser;
import com.pellavio.login.task.LogoutTask;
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
 * Logout as the account tab runs it: the server is told, and the session is cleared whatever it answers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowXmlParse.class)
public class LogoutTest {

    private final MockWebServer server = new MockWebServer();
    private final PausedExecutorService background = new PausedExecutorService();

    @Before
    public void setUp() throws Exception {
        server.start();
        FoodySettings.getInstance().setApiLink(server.url("/api").toString());
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    @After
    public void tearDown() throws Exception {
        CommonGlobalData.getInstance().setLoginUser(null);
        background.shutdown();
        FoodySettings.getInstance().setApiLink("");
        server.shutdown();
    }

    @Test
    public void logoutClearsTheSessionEvenWhenTheServerFails() throws Exception {
        LoginUser user = new LoginUser();
        user.setId("1001");
        user.setAuthorizedToken("tok-lan-1001");
        UserManager.getInstance().setLoginUser(user);
        server.enqueue(new MockResponse().setResponseCode(500).setBody("<response><Code>500</Code></response>"));
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        List<Boolean> done = new ArrayList<>();

        new LogoutTask(screen, () -> done.add(true)).execute();
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();

        RecordedRequest sent = server.takeRequest();
        assertEquals("POST", sent.getMethod());
        assertEquals("/api/user/logout", sent.getPath());
        assertTrue(done.get(0));
        assertFalse(UserManager.getInstance().isLoggedIn());
    }
}
