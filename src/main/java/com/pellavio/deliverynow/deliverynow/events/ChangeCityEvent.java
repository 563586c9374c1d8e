/*
 * Marker event with an untyped payload; subscribers can only tell it apart by its class.
 */
package com.pellavio.deliverynow.deliverynow.events;

import com.pellavio.eventmanager.FoodyEvent;

public class ChangeCityEvent extends FoodyEvent{
    public ChangeCityEvent(Object data) {
        super(data);
    }

}
