/*
 * An event with a String payload, typed through FoodyEvent's generic parameter.
 */
package com.pellavio.eventmanager.events;

import com.pellavio.eventmanager.FoodyEvent;

public class OnDemandSearchEvent extends FoodyEvent<String>{

	public OnDemandSearchEvent(String data) {
		super(data);
	}

}
