/*
 * Wraps a GroupOrder as the payload of a FoodyEvent, handing it straight to the superclass
 * constructor.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.shoppingcarthostview;

import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.GroupOrder;
import com.pellavio.eventmanager.FoodyEvent;

public class RemoveMemberEvent extends FoodyEvent<GroupOrder> {

    public RemoveMemberEvent(GroupOrder moOrder) {
        super(moOrder);
    }
}
