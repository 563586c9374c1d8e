/*
 * Maps between the fixed search radius steps of 250, 500, 1000, 2000, 3000 and 5000 metres, their
 * zero-based indexes and their menu action items. The steps form one ascending ladder: the "next"
 * methods move one rung up, and 5000 has no successor.
 */
package com.pellavio.ui.functions.search2.groupsearch.place.result.inmap;

import com.pellavio.ui.quickactions.quickaction.ActionItem;

public class MapRadiusUtils {
    /**
     * Returns the next larger step, or -1 for 5000 or for any value off the ladder;
     * validExpandRadius treats -1 as meaning the radius cannot grow.
     */
    public static int getNextRadius(int currentRadius) {
        switch (currentRadius) {
            case 250:
                return 500;
            case 500:
                return 1000;
            case 1000:
                return 2000;
            case 2000:
                return 3000;
            case 3000:
                return 5000;
            default:
                return -1;
        }
    }

    /**
     * Returns the index of the next step, which equals getRadiusIndex(getNextRadius(r)) for ladder
     * values; for example, 1000 yields 3, the index of 2000.
     */
    public static int getNextRadiusIndex(int currentRadius) {
        switch (currentRadius) {
            case 250:
                return 1;
            case 500:
                return 2;
            case 1000:
                return 3;
            case 2000:
                return 4;
            case 3000:
                return 5;
            default:
                return -1;
        }
    }

    /**
     * A value off the ladder falls back to index 0, the same as 250, so an unknown radius cannot
     * be told apart from the smallest one.
     */
    public static int getRadiusIndex(int radius) {
        int index = 0;
        switch (radius) {
            case 250:
                index = 0;
                break;
            case 500:
                index = 1;
                break;
            case 1000:
                index = 2;
                break;
            case 2000:
                index = 3;
                break;
            case 3000:
                index = 4;
                break;
            case 5000:
                index = 5;
                break;
        }
        return index;
    }

    /**
     * Inverse of getRadiusIndex; an index outside 0 to 5 returns 0 rather than a real step.
     */
    public static int getRadius(int index) {
        int radius = 0;
        switch (index) {
            case 0:
                radius = 250;
                break;
            case 1:
                radius = 500;
                break;
            case 2:
                radius = 1000;
                break;
            case 3:
                radius = 2000;
                break;
            case 4:
                radius = 3000;
                break;
            case 5:
                radius = 5000;
                break;
        }
        return radius;
    }

    /**
     * Action item ids run one above the radius index, from 1 for 250m up to 6 for 5km; an unknown
     * radius yields the 250m item.
     */
    public static ActionItem getRadiusActionItem(int currentRadius){
        ActionItem actionItem = new ActionItem(1,"250m");
        switch (currentRadius) {
            case 250:
                actionItem = new ActionItem(1,"250m");
                break;
            case 500:
                actionItem = new ActionItem(2,"500m");
                break;
            case 1000:
                actionItem = new ActionItem(3,"1km");
                break;
            case 2000:
                actionItem = new ActionItem(4,"2km");
                break;
            case 3000:
                actionItem = new ActionItem(5,"3km");
                break;
            case 5000:
                actionItem = new ActionItem(6,"5km");
                break;
        }
        return actionItem;
    }
}
