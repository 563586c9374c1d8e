package com.pellavio.events;

import com.pellavio.eventmanager.FoodyEvent;

/**
 * A review shown in lists changed; field says what changed, and position is the row it had in
 * the list that opened it (-1 when unknown).
 */
public class UpdateReviewItemEvent extends FoodyEvent<Object> {

    /**
     * What changed in the review.
     */
    public enum Field {
        edit_review, delete_review, comment_count, like_count
    }

    private Field field;
    private int position;

    public UpdateReviewItemEvent(Object data, Field field, int position) {
        super(data);
        this.field = field;
        this.position = position;
    }

    public Field getField() {
        return field;
    }

    public int getPosition() {
        return position;
    }
}
