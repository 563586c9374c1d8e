package com.pellavio.events;

import com.pellavio.common.model.Domain;

/**
 * The user picked another domain; the event carries it. It is base.event's ChangeDomainEvent
 * under the events package that its publishers and handlers use.
 */
public class ChangeDomainEvent extends com.pellavio.base.event.ChangeDomainEvent {

    private int pos;

    public ChangeDomainEvent(Domain data) {
        super(data);
    }

    /**
     * Position of the picked domain in the list it was picked from.
     */
    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }
}
