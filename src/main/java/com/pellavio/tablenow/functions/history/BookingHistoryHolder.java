/*
 * Renders one booking as a history list row: venue name and address, an underlined code, status
 * text and icon, deal title, hour, time, adult and child counts and an optional note. initView
 * binds the views once; renderData fills them on every bind and wires three click actions. The
 * whole row and the edit button forward the booking and its position to the
 * OnItemClickBookingHistory listener, and the code label copies the code to the clipboard. The
 * edit button shows only while the status has a code that is not completed, absent or cancelled.
 */
package com.pellavio.tablenow.functions.history;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.tablenow.R;
import com.pellavio.tablenow.models.Booking;
import com.pellavio.tablenow.utils.TNUtilFunctions;
import com.pellavio.tablenow.utils.UIUtil;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.TextUtils;

public class BookingHistoryHolder extends BaseRvViewHolder<Booking, BaseViewListener, BookingHistoryHolderFactory> {

    private View pMainItem;
    private TextView pTextResName;
    private TextView pTextResAddress;
    private TextView pTextCode;
    private ImageView pIconStatus;
    private TextView pTextStatus;
    private TextView pTextTitle;
    private TextView pTextHour;
    private TextView pTextTime;
    private TextView pTextTotalPersonAndChildCount;
    private TextView pTextNote;
    private TextView btnEdit;

    /**
     * May be null; each click handler checks it before forwarding.
     */
    private OnItemClickBookingHistory onItemClickBookingHistory;

    public BookingHistoryHolder(ViewGroup parent, @LayoutRes int resId, BookingHistoryHolderFactory factory, OnItemClickBookingHistory onItemClickBookingHistory) {
        super(parent, resId, factory);
        this.onItemClickBookingHistory = onItemClickBookingHistory;
    }

    @Override
    protected void initView() {
        // Held as a plain View because it only receives a click listener.
        pMainItem = findViewById(R.id.ll_main_item);
        pTextResName = (TextView) findViewById(R.id.text_res_name);
        pTextResAddress = (TextView) findViewById(R.id.text_res_address);
        pTextCode = (TextView) findViewById(R.id.text_booking_code);
        pIconStatus = (ImageView) findViewById(R.id.img_status);
        pTextStatus = (TextView) findViewById(R.id.text_booking_status);
        pTextTitle = (TextView) findViewById(R.id.text_title);
        pTextHour = (TextView) findViewById(R.id.text_hour);
        pTextTime = (TextView) findViewById(R.id.text_time);
        pTextTotalPersonAndChildCount = (TextView) findViewById(R.id.text_total_person_child_count);
        pTextNote = (TextView) findViewById(R.id.text_note);
        btnEdit = (TextView) findViewById(R.id.btn_edit);
    }

    @Override
    protected void renderData(@NonNull final Booking bookingHistory, final int position) {

        // getRes() is dereferenced with no null check, so every booking shown must carry its
        // venue.
        pTextResName.setText(bookingHistory.getRes().getName());
        pTextResAddress.setText(bookingHistory.getRes().getFullAddress());
        // The label text from resources gets a ": " suffix, and the code is passed inside u tags
        // for boldBlackText to style.
        UIUtil.boldBlackText(pTextCode, FUtils.getString(R.string.txt_booking_code) + ": ", "<u>" + bookingHistory.getCode() + "<u>");

        UIUtil.showTextBookingStatus(pTextStatus.getContext(), pTextStatus, bookingHistory.getStatus());

        UIUtil.showIconBookingStatus(pIconStatus, bookingHistory.getStatus());
        // The else branch clears the title, so a reused holder never keeps the previous row's deal
        // title when this booking has none.
        if (bookingHistory.getDeal() != null && !TextUtils.isEmpty(bookingHistory.getDeal().getTitle()))
            pTextTitle.setText(bookingHistory.getDeal().getTitle());
        else pTextTitle.setText("");

        pTextHour.setText(bookingHistory.getHour());
        pTextTime.setText(bookingHistory.getTime());
        // For personCount 2 and childCount 1 this shows "2 A + 1 C", where A is text_adults in
        // lower case and C is text_children as stored.
        pTextTotalPersonAndChildCount.setText(bookingHistory.getPersonCount() + " " + getContext().getString(R.string.text_adults).toLowerCase() + " "
                + "+ " + bookingHistory.getChildCount() + " " + getContext().getString(R.string.text_children));
        pTextNote.setText(bookingHistory.getNote());
        // Text and visibility are both set on every bind, so an empty note hides the view even if
        // a recycled holder had shown one.
        pTextNote.setVisibility(TextUtils.isEmpty(bookingHistory.getNote()) ? View.GONE : View.VISIBLE);
        pTextNote.setMaxLines(2);

        // Listeners are replaced on each bind so that the captured booking and position belong to
        // the row now shown.
        pMainItem.setOnClickListener(view -> {
            if (onItemClickBookingHistory != null) {
                onItemClickBookingHistory.onItemClickBookingHistory(bookingHistory, position);
            }
        });

        // Visibility alone gates editing; the click listener below is attached whether or not the
        // button is shown.
        btnEdit.setVisibility(checkStatusBookingToEdit(bookingHistory.getStatus()) ? View.VISIBLE : View.GONE);
        btnEdit.setOnClickListener(view -> {
            if (onItemClickBookingHistory != null) {
                onItemClickBookingHistory.editItemBookingHistory(bookingHistory, position);
            }
        });

        // Copies the raw code without the label, while the toast text adds the copied-code label
        // in front.
        pTextCode.setOnClickListener(view -> {
            String textCopy = bookingHistory.getCode();
            String textToast = FUtils.getString(R.string.txt_copied_order_code) + ": " + textCopy;
            TNUtilFunctions.copyContent2Clipboard(getContext(), textCopy, textToast);
        });
    }

    /**
     * Returns false for a null status or an empty code; otherwise true unless the code exactly
     * matches the enum name completed, absent or cancelled, so an unknown code counts as editable.
     */
    private boolean checkStatusBookingToEdit(Booking.Status status) {
        if (status != null && !TextUtils.isEmpty(status.getCode())) {
            return !Booking.Status.BookingStatus.completed.name().equals(status.getCode())
                    && !Booking.Status.BookingStatus.absent.name().equals(status.getCode())
                    && !Booking.Status.BookingStatus.cancelled.name().equals(status.getCode());
        }
        return false;
    }
}
