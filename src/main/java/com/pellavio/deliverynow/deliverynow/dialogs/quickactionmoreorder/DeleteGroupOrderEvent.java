/*
 * Event type whose payload is a GroupOrder, passed unchanged to the FoodyEvent constructor; it
 * adds no fields or behavior.
 */
package com.pellavio.deliverynow.deliverynow.dialogs.quickactionmoreorder;

import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.GroupOrder;
import com.pellavio.eventmanager.FoodyEvent;

public class DeleteGroupOrderEvent  extends FoodyEvent<GroupOrder> {

    public DeleteGroupOrderEvent(GroupOrder data) {
        super(data);
    }
}
