package com.pellavio.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.host.LoggedInUserTest;
import com.pellavio.login.newlogin.signup.SignUpResponse;
import com.pellavio.login.task.RegisterNewAccountTask;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * Sign-up as the sign-up screen sends it: the new account's email, password and name.
 */
@Config(shadows = ShadowXmlParse.class)
public class SignUpTest extends LoggedInUserTest {

    @Test
    public void signUpSendsTheAccountAndReadsTheNewUsersId() throws Exception {
        // Sign-up is done logged out.
        CommonGlobalData.getInstance().setLoginUser(null);
        // With no device position (another test may have left one), the request carries no Position.
        CommonGlobalData.getInstance().setMyLocation(null);
        server.enqueue(new MockResponse().setBody("<response><User Id=\"1004\"/></response>"));
        List<SignUpResponse> delivered = new ArrayList<>();

        new RegisterNewAccountTask(screen, "nam@pellavio.test", "p<ss>", "Nam Pham", new OnAsyncTaskCallBack<SignUpResponse>() {
            @Override
            public void onPostExecute(SignUpResponse response) {
                delivered.add(response);
            }
        }).execute();
        finishWork();

        RecordedRequest sent = server.takeRequest();
        assertEquals("/api/user/register", sent.getPath());
        assertEquals("<Request><Email>nam@pellavio.test</Email><Password>p&lt;ss&gt;</Password>"
                + "<DisplayName>Nam Pham</DisplayName></Request>", sent.getBody().readUtf8());
        assertTrue(delivered.get(0).isHttpStatusOK());
        assertEquals("1004", delivered.get(0).getUserId());
    }
}
