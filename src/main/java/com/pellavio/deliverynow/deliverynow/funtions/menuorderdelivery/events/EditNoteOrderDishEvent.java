package com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.events;

import com.pellavio.deliverynow.common.models.OrderDish;
import com.pellavio.eventmanager.FoodyEvent;

/**
 * Tells the menu that the note of an ordered dish was edited.
 */
public class EditNoteOrderDishEvent extends FoodyEvent<OrderDish> {
    public EditNoteOrderDishEvent(OrderDish data) {
        super(data);
    }
}
