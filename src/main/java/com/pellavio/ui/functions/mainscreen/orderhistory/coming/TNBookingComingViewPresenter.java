/*
 * Binds one upcoming table booking into a card. The card shows the restaurant banner, name and
 * address, a booking line with the code and guest count, an HTML status sentence with the booking
 * time and date, a translated status label, and a reservation-time box with a rotating icon.
 * setBooking is the entry point: it stores the booking in a field that the private helpers read,
 * then fills each view. The detail button's listener is set once in initUI and reads that field at
 * tap time, so it opens the status screen of the latest bound booking.
 */
package com.pellavio.ui.functions.mainscreen.orderhistory.coming;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.base.utils.CalendarUtils;
import com.pellavio.utils.SpannableStringBuilder2;
import com.pellavio.id.activity.R;
import com.pellavio.tablenow.models.Booking;
import com.pellavio.tablenow.utils.TNFoodyAction;
import com.pellavio.ui.views.ImageViewRectangle;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ImageLoader;
import com.pellavio.utils.ValidUtil;

import java.util.Date;

public class TNBookingComingViewPresenter extends BaseViewPresenter {
    private LinearLayout llHeaderRestaurant;
    private TextView resName;
    private TextView resAddress;
    private ImageViewRectangle imgResAvatar;
    private ImageView imgRotate;
    private LinearLayout llTime;
    private TextView txtTime;
    private TextView txtUnitTime;
    private ImageView icStatus;
    private TextView txtStatus;
    private TextView txtTotalPrice;
    private TextView txtEstTime;
    private TextView btnViewOrderDetail;
    private Booking booking;

    public TNBookingComingViewPresenter(@NonNull FragmentActivity activity, View viewRoot) {
        super(activity, viewRoot);
    }

    @Override
    protected int layoutId() {
        return R.layout.foody_tn_order_coming_layout;
    }

    @Override
    protected void initUI(View view) {
        llHeaderRestaurant = (LinearLayout) findViewById(R.id.llHeaderRestaurant);
        resName = (TextView) findViewById(R.id.resName);
        resAddress = (TextView) findViewById(R.id.resAddress);
        imgResAvatar = (ImageViewRectangle) findViewById(R.id.imgResAvatar);
        imgRotate = (ImageView) findViewById(com.pellavio.payment.R.id.imgRotate);
        llTime = (LinearLayout) findViewById(com.pellavio.tablenow.R.id.ll_time);
        txtTime = (TextView) findViewById(R.id.txt_time);
        txtUnitTime = (TextView) findViewById(com.pellavio.tablenow.R.id.txt_unit_time);
        icStatus = (ImageView) findViewById(R.id.ic_status);
        txtStatus = (TextView) findViewById(R.id.txtStatus);
        txtTotalPrice = (TextView) findViewById(R.id.txt_total_price);
        txtEstTime = (TextView) findViewById(R.id.txt_est_time);
        btnViewOrderDetail = (TextView) findViewById(R.id.btn_view_order_detail);

        // Set once here rather than on each bind; it reads the field when tapped and does nothing
        // before a booking is bound.
        btnViewOrderDetail.setOnClickListener(view1 -> {
            if (booking != null)
                TNFoodyAction.openReservationStatus(getActivity(), booking);
        });
    }

    @Override
    protected void initEvents() {

    }

    @Override
    public void initData() {

    }

