/*
 * Keeps a list of handlers and delivers each published event to them in registration order,
 * skipping any handler whose class matches the event's from field.
 */
package com.pellavio.eventmanager;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleEventManager implements FoodyEventManager {
    private List<FoodyEventHandler> handlers = new CopyOnWriteArrayList<>();

    @Override
    public void register(FoodyEventHandler handler) {
        // The contains check stops a handler from being registered twice, so it receives each
        // event once.
        if (!handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    @Override
    public void unregister(FoodyEventHandler handler) {
        handlers.remove(handler);
    }

    @Override
    public void publishEvent(FoodyEvent event) {
        // A CopyOnWriteArrayList iterator walks a snapshot, so register or unregister calls made
        // by handlers during delivery do not change the current loop.
        Iterator<FoodyEventHandler> iterator = handlers.iterator();
        while (iterator.hasNext()) {
            FoodyEventHandler handler = iterator.next();
            if (handler!= null && (event.from == null || !event.from.equals(handler.getClass()))) {
                handler.onFoodyEvent(event);
            }
        }
    }
}
