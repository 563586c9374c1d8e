/*
 * An event whose payload is any object, passed straight to FoodyEvent.
 */
package com.pellavio.events;

import com.pellavio.eventmanager.FoodyEvent;

public class UploadFailedScreenEvent extends FoodyEvent{

  public UploadFailedScreenEvent(Object data) {
        super(data);
    }
}
