/*
 * Runs the network tasks behind the booking detail screen: loading the reservation status,
 * checking whether it can be edited, cancelling it, and posting a status signal. onRequestData
 * loads the status for the id given to setBookingId and hands the response to the presenter. The
 * other three methods report to a callback supplied by the caller. Each kind of task has its own
 * field, and the previous task is passed to a cancel helper before a new one replaces it, so each
 * field holds only the latest task.
 */
package com.pellavio.tablenow.functions.detailbooking;

import android.support.annotation.NonNull;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.base.task.ITaskManager;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.tablenow.functions.history.CheckEditReservationTask;
import com.pellavio.tablenow.functions.history.PostSignalStatusBookingTask;
import com.pellavio.tablenow.models.Booking;
import com.pellavio.tablenow.responses.BookingResponse;
import com.pellavio.tablenow.responses.SignalStatusBookingResponse;
import com.pellavio.tablenow.responses.TableBookingResponse;
import com.pellavio.tablenow.tasks.CancelBookingTask;
import com.pellavio.tablenow.tasks.GetReservationStatusTask;
import com.pellavio.tablenow.utils.TNUtilFunctions;
import com.pellavio.utils.FUtils;

public class DetailBookingInteractor extends BaseDataInteractor<BookingResponse> {

    private GetReservationStatusTask getReservationStatusTask;
    /**
     * Must be set through setBookingId before onRequestData, which sends whatever value this
     * holds, including null.
     */
    private String bookingId;
    private CheckEditReservationTask checkEditReservationTask;
    private CancelBookingTask cancelBookingTask;
    private PostSignalStatusBookingTask postSignalStatusBookingTask;

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public DetailBookingInteractor(@NonNull BaseCommonViewDIPresenter viewDataPresenter, ITaskManager taskManager) {
        super(viewDataPresenter, taskManager);
    }

    @Override
    public void onRequestData() {
        getBookingStatus(bookingId);
    }

    private void getBookingStatus(String bookingId) {
        FUtils.checkAndCancelTasks(getReservationStatusTask);
        getReservationStatusTask = new GetReservationStatusTask(getActivity(), bookingId, new OnAsyncTaskCallBack<BookingResponse>() {
            @Override
            public void onPostExecute(BookingResponse response) {
                // Every response goes to the presenter as it is; any null or error response is
                // left for the presenter to handle.
                viewDataPresenter.onDataReceived(response);
            }
        });
        getReservationStatusTask.execute();
    }

    /**
     * booking must be non-null because its id is read at once. A null callback is allowed, and the
     * result is then dropped.
     */
    public void checkCanEdit(Booking booking, final OnAsyncTaskCallBack<TableBookingResponse> callBack) {
        TNUtilFunctions.checkAndCancelTasks(checkEditReservationTask);
        checkEditReservationTask = new CheckEditReservationTask(getActivity(), booking.getId(), new OnAsyncTaskCallBack<TableBookingResponse>() {
            @Override
            public void onPostExecute(TableBookingResponse result) {
                if (callBack != null) {
                    callBack.onPostExecute(result);
                }
            }
        });
        checkEditReservationTask.execute();
    }

    public void cancelBooking(String bookingId, final OnAsyncTaskCallBack<CloudResponse> callBack) {
        TNUtilFunctions.checkAndCancelTasks(cancelBookingTask);
        cancelBookingTask = new CancelBookingTask(getActivity(), bookingId, new OnAsyncTaskCallBack<CloudResponse>() {
            @Override
            public void onPostExecute(CloudResponse cloudResponse) {
                // Unlike checkCanEdit, this has no null check, so callBack must be non-null.
                callBack.onPostExecute(cloudResponse);
            }
        });
        cancelBookingTask.execute();
    }

    public void postSignStatusBooking(String reservationID, String signal, final OnAsyncTaskCallBack<SignalStatusBookingResponse> callBack) {
        TNUtilFunctions.checkAndCancelTasks(postSignalStatusBookingTask);
        postSignalStatusBookingTask = new PostSignalStatusBookingTask(getActivity(), reservationID, signal, new OnAsyncTaskCallBack<SignalStatusBookingResponse>() {
            @Override
            public void onPostExecute(SignalStatusBookingResponse response) {
                // Only responses that CloudUtils judges valid reach the caller; for any other the
                // callback never fires, so callers cannot wait on it to report a failure.
                if (CloudUtils.isResponseValid(response)) {
                    callBack.onPostExecute(response);
                }
            }
        });
        postSignalStatusBookingTask.execute();
    }
}
