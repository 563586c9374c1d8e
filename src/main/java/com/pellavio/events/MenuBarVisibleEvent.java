/*
 * An event with a Boolean payload; @NonNull is checked by tooling, not at run time.
 */
package com.pellavio.events;

import android.support.annotation.NonNull;

import com.pellavio.eventmanager.FoodyEvent;

public class MenuBarVisibleEvent extends FoodyEvent<Boolean> {

    public MenuBarVisibleEvent(@NonNull Boolean data) {
        super(data);
    }
}
