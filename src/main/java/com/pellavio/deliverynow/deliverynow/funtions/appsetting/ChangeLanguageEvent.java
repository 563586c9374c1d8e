/*
 * Event whose constructor passes its data object straight to FoodyEvent; listeners can tell it
 * apart from other events by its class.
 */
package com.pellavio.deliverynow.deliverynow.funtions.appsetting;

import com.pellavio.eventmanager.FoodyEvent;

public class ChangeLanguageEvent extends FoodyEvent {
    public ChangeLanguageEvent(Object data) {
        super(data);
    }
}
