/*
 * Lets an Activity open the list of places that take bookings, or one restaurant's booking detail.
 */
package com.pellavio.tablenow;

import android.app.Activity;

public interface ITableNowInteractor {

    void openListPlaceSupportBooking(Activity activity);
    void openDetailResBooking(Activity activity, String resId);
}
