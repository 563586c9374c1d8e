/*
 * Event that carries an updated GroupOrder as its payload through the FoodyEvent system.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.detailgrouporder.reportandrating;

import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.GroupOrder;
import com.pellavio.eventmanager.FoodyEvent;

public class UpdateGroupOrderFromReportEvent extends FoodyEvent<GroupOrder> {
    public UpdateGroupOrderFromReportEvent(GroupOrder data) {
        super(data);
    }
}
