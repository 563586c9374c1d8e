/*
 * Orders RestaurantRecent entries by date, oldest first, by converting each date to milliseconds
 * and comparing the values as Calendar instants.
 */
package com.pellavio.ui.functions.search2.recentorder;

import com.pellavio.base.utils.CalendarUtils;

import java.util.Calendar;
import java.util.Comparator;

//class dung de so sanh ngay cua 2 nha hang
public class RetaurantCompareDate implements Comparator<RestaurantRecent> {
    @Override
    public int compare(RestaurantRecent o1, RestaurantRecent o2) {
        long s1 = CalendarUtils.convertDateTimeToMilliseconds(o1.getDate());
        long s2 = CalendarUtils.convertDateTimeToMilliseconds(o2.getDate());

        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        c1.setTimeInMillis(s1);
        c2.setTimeInMillis(s2);
        // Example: times of 1,000 ms and 2,000 ms give -1, so the earlier entry sorts first; equal
        // times give 0.
        if (c1.before(c2)) return -1;
        else if (c1.after(c2)) return 1;
        else return 0;

    }
}
