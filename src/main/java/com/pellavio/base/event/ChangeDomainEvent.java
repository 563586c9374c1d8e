/*
 * Event that carries a Domain as its typed payload through FoodyEvent.
 */
package com.pellavio.base.event;

import com.pellavio.common.model.Domain;
import com.pellavio.eventmanager.FoodyEvent;

public class ChangeDomainEvent extends FoodyEvent<Domain>{

    public ChangeDomainEvent(Domain data) {
        super(data);
    }
}
