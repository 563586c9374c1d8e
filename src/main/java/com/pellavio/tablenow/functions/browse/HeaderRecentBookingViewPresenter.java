/*
 * Fills a header card for one upcoming booking: a banner image, an HTML sentence describing the
 * booking, the restaurant name and address, a localized status label, the reservation time and a
 * rotating image animation. setBookingComing is the entry point and relies on initUI having
 * already bound every view field. It stores the booking and its id in fields, which onClick and
 * openDetailBooking read later. A tap on the restaurant area opens the restaurant detail through
 * the delivery interaction. A tap on the detail button opens the reservation status screen, or
 * shows an alert when no booking id was stored.
 */
package com.pellavio.tablenow.functions.browse;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.base.utils.CalendarUtils;
import com.pellavio.tablenow.R;
import com.pellavio.tablenow.TableNowConfigs;
import com.pellavio.tablenow.models.Booking;
import com.pellavio.tablenow.utils.TNFoodyAction;
import com.pellavio.tablenow.views.ImageViewRectangle;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ImageLoader;
import com.pellavio.utils.ValidUtil;

import java.util.Date;

public class HeaderRecentBookingViewPresenter extends BaseViewPresenter implements View.OnClickListener {

    private ImageView icStatusDelivery;
    private TextView txtDescriptionBooking;
    private TextView btnViewReservationDetail;
    private ImageViewRectangle imgResReservation;
    private TextView txtResReservation, txtResAddress, txtStatusReservation;
    private ImageView imgRotate;
    private ViewGroup vgRes;
    private Booking booking;
    /**
     * Copied from the booking in setBookingComing; openDetailBooking checks this copy instead of
     * the booking itself.
     */
    private String bookingId;
    private TextView txtTime;

    public HeaderRecentBookingViewPresenter(@NonNull FragmentActivity activity) {
        super(activity);
    }

    public HeaderRecentBookingViewPresenter(@NonNull FragmentActivity activity, View viewRoot) {
        super(activity, viewRoot);
    }

    @Override
    protected int layoutId() {
        return R.layout.tn_partial_header_reservation;
    }

    @Override
    protected void initUI(View view) {
        imgRotate = (ImageView) findViewById(R.id.imgRotate);
        imgResReservation = (ImageViewRectangle) findViewById(R.id.img_res_reservation);
        txtTime = (TextView) findViewById(R.id.txt_time);
        icStatusDelivery = (ImageView) findViewById(R.id.ic_status_delivery);
        txtDescriptionBooking = (TextView) findViewById(R.id.txt_total_price);
        btnViewReservationDetail = (TextView) findViewById(R.id.btn_view_reservation_detail);

        txtResReservation = (TextView) findViewById(R.id.txt_res_reservation);
        txtResAddress = (TextView) findViewById(R.id.txt_res_address);
        txtStatusReservation = (TextView) findViewById(R.id.txt_status_reservation);
        vgRes = (ViewGroup) findViewById(R.id.vgRes);
        vgRes.setOnClickListener(this);
        btnViewReservationDetail.setOnClickListener(this);
    }

    @Override
    protected void initEvents() {

    }

    @Override
    public void initData() {

    }

    /**
     * The caller must pass a non-null booking, since getId is called before any null check.
     * Because a recycled holder calls this again on each bind, every call rewrites the card.
     */
    public void setBookingComing(Booking booking) {
        this.booking = booking;
        this.bookingId = booking.getId();
        setupBaner();
        Spanned spanned;
        // The two-argument Html.fromHtml exists only from API 24; LEGACY mode keeps the same
        // parsing as the single-argument form used on older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spanned = Html.fromHtml(getCurrentStatusText(), Html.FROM_HTML_MODE_LEGACY);
        } else {
            spanned = Html.fromHtml(getCurrentStatusText());
        }
        txtDescriptionBooking.setText(spanned);

        // Name and address are only replaced when a restaurant is present; otherwise the views
        // keep the text from an earlier bind.
        if (booking != null && booking.getRes() != null) {
            txtResReservation.setText(booking.getRes().getName());
            txtResAddress.setText(booking.getRes().getFullAddress());
        }

