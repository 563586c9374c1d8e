/*
 * Background task that collects, for one restaurant, the user's upcoming delivery order, nearest
 * confirmed future table booking and open POS order, and packs them into one
 * WrapperOrderAndBooking. Each source is queried only when GlobalData reports that service as
 * enabled, and a source that is off or fails leaves its slot empty. doInBackgroundOverride runs
 * the queries in sequence and uses add to screen POS responses. wrapperOrderAndBooking, with
 * filtetBooking, reduces the raw responses to single items. If no slot gets a value, the result is
 * null rather than an empty wrapper.
 */
package com.pellavio.ui.functions.microsite.dialog.loader;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.GlobalData;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;
import com.pellavio.deliverynow.deliverynow.response.OrderResponse;
import com.pellavio.tablenow.models.Booking;
import com.pellavio.tablenow.responses.ListBookingResponse;
import com.pellavio.tablenow.services.TNCloudService;
import com.pellavio.tablenow.services.requestparam.BookingHistoryParams;
import com.pellavio.ui.functions.microsite.WrapperOrderAndBooking;
import com.pellavio.ui.functions.posbooking.model.Order;
import com.pellavio.ui.functions.posbooking.model.Table;
import com.pellavio.ui.functions.posbooking.response.OrderNewResponse;
import com.pellavio.utils.DateUtils;
import com.pellavio.utils.FoodySettings;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.Locale;

public class GetOrderDeliveryAndBookingComingTask extends BaseAsyncTask<Void, Void, WrapperOrderAndBooking> {
    private String resId;
    private String deliveryId;

    public GetOrderDeliveryAndBookingComingTask(Activity activity, String resId, String deliveryId, OnAsyncTaskCallBack<WrapperOrderAndBooking> callBack) {
        super(activity, callBack);
        this.resId = resId;
        this.deliveryId = deliveryId;
    }

    @Override
    protected WrapperOrderAndBooking doInBackgroundOverride(Void... voids) {
        Calendar calendar = Calendar.getInstance();
        String strCurrentDate = DateUtils.formatLongTime(calendar.getTimeInMillis(), "yyyy-MM-dd");

        OrderResponse orderResponse = null;
        ListBookingResponse listBookingResponse = null;
        com.pellavio.ui.functions.posbooking.model.Order posOderOfUser = null;
        if (GlobalData.getInstance().hasDeliveryService()) {
            // With the delivery service off, orderResponse stays null and the order slot is later
            // left empty.
            orderResponse = DNCloudService.getUpComingOrder(resId, null, true);
        }
        if (GlobalData.getInstance().hasTableNowService()) {
            listBookingResponse = TNCloudService.getListBookingHistory(getParams());
        }
        if (GlobalData.getInstance().hasPOSService()) {
            // Eat-in and takeaway orders are fetched separately. When both pass add, the takeaway
            // order wins because it is assigned second.
            OrderNewResponse orderNewResponsePost = CloudService.getNewPOSOrder(resId, null, 1, true, "eatin");
            OrderNewResponse orderNewTakeaway = CloudService.getNewPOSOrder(resId, null, 1, true, "takeaway");
            if (add(orderNewResponsePost)) posOderOfUser = orderNewResponsePost.getOrder();
            if (add(orderNewTakeaway)) posOderOfUser = orderNewTakeaway.getOrder();
        }
        return wrapperOrderAndBooking(orderResponse, listBookingResponse, posOderOfUser);
    }

    /**
     * Accepts a POS response only when it is valid, has an order with a table and at least one
     * dish group, and that order is not finished. Any missing piece yields false.
     */
    private boolean add(OrderNewResponse orderNewResponse) {
        if (UtilFuntions.isValidResponse(orderNewResponse)) {
            Order order = orderNewResponse.getOrder();
            if (order != null) {
                Table table = order.getTable();
                if (table != null && !order.getGroupOrderDishes().isEmpty()) {
                    return !order.isFinsh();
                }

            }
        }
        return false;
    }

