package com.pellavio.ui.functions.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.GlobalData;
import com.pellavio.common.model.Country;
import com.pellavio.common.model.PrimaryMetadata;
import com.pellavio.common.model.Property;
import com.pellavio.host.Finger;
import com.pellavio.host.LoggedInUserTest;
import com.pellavio.id.activity.R;
import com.pellavio.ui.activities.NewNotificationSettingDetailCompatActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Notifications -> Nearby: a city ticked by its box is saved, as a tap on its row saves it; Clear all
 * reads "Saving..." and then clears the boxes.
 */
@Config(shadows = ShadowXmlParse.class)
public class NearbyNotificationSettingTest extends LoggedInUserTest {

    @Test
    public void tickingACitysBoxSendsTheCity() throws Exception {
        NotificationSettings.getInstance().setCityPush("");
        View page = openNearby(new Property("217", "Jakarta"), new Property("218", "Bandung"));

        // A finger on Bandung's box
        Rect box = new Rect();
        assertTrue(page.findViewById(218).findViewById(R.id.notifCheckbox).getGlobalVisibleRect(box));
        long now = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, box.centerX(), box.centerY(), 0));
        page.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, box.centerX(), box.centerY(), 0));
        // The click is delivered on the main thread, then the save runs in the background.
        shadowOf(Looper.getMainLooper()).idle();
        finishWork();

        RecordedRequest saved = server.takeRequest(1, TimeUnit.SECONDS);
        assertNotNull(saved);
        assertTrue(saved.getBody().readUtf8().contains("<CityPush>218</CityPush>"));
        assertEquals("218", NotificationSettings.getInstance().getCityPush());
    }

    @Test
    public void clearAllReadsSavingThenClearsTheBoxes() throws Exception {
        NotificationSettings.getInstance().setCityPush("218");
        View page = openNearby(new Property("218", "Bandung"));
        CheckBox box = (CheckBox) page.findViewById(218).findViewById(R.id.notifCheckbox);
        TextView label = page.findViewById(R.id.labelButtonClearAllSetting);
        assertTrue(box.isChecked());

        assertTrue(page.findViewById(R.id.buttonClearAllSetting).performClick());
        assertEquals("Saving...", label.getText().toString());
        finishWork();

        assertEquals("Clear all", label.getText().toString());
        assertFalse(box.isChecked());
    }

    @Test
    public void clearAllThatFailsWithoutATitleReadsClearAllAgain() throws Exception {
        NotificationSettings.getInstance().setCityPush("218");
        // The save is answered first, ahead of the page's own answer
        server.enqueue(new MockResponse().setResponseCode(500).setBody("<response><Code>500</Code></response>"));
        View page = openNearby(new Property("218", "Bandung"));
        TextView label = page.findViewById(R.id.labelButtonClearAllSetting);

        assertTrue(page.findViewById(R.id.buttonClearAllSetting).performClick());
        finishWork();

        assertEquals("Clear all", label.getText().toString());
    }

    @Test
    public void theNearbyPageOpensUnderItsTitleWithABackArrow() throws Exception {
        NotificationSettings.getInstance().setReceivePush(NotificationSettings.STR_YES);
        CommonGlobalData.getInstance().setMetaData(new PrimaryMetadata());
        Country before = GlobalData.getInstance().getCurrentCountry();
        Country indonesia = new Country();
        indonesia.setListCity(new ArrayList<>());
        GlobalData.getInstance().setCurrentCountry(indonesia);
        try {
            NotificationSettingActivity settings = Robolectric.buildActivity(NotificationSettingActivity.class).setup().visible().get();
            Finger.tap(settings.findViewById(R.id.llDialy));

            Intent opened = shadowOf(settings).getNextStartedActivity();
            NewNotificationSettingDetailCompatActivity nearby = Robolectric.buildActivity(NewNotificationSettingDetailCompatActivity.class, opened)
                    .setup().visible().get();
            android.support.v7.widget.Toolbar bar = nearby.findViewById(R.id.toolbar);
            assertNotNull(bar);
            assertTrue(bar.isShown());
            assertEquals("Location", bar.getTitle().toString());

            // Its up arrow goes back to the settings
            assertTrue(nearby.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(android.R.id.home)));
            assertTrue(nearby.isFinishing());
        } finally {
            CommonGlobalData.getInstance().setMetaData(null);
            GlobalData.getInstance().setCurrentCountry(before);
        }
    }

    /** The Nearby page over the given cities, with the server ready to answer its save. */
    private View openNearby(Property... cities) {
        server.enqueue(new MockResponse().setBody("<response><Code>200</Code></response>"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewNotificationSettingDetailCompatActivity.class)
                .putExtra("enableNotification", true).putExtra("list_item", new ArrayList<>(Arrays.asList(cities)))
                .putExtra("Setting", NotificationSettings.Fields.CityPush.name());
        return Robolectric.buildActivity(NewNotificationSettingDetailCompatActivity.class, intent)
                .setup().visible().get().getWindow().getDecorView();
    }
}
