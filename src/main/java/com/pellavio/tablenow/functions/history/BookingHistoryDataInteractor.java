/*
 * Fetches pages of booking history filtered by resId and a from/to date range, and checks whether
 * a single booking may be edited. Each is done by a background task. onRequestData and
 * onRequestLoadMore both build fresh params from the stored filter plus the inherited nextItemId,
 * then start a new list task whose result goes straight to the presenter's onDataReceived. The
 * setters for resId and the dates must be called before a request for the filter to reach it.
 */
package com.pellavio.tablenow.functions.history;

import android.support.annotation.NonNull;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.base.task.ITaskManager;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.tablenow.models.Booking;
import com.pellavio.tablenow.responses.ListBookingResponse;
import com.pellavio.tablenow.responses.TableBookingResponse;
import com.pellavio.tablenow.services.requestparam.BookingHistoryParams;
import com.pellavio.tablenow.utils.TNUtilFunctions;
import com.pellavio.utils.FUtils;

public class BookingHistoryDataInteractor extends BaseDataInteractor<ListBookingResponse> {
    private GetListBookingHistoryTask mGetListBookingHistoryTask;
    private CheckEditReservationTask checkEditReservationTask;

    private String resId;
    private String fromDate;
    private String toDate;

    public BookingHistoryDataInteractor(@NonNull BaseCommonViewDIPresenter viewDataPresenter, ITaskManager iTaskManager) {
        super(viewDataPresenter, iTaskManager);
    }

    @Override
    public void onRequestData() {
        // The first page and later pages use the same call; they differ only in the inherited
        // nextItemId that getParams copies in.
        getListBookingHistory(getParams());
    }

    @Override
    public void onRequestLoadMore() {
        getListBookingHistory(getParams());
    }

    @Override
    public void handleDataReceived(CloudResponse cloudResponse) {
        super.handleDataReceived(cloudResponse);
    }

    private void getListBookingHistory(BookingHistoryParams bookingHistoryParams) {
        // The old task is passed in before the field is reassigned, since after the assignment the
        // earlier task would no longer be reachable here.
        FUtils.checkAndCancelTasks(mGetListBookingHistoryTask);
        mGetListBookingHistoryTask = new GetListBookingHistoryTask(getActivity(), bookingHistoryParams, new OnAsyncTaskCallBack<ListBookingResponse>() {
            @Override
            public void onPostExecute(ListBookingResponse result) {
                // The response is passed on unchanged; no success or error check happens in this
                // class.
                viewDataPresenter.onDataReceived(result);
            }
        });
        mGetListBookingHistoryTask.executeTaskMultiMode();
    }

    /**
     * Builds a new params object for every request, so setter calls made later do not alter what a
     * task already started was given.
     */
    private BookingHistoryParams getParams() {
        BookingHistoryParams params = new BookingHistoryParams();
        params.resId = resId;
        params.nextItemId = nextItemId;
        params.fromDate = fromDate;
        params.toDate = toDate;
        return params;
    }


    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    /**
     * booking must be non-null because its id is read without a check; a running check is handed
     * to checkAndCancelTasks before a new one replaces it.
     */
    public void checkCanEdit(Booking booking, OnAsyncTaskCallBack<TableBookingResponse> callback) {
        TNUtilFunctions.checkAndCancelTasks(checkEditReservationTask);
        checkEditReservationTask = new CheckEditReservationTask(getActivity(), booking.getId(), new OnAsyncTaskCallBack<TableBookingResponse>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onPostExecute(TableBookingResponse result) {
                // The callback is optional; with null the check still runs and its result is
                // dropped.
                if (callback != null){
                    callback.onPostExecute(result);
                }
            }
        });
        checkEditReservationTask.execute();
    }

    /**
     * Returns the most recently started list task, or null before any request.
     */
    public GetListBookingHistoryTask getmGetListBookingHistoryTask() {
        return mGetListBookingHistoryTask;
    }

    /**
     * Returns the most recently started edit check, or null before checkCanEdit is first called.
     */
    public CheckEditReservationTask getCheckEditReservationTask() {
        return checkEditReservationTask;
    }

}
