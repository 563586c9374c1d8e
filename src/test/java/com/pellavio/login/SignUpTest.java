package com.pellavio.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.login.newlogin.signup.SignUpResponse;
import com.pellavio.login.task.RegisterNewAccountTask;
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
 * Sign-up as the sign-up screen sends it: the new account's email, password and name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowXmlParse.class)
public class SignUpTest {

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
        background.shutdown();
        FoodySettings.getInstance().setApiLink("");
        server.shutdown();
    }

    @Test
    public void signUpSendsTheAccountAndReadsTheNewUsersId() throws Exception {
        server.enqueue(new MockResponse().setBody("<response><User Id=\"1004\"/></response>"));
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        List<SignUpResponse> delivered = new ArrayList<>();

        new RegisterNewAccountTask(screen, "nam@pellavio.test", "p<ss>", "Nam Pham", new OnAsyncTaskCallBack<SignUpResponse>() {
            @Override
            public void onPostExecute(SignUpResponse response) {
                delivered.add(response);
            }
        }).execute();
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();

        RecordedRequest sent = server.takeRequest();
        assertEquals("/api/user/register", sent.getPath());
        assertEquals("<Request><Email>nam@pellavio.test</Email><Password>p&lt;ss&gt;</Password>"
                + "<DisplayName>Nam Pham</DisplayName></Request>", sent.getBody().readUtf8());
        assertTrue(delivered.get(0).isHttpStatusOK());
        assertEquals("1004", delivered.get(0).getUserId());
    }
}
