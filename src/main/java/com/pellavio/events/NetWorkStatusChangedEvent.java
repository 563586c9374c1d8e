/*
 * An event with a Boolean payload, passed straight to FoodyEvent.
 */
package com.pellavio.events;

import com.pellavio.eventmanager.FoodyEvent;

public class NetWorkStatusChangedEvent extends FoodyEvent<Boolean> {

	public NetWorkStatusChangedEvent(Boolean data) {
		super(data);
	}
}
