/*
 * Event whose payload is the int tip argument, boxed to Integer when passed to FoodyEvent.
 */
package com.pellavio.deliverynow.deliverynow.events;

import com.pellavio.eventmanager.FoodyEvent;

public class TipEvent extends FoodyEvent<Integer>{
    public TipEvent(int tip) {
        super(tip);
    }

}
