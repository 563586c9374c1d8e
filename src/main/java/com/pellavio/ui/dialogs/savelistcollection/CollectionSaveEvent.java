/*
 * Event whose payload is a collection id, plus an include flag that is set once at construction
 * and read through isInclude.
 */
package com.pellavio.ui.dialogs.savelistcollection;

import com.pellavio.eventmanager.FoodyEvent;

public class CollectionSaveEvent extends FoodyEvent<String> {

    private boolean include;

    public CollectionSaveEvent(String listId, boolean include) {
        super(listId);
        this.include=include;
    }

    public boolean isInclude() {
        return include;
    }

}
