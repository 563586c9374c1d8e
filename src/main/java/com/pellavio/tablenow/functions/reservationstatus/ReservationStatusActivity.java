/*
 * Hosts the reservation status screen. createViewPresenter builds a ReservationStatusPresenter
 * from the Booking carried in the launching intent. The activity registers with the shared
 * DefaultEventManager in setUpEvent and unregisters in onDestroy. While registered, a
 * BookingEditedEvent makes the presenter reload its UI with the edited booking.
 */
package com.pellavio.tablenow.functions.reservationstatus;

import android.support.annotation.NonNull;

import com.pellavio.base.BaseActivity;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.FoodyEventHandler;
import com.pellavio.tablenow.R;
import com.pellavio.tablenow.constants.Constants;
import com.pellavio.tablenow.functions.submitbooking.BookingEditedEvent;
import com.pellavio.tablenow.models.Booking;
import com.pellavio.utils.FUtils;

public class ReservationStatusActivity extends BaseActivity<ReservationStatusPresenter> implements FoodyEventHandler {

    @Override
    protected String getScreenName() {
        return "Reservation Status Activity";
    }

    @NonNull
    @Override
    public ReservationStatusPresenter createViewPresenter() {
        // A blank Booking is used only when there is no intent or it has no extras; if extras
        // exist but lack EXTRA_BOOKING, getSerializableExtra returns null and the presenter
        // receives null.
        Booking booking = new Booking();
        if (getIntent() != null && getIntent().getExtras() != null) {
            booking = (Booking) getIntent().getSerializableExtra(Constants.EXTRA_BOOKING);
        }
        return new ReservationStatusPresenter(this, booking);
    }

    @Override
    public void onFoodyEvent(FoodyEvent eventInfo) {
        // Every other event type delivered through the manager is ignored here.
        if (BookingEditedEvent.class.isInstance(eventInfo)) {
            BookingEditedEvent event = (BookingEditedEvent) eventInfo;
            viewPresenter.reloadUI(event.getData());
        }
    }

    @Override
    protected void setUpEvent() {
        super.setUpEvent();
        DefaultEventManager.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in setUpEvent, so this activity stops receiving events once
        // it is destroyed.
        DefaultEventManager.getInstance().unregister(this);
    }

    @Override
    protected String getActivityTitle() {
        return FUtils.getString(R.string.tn_txt_reservation);
    }

}
