package com.pellavio.eventmanager;

import android.os.Handler;
import android.os.Looper;

/**
 * The app's event bus. Handlers update screens, so events are delivered on the main thread: at
 * once when published there, else posted to it in publishing order.
 */
public class DefaultEventManager implements FoodyEventManager {

    private static DefaultEventManager instance;

    private final FoodyEventManager eventManager = new SimpleEventManager();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized DefaultEventManager getInstance() {
        if (instance == null) {
            instance = new DefaultEventManager();
        }
        return instance;
    }

    @Override
    public void register(FoodyEventHandler handler) {
        eventManager.register(handler);
    }

    @Override
    public void unregister(FoodyEventHandler handler) {
        eventManager.unregister(handler);
    }

    @Override
    public void publishEvent(final FoodyEvent event) {
        if (event == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            eventManager.publishEvent(event);
        } else {
            mainHandler.post(() -> eventManager.publishEvent(event));
        }
    }
}
