package com.pellavio.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {

    private CacheManager cache;

    @After
    public void tearDown() {
        if (cache != null) {
            cache.close();
        }
    }

    @Test
    public void keepsOneValuePerKeyAndRemovesIt() {
        Context context = RuntimeEnvironment.getApplication();
        cache = new CacheManager(context);
        cache.open();
        cache.addData("token", "first");
        cache.addData("token", "second");
        assertEquals("second", cache.getData("token"));
        assertEquals("second", cache.getData("token", "none"));

        cache.removeData("token");
        assertNull(cache.getData("token"));
        assertEquals("none", cache.getData("token", "none"));
    }

    @Test
    public void answersTheDefaultWhenClosed() {
        cache = new CacheManager(RuntimeEnvironment.getApplication());
        cache.open();
        cache.addData("city", "Hanoi");
        cache.close();
        assertEquals("none", cache.getData("city", "none"));
        cache.open();
        assertEquals("Hanoi", cache.getData("city"));
    }
}
