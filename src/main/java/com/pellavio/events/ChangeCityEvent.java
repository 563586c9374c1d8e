/*
 * An event whose payload is an Intent; getMessage returns it already cast to Intent.
 */
package com.pellavio.events;

import android.content.Intent;

import com.pellavio.eventmanager.FoodyEvent;

public class ChangeCityEvent extends FoodyEvent {

    public ChangeCityEvent(Intent data) {
        super(data);
    }

    public Intent getMessage(){
        return (Intent) getData();
    }
}
