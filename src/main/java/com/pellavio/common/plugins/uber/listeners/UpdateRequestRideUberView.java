package com.pellavio.common.plugins.uber.listeners;

import com.pellavio.common.plugins.uber.model.Price;
import com.pellavio.common.plugins.uber.model.Time;

import java.util.List;

/**
 * The screen around the Uber map, which shows the ride being set up.
 */
public interface UpdateRequestRideUberView {
    void setAddressOrigin(String address);

    void setAddressDestination(String address);

    /**
     * The time until a car can pick up, or null when none is known.
     */
    void setPickupTime(Time time);

    /**
     * The kinds of car with their prices, one tab each.
     */
    void setUpTabTypeUber(List<Price> prices);
}
