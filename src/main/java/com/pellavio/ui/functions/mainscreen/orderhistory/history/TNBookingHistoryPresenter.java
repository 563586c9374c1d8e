/*
 * Handles the edit action of the table-booking history tab and builds its paging parameters. When
 * a view holder reports an edit click, editItemBookingHistory checks the booking status and runs a
 * CheckEditReservationTask for the booking id. On an OK response it copies the booking and the
 * returned deal into a BaseBooking that opens as an edit on the submit-booking screen; any other
 * non-null response shows a cloud alert. Request parameters take the date range from the shared
 * IOrderHistoryPresenter and may exclude cancelled bookings for the logged-in user.
 */
package com.pellavio.ui.functions.mainscreen.orderhistory.history;

import android.support.annotation.NonNull;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.base.task.ITaskManager;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.GlobalData;
import com.pellavio.login.UserManager;
import com.pellavio.tablenow.functions.history.CheckEditReservationTask;
import com.pellavio.tablenow.functions.submitbooking.BaseBooking;
import com.pellavio.tablenow.models.Booking;
import com.pellavio.tablenow.models.Deal;
import com.pellavio.tablenow.models.Offer;
import com.pellavio.tablenow.models.ResBooking;
import com.pellavio.tablenow.responses.TableBookingResponse;
import com.pellavio.tablenow.services.requestparam.BookingHistoryParams;
import com.pellavio.tablenow.utils.TNCalendarUtils;
import com.pellavio.tablenow.utils.TNFoodyAction;
import com.pellavio.tablenow.utils.TNUtilFunctions;
import com.pellavio.ui.functions.mainscreen.orderhistory.viewmodel.TNBookingViewModel;
import com.pellavio.utils.DateUtils;

import java.util.Calendar;

public class TNBookingHistoryPresenter extends BaseDataInteractor<TableBookingResponse> implements OnTNBookingtemClickedListener{

    private IOrderHistoryPresenter orderHistoryPresenter;
    /**
     * Holds the most recent edit-check task so the next check can hand it to the cancel helper
     * before starting another.
     */
    private CheckEditReservationTask checkEditReservationTask;

    public TNBookingHistoryPresenter(@NonNull BaseCommonViewDIPresenter viewDataPresenter, ITaskManager taskManager,
                                     IOrderHistoryPresenter orderHistoryPresenter) {
        super(viewDataPresenter, taskManager);
        this.orderHistoryPresenter = orderHistoryPresenter;
    }

    @Override
    public void onRequestData() {
    }

    @Override
    public void editItemBookingHistory(final TNBookingViewModel model) {
        // A null model or booking is ignored, and statuses that TNUtilFunctions rejects do nothing
        // either.
        if (model == null || model.getData() == null) {
            return;
        }
        Booking.Status status = model.getData().getStatus();
        if (TNUtilFunctions.checkStatusBookingToEdit(status)) {
            checkEditReservation(model);
        }
    }

    @Override
    public void handleDataReceived(CloudResponse response) {
        super.handleDataReceived(response);
        // Clears the reload flag only after the base class has processed the response.
        isReload = false;
    }


