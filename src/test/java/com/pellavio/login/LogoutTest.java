package com.pellavio.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.host.LoggedInUserTest;
import com.pellavio.login.task.LogoutTask;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * Logout as the account tab runs it: the server is told, and the session is cleared whatever it answers.
 */
@Config(shadows = ShadowXmlParse.class)
public class LogoutTest extends LoggedInUserTest {

    @Test
    public void logoutClearsTheSessionEvenWhenTheServerFails() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500).setBody("<response><Code>500</Code></response>"));
        List<Boolean> done = new ArrayList<>();

        new LogoutTask(screen, () -> done.add(true)).execute();
        finishWork();

        RecordedRequest sent = server.takeRequest();
        assertEquals("POST", sent.getMethod());
        assertEquals("/api/user/logout", sent.getPath());
        assertTrue(done.get(0));
        assertFalse(UserManager.getInstance().isLoggedIn());
    }
}
