/*
 * Shows an upcoming table booking in the coming banner. setData stores the booking and either
 * fills the content line with its formatted time and shows the view, or hides it.
 * checkAndHideContent later compares the stored booking's date with the clock, and a detail click
 * opens the reservation status through MainActivity.
 */
package com.pellavio.ui.functions.microsite.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.pellavio.deliverynow.common.utils.UIUtil;
import com.pellavio.id.activity.R;
import com.pellavio.tablenow.models.Booking;
import com.pellavio.tablenow.utils.TNFoodyAction;
import com.pellavio.utils.DateUtils;
import com.pellavio.vn.activity.MainActivity;

public class BookingComingView extends BaseComingView<Booking> {
    public BookingComingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BookingComingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BookingComingView(Context context) {
        super(context);
    }

    @Override
    public void setupView() {
        super.setupView();

        icComing.setImageResource(R.drawable.ic_table_now_small);
        btnViewDetail.setText(getResources().getString(com.pellavio.tablenow.R.string.txt_view_detail_booking));
    }

    public void setData(Booking data) {
        super.setData(data);
        // A booking that is null or fails isValidTime hides the whole banner; otherwise the time
        // is formatted as hour and minute followed by day, month and four-digit year.
        if(data != null && data.isValidTime()) {
            String dateExpire = DateUtils.formatDateFromServer(data.getDateTime(), "HH:mm - dd/MM/yyyy");

            UIUtil.setTextColorAndBold(txtContent, getResources().getString(com.pellavio.id.activity.R.string.txt_booking_coming), dateExpire, "#1da41a");

            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }

    }

    @Override
    protected void onClickViewDetail(Booking data) {
        // When no MainActivity instance exists, the click does nothing.
        if(MainActivity.getInstance() != null) {
            TNFoodyAction.openReservationStatus(MainActivity.getInstance(), data);
        }
    }

    public void checkAndHideContent() {
        Booking booking = getData();
        if(booking != null) {
            // getDate is parsed to milliseconds; if that time is still ahead, for example 60000 ms
            // after now, the difference is positive and the banner is hidden, while a time at or
            // before now leaves visibility unchanged.
            long expire = DateUtils.pareStrDateFromServer(booking.getDate());

            if((expire - System.currentTimeMillis()) > 0) {
                setVisibility(GONE);
            }

        } else {
            setVisibility(GONE);
        }
    }
}
