package com.pellavio.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.model.LoginUser;
import com.pellavio.login.cloud.response.UserProfileResponse;
import com.pellavio.login.task.LoginTask;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Email and password login as the sign-in screen runs it: LoginTask, then LoginUtils.handleLoginFinished.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowXmlParse.class)
public class EmailLoginTest {

    private final MockWebServer server = new MockWebServer();
    private final PausedExecutorService background = new PausedExecutorService();
    private final List<UserProfileResponse> delivered = new ArrayList<>();
    private FragmentActivity screen;

    @Before
    public void setUp() throws Exception {
        server.start();
        FoodySettings.getInstance().setApiLink(server.url("/api").toString());
        ShadowPausedAsyncTask.overrideExecutor(background);
        screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        UserManager.getInstance().clearSession();
        CommonGlobalData.getInstance().setLoginUser(null);
        background.shutdown();
        FoodySettings.getInstance().setApiLink("");
        server.shutdown();
    }

    private LoginRequest emailLogin(String password) {
        LoginRequest request = new LoginRequest();
        request.loginType = LoginRequest.LoginType.foody;
        request.username = "lan@pellavio.test";
        request.password = password;
        new LoginTask(screen, request, new OnAsyncTaskCallBack<UserProfileResponse>() {
            @Override
            public void onPostExecute(UserProfileResponse response) {
                delivered.add(response);
            }
        }).execute();
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        return request;
    }

    @Test
    public void loginSendsThePasswordAsTypedWithoutAKeyAndKeepsTheUser() throws Exception {
        server.enqueue(new MockResponse().setBody("<response><User id=\"1001\"><Name>Lan Nguyen</Name>"
                + "<Email>lan@pellavio.test</Email></User><AuthorizedToken>tok-lan-1001</AuthorizedToken></response>"));

        LoginRequest request = emailLogin("lan12345");
        LoginUtils.handleLoginFinished(screen, delivered.get(0), request);
        shadowOf(Looper.getMainLooper()).idle();

        RecordedRequest sent = server.takeRequest();
        assertEquals("/api/user/auth", sent.getPath());
        assertEquals("<Request><Email>lan@pellavio.test</Email><Password>lan12345</Password></Request>",
                sent.getBody().readUtf8());
        assertTrue(UserManager.getInstance().isLoggedIn());
        assertEquals("Lan Nguyen", UserManager.getInstance().getLoginUser().getDisplayName());
        assertEquals("tok-lan-1001", UserManager.getInstance().getLoginUser().getAuthorizedToken());
    }

    @Test
    public void theSessionIsKeptAcrossARestart() throws Exception {
        server.enqueue(new MockResponse().setBody("<response><User id=\"1001\"><Name>Lan Nguyen</Name>"
                + "</User><AuthorizedToken>tok-lan-1001</AuthorizedToken></response>"));
        server.enqueue(new MockResponse().setBody("<response><User id=\"1001\"><Name>Lan Nguyen</Name></User></response>"));
        LoginRequest request = emailLogin("lan12345");
        LoginUtils.handleLoginFinished(screen, delivered.get(0), request);
        shadowOf(Looper.getMainLooper()).idle();

        // A new start holds no user in memory: the screens read the kept one (BaseActivity.checkLoginIfNeed).
        CommonGlobalData.getInstance().setLoginUser(null);
        LoginUser kept = UserManager.getInstance().getLoginUserFromCache(screen);
        background.runAll();

        assertEquals("tok-lan-1001", kept.getAuthorizedToken());
        assertTrue(UserManager.getInstance().isLoggedIn());
        server.takeRequest();
        RecordedRequest refresh = server.takeRequest();
        assertEquals("/api/user/userprofile", refresh.getPath());
        assertEquals("tok-lan-1001", refresh.getHeader("X-Foody-User-Token"));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndKeepsNoUser() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(401).setBody("<response><Code>401</Code>"
                + "<title>Login failed</title><msg>The email or password is not correct.</msg></response>"));

        LoginRequest request = emailLogin("wrong");
        LoginUtils.handleLoginFinished(screen, delivered.get(0), request);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(delivered.get(0).isHttpStatusOK());
        assertFalse(UserManager.getInstance().isLoggedIn());
        Dialog alert = ShadowDialog.getLatestDialog();
        TextView message = alert.findViewById(com.pellavio.base.R.id.txtMsg);
        assertEquals("The email or password is not correct.", message.getText().toString());
    }
}
