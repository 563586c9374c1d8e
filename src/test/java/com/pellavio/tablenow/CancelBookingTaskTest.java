package com.pellavio.tablenow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.host.LoggedInUserTest;
import com.pellavio.tablenow.tasks.CancelBookingTask;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.annotation.Config;

@Config(shadows = ShadowXmlParse.class)
public class CancelBookingTaskTest extends LoggedInUserTest {

    @Test
    public void cancelSendsTheUsersTokenAndDeliversTheAnswer() throws Exception {
        server.enqueue(new MockResponse().setBody("<Response><Msg>Cancelled</Msg></Response>"));
        List<CloudResponse> delivered = new ArrayList<>();

        new CancelBookingTask(screen, "B1", new OnAsyncTaskCallBack<CloudResponse>() {
            @Override
            public void onPostExecute(CloudResponse response) {
                delivered.add(response);
            }
        }).execute();
        finishWork();

        RecordedRequest sent = server.takeRequest();
        assertEquals("POST", sent.getMethod());
        assertEquals("/api/user/tablebooking/B1/cancel", sent.getPath());
        assertEquals("tok-lan-1001", sent.getHeader("X-Foody-User-Token"));
        assertTrue(delivered.get(0).isHttpStatusOK());
        assertEquals("Cancelled", delivered.get(0).getErrorMsg());
    }
}
