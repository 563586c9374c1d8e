/*
 * Event whose payload is a GroupOrder, handed unchanged to FoodyEvent; it adds no fields or
 * behaviour.
 */
package com.pellavio.deliverynow.deliverynow.events;

import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.GroupOrder;
import com.pellavio.eventmanager.FoodyEvent;

public class RefreshGroupOrderEvent extends FoodyEvent<GroupOrder>{
    public RefreshGroupOrderEvent(GroupOrder data) {
        super(data);
    }
}