    private void checkEditReservation(final TNBookingViewModel model){
        if(model.getData() == null){
            return;
        }
        checkCanEdit(model.getData(), new OnAsyncTaskCallBack<TableBookingResponse>() {
            @Override
            public void onPostExecute(TableBookingResponse result) {
                // A null result does nothing: no dialog and no navigation.
                if (result != null) {
                    if (result.isHttpStatusOK()) {
                        // The deal returned by the check is stored on the booking and also passed
                        // into the edit form.
                        model.getData().setDeal(result.getDeal());
                        ResBooking resBooking = model.getData().getRes();
                        Deal deal = result.getDeal();
                        boolean isEdit = true;
                        String confirmType = model.getData().getConfirmationType();
                        // The booking's date-time string is converted to a Calendar, so the Offer
                        // carries the reserved slot.
                        Calendar calendar = TNCalendarUtils.covertDateTimeStringToCalender(model.getData().getDateTime());
                        Offer offer = new Offer(calendar);
                        String phoneBooking = model.getData().getPhone();
                        String bookingId = model.getData().getId();
                        String resName = null;
                        String resAddress = null;
                        String resId = null;
                        String note = model.getData().getNote();
                        // Without restaurant data, the name, address and id stay null in the
                        // BaseBooking.
                        if(resBooking != null){
                            resId = resBooking.getId();
                            resName = resBooking.getName();
                            resAddress = resBooking.getAddress();
                        }
                        String code = model.getData().getCode();
                        Booking.Status status = model.getData().getStatus();
                        String hour = model.getData().getHour();
                        String time = model.getData().getTime();
                        int adultNum = model.getData().getPersonCount();
                        int childNum = model.getData().getChildCount();

                        // Argument order must match the BaseBooking constructor: id, edit flag,
                        // confirmation type, phone, restaurant name, address, note, restaurant id,
                        // code, status, hour, time, adult and child counts, deal, offer.
                        BaseBooking baseBooking = new BaseBooking(bookingId
                                , isEdit, confirmType, phoneBooking,
                                resName, resAddress, note, resId, code,
                                status, hour, time, adultNum, childNum, deal, offer);
                        if (resBooking != null) {
                            // Restaurant phones are set on the field after construction, and only
                            // when restaurant data exists.
                            baseBooking.resPhones = resBooking.getResPhones();
                        }
                        TNFoodyAction.openSubmitBooking(getActivity(), baseBooking);
                    } else {
                        AlertDialogUtils.showAlertCloudDialog(getActivity(), result);
                    }
                }
            }
        });
    }

    private void checkCanEdit(Booking bookingId, final OnAsyncTaskCallBack<TableBookingResponse> callBack) {
        // Passes the previous task to checkAndCancelTasks before the field is replaced, so the
        // field always refers to the newest task.
        TNUtilFunctions.checkAndCancelTasks(checkEditReservationTask);
        checkEditReservationTask = new CheckEditReservationTask(getActivity(), bookingId.getId(), new OnAsyncTaskCallBack<TableBookingResponse>() {
            @Override
            public void onPostExecute(TableBookingResponse result) {
                // The inner callback only forwards the result; if the outer callback is null, the
                // result is dropped.
                if (callBack != null) callBack.onPostExecute(result);
            }
        });
        checkEditReservationTask.executeTaskMultiMode();
    }

    /**
     * Assembles the paging request from the current nextItemId cursor, the selected date range and
     * the exclusion list.
     */
    private BookingHistoryParams getParams(){
        BookingHistoryParams bookingHistoryParams = new BookingHistoryParams();
        bookingHistoryParams.nextItemId = nextItemId;
        bookingHistoryParams.fromDate = getFromDate();
        bookingHistoryParams.toDate = getToDate();
        bookingHistoryParams.excludes = getExcludes();
        return bookingHistoryParams;
    }
    public String getFromDate() {
        // Formats the start of the range chosen in the order history presenter as yyyy-MM-dd,
        // dropping the time of day; getToDate does the same for the end.
        return DateUtils.formatLongTime(orderHistoryPresenter.getDateFrom().getTime(), "yyyy-MM-dd");
    }

    public String getToDate() {
        return DateUtils.formatLongTime(orderHistoryPresenter.getDateTo().getTime(), "yyyy-MM-dd");
    }
    public String[] getExcludes(){
        // Falls back to an empty id when no user is logged in, so the GlobalData lookup still
        // receives a non-null string.
        String userId = "";
        if(UserManager.getInstance().getLoginUser() != null){
            userId = UserManager.getInstance().getLoginUser().getId();
        }
        // Returns a one-element array holding "cancelled" when isShowOrderCancel is true for this
        // user id, and null otherwise.
        if (GlobalData.getInstance().isShowOrderCancel(userId)) {
            return new String[]{"cancelled"};
        }
        return null;
    }

}
