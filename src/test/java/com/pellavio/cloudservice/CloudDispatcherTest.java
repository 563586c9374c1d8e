package com.pellavio.cloudservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pellavio.cloudservice.events.APIErrorEvent;
import com.pellavio.cloudservice.events.LoginTokenExpiredEvent;
import com.pellavio.cloudservice.events.ServerErrorEvent;
import com.pellavio.configs.ApiConfigs;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.FoodyEventHandler;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowXmlParse.class)
public class CloudDispatcherTest {

    private final MockWebServer server = new MockWebServer();
    private final List<FoodyEvent> events = new ArrayList<>();
    private final FoodyEventHandler handler = events::add;

    @Before
    public void setUp() throws Exception {
        server.start();
        ApiConfigs.setServerBaseUrl(server.url("/").toString());
        DefaultEventManager.getInstance().register(handler);
    }

    @After
    public void tearDown() throws Exception {
        DefaultEventManager.getInstance().unregister(handler);
        ApiConfigs.setServerBaseUrl(null);
        server.shutdown();
    }

    private CloudRequest request(String path, String method) {
        CloudRequest request = new CloudRequest();
        request.setURL(ApiConfigs.getApiUrl() + path);
        request.setMethod(method);
        return request;
    }

    @Test
    public void postsTheXmlBodyAndParsesTheAnswer() throws Exception {
        server.enqueue(new MockResponse().setBody(
                "<Response TotalCount=\"12\" ResultCount=\"2\" NextItemId=\"abc\">"
                        + "<Title>Done</Title><Msg>Saved</Msg></Response>"));
        CloudRequest request = request("/list/create", "POST");
        request.addRequestParameter("Name", "Lunch");

        CloudResponse response = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(request, response);

        RecordedRequest sent = server.takeRequest();
        assertEquals("POST", sent.getMethod());
        assertEquals("/api/list/create", sent.getPath());
        assertEquals("<Request><Name>Lunch</Name></Request>", sent.getBody().readUtf8());
        assertEquals("Android", sent.getHeader(CloudConst.FOODY_CLIENT_TYPE));

        assertTrue(response.isHttpStatusOK());
        assertEquals(12, response.getTotalCount());
        assertEquals(2, response.getResultCount());
        assertEquals("abc", response.getNextItemId());
        assertEquals("Done", response.getErrorTitle());
        assertEquals("Saved", response.getErrorMsg());
        assertTrue(events.isEmpty());
    }

    @Test
    public void getSendsTheParametersInTheQuery() throws Exception {
        server.enqueue(new MockResponse().setBody("<Response/>"));
        CloudRequest request = request("/search", "GET");
        request.addRequestParameter("q", "pho");
        request.addRequestParameter("nextItemId", "0");

        CloudDispatcher.getInstance().dispatch(request, new CloudResponse());

        RecordedRequest sent = server.takeRequest();
        assertEquals("GET", sent.getMethod());
        assertEquals("/api/search?q=pho", sent.getPath());
    }

    @Test
    public void emptyErrorAnswerGetsAMessageAndAnApiErrorEvent() {
        server.enqueue(new MockResponse().setResponseCode(404));
        CloudResponse response = new CloudResponse();

        CloudDispatcher.getInstance().dispatch(request("/missing", "GET"), response);

        assertEquals(404, response.getHttpCode());
        assertFalse(response.isHttpStatusOK());
        assertFalse(response.getErrorTitle().isEmpty());
        assertEquals(1, events.size());
        assertTrue(events.get(0) instanceof APIErrorEvent);
    }

    @Test
    public void expiredTokenIsPublished() {
        server.enqueue(new MockResponse().setResponseCode(203).setBody("<Response><Code>7</Code></Response>"));
        CloudResponse response = new CloudResponse();

        CloudDispatcher.getInstance().dispatch(request("/user/me", "GET"), response);

        assertTrue(response.isExpired());
        assertEquals(7, response.getSpecialErrorCode());
        assertTrue(events.get(0) instanceof LoginTokenExpiredEvent);
        assertTrue(events.get(1) instanceof APIErrorEvent);
    }

    @Test
    public void malformedAnswerIsAnInvalidResponse() {
        server.enqueue(new MockResponse().setBody("<Response><Msg>cut off"));
        CloudResponse response = new CloudResponse();

        CloudDispatcher.getInstance().dispatch(request("/broken", "GET"), response);

        assertEquals(-1, response.getHttpCode());
        assertFalse(response.getErrorMsg().isEmpty());
    }

    @Test
    public void urlConnectionPathPostsTheBodyAndParsesAnErrorAnswer() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500).setBody("<Response><Msg>Down</Msg></Response>"));
        CloudRequest request = request("/feedback", "POST");
        request.addRequestParameter("Text", "Slow");
        CloudResponse response = new CloudResponse();

        CloudDispatcher.getInstance().dispatchHttpURLConnection(request, response);

        RecordedRequest sent = server.takeRequest();
        assertEquals("POST", sent.getMethod());
        assertEquals("<Request><Text>Slow</Text></Request>", sent.getBody().readUtf8());
        assertEquals(500, response.getHttpCode());
        assertEquals("Down", response.getErrorMsg());
        assertTrue(events.get(0) instanceof ServerErrorEvent);
        assertTrue(events.get(1) instanceof APIErrorEvent);
    }
}
