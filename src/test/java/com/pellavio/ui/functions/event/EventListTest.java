package com.pellavio.ui.functions.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.EventResponse;
import com.pellavio.common.model.EventItem;
import com.pellavio.host.LoggedInUserTest;
import com.pellavio.ui.activities.login.SignInFoodyActivity;
import com.pellavio.ui.base.NetworkViewStateAdapter;

import java.util.ArrayList;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * The events list's tab as RunningEventFragment loads it: the user's city, domain and tab type,
 * each event's place, registrations and state, and the next page's cursor; the tab shows them
 * without a stray Empty label, each with its count of registrations.
 */
@Config(shadows = ShadowXmlParse.class)
public class EventListTest extends LoggedInUserTest {

    @Test
    public void aTabAsksByCityDomainAndTypeAndReadsEachEvent() throws Exception {
        server.enqueue(new MockResponse().setBody("<response TotalCount=\"3\" ResultCount=\"2\" NextItemId=\"2\">"
                + "<event id=\"502\"><title>Coffee cupping morning</title><date>2027-02-06 09:00:00</date>"
                + "<photo id=\"100401\"><img width=\"640\" height=\"480\">http://127.0.0.1/media/photo/100401.jpg</img></photo>"
                + "<res id=\"1004\"><name>Kopi Kenangan Tanah Abang</name><address>Jl. KH Mas Mansyur 121</address></res>"
                + "<userregister>4</userregister><ReviewRequired>3</ReviewRequired><registered>1</registered></event>"
                + "<event id=\"503\"><title>Blok M family lunch</title><date>2026-11-22 11:00:00</date>"
                + "<userregister>0</userregister><expired>1</expired></event></response>"));

        EventResponse response = CloudService.getListEventsByCategory("1", "300", "registered", "0");

        RecordedRequest sent = server.takeRequest();
        assertEquals("/api/event/feed?CategoryGroup=1&city=300&type=registered&requestCount=10&nextItemId=0", sent.getPath());
        assertEquals("tok-lan-1001", sent.getHeader("X-Foody-User-Token"));
        assertEquals(3, response.getTotalCount());
        assertEquals("2", response.getNextItemId());
        EventItem first = response.getListEvents().get(0);
        assertEquals("502", first.getEventId());
        assertEquals("Kopi Kenangan Tanah Abang", first.getResEvent().getResName());
        assertEquals("4", first.getUserRegister());
        assertEquals("3", first.getReviewRequire());
        assertTrue(first.isRegistered());
        assertFalse(response.getListEvents().get(1).isRegistered());
    }

    @Test
    public void aTabWithEventsShowsNoEmptyLabel() throws Exception {
        View tab = openTabWith("0");

        assertTrue(shows(tab, "Satay night"));
        assertFalse(shows(tab, "Empty"));
    }

    @Test
    public void aRowCountsItsRegistrations() throws Exception {
        assertTrue(shows(openTabWith("1"), "1 registered"));
    }

    @Test
    public void registeringForAnEventWithoutAPlaceOpensSignInInsteadOfCrashing() throws Exception {
        RunningEventFragment tab = hostTab("<event id=\"503\"><title>Blok M family lunch</title><date>2027-01-17 11:00:00</date>"
                + "<userregister>0</userregister></event>");

        tab.onRegister(0);

        assertEquals(SignInFoodyActivity.class.getName(), shadowOf(tab.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRowReusedForAnEventWithoutAPlaceNoLongerShowsTheEarlierPlace() throws Exception {
        server.enqueue(new MockResponse().setBody("<response TotalCount=\"2\" ResultCount=\"2\">"
                + "<event id=\"501\"><title>Satay night</title><date>2027-01-16 18:30:00</date>"
                + "<res id=\"1001\"><name>Sate Khas Senayan Menteng</name><address>Jl. Kebon Sirih 31A</address></res>"
                + "<userregister>1</userregister></event>"
                + "<event id=\"503\"><title>Blok M family lunch</title><date>2027-01-17 11:00:00</date>"
                + "<userregister>0</userregister></event></response>"));
        EventResponse response = CloudService.getListEventsByCategory("1", "300", "unregister", "0");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        EventAdapter adapter = new EventAdapter(activity, null, new ArrayList<>(response.getListEvents()), null);
        NetworkViewStateAdapter.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(activity), 0);

        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);

        assertFalse(shows(row.itemView, "Sate Khas Senayan Menteng"));
    }

    /** The running events' tab, as the list opens it, with one event of that many registrations. */
    private View openTabWith(String registered) {
        return hostTab("<event id=\"501\"><title>Satay night</title><date>2027-01-16 18:30:00</date>"
                + "<res id=\"1001\"><name>Sate Khas Senayan Menteng</name><address>Jl. Kebon Sirih 31A</address></res>"
                + "<userregister>" + registered + "</userregister></event>").getView();
    }

    /** The running events' tab, as the list opens it, on a page of just this event. */
    private RunningEventFragment hostTab(String event) {
        server.enqueue(new MockResponse().setBody("<response TotalCount=\"1\" ResultCount=\"1\">" + event + "</response>"));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RunningEventFragment tab = new RunningEventFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        finishWork();
        return tab;
    }
}
