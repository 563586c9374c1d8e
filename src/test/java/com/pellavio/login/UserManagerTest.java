package com.pellavio.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pellavio.common.model.LoginUser;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.FoodyEventHandler;
import com.pellavio.login.events.UserLogoutEvent;
import com.pellavio.login.realm.LoginUserRepository;
import com.pellavio.login.realm.RealmUser;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {

    private final List<FoodyEvent> events = new ArrayList<>();
    private final FoodyEventHandler handler = events::add;

    @After
    public void tearDown() {
        DefaultEventManager.getInstance().unregister(handler);
    }

    private static LoginUser user(String id, String token) {
        LoginUser user = new LoginUser();
        user.setId(id);
        user.setAuthorizedToken(token);
        return user;
    }

    @Test
    public void loginKeepsOnlyTheLatestUserAndLogoutClearsTheSession() {
        UserManager.getInstance().setLoginUser(user("7", "tok-7"));
        UserManager.getInstance().setLoginUser(user("8", "tok-8"));

        assertTrue(UserManager.getInstance().isLoggedIn());
        List<RealmUser> saved = LoginUserRepository.getInstance().getAllLoginUsers();
        assertEquals(1, saved.size());
        assertEquals("8", saved.get(0).getId());
        assertEquals("tok-8", saved.get(0).getAuthorizedToken());

        DefaultEventManager.getInstance().register(handler);
        UserManager.getInstance().clearSession();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(UserManager.getInstance().isLoggedIn());
        assertTrue(LoginUserRepository.getInstance().getAllLoginUsers().isEmpty());
        assertEquals(1, events.size());
        assertTrue(events.get(0) instanceof UserLogoutEvent);
    }

    @Test
    public void aUserWithoutTokenIsNotLoggedInAndLogoutDoesNothing() {
        UserManager.getInstance().setLoginUser(user("7", ""));
        DefaultEventManager.getInstance().register(handler);

        UserManager.getInstance().clearSession();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(UserManager.getInstance().isLoggedIn());
        assertTrue(events.isEmpty());
    }
}
