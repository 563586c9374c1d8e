package com.pellavio.deliverynow.common.models;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;

/**
 * The delivery time shown for a distance: the restaurant's minutes plus the shipper's minutes of
 * the distance band.
 */
public class DeliverEstimateTimeTest {

    @Test
    public void addsTheShippingMinutesOfTheDistanceBand() {
        DeliverEstimateTime estimate = new DeliverEstimateTime();
        estimate.setMerchantTime(10);
        ArrayList<DeliverEstimateTime.Milestone> bands = new ArrayList<>();
        bands.add(band(3, 7, 25));
        bands.add(band(0, 3, 15));
        estimate.setShipperTime(bands);

        assertEquals(25, estimate.getEstTimeByDistance(2f));
        assertEquals(25, estimate.getEstTimeByDistance(3f));
        assertEquals(35, estimate.getEstTimeByDistance(3.5f));
        // beyond every band: the longest shipping time
        assertEquals(35, estimate.getEstTimeByDistance(12f));
        assertEquals(35, estimate.getEstTimeDefault());

        estimate.setShipperTime(null);
        assertEquals(10, estimate.getEstTimeByDistance(2f));
    }

    private static DeliverEstimateTime.Milestone band(int from, int to, int minutes) {
        DeliverEstimateTime.Milestone milestone = new DeliverEstimateTime.Milestone();
        milestone.setFrom(from);
        milestone.setTo(to);
        milestone.setValue(minutes);
        return milestone;
    }
}
