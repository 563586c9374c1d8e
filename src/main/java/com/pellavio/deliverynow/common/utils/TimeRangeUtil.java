/*
 * Builds lists of schedulable delivery slots between two times. Both list builders first snap the
 * start minute with getMinuteStart, then step from the snapped start to the end in fixed minute
 * increments, storing a clone of the start Calendar in a SCHEDULE-type SelectTime at each step.
 * The Calendars passed in are modified in place, so callers that need their original values must
 * pass copies. The deprecated builder also adds a lead time first and cuts the list at a service's
 * closing hour.
 */
package com.pellavio.deliverynow.common.utils;

import android.support.annotation.IntRange;
import android.support.annotation.NonNull;

import com.pellavio.deliverynow.common.models.SelectTime;
import com.pellavio.deliverynow.common.models.TimeDeliveryType;
import com.pellavio.deliverynow.deliverynow.models.services.DeliveryService;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;
import java.util.Calendar;

public class TimeRangeUtil {

    @Deprecated
    public static ArrayList<SelectTime> createListRangeTime(DeliveryService deliveryService, int rangeMinute,
                                                            int maxMinute, Calendar calStartTime, Calendar calEndTime){

        ArrayList<SelectTime> results = new ArrayList<SelectTime>();
        if(calStartTime == null || calEndTime == null) {
            return results;
        }else{
            // Pushes the first slot maxMinute later than the given start; e.g. 10:50 with
            // maxMinute 30 becomes 11:20 before snapping.
            calStartTime.add(Calendar.MINUTE, maxMinute);
            int startMinute = calStartTime.get(Calendar.MINUTE);
            startMinute = getMinuteStart(rangeMinute, startMinute);

            // -1 means the start moves to the beginning of the next hour
            if(startMinute == -1){
                calStartTime.add(Calendar.HOUR_OF_DAY, 1);
                calStartTime.set(Calendar.MINUTE, 0);
            }else {
                // A rounded minute of 60 (from 56 to 59) is carried into the next hour by the
                // lenient Calendar.
                calStartTime.set(Calendar.MINUTE, startMinute);
            }
            // Taken once, so the end-after-now check gives the same answer on every pass: either
            // all slots are produced or none.
            Calendar curr =  Calendar.getInstance();
            while (calStartTime.getTimeInMillis() <= calEndTime.getTimeInMillis() && calEndTime.getTimeInMillis() > curr.getTimeInMillis()) {
                // Cloned so later add() calls on calStartTime leave stored slots unchanged.
                SelectTime selectTime = new SelectTime((Calendar) calStartTime.clone(), false);
                selectTime.setTimeDeliveryType(TimeDeliveryType.SCHEDULE);
                results.add(selectTime);
                calStartTime.add(Calendar.MINUTE, rangeMinute);
            }

            // Cuts the list at the service's closing time: the first slot whose hour reaches the
            // closing hour is moved to the closing HH:mm and all later slots are dropped. Only
            // hours are compared, so slots 20:45, 21:00 and 21:15 with closing 21:40 become 20:45,
            // 21:40.
            if(deliveryService != null && !ValidUtil.isListEmpty(results)) {
                Calendar hourServiceEndTime = deliveryService.getServiceEndTimeHHmm();
                for(int i = 0; i < results.size(); i++) {
                    Calendar calItemTime = results.get(i).getCalendar();
                    if(hourServiceEndTime != null && calItemTime.get(Calendar.HOUR_OF_DAY) >= hourServiceEndTime.get(Calendar.HOUR_OF_DAY)) {
                        calItemTime.set(Calendar.HOUR_OF_DAY, hourServiceEndTime.get(Calendar.HOUR_OF_DAY));
                        calItemTime.set(Calendar.MINUTE, hourServiceEndTime.get(Calendar.MINUTE));

                        int indexEndTime = i + 1;
                        if(indexEndTime > results.size()){
                            indexEndTime = results.size();
                        }
                        // Copied into a new ArrayList so the result is not a view backed by the
                        // previous list.
                        results = new ArrayList<>(results.subList(0, indexEndTime));
                        break;
                    }
                }
            }
            return results;
        }
    }


    /**
     * Unlike the deprecated version, adds no lead time, ignores the current time and zeroes
     * seconds on both ends; e.g. start 10:07:30, end 10:40:20, step 15 gives 10:10, 10:25, 10:40.
     * rangeTimeMinute must be positive for the loop to advance.
     */
    public static ArrayList<SelectTime> createListRangeTime(@NonNull Calendar calStartTime, @NonNull Calendar calEndTime, int rangeTimeMinute) {
        ArrayList<SelectTime> results = new ArrayList<SelectTime>();
        {
            int startMinute = calStartTime.get(Calendar.MINUTE);
            startMinute = getMinuteStart(rangeTimeMinute, startMinute);
            // -1 means the start moves to the beginning of the next hour
            if(startMinute == -1){
                calStartTime.add(Calendar.HOUR_OF_DAY, 1);
                calStartTime.set(Calendar.MINUTE, 0);
            }else {
                calStartTime.set(Calendar.MINUTE, startMinute);
            }
            calStartTime.set(Calendar.SECOND, 0);
            calEndTime.set(Calendar.SECOND, 0);
            while (calStartTime.getTimeInMillis() <= calEndTime.getTimeInMillis()) {
                SelectTime selectTime = new SelectTime((Calendar) calStartTime.clone(), false);
                selectTime.setTimeDeliveryType(TimeDeliveryType.SCHEDULE);
                results.add(selectTime);
                calStartTime.add(Calendar.MINUTE, rangeTimeMinute);
            }
        }
        return results;
    }

    /**
     * depend on time range step and current time, return when the first time can start
     * @param timeRangeMinute
     * @param minute current minute
     * @return minute is start range
     */
    public static int getMinuteStart(@IntRange(from = 0, to = 60) int timeRangeMinute, int minute) {
        if (minute == 0) {
            return 0;
        } else {
            // For Calendar minutes 0 to 59, -1 comes back only when timeRangeMinute is 0 and
            // minute is positive.
            if (timeRangeMinute * 60 < minute) {
                return -1;  // next step hour;
            } else if (minute % 5 != 0) {
                // Rounds up to the next multiple of 5 whatever timeRangeMinute is: 7 becomes 10
                // and 58 becomes 60, while multiples of 5 pass through unchanged.
                minute += Math.abs(5 - minute % 5);
            }
        }

        return minute;
    }
}
