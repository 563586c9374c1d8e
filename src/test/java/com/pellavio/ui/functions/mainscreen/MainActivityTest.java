package com.pellavio.ui.functions.mainscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.facebook.applinks.AppLinkData;
import com.pellavio.ui.functions.microsite.MicrositeScreen;
import com.pellavio.utils.FoodySettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The main screen opened with no link of its own: a deferred app link, which comes later on
 * another thread, opens what it points at.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.ShadowDeferredAppLink.class, instrumentedPackages = "com.facebook.applinks")
public class MainActivityTest {

    /**
     * Answers the deferred link fetch with a place's link, as the server's answer comes: later,
     * from a thread of its own, once the fetch has returned.
     */
    @Implements(AppLinkData.class)
    public static class ShadowDeferredAppLink {
        static final CountDownLatch fetched = new CountDownLatch(1);
        static final CountDownLatch answered = new CountDownLatch(1);

        @Implementation
        protected static void fetchDeferredAppLinkData(Context context, AppLinkData.CompletionHandler handler) {
            AppLinkData data = ReflectionHelpers.callConstructor(AppLinkData.class);
            ReflectionHelpers.setField(data, "targetUri", Uri.parse("https://www.pellavio.id/action=place&id=1004"));
            new Thread(() -> {
                try {
                    fetched.await();
                } catch (InterruptedException e) {
                    return;
                }
                handler.onDeferredAppLinkDataFetched(data);
                answered.countDown();
            }).start();
        }
    }

    @After
    public void tearDown() {
        FoodySettings.getInstance().setAppInstalled(false);
    }

    @Test
    public void aDeferredAppLinkOpensThePlaceItPointsAt() throws InterruptedException {
        FoodySettings.getInstance().setAppInstalled(true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        controller.newIntent(new Intent());
        ShadowDeferredAppLink.fetched.countDown();
        ShadowDeferredAppLink.answered.await(5, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(MicrositeScreen.class.getName(), started.getComponent().getClassName());
        assertEquals("1004", started.getStringExtra("resId"));
    }
}
