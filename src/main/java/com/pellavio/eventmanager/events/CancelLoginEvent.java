/*
 * An event whose payload is any object, passed straight to FoodyEvent.
 */
package com.pellavio.eventmanager.events;

import com.pellavio.eventmanager.FoodyEvent;

public class CancelLoginEvent extends FoodyEvent{

	public CancelLoginEvent(Object data) {
		super(data);
	}

}
