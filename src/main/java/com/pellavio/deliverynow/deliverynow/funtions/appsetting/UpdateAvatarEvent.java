/*
 * Event type for avatar updates, passing its payload to FoodyEvent.
 */
package com.pellavio.deliverynow.deliverynow.funtions.appsetting;

import com.pellavio.eventmanager.FoodyEvent;

public class UpdateAvatarEvent extends FoodyEvent {

    public UpdateAvatarEvent(Object data) {
        super(data);
    }
}
