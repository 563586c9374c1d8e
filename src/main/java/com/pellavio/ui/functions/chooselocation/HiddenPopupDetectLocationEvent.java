/*
 * Event type that carries an arbitrary payload through the FoodyEvent base constructor.
 */
package com.pellavio.ui.functions.chooselocation;

import com.pellavio.eventmanager.FoodyEvent;

public class HiddenPopupDetectLocationEvent extends FoodyEvent {
    public HiddenPopupDetectLocationEvent(Object _data) {
        super(_data);
    }
}
