package com.pellavio.ui.functions.homescreen.photofeed.events;

import com.pellavio.eventmanager.FoodyEvent;

/**
 * Carries the number of coming orders, shown on the delivery entry of the home service box.
 */
public class UpdateTotalOrderComingEvent extends FoodyEvent<Integer> {

    public UpdateTotalOrderComingEvent(int totalOrderComing) {
        super(totalOrderComing);
    }
}
