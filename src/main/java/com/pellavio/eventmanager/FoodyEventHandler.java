package com.pellavio.eventmanager;

/**
 * Receives the events published through an event manager it is registered with.
 */
public interface FoodyEventHandler {

    void onFoodyEvent(FoodyEvent event);
}
