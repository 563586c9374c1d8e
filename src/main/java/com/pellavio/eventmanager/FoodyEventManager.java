package com.pellavio.eventmanager;

/**
 * Publish and subscribe: each registered handler receives every published event.
 */
public interface FoodyEventManager {

    void register(FoodyEventHandler handler);

    void unregister(FoodyEventHandler handler);

    void publishEvent(FoodyEvent event);
}
