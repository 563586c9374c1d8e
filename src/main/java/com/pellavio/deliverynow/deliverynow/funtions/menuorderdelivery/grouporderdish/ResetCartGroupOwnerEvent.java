/*
 * Cart-reset event for a group order's owner, carrying the affected GroupOrder as its typed
 * FoodyEvent payload.
 */
package com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.grouporderdish;

import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.GroupOrder;
import com.pellavio.eventmanager.FoodyEvent;

public class ResetCartGroupOwnerEvent extends FoodyEvent<GroupOrder> {
    public ResetCartGroupOwnerEvent(GroupOrder data) {
        super(data);
    }
}