    private WrapperOrderAndBooking wrapperOrderAndBooking(OrderResponse orderResponse, ListBookingResponse listBookingResponse, Order posOderOfUser) {
        WrapperOrderAndBooking wrapperOrderAndBooking = new WrapperOrderAndBooking();
        // A failed or absent delivery response leaves the order slot null instead of failing the
        // whole task.
        if (orderResponse != null && orderResponse.isHttpStatusOK()) {
            wrapperOrderAndBooking.order = orderResponse.getOrder();
        }
        filtetBooking(listBookingResponse, wrapperOrderAndBooking);

        wrapperOrderAndBooking.posOrder = posOderOfUser;
        // When the wrapper's isNull() reports no content, the task result is null rather than an
        // empty wrapper.
        if (wrapperOrderAndBooking.isNull()) {
            wrapperOrderAndBooking = null;
        }
        return wrapperOrderAndBooking;
    }

    /**
     * Picks the earliest confirmed booking that lies after the current moment and stores it in the
     * wrapper's booking slot. If none qualifies, the slot is left untouched.
     */
    private void filtetBooking(ListBookingResponse listBookingResponse, WrapperOrderAndBooking wrapperOrderAndBooking) {
        if (listBookingResponse != null && listBookingResponse.isHttpStatusOK()
                && !ValidUtil.isListEmpty(listBookingResponse.getBookings())) {
            ArrayList<Booking> bookingsPlain = listBookingResponse.getBookings();
            Iterator<Booking> iterator = bookingsPlain.iterator();
            while (iterator.hasNext()) {
                Booking booking = iterator.next();
                // Removing through the iterator edits the response's own list in place, dropping
                // every booking not in confirmed status before the time filter runs.
                if (!booking.getStatus().isStatus(Booking.Status.BookingStatus.confirmed.name())) {
                    iterator.remove();
                }
            }

            ArrayList<Booking> bookings = new ArrayList<>();
            Locale DefaultLocale = new Locale(FoodySettings.getInstance().getDefaultCountryCode());
            Calendar now = Calendar.getInstance(DefaultLocale);
            int maxSize = bookingsPlain.size();
            for (int i = 0; i < maxSize; i++) {
                Booking b = bookingsPlain.get(i);
                Calendar timeBooking = b.getDateCal();
                int temp = now.compareTo(timeBooking);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String date = sdf.format(now.getTime());
                String date1 = sdf.format(timeBooking.getTime());
                // Calendar.compareTo orders by instant, so a negative result means the booking is
                // still ahead. A booking at 18:00 is kept when now is 12:00 the same day, while
                // one at 10:00 is dropped.
                if (temp < 0) {
                    bookings.add(b);
                }
            }
            if (!ValidUtil.isListEmpty(bookings)) {
                if (bookings.size() > 1) {
                    // Sorts ascending by booking time so that index 0 is the soonest. A null date
                    // on either side makes the comparator report 1.
                    Collections.sort(bookings, (Booking emp1, Booking emp2) -> {
                        Calendar start1 = emp1.getDateCal();
                        Calendar start2 = emp2.getDateCal();
                        if (start1 == null || start2 == null) return 1;
                        return start1.compareTo(start2);
                    });
                }
                if (bookings != null && bookings.size() > 0) {
                    wrapperOrderAndBooking.booking = bookings.get(0);
                }
            }
        }
    }

    /**
     * Requests up to 5 bookings, starting from item 0, dated from today in yyyy-MM-dd form, with
     * no end date.
     */
    private BookingHistoryParams getParams() {
        Calendar calendar = Calendar.getInstance();
        String strCurrentDate = DateUtils.formatLongTime(calendar.getTimeInMillis(), "yyyy-MM-dd");
        BookingHistoryParams bookingHistoryParams = new BookingHistoryParams();
        bookingHistoryParams.resId = resId;
        bookingHistoryParams.requestCount = "5";
        bookingHistoryParams.nextItemId = "0";
        bookingHistoryParams.fromDate = strCurrentDate;
        bookingHistoryParams.toDate = null;
        return bookingHistoryParams;
    }
}
