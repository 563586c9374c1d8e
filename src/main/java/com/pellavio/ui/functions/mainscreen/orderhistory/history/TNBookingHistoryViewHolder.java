/*
 * Binds one table-booking history row from the Booking in a TNBookingViewModel. The constructor
 * registers the edit listener as the holder's event, and initView caches the child views.
 * renderData fills the restaurant, reservation code, submit and arrival times, party size and
 * status, then sets the clicks. The header opens the microsite, the code copies itself to the
 * clipboard, the row opens the reservation status screen, and the edit button forwards the model
 * to the listener.
 */
package com.pellavio.ui.functions.mainscreen.orderhistory.history;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.view.avatarverified.RoundedVerified;
import com.pellavio.id.activity.R;
import com.pellavio.tablenow.models.Booking;
import com.pellavio.tablenow.utils.TNFoodyAction;
import com.pellavio.tablenow.utils.UIUtil;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.mainscreen.orderhistory.viewmodel.TNBookingViewModel;
import com.pellavio.utils.DateUtils;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.TextUtils;
import com.pellavio.utils.UtilFuntions;

public class TNBookingHistoryViewHolder extends BaseRvViewHolder<TNBookingViewModel, OnTNBookingtemClickedListener, OrderHistoryViewHolderFactory> {
    private View divider, btnEdit;
    private TextView txtResName;
    private TextView textAddress, txtOrder, txtTotal,txtArrived;
    private RoundedVerified avatar;
    private TextView txtTypeOrder;
    private TextView txtStatus;
    private TextView txtSubmit;
    private View llHeaderRes;
    private ImageView imgStatus;
    public TNBookingHistoryViewHolder(ViewGroup parentView, @LayoutRes int resId, OrderHistoryViewHolderFactory orderHistoryViewHolderFactory, OnTNBookingtemClickedListener onTNBookingtemClickedListener) {
        super(parentView, resId, orderHistoryViewHolderFactory);

        // The listener stored here is what getEvent returns when the edit button is tapped; it is
        // null-checked at click time.
        setEvent(onTNBookingtemClickedListener);
    }

    @Override
    protected void initView() {
        divider = findViewById(R.id.divider);
        llHeaderRes = findViewById(R.id.llHeaderRes);
        txtResName = findViewById(R.id.txt_res_name);
        textAddress = findViewById(R.id.text_address);
        txtOrder = findViewById(R.id.txt_order);
        txtSubmit = findViewById(R.id.txt_submit);
        txtArrived = findViewById(R.id.txt_arrived);
        txtTotal = findViewById(R.id.txt_total);
        avatar = findViewById(R.id.avatar);
        txtTypeOrder = findViewById(R.id.txt_type_order);
        txtStatus = findViewById(com.pellavio.tablenow.R.id.txt_status);
        btnEdit = findViewById(R.id.btn_edit);
        imgStatus = findViewById(R.id.imgStatus);
    }

    @Override
    protected void renderData(@NonNull final TNBookingViewModel model, int relativePosition) {
        // As in the self-order row, the first row of a section hides its divider.
        if (relativePosition == 0) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }

        final Booking booking = model.getData();

        txtResName.setText(booking.getRes().getName());
        textAddress.setText(booking.getRes().getFullAddress());

        llHeaderRes.setOnClickListener(view -> FoodyAction.openMicrosite(booking.getRes().getId(), getViewFactory().getActivity()));

        // Appends the booking code wrapped in <u> after the reservation label, so Html.fromHtml
        // renders the code underlined.
        String formatStrOrder = FUtils.getString(R.string.tn_txt_reservation) + " <u>" + booking.getCode() + "</u>";
        txtOrder.setText(Html.fromHtml(formatStrOrder),
                TextView.BufferType.SPANNABLE);
        txtOrder.setOnClickListener(view -> {
            // Copies only the raw code to the clipboard; the toast text puts the copied-code
            // message before it.
            String textCopy = booking.getCode();
            String textToast = FUtils.getString(R.string.txt_copied_order_code) + ": " + textCopy;
            UtilFuntions.copyContent2Clipboard(getContext(), textCopy, textToast);
        });
        // Submit and arrival times share the server pattern and both show as day/month/year with
        // time.
        txtSubmit.setText(DateUtils.formatStrDate(booking.getSubmitTime(), "yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy HH:mm:ss"));
        txtArrived.setText(DateUtils.formatStrDate(booking.getDateTime(), "yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy HH:mm:ss"));

        txtTypeOrder.setText(R.string.text_tablenow);

        // Produces text such as "2 adults + 1 children"; only the adults label is lowercased, and
        // the children label is used as stored.
        String strTotalformat = String.format("%s %s + %s %s",
                booking.getPersonCount(), getContext().getString(R.string.text_adults).toLowerCase(),
                booking.getChildCount(), getContext().getString(R.string.text_children));


        txtTotal.setText(Html.fromHtml(strTotalformat), TextView.BufferType.SPANNABLE);

        Booking.Status status = booking.getStatus();
        // Status text and its styling are delegated to UIUtil for this booking status.
        UIUtil.showTextBookingStatus(txtStatus.getContext(), txtStatus, status);

        boolean complelted = false;
        boolean cancled = false;
        // Icon flags stay false when the status or its code is missing. Matches here ignore case
        // and compare against the enum's name field.
        if(status != null && status.getCode() != null){
            complelted = status.getCode().equalsIgnoreCase(Booking.Status.BookingStatus.completed.name);
            cancled = status.getCode().equalsIgnoreCase(Booking.Status.BookingStatus.cancelled.name);
        }
        UtilFuntions.showIconOrderStatus(imgStatus, complelted, cancled);

        itemView.setOnClickListener(v -> TNFoodyAction.openReservationStatus(getViewFactory().getActivity(), booking));

        // The edit button shows only for editable statuses, and the presenter checks again through
        // TNUtilFunctions before acting.
        btnEdit.setVisibility(checkStatusBookingToEdit(status) ? View.VISIBLE : View.GONE);
        // The click passes the whole view model, which the presenter ignores if it or its booking
        // is null.
        btnEdit.setOnClickListener(view -> {
            if(getEvent() != null){
                getEvent().editItemBookingHistory(model);
            }
        });

    }

    /**
     * Editable means a non-empty status code that is not exactly completed, absent or cancelled by
     * enum name(); this comparison is case-sensitive. A null status or empty code returns false,
     * and any other code returns true.
     */
    private boolean checkStatusBookingToEdit(Booking.Status status) {
        if (status != null && !TextUtils.isEmpty(status.getCode())) {
            if (status.getCode().equals(Booking.Status.BookingStatus.completed.name()))
                return false;
            else if (status.getCode().equals(Booking.Status.BookingStatus.absent.name()))
                return false;
            else if (status.getCode().equals(Booking.Status.BookingStatus.cancelled.name()))
                return false;
            return true;
        }
        return false;
    }
}
