package com.pellavio.ui.functions.post.checkin;

import static org.junit.Assert.assertEquals;

import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.common.model.LoginUser;
import com.pellavio.host.LoggedInUserTest;
import com.pellavio.login.LoginRequest;
import com.pellavio.login.task.LoginTask;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * A user who just signed up logs in (the sign-up's LoginTask): the profile they get holds the
 * photo (none yet) that a check-in's detail screen reads as the writer's avatar.
 */
@Config(shadows = ShadowXmlParse.class)
public class SignedUpUserCheckInTest extends LoggedInUserTest {

    @Test
    public void aNewUsersProfileHoldsAnEmptyAvatarForTheCheckInDetail() throws Exception {
        server.enqueue(new MockResponse().setBody("<response><User id=\"1004\" status=\"active\"><Name>Tuan Pham</Name>"
                + "<UserName>tuan.pham</UserName><photo/><Email>tuan.pham@pellavio.test</Email><Phones/><Addresses/>"
                + "</User><AuthorizedToken>tok-new</AuthorizedToken></response>"));
        LoginRequest request = new LoginRequest();
        request.loginType = LoginRequest.LoginType.foody;
        request.username = "tuan.pham@pellavio.test";
        request.password = "tuan2026";

        LoginUser signedUp = run(new LoginTask(screen, request, null)).getUser();

        assertEquals("Tuan Pham", signedUp.getDisplayName());
        assertEquals("", signedUp.getPhoto().getLargeImage());
    }
}
