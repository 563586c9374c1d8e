/*
 * Event signalling an expired login token, carrying a caller-supplied string.
 */
package com.pellavio.cloudservice.events;

import com.pellavio.eventmanager.FoodyEvent;

public class LoginTokenExpiredEvent extends FoodyEvent<String> {

    public LoginTokenExpiredEvent(String data) {
        super(data);
    }
}
