/*
 * Hosts the booking history screen. The activity reads the restaurant id from the launching
 * intent, refreshes the list on BookingEditedEvent, and cancels the presenter's pending edit-check
 * and list tasks when destroyed. It registers with the event manager in setUpEvent and unregisters
 * in onDestroy.
 */
package com.pellavio.tablenow.functions.history;

import android.support.annotation.NonNull;

import com.pellavio.base.BaseActivity;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.FoodyEventHandler;
import com.pellavio.tablenow.constants.Constants;
import com.pellavio.tablenow.functions.submitbooking.BookingEditedEvent;
import com.pellavio.tablenow.utils.TNUtilFunctions;

public class TNListBookingHistoryActivity extends BaseActivity<TNListBookingHistoryPresenter> implements  FoodyEventHandler {

    @Override
    protected String getScreenName() {
        return "List Booking History Activity";
    }

    @NonNull
    @Override
    public TNListBookingHistoryPresenter createViewPresenter() {
        // resId stays null when the intent has no extras, and the presenter then loads without a
        // restaurant id.
        String resId = null;
        if(getIntent()!=null && getIntent().getExtras()!=null){
            resId = getIntent().getStringExtra(Constants.EXTRA_RES_ID);
        }
        return new TNListBookingHistoryPresenter(this, resId);
    }

    @Override
    public void onFoodyEvent(FoodyEvent event) {
        if (BookingEditedEvent.class.isInstance(event)) {
                // Unlike the presenter's own handler, this refreshes on every edit event, whether
                // or not a row from this list was opened.
                viewPresenter.refresh();
        }
    }

    @Override
    protected void setUpEvent() {
        super.setUpEvent();
        DefaultEventManager.getInstance().register(this);
    }

    @Override
    protected  void onDestroy(){
        super.onDestroy();
        if (viewPresenter != null) {
            // Both interactor tasks are cancelled so that their callbacks do not run against the
            // destroyed screen.
            TNUtilFunctions.checkAndCancelTasks(
                    viewPresenter.getDataInteractor().getCheckEditReservationTask(),
                    viewPresenter.getDataInteractor().getmGetListBookingHistoryTask());
        }
        DefaultEventManager.getInstance().unregister(this);
    }

}
