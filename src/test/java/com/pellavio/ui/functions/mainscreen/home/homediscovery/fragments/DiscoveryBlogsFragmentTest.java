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
 * The home menu's News: its header holds the Latest and Most viewed tabs, and a tab shows its list.
 */
@Config(shadows = ShadowXmlParse.class)
public class DiscoveryBlogsFragmentTest extends LoggedInUserTest {

    @Test
    public void newsShowsLatestAndMostViewedTabs() {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("<response/>");
            }
        });
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DiscoveryBlogsFragment news = new DiscoveryBlogsFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, news).commitNow();

        TabLayout tabs = news.getView().findViewById(R.id.tabLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Latest", ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("Most viewed", ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.txtTitle)).getText().toString());
        tabs.getTabAt(1).select();
        assertEquals(1, news.getViewPresenter().getCurrentPageIndex());
    }
}
