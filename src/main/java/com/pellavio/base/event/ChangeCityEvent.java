/*
 * Wraps an Intent as the payload of a FoodyEvent and returns it cast back to Intent.
 */
package com.pellavio.base.event;

import android.content.Intent;

import com.pellavio.eventmanager.FoodyEvent;

public class ChangeCityEvent extends FoodyEvent {

    public ChangeCityEvent(Intent message) {
        super(message);
    }

    public Intent getMessage() {
        return (Intent) getData();
    }
}
