package com.pellavio.eventmanager;

/**
 * Told when an action that waited (for a login, a count, a choice) can go on, with its result.
 */
public interface NextActionEventListener {

    void nextAction(Object data);
}
