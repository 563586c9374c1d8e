/*
 * An event with a Wifi payload, passed straight to FoodyEvent.
 */
package com.pellavio.events;

import com.pellavio.common.model.Wifi;
import com.pellavio.eventmanager.FoodyEvent;

public class UpdateWifiEvent extends FoodyEvent<Wifi> {

    public UpdateWifiEvent(Wifi data) {
        super(data);
    }
}
