/*
 * An event with a Boolean payload taken from its isUpdating argument.
 */
package com.pellavio.events;

import com.pellavio.eventmanager.FoodyEvent;

public class NotificationSettingUpdatedEvent extends FoodyEvent<Boolean> {

	public NotificationSettingUpdatedEvent(Boolean isUpdating) {
		super(isUpdating);
	}
}
