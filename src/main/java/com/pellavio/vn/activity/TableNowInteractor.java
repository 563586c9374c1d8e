package com.pellavio.vn.activity;

import android.app.Activity;

import com.pellavio.tablenow.ITableNowInteractor;
import com.pellavio.ui.dialogs.FoodyAction;

/**
 * Routes table-booking navigation requests to this app's screens: the places that take bookings,
 * and a place's page, where its booking is made.
 */
public class TableNowInteractor implements ITableNowInteractor {

    @Override
    public void openListPlaceSupportBooking(Activity activity) {
        FoodyAction.openListPlaceSupportBooking(activity);
    }

    @Override
    public void openDetailResBooking(Activity activity, String resId) {
        // Errors opening the place are only logged, so the caller sees no failure.
        try {
            FoodyAction.openMicrosite(resId, activity);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