    /**
     * Fills the card from data, or hides the root view when data is null.
     */
    public void setBooking(Booking data, int pos) {
        this.booking = data;

        if (booking != null) {
            setupBaner();

            Spanned totalPrice = getPriceInfo();
            SpannableStringBuilder2 infoBuilder = new SpannableStringBuilder2();
            // The booking label is orange and bold (style 1 is Typeface.BOLD). It is followed by '
            // - ' and the code and guest text when that text is non-empty.
            infoBuilder.appendMultil(FUtils.getString(R.string.TEXT_BOOKING), Color.parseColor("#F47935"), 1);
            if (!TextUtils.isEmpty(totalPrice)) {
                infoBuilder.appendNormal(" - ");
                infoBuilder.appendNormal(totalPrice);
            }
            txtTotalPrice.setText(infoBuilder.build());

            Spanned statusInfo = null;
            // The flagged Html.fromHtml form exists from API 24 (N); older devices use the
            // one-argument form. An empty status text gives an empty Spanned.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                statusInfo = Html.fromHtml(getCurrentStatusText(), Html.FROM_HTML_MODE_LEGACY);
            } else {
                statusInfo = Html.fromHtml(getCurrentStatusText());
            }

            txtEstTime.setText(statusInfo);

            if (booking != null && booking.getRes() != null) {
                resName.setText(booking.getRes().getName());
                resAddress.setText(booking.getRes().getFullAddress());
            }
            if (booking != null && booking.getStatus() != null) {
                String value = "";
                // Only the codes processing, received, confirmed and edited get a label; any other
                // code sets the status text to empty.
                switch (booking.getStatus().getCode()) {
                    case "processing":
                        value = FUtils.getString(R.string.status_processing);
                        break;
                    case "received":
                        value = FUtils.getString(R.string.status_received);
                        break;
                    case "confirmed":
                        value = FUtils.getString(R.string.status_confirmed);
                        break;
                    case "edited":
                        value = FUtils.getString(R.string.status_edited);
                        break;
                }
                txtStatus.setText(value);
            }
            // showTimeReservation runs before showAnimation. For an active booking with a time of
            // 0, the rotation that showTimeReservation clears is started again by showAnimation.
            showTimeReservation();
            showAnimation();
        } else {
            getViewRoot().setVisibility(View.GONE);
        }
    }

    private SpannableStringBuilder getPriceInfo() {
        // Yields text such as '<booking code>: <code> <for> 2 <adults> & 1 <child>', with the code
        // and the guest text in bold. The result is empty when no booking is bound.
        SpannableStringBuilder2 builder = new SpannableStringBuilder2();

        if (booking != null) {
            String txtBookingCode = FUtils.getString(R.string.txt_booking_code2);
            String txtFor = FUtils.getString(R.string.text_for).toLowerCase();
            String desMeal = getDescriptionMeal(booking.getPersonCount(), booking.getChildCount());
            builder.appendNormal(txtBookingCode).appendNormal(": ").appendBold(booking.getCode())
                    .appendNormal(" ").appendNormal(txtFor).appendNormal(" ").appendBold(desMeal);
        }

        return builder.build();
    }

    /**
     * Wraps the time, and then '<weekday> <date>', in <b> tags and inserts them in that order into
     * a format string chosen by status. Edited and confirmed each have their own string; every
     * other status uses the generic one. Any exception, such as a date that cannot be parsed or a
     * null status, leaves the result as an empty string.
     */
    private String getCurrentStatusText() {
        String text = "";
        try {
            Date date = CalendarUtils.convertToDate(booking.getDate());
            String weekday = CalendarUtils.covertDateToWeekdays(date);

            String time = "<b>" + booking.getmTime() + "</b>";
            String dateMessage = "<b>" + weekday + " " + CalendarUtils.convertDateDDMMYYYYHHMM(booking.getDate(), false) + "</b>";

            switch (booking.getStatus().getCode()) {
                case "edited":
                    text = String.format(FUtils.getString(R.string.txt_foody_description_booking_edited_time), time, dateMessage);
                    break;
                case "confirmed":
                    text = String.format(FUtils.getString(R.string.txt_foody_description_booking_verify_time), time, dateMessage);
                    break;
                default:
                    text = String.format(FUtils.getString(R.string.txt_foody_description_booking_time), time, dateMessage);
                    break;
            }
        } catch (Exception e) {

        }
        return text;
    }

    private void showAnimation() {
        // Only bookings that are not cancelled, absent or completed keep the icon rotating; for
        // the others the animation is cleared.
        if (!booking.statusOrderIs("cancelled") && !booking.statusOrderIs("absent") && !booking.statusOrderIs("completed")) {
            showAnimationRotateTimeBox();
        } else {
            disableAnimationRotateBox();
        }
    }

    private void disableAnimationRotateBox() {
        imgRotate.clearAnimation();
    }

    private void showTimeReservation() {
        // The reservation time is read only for bookings that are not completed, cancelled or
        // absent. A positive value such as 15 is shown as '15'. Zero, a negative value or a
        // finished booking shows '_ _' and clears the rotation.
        long time = 0L;
        if (booking != null) {
            if (!booking.statusOrderIs("completed") && !booking.statusOrderIs("cancelled")
                    && !booking.statusOrderIs("absent")) {
                time = booking.getReservationTime();

            }
        }
        String strTime = "_ _";

        if (time > 0) {
            strTime = String.valueOf(time);
        }

        if (strTime.equals("_ _")) {
            disableAnimationRotateBox();
        }
        txtTime.setText(strTime);
    }

    private void showAnimationRotateTimeBox() {
        Animation animation = AnimationUtils.loadAnimation(ApplicationConfigs.getInstance().getApplication(), com.pellavio.base.R.anim.anim_rotate_slow);
        imgRotate.startAnimation(animation);
    }

    private void setupBaner() {
        // Zero alpha makes the default placeholder transparent. A photo bgcolor replaces it, and
        // an unparsable bgcolor string makes Color.parseColor throw.
        int bgColor = 0x00FFFFFF;
        if (booking != null && booking.getRes() != null && booking.getRes().getPhoto() != null && booking.getRes().getPhoto().getBgcolor() != null) {
            bgColor = Color.parseColor(booking.getRes().getPhoto().getBgcolor());
        }
        ColorDrawable placeHolderDrawable = new ColorDrawable(bgColor);
        // A missing restaurant or photo gives an empty banner URL.
        String baner = (booking.getRes() != null && booking.getRes().getPhoto() != null)
                ? booking.getRes().getPhoto().getBestResourceURLForSize(FUtils.getScreenWidth()) : "";
        // The colour placeholder is used only while an image loads; an empty URL gives a solid
        // light-grey banner instead of the restaurant's colour.
        if (!ValidUtil.isTextEmpty(baner)) {
            ImageLoader.getInstance().loadWidthColorDrawableHolder(activity, imgResAvatar, placeHolderDrawable, baner);
        } else {
            imgResAvatar.setImageDrawable(new ColorDrawable(Color.parseColor("#F2F2F2")));
        }
    }

    /**
     * Builds the guest description, with singular or plural words chosen by count. (1,1) gives '1
     * <adult> & 1 <child>', (2,3) gives '2 <adults> & 3 <children>', (0,2) gives '2 <children>'
     * and (1,0) gives '1 <adult>'. (0,0) or any negative count gives an empty string.
     */
    private String getDescriptionMeal(int numAdult, int numChildren) {
        String descriptionMeal = "";
        if (numAdult > 0 && numChildren > 0) {
            if (numAdult == 1 && numChildren == 1) {
                descriptionMeal = numAdult + " " + FUtils.getString(R.string.adult) + " & " + numChildren + " " + FUtils.getString(R.string.child);
            }
            if (numAdult == 1 && numChildren > 1) {
                descriptionMeal = numAdult + " " + FUtils.getString(R.string.adult) + " & " + numChildren + " " + FUtils.getString(R.string.children);
            }
            if (numAdult > 1 && numChildren == 1) {
                descriptionMeal = numAdult + " " + FUtils.getString(R.string.adults) + " & " + numChildren + " " + FUtils.getString(R.string.child);
            }
            if (numAdult > 1 && numChildren > 1) {
                descriptionMeal = numAdult + " " + FUtils.getString(R.string.adults) + " & " + numChildren + " " + FUtils.getString(R.string.children);
            }
        } else if (numAdult == 0 && numChildren > 0) {
            descriptionMeal = numChildren + " " + FUtils.getString(R.string.children);
        } else if (numAdult > 0 && numChildren == 0) {
            descriptionMeal = numAdult + " " + FUtils.getString(R.string.adult);
        }
        return descriptionMeal;
    }
}
