/*
 * Event carrying a GroupOrder, with an extra needRefresh flag that receivers can read to decide
 * whether to reload. Only the boolean constructor or the setter sets the flag. The other two
 * constructors pass the payload, and optionally a source Class, straight to FoodyEvent and leave
 * the flag false.
 */
package com.pellavio.deliverynow.deliverynow.events;

import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.GroupOrder;
import com.pellavio.eventmanager.FoodyEvent;

public class EditGroupOrderEvent extends FoodyEvent<GroupOrder> {

    /**
     * Defaults to false, so the single-argument and Class-taking constructors report no refresh
     * unless setNeedRefresh is called later.
     */
    private boolean needRefresh;

    public EditGroupOrderEvent(GroupOrder data) {
        super(data);
    }

    public EditGroupOrderEvent(GroupOrder data, Class<?> from) {
        super(data, from);
    }

    public EditGroupOrderEvent(GroupOrder data, boolean needRefresh) {
        super(data);
        setNeedRefresh(needRefresh);
    }

    public boolean isNeedRefresh() {
        return needRefresh;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }
}
