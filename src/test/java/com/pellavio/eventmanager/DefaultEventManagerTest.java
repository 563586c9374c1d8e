package com.pellavio.eventmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DefaultEventManagerTest {

    /** A screen that listens to the bus and records what it gets, with the thread it got it on. */
    private static class Listener implements FoodyEventHandler {
        final List<Object> data = new ArrayList<>();
        final List<Thread> threads = new ArrayList<>();

        @Override
        public void onFoodyEvent(FoodyEvent event) {
            data.add(event.getData());
            threads.add(Thread.currentThread());
        }
    }

    private static class OtherListener extends Listener {
    }

    private final Listener listener = new Listener();
    private final OtherListener other = new OtherListener();

    @After
    public void tearDown() {
        DefaultEventManager.getInstance().unregister(listener);
        DefaultEventManager.getInstance().unregister(other);
    }

    @Test
    public void publishedEventReachesEachRegisteredHandlerOnceUntilUnregistered() {
        DefaultEventManager bus = DefaultEventManager.getInstance();
        bus.register(listener);
        bus.register(listener);
        bus.register(other);

        bus.publishEvent(new FoodyEvent<>("first"));
        bus.unregister(listener);
        bus.publishEvent(new FoodyEvent<>("second"));

        assertEquals(List.of("first"), listener.data);
        assertEquals(List.of("first", "second"), other.data);
    }

    @Test
    public void thePublisherDoesNotGetItsOwnEvent() {
        DefaultEventManager.getInstance().register(listener);
        DefaultEventManager.getInstance().register(other);

        DefaultEventManager.getInstance().publishEvent(new FoodyEvent<>("saved", OtherListener.class));

        assertEquals(List.of("saved"), listener.data);
        assertTrue(other.data.isEmpty());
    }

    @Test
    public void eventFromABackgroundThreadIsDeliveredOnTheMainThread() throws Exception {
        DefaultEventManager.getInstance().register(listener);

        Thread worker = new Thread(() -> DefaultEventManager.getInstance().publishEvent(new FoodyEvent<>("done")));
        worker.start();
        worker.join();
        assertTrue(listener.data.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("done"), listener.data);
        assertEquals(Looper.getMainLooper().getThread(), listener.threads.get(0));
    }
}
