package com.pellavio.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.task.TaskManager;
import com.pellavio.login.activity.LoginHelperActivity;
import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.login.cloud.response.UserProfileResponse;
import com.pellavio.login.task.LoginTask;
import com.pellavio.utils.FoodySettings;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowXmlParse.class)
public class LoginTaskTest {

    private final MockWebServer server = new MockWebServer();
    private final PausedExecutorService background = new PausedExecutorService();
    private final List<UserProfileResponse> delivered = new ArrayList<>();
    private final OnAsyncTaskCallBack<UserProfileResponse> callBack = new OnAsyncTaskCallBack<UserProfileResponse>() {
        @Override
        public void onPostExecute(UserProfileResponse response) {
            delivered.add(response);
        }
    };
    private ActivityController<Activity> screen;

    @Before
    public void setUp() throws Exception {
        server.start();
        FoodySettings.getInstance().setApiLink(server.url("/api").toString());
        ShadowPausedAsyncTask.overrideExecutor(background);
        screen = Robolectric.buildActivity(Activity.class).setup();
    }

    @After
    public void tearDown() throws Exception {
        background.shutdown();
        FoodySettings.getInstance().setApiLink("");
        server.shutdown();
    }

    private LoginTask gmailLogin() {
        LoginRequest request = new LoginRequest();
        request.loginType = LoginRequest.LoginType.Gmail;
        request.userToken = "g-token";
        return new LoginTask(screen.get(), request, callBack);
    }

    private void finishWork() {
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void gmailLoginDeliversTheUserToTheCallback() throws Exception {
        server.enqueue(new MockResponse().setBody("<Response><User Id=\"42\"><Name>Lan</Name></User>"
                + "<AuthorizedToken>tok-1</AuthorizedToken></Response>"));

        gmailLogin().execute();
        finishWork();

        RecordedRequest sent = server.takeRequest();
        assertEquals("/api/user/oauth/social", sent.getPath());
        assertEquals("<Request><Type>Gmail</Type><Token>g-token</Token></Request>", sent.getBody().readUtf8());
        assertEquals(1, delivered.size());
        assertTrue(delivered.get(0).isHttpStatusOK());
        assertEquals("42", delivered.get(0).getUser().getId());
        assertEquals("Lan", delivered.get(0).getUser().getDisplayName());
        assertEquals("tok-1", delivered.get(0).getUser().getAuthorizedToken());
    }

    @Test
    public void resultIsNotDeliveredToAFinishedScreen() {
        server.enqueue(new MockResponse().setBody("<Response/>"));

        gmailLogin().execute();
        screen.get().finish();
        finishWork();

        assertTrue(delivered.isEmpty());
    }

    @Test
    public void destroyedManagerCancelsOnlyTasksMarkedToEndWithTheScreen() {
        server.enqueue(new MockResponse().setBody("<Response/>"));
        server.enqueue(new MockResponse().setBody("<Response/>"));
        TaskManager manager = new TaskManager();
        LoginTask kept = gmailLogin();
        LoginTask dropped = gmailLogin();
        dropped.setNeedDestroy(true);

        manager.executeTaskMultiMode(kept);
        manager.executeTaskMultiMode(dropped);
        manager.destroy();
        finishWork();

        assertTrue(dropped.isCancelled());
        assertEquals(1, delivered.size());
        assertTrue(delivered.get(0).isHttpStatusOK());
    }

    @Test
    public void gmailSignInAsksGoogleForTheIdTokenThatTheServerLoginSends() {
        LoginRequest request = new LoginRequest();
        request.loginType = LoginRequest.LoginType.Gmail;
        Intent start = new Intent().putExtra("login_request", request);
        Activity helper = Robolectric.buildActivity(LoginHelperActivity.class, start).setup().get();

        // Play services keeps the sign-in options in the sign-in intent's SignInConfiguration (zzm)
        Intent signIn = shadowOf(helper).getNextStartedActivityForResult().intent;
        Object config = signIn.getBundleExtra("config").getParcelable("config");
        GoogleSignInOptions options = ReflectionHelpers.callInstanceMethod(config, "zzm");

        assertTrue(options.isIdTokenRequested());
        assertEquals("000000000000-local.apps.googleusercontent.com", options.getServerClientId());
    }
}
