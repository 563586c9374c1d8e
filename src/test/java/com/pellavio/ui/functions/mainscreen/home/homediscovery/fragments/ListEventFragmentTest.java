package com.pellavio.ui.functions.mainscreen.home.homediscovery.fragments;

import static org.junit.Assert.assertEquals;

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
 * The events screen: its header holds the running, registered and expired tabs, each with its own label.
 */
@Config(shadows = ShadowXmlParse.class)
public class ListEventFragmentTest extends LoggedInUserTest {

    private static String title(TabLayout tabs, int index) {
        return ((TextView) tabs.getTabAt(index).getCustomView().findViewById(R.id.txtTitle)).getText().toString();
    }

    @Test
    public void eachEventTabShowsItsOwnLabel() {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("<response/>");
            }
        });
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ListEventFragment events = new ListEventFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, events).commitNow();

        TabLayout tabs = events.getView().findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Upcoming", title(tabs, 0));
        assertEquals("Registered", title(tabs, 1));
        assertEquals("Past", title(tabs, 2));
    }
}
