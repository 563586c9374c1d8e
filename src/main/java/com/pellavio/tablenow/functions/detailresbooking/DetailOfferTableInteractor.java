/*
 * Loads data for the restaurant booking screen through async tasks. onRequestData fetches the
 * restaurant booking for the id given to setResId and passes the result to the view presenter's
 * onDataReceived. getTableNowAlert and getListBookingHistory fetch an alert and a short booking
 * history and give them straight to the caller's callback. Each request first cancels the earlier
 * task of the same kind held in its field and then stores the new one there.
 */
package com.pellavio.tablenow.functions.detailresbooking;

import android.support.annotation.NonNull;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.base.task.ITaskManager;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.tablenow.functions.history.GetListBookingHistoryTask;
import com.pellavio.tablenow.responses.ListBookingResponse;
import com.pellavio.tablenow.responses.ResBookingResponse;
import com.pellavio.tablenow.responses.RestaurantInfoResponse;
import com.pellavio.tablenow.responses.TableNowAlertResponse;
import com.pellavio.tablenow.services.requestparam.BookingHistoryParams;
import com.pellavio.tablenow.tasks.GetTableNowAlertTask;
import com.pellavio.tablenow.utils.TNUtilFunctions;
import com.pellavio.utils.DateUtils;
import com.pellavio.utils.FUtils;

import java.util.Calendar;

public class DetailOfferTableInteractor extends BaseDataInteractor<ResBookingResponse> {
    protected RestaurantInfoResponse restaurantMoreInfoResponse;
    protected String resId;
    protected GetResBookingTask getResBookingTask;
    protected GetListBookingHistoryTask getListBookingHistoryTask;
    private GetTableNowAlertTask getTableNowAlertTask;

    public DetailOfferTableInteractor(@NonNull BaseCommonViewDIPresenter viewDataPresenter,
                                      ITaskManager taskManager) {
        super(viewDataPresenter, taskManager);
    }

    @Override
    public void onRequestData() {
        // Uses whatever id setResId last stored; if it was never called, the task is built with
        // null.
        getResBooking(resId);
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    protected void getResBooking(String resId) {
        // Cancels any booking request still held from an earlier call before replacing it.
        FUtils.checkAndCancelTasks(getResBookingTask);
        getResBookingTask = new GetResBookingTask(getActivity(), resId, new OnAsyncTaskCallBack<ResBookingResponse>() {
            @Override
            public void onPostExecute(ResBookingResponse response) {
                // The response is forwarded without checks, so the presenter's handler must cope
                // with null or failed responses.
                viewDataPresenter.onDataReceived(response);
            }
        });
        getResBookingTask.executeTaskMultiMode();
    }

    public void getTableNowAlert(OnAsyncTaskCallBack<TableNowAlertResponse> callBack) {
        // This task is cancelled through TNUtilFunctions and started with execute(), while the
        // other two requests use FUtils and executeTaskMultiMode.
        TNUtilFunctions.checkAndCancelTasks(getTableNowAlertTask);
        getTableNowAlertTask = new GetTableNowAlertTask(getActivity(), new OnAsyncTaskCallBack<TableNowAlertResponse>() {
            @Override
            public void onPostExecute(TableNowAlertResponse tableNowAlertResponse) {
                // A null callback is allowed; the alert result is then dropped.
                if (callBack != null) callBack.onPostExecute(tableNowAlertResponse);
            }
        });
        getTableNowAlertTask.execute();
    }

    public void getListBookingHistory(OnAsyncTaskCallBack<ListBookingResponse> callBack) {
        FUtils.checkAndCancelTasks(getListBookingHistoryTask);
        getListBookingHistoryTask = new GetListBookingHistoryTask(getActivity(), getBookingHistoryParams(), callBack);
        getListBookingHistoryTask.executeTaskMultiMode();
    }

    /**
     * Asks for the first page of up to five bookings of this restaurant with no lower date bound,
     * up to today's date taken from the device clock in yyyy-MM-dd form.
     */
    private BookingHistoryParams getBookingHistoryParams() {
        String strCurrentDate = DateUtils.formatLongTime(Calendar.getInstance().getTimeInMillis(),
                "yyyy-MM-dd");
        BookingHistoryParams bookingHistoryParams = new BookingHistoryParams();
        bookingHistoryParams.resId = resId;
        // Counts and ids are sent as strings; nextItemId "0" asks for the start of the list.
        bookingHistoryParams.requestCount = "5";
        bookingHistoryParams.nextItemId = "0";
        bookingHistoryParams.fromDate = null;
        bookingHistoryParams.toDate = strCurrentDate;
        return bookingHistoryParams;
    }
}
