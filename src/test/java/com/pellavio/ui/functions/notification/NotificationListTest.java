package com.pellavio.ui.functions.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.common.managers.cloudservice.response.NotificationResponse;
import com.pellavio.common.model.NotificationItem;
import com.pellavio.host.LoggedInUserTest;
import com.pellavio.ui.functions.notification.tasks.GetNotificationTask;
import com.pellavio.ui.functions.notification.tasks.MarkReadNotificationTask;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * The user's notifications as the notification screen loads them, and opening one marks it read.
 */
@Config(shadows = ShadowXmlParse.class)
public class NotificationListTest extends LoggedInUserTest {

    private final List<NotificationResponse> delivered = new ArrayList<>();

    @Test
    public void theListTellsReadFromUnreadAndOpeningOneMarksItRead() throws Exception {
        server.enqueue(new MockResponse().setBody("<response TotalCount=\"2\" ResultCount=\"2\">"
                + "<Message id=\"2\"><Date>2026-12-11 07:40:00</Date><Subject uri=\"foodyid://app?action=review&amp;id=3\">"
                + "Minh Tran liked your review</Subject><Content>Minh Tran liked it.</Content><Unread/></Message>"
                + "<Message id=\"3\"><Date>2026-12-01 20:00:00</Date><Subject>Saved</Subject><Content>Saved.</Content></Message>"
                + "</response>"));
        server.enqueue(new MockResponse().setBody("<response/>"));

        loadMine();
        NotificationItem opened = delivered.get(0).getListNotification().get(0);
        new MarkReadNotificationTask(screen, opened.getNotifyId(), NotificationViewPresenter.NotificationType.me).execute();
        finishWork();

        RecordedRequest list = server.takeRequest();
        assertEquals("/push/api/user/notification?requestCount=15&nextItemId=&type=social", list.getPath());
        assertEquals("tok-lan-1001", list.getHeader("X-Foody-User-Token"));
        assertEquals(2, delivered.get(0).getTotalCount());
        assertTrue(opened.isUnRead());
        assertEquals("foodyid://app?action=review&id=3", opened.getNotifyAction());
        assertEquals("Minh Tran liked it.", opened.getNotifyContent());
        assertFalse(delivered.get(0).getListNotification().get(1).isUnRead());
        RecordedRequest read = server.takeRequest();
        assertEquals("POST", read.getMethod());
        assertEquals("/push/api/user/notification/2/read", read.getPath());
        assertEquals("tok-lan-1001", read.getHeader("X-Foody-User-Token"));
    }

    @Test
    public void aMessageWithAnActionKeepsItsContent() throws Exception {
        server.enqueue(new MockResponse().setBody("<response TotalCount=\"1\" ResultCount=\"1\">"
                + "<Message id=\"7\"><Subject>New offer</Subject><Content>Sate House gives 10% off tonight.</Content>"
                + "<Action uri=\"foodyid://app?action=restaurant&amp;id=1001\">Open</Action></Message>"
                + "</response>"));

        loadMine();

        assertEquals("Sate House gives 10% off tonight.", delivered.get(0).getListNotification().get(0).getNotifyContent());
    }

    /** The screen's own load of the user's notifications, its answer kept in delivered. */
    private void loadMine() {
        new GetNotificationTask(screen, NotificationViewPresenter.NotificationType.me, "", new OnAsyncTaskCallBack<NotificationResponse>() {
            @Override
            public void onPostExecute(NotificationResponse response) {
                delivered.add(response);
            }
        }).execute();
        finishWork();
    }
}
