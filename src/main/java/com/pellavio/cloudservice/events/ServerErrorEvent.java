/*
 * Event signalling a server error, carrying a caller-supplied string.
 */
package com.pellavio.cloudservice.events;

import com.pellavio.eventmanager.FoodyEvent;

public class ServerErrorEvent extends FoodyEvent<String> {

    public ServerErrorEvent(String data) {
        super(data);
    }
}
