/*
 * Data layer for the submit-booking screen. bookingTask sends a new booking through BookingTask,
 * passes the response to the presenter via onDataReceived, and, for a valid response, logs a
 * purchase event to AppsFlyer. editBooking runs EditBookingTask and hands the response only to the
 * caller's callback, not to the presenter. Before starting a new task, each method passes its
 * previous task of the same kind to FUtils.checkAndCancelTasks.
 */
package com.pellavio.tablenow.functions.submitbooking;

import android.support.annotation.NonNull;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.base.task.ITaskManager;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.tablenow.responses.BookingResponse;
import com.pellavio.tablenow.services.requestparam.ParamBooking;
import com.pellavio.tablenow.tasks.EditBookingTask;
import com.pellavio.tablenow.utils.CurrencyUtils;
import com.pellavio.tracking.AppsFlyerTracker;
import com.pellavio.utils.FUtils;

import java.util.HashMap;
import java.util.Map;

public class SubmitBookingInteractor extends BaseDataInteractor<BookingResponse> {

    private BookingTask bookingTask;
    private EditBookingTask editBookingTask;
    public SubmitBookingInteractor(@NonNull BaseCommonViewDIPresenter viewDataPresenter, ITaskManager taskManager) {
        super(viewDataPresenter, taskManager);
    }

    @Override
    public void onRequestData() {
        
    }

    public void bookingTask(ParamBooking paramBooking) {
        // On the first call bookingTask is still null.
        FUtils.checkAndCancelTasks(bookingTask);
        bookingTask = new BookingTask(getActivity(), paramBooking, new OnAsyncTaskCallBack<BookingResponse>() {
            @Override
            public void onPostExecute(BookingResponse bookingResponse) {
                // The presenter gets the response before tracking runs, so a tracking failure
                // cannot keep the result from the screen.
                viewDataPresenter.onDataReceived(bookingResponse);

                // Apps Flyer
                try {
                    if (CloudUtils.isResponseValid(bookingResponse)) {
                        Map<String, Object> eventValue = new HashMap<String, Object>();
                        // The revenue value is the booking's person count, for example 4 for a
                        // four-guest booking, not a money amount.
                        eventValue.put("af_revenue", bookingResponse.getBooking().getPersonCount());
                        eventValue.put("af_content_id", bookingResponse.getBooking().getId());
                        eventValue.put("af_content_type", "TableNow");
                        eventValue.put("af_currency", CurrencyUtils.getCurrenyCurrency());
                        AppsFlyerTracker.trackEvent("af_purchase_tablenow", eventValue);
                    }

                } catch (Exception ignore) {
                }

            }
        });
        bookingTask.executeTaskMultiMode();
    }

    public void editBooking(final ParamEditBooking paramEditBooking, final OnAsyncTaskCallBack<BookingResponse> callBack) {
        FUtils.checkAndCancelTasks(editBookingTask);
        // Takes the booking id, adult and child counts and note from the ParamEditBooking fields
        // and passes them in that order.
        editBookingTask = new EditBookingTask(getActivity(), paramEditBooking.bookingId, paramEditBooking.audultCount, paramEditBooking.childCount, paramEditBooking.note, new OnAsyncTaskCallBack<BookingResponse>() {
            @Override
            public void onPostExecute(BookingResponse cloudResponse) {
                callBack.onPostExecute(cloudResponse);
            }
        });
        editBookingTask.executeTaskMultiMode();
    }
}
