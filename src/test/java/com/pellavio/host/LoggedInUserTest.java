package com.pellavio.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.pellavio.common.CommonGlobalData;
import com.pellavio.login.UserManager;
import com.pellavio.common.model.LoginUser;
import com.pellavio.utils.FoodySettings;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * A screen's jobs for a logged-in user (Lan, 1001) against a server on loopback: the country's api
 * and push links point at it, and the app's background tasks wait for finishWork().
 */
@RunWith(RobolectricTestRunner.class)
public abstract class LoggedInUserTest {

    protected final MockWebServer server = new MockWebServer();
    private final PausedExecutorService background = new PausedExecutorService();
    protected Activity screen;

    @Before
    public void setUp() throws Exception {
        server.start();
        FoodySettings.getInstance().setApiLink(server.url("/api").toString());
        FoodySettings.getInstance().setPushApiLink(server.url("/push/api").toString());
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
        FoodySettings.getInstance().setPushApiLink("");
        server.shutdown();
    }

    /** Runs the background tasks started so far and delivers their results on the main thread. */
    protected void finishWork() {
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
