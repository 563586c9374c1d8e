/*
 * An event with a Boolean payload, passed straight to FoodyEvent.
 */
package com.pellavio.events;

import com.pellavio.eventmanager.FoodyEvent;

public class SearchEnableMyLocation extends FoodyEvent<Boolean> {

    public SearchEnableMyLocation(Boolean data) {
        super(data);
    }
}
