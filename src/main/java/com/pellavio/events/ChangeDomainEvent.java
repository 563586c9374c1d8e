package com.pellavio.events;

import com.pellavio.common.model.Domain;

/**
 * The user picked another domain; the event carries it. It is base.event's ChangeDomainEvent
 * under the events package that its publishers and handlers use.
 */
public class ChangeDomainEvent extends com.pellavio.base.event.ChangeDomainEvent {

    public ChangeDomainEvent(Domain data) {
        super(data);
    }
}
