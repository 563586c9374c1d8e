/*
 * An event with a String payload, passed straight to FoodyEvent.
 */
package com.pellavio.events;

import com.pellavio.eventmanager.FoodyEvent;

public class PhotoEditEvent extends FoodyEvent<String>{

	public PhotoEditEvent(String data) {
		super(data);
	}

}
