/*
 * An event with a Boolean payload, passed straight to FoodyEvent.
 */
package com.pellavio.events;

import com.pellavio.eventmanager.FoodyEvent;

public class HomeReloadSavedBoxEvent extends FoodyEvent<Boolean>{

	public HomeReloadSavedBoxEvent(Boolean data) {
		super(data);
	}

}
