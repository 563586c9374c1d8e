/*
 * An event that carries a Checkin as its payload, together with a Field value that tells handlers
 * whether the check-in was edited or deleted.
 */
package com.pellavio.events;

import com.pellavio.common.model.Checkin;
import com.pellavio.eventmanager.FoodyEvent;

public class UpdateCheckInEvent extends FoodyEvent {

    public enum Field {
        edit_check_in,
        delete_check_in
    }

    private Field mField;

    public UpdateCheckInEvent(Field field, Checkin data) {
        super(data);
        mField = field;
    }

    public Field getField() {
        return mField;
    }
}