        if (booking != null && booking.getStatus() != null) {
            String statusBooking = "";
            String code = booking.getStatus().getCode();
            // A switch on a null String throws NullPointerException. Codes not listed, such as
            // "cancelled", leave the label as the empty string.
            switch (code) {
                case "processing":
                    statusBooking = FUtils.getString(R.string.status_processing);
                    break;
                case "confirmed":
                    statusBooking = FUtils.getString(R.string.status_confirmed);
                    break;
                case "received":
                    statusBooking = FUtils.getString(R.string.status_received);
                    break;
                case "edited":
                    statusBooking = FUtils.getString(R.string.status_edited);
                    break;
            }
            txtStatusReservation.setText(statusBooking);
        }

        showTimeReservation();
        showAnimation();
    }

    /**
     * Any of the three finished states stops the rotation; every other state, such as
     * "processing", starts it again.
     */
    private void showAnimation() {
        if (booking.statusOrderIs("cancelled") || booking.statusOrderIs("absent") ||
                booking.statusOrderIs("completed")) {
            disableAnimationRotateBox();
        } else {
            showAnimationRotateTimeBox();
        }
    }

    private void disableAnimationRotateBox() {
        imgRotate.clearAnimation();
    }

    /**
     * Finished states force the placeholder. Otherwise the raw reservation time is shown as a
     * number: 15 gives "15", while 0 or a negative value gives "_ _".
     */
    private void showTimeReservation() {
        long time = 0;
        if (booking != null) {
            if (booking.statusOrderIs("completed") || booking.statusOrderIs("cancelled") ||
                    booking.statusOrderIs("absent")) {
                time = 0;
            } else {
                time = booking.getReservationTime();

            }
        }

        String strTime = "_ _";
        if (time > 0) {
            strTime = String.valueOf(time);
        }
        txtTime.setText(strTime);
    }

    private void showAnimationRotateTimeBox() {
        // startAnimation replaces any animation already running on imgRotate, so repeated binds do
        // not stack rotations.
        Animation mAnimation = AnimationUtils.loadAnimation(ApplicationConfigs.getInstance().getApplication(), R.anim.anim_rotate_slow);
        imgRotate.startAnimation(mAnimation);
    }

    @Override
    public void onClick(View v) {
        // Both the detail button and the restaurant area share this listener, so the view id
        // selects the action.
        int id = v.getId();
        if (id == R.id.btn_view_reservation_detail) {
            openDetailBooking();
        } else if (id == R.id.vgRes) {
            if (booking != null && booking.getRes() != null) {
                String resId = booking.getRes().getId();
                // Does nothing when the restaurant has no id or no delivery interaction is
                // registered.
                if (resId != null && TableNowConfigs.getDeliveryInteraction() != null) {
                    TableNowConfigs.getDeliveryInteraction().openDetailResBooking(getActivity(), resId);
                }
            }
        }
    }

    public void openDetailBooking() {
        if (activity != null) {
            // The check uses the stored bookingId; the booking object itself is passed on to the
            // status screen.
            if (bookingId != null) {
                TNFoodyAction.openReservationStatus(activity, booking);
            } else {
                AlertDialogUtils.showAlert(activity, FUtils.getString(R.string.error_can_not_show_detail_reservation));
            }
        }
    }

    private void setupBaner() {
        // As an ARGB int, 0xFFFFFF has zero alpha, so this default placeholder is transparent.
        // Color.parseColor throws IllegalArgumentException for strings it cannot parse, and that
        // exception is not caught here.
        int bgcolor = 0xFFFFFF;
        if (booking != null && booking.getRes() != null && booking.getRes().getPhoto() != null && booking.getRes().getPhoto().getBgcolor() != null) {
            bgcolor = Color.parseColor(booking.getRes().getPhoto().getBgcolor());
        }
        ColorDrawable colorDrawable = new ColorDrawable(bgcolor);
        String url = "";
        if (booking != null && booking.getRes() != null && booking.getRes().getPhoto() != null) {
            // Asks the photo for the resource best suited to the screen width. An empty result
            // falls through to a plain light-gray drawable instead of loading anything.
            url = booking.getRes().getPhoto().getBestResourceURLForSize(FUtils.getScreenWidth());
        }
        if (!ValidUtil.isTextEmpty(url)) {
            ImageLoader.getInstance().loadWidthColorDrawableHolder(activity, imgResReservation, colorDrawable, url);
        } else {
            imgResReservation.setImageDrawable(new ColorDrawable(Color.parseColor("#F2F2F2")));
        }

    }

    /**
     * Builds one HTML sentence from four arguments in a fixed order: bold booking code, party
     * size, bold time, and bold weekday plus date. The status code selects the template. Any
     * exception, such as a null status or an unparseable date, is swallowed, and the method
     * returns "", because description is only assigned after every part is built.
     */
    private String getCurrentStatusText() {
        String description = "";
        if (booking == null) {
            return description;
        }
        try {
            String boldBookingId = "<b>" + booking.getCode() + "</b>";
            String descriptionMeal = getDescriptionMeal(booking.getPersonCount(), booking.getChildCount());
            Date dateBooking = CalendarUtils.convertToDate(booking.getDate());
            String weekday = CalendarUtils.covertDateToWeekdays(dateBooking);
            String time = "<b>" + booking.getmTime() + "</b>";
            String dateBookingStr = "<b>" + weekday + " " + CalendarUtils.convertDateDDMMYYYYHHMM(booking.getDate(), false) + "</b>";

            String code = booking.getStatus().getCode();
            switch (code) {
                case "processing":
                    description = String.format(FUtils.getString(R.string.description_booking), boldBookingId, descriptionMeal, time, dateBookingStr);
                    break;
                case "confirmed":
                    description = String.format(FUtils.getString(R.string.description_booking_verify), boldBookingId, descriptionMeal, time, dateBookingStr);
                    break;
                case "edited":
                    description = String.format(FUtils.getString(R.string.description_booking_edited), boldBookingId, descriptionMeal, time, dateBookingStr);
                    break;
                // "received" and any unknown code reuse the "processing" template.
                default:
                    description = String.format(FUtils.getString(R.string.description_booking), boldBookingId, descriptionMeal, time, dateBookingStr);
                    break;
            }
        } catch (Exception e) {
        }

        return description;
    }

    /**
     * Returns a bold, pluralised party size, e.g. (2, 1) gives "<b>2 adults &amp; 1 child</b>".
     * The ampersand is escaped because the result is parsed as HTML. (0, 0) and negative counts
     * give "" and no bold tags.
     */
    private String getDescriptionMeal(int numAdult, int numChildren) {
        String descriptionMeal = "";
        // When both counts are positive, singular or plural is chosen for each count separately;
        // for example, (3, 2) gives "3 adults &amp; 2 children".
        if (numAdult > 0 && numChildren > 0) {
            if (numAdult == 1 && numChildren == 1) {
                descriptionMeal = numAdult + " " + FUtils.getString(R.string.adult) + " &amp; " + numChildren + " " + FUtils.getString(R.string.child);
            }
            if (numAdult == 1 && numChildren > 1) {
                descriptionMeal = numAdult + " " + FUtils.getString(R.string.adult) + " &amp; " + numChildren + " " + FUtils.getString(R.string.children);
            }
            if (numAdult > 1 && numChildren == 1) {
                descriptionMeal = numAdult + " " + FUtils.getString(R.string.adults) + " &amp; " + numChildren + " " + FUtils.getString(R.string.child);

            }
            if (numAdult > 1 && numChildren > 1) {
                descriptionMeal = numAdult + " " + FUtils.getString(R.string.adults) + " &amp; " + numChildren + " " + FUtils.getString(R.string.children);

            }
        } else {
            if (numAdult == 0 && numChildren > 0) {
                descriptionMeal = numChildren + " " + FUtils.getString(R.string.children);
            }
            if (numAdult > 0 && numChildren == 0) {
                descriptionMeal = numAdult + " " + FUtils.getString(R.string.adult);
            }
        }
        if (!TextUtils.isEmpty(descriptionMeal)) {
            descriptionMeal = "<b>" + descriptionMeal + "</b>";
        }
        return descriptionMeal;
    }
}
