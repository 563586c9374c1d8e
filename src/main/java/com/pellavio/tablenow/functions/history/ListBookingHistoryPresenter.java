/*
 * Shows a restaurant's booking history as a refreshable single-column list, with a header that
 * filters the list to one chosen day. Server pages arrive in handleSuccessDataReceived, which
 * appends each booking and, on the first page, marks days with unfinished bookings in the calendar
 * dialog. Tapping or editing a row records its position in positionClicked. A later
 * BookingEditedEvent, or an activity result with request code 122, uses that position to refresh
 * the list or patch the row's status in place. The event handler registered in initEvents must be
 * unregistered in destroy.
 */
package com.pellavio.tablenow.functions.history;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.presenter.BaseHFLVRefreshPresenter;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.FoodyEventHandler;
import com.pellavio.tablenow.R;
import com.pellavio.tablenow.TableNowConfigs;
import com.pellavio.tablenow.dialogs.CalendarDialog;
import com.pellavio.tablenow.dialogs.QuickDialogs;
import com.pellavio.tablenow.functions.submitbooking.BaseBooking;
import com.pellavio.tablenow.functions.submitbooking.BookingEditedEvent;
import com.pellavio.tablenow.models.Booking;
import com.pellavio.tablenow.models.Deal;
import com.pellavio.tablenow.models.Offer;
import com.pellavio.tablenow.models.ResBooking;
import com.pellavio.tablenow.responses.ListBookingResponse;
import com.pellavio.tablenow.responses.TableBookingResponse;
import com.pellavio.tablenow.utils.TNCalendarUtils;
import com.pellavio.tablenow.utils.TNFoodyAction;
import com.pellavio.tablenow.utils.TNUtilFunctions;
import com.pellavio.utils.DateUtils;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ListBookingHistoryPresenter
        extends BaseHFLVRefreshPresenter<ListBookingResponse, BookingHistoryHolderFactory, BookingHistoryDataInteractor>
        implements FoodyEventHandler, View.OnClickListener, CalendarDialog.CalendarDialogListener, OnItemClickBookingHistory {
    /**
     * Intent extra keys read in onActivityResult for the new status value and code.
     */
    private final String VALUE_STATUS_BOOKING = "value_status_booking";
    private final String CODE_STATUS_BOOKING = "status_booking";
    /**
     * Created lazily on the first calendar-icon click, so it stays null until then and every use
     * must allow for that.
     */
    protected CalendarDialog calendarDialog;
    protected String resId;
    protected boolean isLoadFromChooseDate = false;
    // Header
    protected LinearLayout llTime;
    protected TextView tvTime;
    protected TextView tvAllReservation;
    protected ImageView ivCalender;
    protected ImageView ivClearTime;
    /**
     * Position of the last opened or edited row; -1 means no row from this list is open.
     */
    protected int positionClicked = -1;

    public ListBookingHistoryPresenter(FragmentActivity activity, String resId) {
        super(activity);
        this.resId = resId;
    }

    @Override
    protected void initDefault() {
        // resId is pushed to the interactor here and again in initData, so it is set whichever of
        // the two runs first.
        super.initDefault();
        getDataInteractor().setResId(resId);
    }

    @NonNull
    @Override
    protected BookingHistoryHolderFactory createHolderFactory() {
        return new BookingHistoryHolderFactory(getActivity(), this);
    }

    @Override
    protected int getDefaultNumberColumn() {
        return 1;
    }

    @Override
    public boolean getEnabledRefresh() {
        return true;
    }

    /**
     * An empty list means this is the first page of a load or refresh, so calendar marks are
     * rebuilt only then and later pages only append rows.
     */
    @Override
    protected void handleSuccessDataReceived(ListBookingResponse listBookingResponse) {
        // mark dates of incomplete bookings on the calendar when the first page arrives
        if (getViewDataPresenter().getData().size() == 0 && calendarDialog != null) {
            // Skipped while the dialog has not yet been created, so marks appear only for loads
            // that finish after the calendar was first opened.
            updateCalendarDialogWithBookings(listBookingResponse.getBookings());
        }
        for (Booking booking : listBookingResponse.getBookings()) {
            addData(booking);
        }
    }

    @Override
    public void onItemClicked(View view, int code, Object data) {

    }

    @Override
    public BookingHistoryDataInteractor createDataInteractor() {
        return new BookingHistoryDataInteractor(getViewDataPresenter(), getTaskManager());
    }

    @Override
    public void initData() {
        super.initData();
        getDataInteractor().setResId(resId);
        // Setting resId before loadData makes the first request carry the restaurant id.
        loadData();
    }

    @Override
    public void initEvents() {
        super.initEvents();
        DefaultEventManager.getInstance().register(this);
    }

    @Override
    public void onFoodyEvent(FoodyEvent foodyEvent) {
        if (BookingEditedEvent.class.isInstance(foodyEvent)) {
            // Refreshing only when positionClicked is set keeps edit events from unrelated screens
            // from reloading this list. It is reset so that one open leads to one refresh.
            if (positionClicked != -1) {// an item of this list was opened --> refresh list
                BookingEditedEvent resBookingEvent = (BookingEditedEvent) foodyEvent;
                // An event without data leaves positionClicked set, so a later event with data can
                // still trigger the refresh.
                if (resBookingEvent.getData() != null) {
                    refresh();
                    positionClicked = -1;
                }
            }
        }
    }

    @Override
    protected void addHeaderFooter() {
        // The sub-header holds the date-filter row, and its widgets are bound in initSubHeaderUI
        // once the layout is inflated.
        addSubHeaderView(R.layout.tn_header_booking_history, this::initSubHeaderUI);
    }

    @Override
    protected void initSubHeaderUI(View view) {
        llTime = (LinearLayout) findViewById(R.id.llTime);
        tvTime = (TextView) findViewById(R.id.tvTime);
        ivClearTime = (ImageView) findViewById(R.id.ivClearTime);
        ivCalender = (ImageView) findViewById(R.id.ivCalender);
        tvAllReservation = (TextView) findViewById(R.id.tv_all_reservation);

        // INVISIBLE rather than GONE keeps the row's space reserved, so the header does not jump
        // when a date is picked.
        llTime.setVisibility(View.INVISIBLE);

        ivCalender.setOnClickListener(this);
        ivClearTime.setOnClickListener(this);
    }

    @Override
    public void destroy() {
        super.destroy();
        DefaultEventManager.getInstance().unregister(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // btn_back and btn_menu belong to a header added by subclasses, which register this same
        // listener for them.
        if (viewId == R.id.btn_back) {
            getActivity().finish();
        } else if (viewId == R.id.btn_menu) {
            if (TableNowConfigs.getDeliveryInteraction() != null) {
                TableNowConfigs.getDeliveryInteraction().openListPlaceSupportBooking(activity);
            }
        } else if (viewId == R.id.ivCalender) {
            showDialogCalender();
        } else if (viewId == R.id.ivClearTime) {
            clearDateFilter();
        }
    }

    private void showDialogCalender() {
        if (calendarDialog == null) {
            calendarDialog = new CalendarDialog(getActivity(), this);
        }
        calendarDialog.show();
    }

    @Override
    public void onDaySelected(Date dateSelected) {
        // The dismiss is guarded because a day can be reported after the activity finished or the
        // dialog was closed. The filter is still applied in either case.
        if (isActivityAlive() && calendarDialog != null && calendarDialog.isShowing()) {
            calendarDialog.dismiss();
        }
        changeDateFilter(dateSelected);
    }

    @Override
    public void onMonthChange(Date dateStartOfMonth) {

    }

    /**
     * Builds the list of timestamps for bookings whose status is present and is not completed.
     * Callers check that calendarDialog is non-null before calling.
     */
    private void updateCalendarDialogWithBookings(List<Booking> bookings) {
        List<Long> bookingsTimeIncompleted = new ArrayList<>();
        if (!ValidUtil.isListEmpty(bookings)) {
            long bookingTime;
            for (Booking booking : bookings) {
                // A null status is skipped along with completed ones, so only bookings with a
                // known unfinished status get a calendar mark.
                if (booking.getStatus() == null
                        || Booking.Status.BookingStatus.completed.name().equals(booking.getStatus().getCode())) {
                    continue;
                }
                bookingTime = DateUtils.pareStrDateFromServer(booking.getDate());
                bookingsTimeIncompleted.add(bookingTime);
            }
            // An empty result leaves the dialog's earlier event list untouched instead of clearing
            // it.
            if (!ValidUtil.isListEmpty(bookingsTimeIncompleted)) {
                calendarDialog.setEventList(bookingsTimeIncompleted);
            }
        }
        // hideLoading runs even when bookings is empty, so the dialog's loading state ends on
        // every first page.
        if (calendarDialog != null) {
            calendarDialog.hideLoading();
        }
    }

    private void changeDateFilter(Date dateSelected) {
        if (dateSelected != null) {
            tvTime.setText(DateUtils.formatLongTime(dateSelected.getTime(), "dd/MM/yyyy"));
            llTime.setVisibility(View.VISIBLE);
            tvAllReservation.setVisibility(View.GONE);
            isLoadFromChooseDate = true;
            // from and to are the same yyyy-MM-dd string, so the request covers exactly one day.
            // For example, picking a day gives from = to = that day's date.
            String fromDate =  DateUtils.formatLongTime(dateSelected.getTime(), "yyyy-MM-dd");
            String toDate =   DateUtils.formatLongTime(dateSelected.getTime(),  "yyyy-MM-dd");
            getDataInteractor().setFromDate(fromDate);
            getDataInteractor().setToDate(toDate);
            // refresh reloads from the first page, so the list is emptied and
            // handleSuccessDataReceived rebuilds the calendar marks for the filtered result.
            refresh();
        }
    }

    private void clearDateFilter() {
        llTime.setVisibility(View.INVISIBLE);
        tvAllReservation.setVisibility(View.VISIBLE);
        // Null bounds remove the date range, so the next refresh loads every booking again.
        getDataInteractor().setFromDate(null);
        getDataInteractor().setToDate(null);
        // Moves the dialog's selection back to today so that reopening it does not show the
        // cleared day as chosen.
        calendarDialog.setCurrentSelectedDate(Calendar.getInstance().getTime());
        refresh();
    }

    @Override
    public void onItemClickBookingHistory(Booking booking, int position) {
        if (activity != null && booking != null) {
            TNFoodyAction.openReservationStatus(activity, booking);
        }
        // The position is stored even when booking is null, so a later edit event can refresh the
        // list.
        this.positionClicked = position;
    }

    @Override
    public void editItemBookingHistory(Booking booking, int position) {
        // Only bookings whose status permits editing start the server check, and only then is the
        // position recorded.
        if (TNUtilFunctions.checkStatusBookingToEdit(booking.getStatus())) {
            checkEditReservation(booking);
            this.positionClicked = position;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with request code 122 is handled. Its two extras overwrite the
        // status of the row at positionClicked.
        if (resultCode == Activity.RESULT_OK && requestCode == 122) {
            String codeStatusBooking = data.getStringExtra(CODE_STATUS_BOOKING);
            String valueStatusBooking = data.getStringExtra(VALUE_STATUS_BOOKING);
            // If positionClicked is -1 or past the end, or the booking has no status, the
            // exception is caught and the list stays unchanged.
            try {
                if (getViewDataPresenter().getData() != null) {
                    Booking booking = (Booking) getViewDataPresenter().getData().get(positionClicked);
                    if (booking != null) {
                        booking.getStatus().setCode(codeStatusBooking);
                        booking.getStatus().setValue(valueStatusBooking);
                        // Redraws the rows in place instead of refreshing, so the updated status
                        // shows without a new request.
                        getViewDataPresenter().notifyDataSetChanged();
                    }
                }
            } catch (Exception exception) {
                exception.fillInStackTrace();
            }
        }
    }

    private void checkEditReservation(final Booking booking) {
        if (booking == null) {
            return;
        }
        // Asks the server whether the booking may be edited. A null response does nothing, an OK
        // response opens the edit screen and any other response shows its error message.
        getDataInteractor().checkCanEdit(booking, new OnAsyncTaskCallBack<TableBookingResponse>() {
            @Override
            public void onPostExecute(TableBookingResponse response) {
                if (response == null) {
                    return;
                }
                if (response.isHttpStatusOK()) {
                    // The deal from the response replaces the booking's own deal and is also
                    // passed into BaseBooking.
                    booking.setDeal(response.getDeal());
                    ResBooking resBooking = booking.getRes();
                    Deal deal = response.getDeal();
                    // Restaurant name, address and id become null when the booking has no
                    // restaurant object. The Offer is built from the booking's date-time string
                    // converted to a Calendar.
                    BaseBooking baseBooking = new BaseBooking(booking.getId(),
                            true,
                            booking.getConfirmationType(),
                            booking.getPhone(),
                            resBooking != null ? resBooking.getName() : null,
                            resBooking != null ? resBooking.getAddress() : null,
                            booking.getNote(),
                            resBooking != null ? resBooking.getId() : null,
                            booking.getCode(), booking.getStatus(),
                            booking.getHour(), booking.getTime()
                            , booking.getPersonCount(), booking.getChildCount(), deal,
                            new Offer(TNCalendarUtils.covertDateTimeStringToCalender(booking.getDateTime())));

                    if (resBooking != null) {
                        baseBooking.resPhones = resBooking.getResPhones();
                    }
                    TNFoodyAction.openSubmitBooking(getActivity(), baseBooking);
                } else {
                    QuickDialogs.showAlertOnceBtn(getActivity(), true, response.getErrorMsg(), getContext().getString(R.string.L_ACTION_CLOSE), (dialog, which) -> {
                        dialog.dismiss();
                    });
                }

            }
        });
    }
}
