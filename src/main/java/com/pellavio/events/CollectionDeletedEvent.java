/*
 * An event whose payload is a collection id; the int is boxed into an Integer.
 */
package com.pellavio.events;

import com.pellavio.eventmanager.FoodyEvent;

public class CollectionDeletedEvent extends FoodyEvent<Integer> {
	public CollectionDeletedEvent(int collectionId) {
		super(collectionId);
	}
}
