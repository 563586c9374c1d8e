/*
 * An event whose payload is an Intent, plus a mutable flag that starts false.
 */
package com.pellavio.eventmanager.events;

import android.content.Intent;

import com.pellavio.eventmanager.FoodyEvent;

public class LocationChangedEvent extends FoodyEvent {
    /**
     * Changed only through setChangeToTourist; handlers see the value that was set on this object
     * before it was published.
     */
    boolean isChangeToTourist = false;


    public LocationChangedEvent(Intent data) {
        super(data);
    }

    public Intent getMessage(){
        // The cast matches the constructor, which accepts only an Intent.
        return (Intent) getData();
    }

    public boolean isChangeToTourist() {
        return isChangeToTourist;
    }

    public void setChangeToTourist(boolean changeToTourist) {
        isChangeToTourist = changeToTourist;
    }
}
