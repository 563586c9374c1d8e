/*
 * An event with a Boolean payload, passed straight to FoodyEvent.
 */
package com.pellavio.events;

import com.pellavio.eventmanager.FoodyEvent;

public class HideMainTabEvent extends FoodyEvent<Boolean> {

	public HideMainTabEvent(Boolean status) {
		super(status);
	}
}
