package com.pellavio.ui.functions.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.host.LoggedInUserTest;
import com.pellavio.id.activity.R;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * The Notifications tab: its header holds a tab a page, and the second tab shows the Nearby cities' feed.
 */
@Config(shadows = ShadowXmlParse.class)
public class TabNotificationFragmentTest extends LoggedInUserTest {

    @Test
    public void theSecondTabShowsTheNewsFeed() {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("<response/>");
            }
        });
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TabNotificationFragment notifications = new TabNotificationFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, notifications).commitNow();

        TabLayout tabs = notifications.getView().findViewById(R.id.tabLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Following", ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("News", ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.txtTitle)).getText().toString());
        tabs.getTabAt(1).select();
        assertTrue(notifications.getViewPresenter().getCurrentFragment() instanceof TabNewsFragment);
    }
}
