/*
 * Event type that carries an arbitrary object, handed straight to FoodyEvent's constructor.
 */
package com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder.editorderdish;

import com.pellavio.eventmanager.FoodyEvent;

public class AutoRemoveVatEvent extends FoodyEvent {

    public AutoRemoveVatEvent(Object object) {
        super(object);
    }
}
