package com.pellavio.tablenow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.model.LoginUser;
import com.pellavio.login.UserManager;
import com.pellavio.tablenow.tasks.CancelBookingTask;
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

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowXmlParse.class)
public class CancelBookingTaskTest {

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
    public void cancelSendsTheUsersTokenAndDeliversTheAnswer() throws Exception {
        LoginUser user = new LoginUser();
        user.setId("7");
        user.setAuthorizedToken("tok-7");
        UserManager.getInstance().setLoginUser(user);
        server.enqueue(new MockResponse().setBody("<Response><Msg>Cancelled</Msg></Response>"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<CloudResponse> delivered = new ArrayList<>();

        new CancelBookingTask(activity, "B1", new OnAsyncTaskCallBack<CloudResponse>() {
            @Override
            public void onPostExecute(CloudResponse response) {
                delivered.add(response);
            }
        }).execute();
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();

        RecordedRequest sent = server.takeRequest();
        assertEquals("POST", sent.getMethod());
        assertEquals("/api/user/tablebooking/B1/cancel", sent.getPath());
        assertEquals("tok-7", sent.getHeader("X-Foody-User-Token"));
        assertTrue(delivered.get(0).isHttpStatusOK());
        assertEquals("Cancelled", delivered.get(0).getErrorMsg());
    }
}
