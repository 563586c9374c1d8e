package com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.events;

import com.pellavio.eventmanager.events.ActionLoginRequestEvent;

/**
 * Asks for login before an action of a menu; the menu's hash code is the request id, so that
 * only the menu that asked carries the action out once logged in.
 */
public class MenuDeliveryLoginRequestEvent extends ActionLoginRequestEvent {

    private String fromClassName;

    public MenuDeliveryLoginRequestEvent(String what, int hashCodeMenu) {
        super(String.valueOf(hashCodeMenu), what);
    }

    public MenuDeliveryLoginRequestEvent(Object data, String fromClassName, String what, int hashCodeMenu) {
        super(data, String.valueOf(hashCodeMenu), what);
        this.fromClassName = fromClassName;
    }

    public String getFromClassName() {
        return fromClassName;
    }
}
