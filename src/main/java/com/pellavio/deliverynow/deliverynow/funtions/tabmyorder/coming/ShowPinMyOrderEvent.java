package com.pellavio.deliverynow.deliverynow.funtions.tabmyorder.coming;

import com.pellavio.eventmanager.FoodyEvent;

/**
 * Tells whether the pinned box of the incoming orders is to be shown.
 */
public class ShowPinMyOrderEvent extends FoodyEvent<Object> {

    private boolean isShow;

    public ShowPinMyOrderEvent(Object data, boolean isShow) {
        super(data);
        this.isShow = isShow;
    }

    public boolean isShow() {
        return isShow;
    }
}
