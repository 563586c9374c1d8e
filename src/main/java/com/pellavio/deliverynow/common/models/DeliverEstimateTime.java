/*
 * Estimates delivery time in minutes as a shipper time taken from distance milestones plus a fixed
 * merchant time. Milestones are first sorted by their minute value. A lookup either matches a
 * distance against each milestone's range or falls back to the milestone with the largest value.
 */
package com.pellavio.deliverynow.common.models;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.pellavio.utils.ValidUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class DeliverEstimateTime implements Serializable {

    private int stepTime;
    private int merchantTime;
    private ArrayList<Milestone> ShipperTime;

    public int getStepTime() {
        return stepTime;
    }

    public void setStepTime(int stepTime) {
        this.stepTime = stepTime;
    }

    public int getMerchantTime() {
        return merchantTime;
    }

    public void setMerchantTime(int merchantTime) {
        this.merchantTime = merchantTime;
    }

    public ArrayList<Milestone> getShipperTime() {
        return ShipperTime;
    }

    public void setShipperTime(ArrayList<Milestone> shipperTime) {
        ShipperTime = shipperTime;
    }

    /**
     * Uses the largest-value milestone, or 0 shipper minutes when there are none, then adds
     * merchantTime.
     */
    public int getEstTimeDefault(){
        int miniutesShip = 0;
        Milestone milestone = getMilestoneDefault();
        if (milestone != null){
            miniutesShip = milestone.getValue();
        }

        return miniutesShip + getMerchantTime();
    }

    public int getEstTimeByDistance(float distance){
        int miniutesShip = 0;
        Milestone milestone = getMilestoneByDistance(distance);
        if (milestone != null){
            miniutesShip = milestone.getValue();
        }

        return miniutesShip + getMerchantTime();
    }

    /**
     * Matches the milestone whose range holds the distance, exclusive at from and inclusive at to.
     * With milestones from 0 to 3 worth 10 and from 3 to 6 worth 20, distance 4 gives 20. Distance
     * 8 or 0 finds no match and falls back to the last sorted milestone, 20. findSingle throws if
     * more than one range matches. Returns null when there are no milestones.
     */
    public Milestone getMilestoneByDistance(float distance){
        Milestone result = null;
        ArrayList<Milestone> listTmp = getListMilestoneSorted();
        if (!ValidUtil.isListEmpty(listTmp)){
            result = Stream.of(listTmp)
                    .filter(milestone -> distance > milestone.getFrom()
                            && distance <= milestone.getTo()
                    )
                    .findSingle()
                    .orElse(null);

            if (result == null){
                // get milestone big of all

                result = Stream.of(listTmp)
                        .findLast()
                        .get();
            }

        }

        return result;
    }

    public Milestone getMilestoneDefault(){
        Milestone result = null;
        ArrayList<Milestone> listTmp = getListMilestoneSorted();
        if (!ValidUtil.isListEmpty(listTmp)) {

            result = Stream.of(listTmp)
                    .findLast()
                    .get();
        }

        return result;
    }


    /**
     * Returns a new list sorted by value, or null when ShipperTime is null or empty. This is why
     * callers test the result with isListEmpty before using it.
     */
    public ArrayList<Milestone> getListMilestoneSorted(){
        ArrayList<Milestone> listTmp = null;
        if (!ValidUtil.isListEmpty(getShipperTime())) {
            listTmp = Stream.of(getShipperTime())
                    .sortBy(milestone -> milestone.getValue())
                    .collect(Collectors.toCollection(ArrayList::new));
        }


        return listTmp;
    }


    public static class Milestone {

        private int from;
        private int to;
        private int value;

        public float getFrom() {
            return from;
        }

        public void setFrom(int from) {
            this.from = from;
        }

        public int getTo() {
            return to;
        }

        public void setTo(int to) {
            this.to = to;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }

}
