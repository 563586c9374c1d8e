/*
 * Wraps one ResDelivery as a list row model and turns its position into display text. Both the
 * distance label and the time estimate start from getMeterDistance, which measures from the device
 * location held in DNGlobalData. When that location or the branch position is missing, the
 * distance counts as 0. The time estimate also reads per-km time and min/max limits from the
 * shared DeliveryService.
 */
package com.pellavio.deliverynow.deliverynow.funtions.infodelivery.choosebranch;

import android.location.Location;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.deliverynow.models.services.DeliveryService;

public class ItemResModel extends BaseRvViewModel<ResDelivery> {

    /**
     * Flag kept for the row's view; nothing in this class reads it.
     */
    private boolean isCleaning;

    public ItemResModel(ResDelivery resDelivery) {
        setData(resDelivery);
    }

    public boolean isCleaning() {
        return isCleaning;
    }

    public void setCleaning(boolean cleaning) {
        isCleaning = cleaning;
    }

    /**
     * A distance of 0 (no location known) gives empty text. For example, 1530 m gives ">1.5km" and
     * 640.4 m gives ">640m".
     */
    public String getDistance() {
        float meterDistance = getMeterDistance();

        String distance = "";
        if (meterDistance > 0) {
            if (meterDistance >= 1000) {
                float km = meterDistance / 1000;
                distance = String.format(">%.1fkm", km);
            } else {
                distance = String.format(">%dm", Math.round(meterDistance));
            }
        }

        return distance;
    }

    public String getEstTime() {
        String delTime = "";
        if (data != null) {
            DeliveryService deliveryService = DNGlobalData.getInstance().getDeliveryService();
            float meterDistance = getMeterDistance();
            int estDistance = data.getEstDistance(meterDistance);

            int timePer1km = deliveryService.getAverageTimePer1km();

            // Example: an estimated distance of 3 at 5 per km gives 15 before rush-hour and limit
            // adjustments.
            int deli_time = estDistance * timePer1km;
            int minTime = deliveryService.getMinDeliverTime();
            int maxTime = deliveryService.getMaxDeliverTime();

            // getRushHour is checked for null before isRushHour is read.
            boolean isRushHour = data.getRushHour() != null && data.isRushHour();
            if (isRushHour) {
                int rushHourTimePlus = deliveryService.getRushHourTimePlus();
                deli_time += rushHourTimePlus;
                // The limits move by the same amount as the estimate, so the clamp below still
                // applies in rush hour.
                minTime += rushHourTimePlus;
                maxTime += rushHourTimePlus;
            }

            // deli_time between min_time and max_time
            deli_time = Math.max(deli_time, minTime);
            // Example: 12 with limits 15..45 becomes 15; with a rush-hour plus of 10 the limits
            // become 25..55.
            deli_time = Math.min(deli_time, maxTime);

            delTime = String.format("%d'", deli_time);
        }

        return delTime;
    }

    private float getMeterDistance() {
        float meterDistance = 0;
        Location myLocation = DNGlobalData.getInstance().getMyLocation();
        // A result of 0 means unknown, and getDistance then shows empty text.
        if (myLocation != null && data.getPosition() != null) {
            meterDistance = data.getDistance(myLocation);
        }
        return meterDistance;
    }
}
