/*
 * An event that carries a Review payload, a TypeAction naming the change and a related Restaurant.
 * All three are stored as given and returned through separate getters, so handlers read the action
 * first to decide how to treat the review.
 */
package com.pellavio.events;

import com.pellavio.common.model.Restaurant;
import com.pellavio.common.model.Review;
import com.pellavio.eventmanager.FoodyEvent;

public class UpdateDraftReviewEvent extends FoodyEvent<Review> {

    public enum TypeAction{
        update,
        delete,
        updateCount
    }

    private TypeAction mTypeAction;
    private Restaurant mRestaurant;

    public UpdateDraftReviewEvent(TypeAction typeAction, Review data, Restaurant restaurant) {
        super(data);
        mTypeAction = typeAction;
        mRestaurant = restaurant;
    }

    public TypeAction getTypeAction(){
        return mTypeAction;
    }

    public Restaurant getRestaurant(){
        return mRestaurant;
    }
}
