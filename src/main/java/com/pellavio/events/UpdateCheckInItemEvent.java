/*
 * An event that carries a Checkin as its payload, plus a Field naming which part changed and an
 * int position, so handlers can find the item to update.
 */
package com.pellavio.events;

import com.pellavio.common.model.Checkin;
import com.pellavio.eventmanager.FoodyEvent;

public class UpdateCheckInItemEvent extends FoodyEvent {

    public enum Field {
        like_count,
        comment_count,
        delete_check_in,
        edit_check_in
    }

    private Field field;

    /**
     * Stored exactly as given, with no range check.
     */
    private int pos;

    public UpdateCheckInItemEvent(Checkin review, Field field, int pos) {
        super(review);
        this.field = field;
        this.pos = pos;
    }

    @Override
    public Checkin getData() {
        return (Checkin) super.getData();
    }

    public Field getField() {
        return field;
    }

    public int getPos() {
        return pos;
    }
}
