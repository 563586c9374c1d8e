/*
 * Event whose payload is a GroupOrder, handed unchanged to the FoodyEvent base constructor; it
 * adds no fields or behaviour.
 */
package com.pellavio.deliverynow.deliverynow.dialogs.quickactionmoreorder;

import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.GroupOrder;
import com.pellavio.eventmanager.FoodyEvent;

public class UpdateGroupOrderStatusEvent extends FoodyEvent<GroupOrder> {

    public UpdateGroupOrderStatusEvent(GroupOrder data) {
        super(data);
    }
}
