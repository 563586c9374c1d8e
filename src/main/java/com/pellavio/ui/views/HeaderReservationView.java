/*
 * Renders a header card for one booking: a restaurant banner, an HTML summary of the booking, the
 * restaurant name and address, a localised status label, a time value and a rotating box.
 * setBookingComing is the entry point; it stores the activity and booking, which every later step
 * reads, then builds each part in turn. The rotation runs only while the order is not cancelled,
 * absent or completed, and the same three statuses blank the time. The detail button opens the
 * reservation status screen through FoodyAction, or shows an alert when the booking has no id.
 */
package com.pellavio.ui.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.common.base.BaseView;
import com.pellavio.common.utils.CalendarUtils;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.common.utils.Mobile3GView;
import com.pellavio.id.activity.R;
import com.pellavio.tablenow.models.Booking;
import com.pellavio.tablenow.views.ImageViewRectangle;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.dialogs.QuickDialogs;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;

import java.util.Date;

public class HeaderReservationView extends BaseView implements View.OnClickListener {

    private ImageViewRectangle imgResReservation;
    private TextView txtTime;
    private ImageView icStatusDelivery;
    private TextView txtDescriptionBooking;
    private TextView btnViewReservationDetail;
    private TextView txtResReservation;
    private TextView txtResAddress;
    private TextView txtStatusReservation;

    /**
     * Set only by setBookingComing; openDetailBooking does nothing while it is null, and
     * setupBaner passes it to the image loader.
     */
    private Activity activity;
    private String bookingId;
    private Booking booking;
    private Mobile3GView m3GView;

    private ImageView imgRotate;
    /**
     * Assigned after initView in each constructor, so code reached from initView must use
     * getContext() instead; it is read for string lookups after that.
     */
    private Context context;

    public HeaderReservationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        this.context = context;
    }

    public HeaderReservationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        this.context = context;
    }

    public HeaderReservationView(Context context) {
        super(context);
        initView(context);
        this.context = context;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.dn_partial_header_reservation;
    }

    @Override
    public void setupView() {
        imgRotate = findViewId(com.pellavio.payment.R.id.imgRotate);
        imgResReservation = findViewId(R.id.img_res_reservation);
        txtTime = findViewId(R.id.txt_time);
        icStatusDelivery = findViewId(R.id.ic_status_delivery);
        txtDescriptionBooking = findViewId(R.id.txt_total_price);
        btnViewReservationDetail = findViewId(R.id.btn_view_reservation_detail);
        txtResReservation = findViewId(R.id.txt_res_reservation);
        txtResAddress = findViewId(R.id.txt_res_address);
        txtStatusReservation = findViewId(R.id.txt_status_reservation);
        btnViewReservationDetail.setOnClickListener(this);
        m3GView = (Mobile3GView) findViewById(R.id.m3GView);

    }

    /**
     * booking must be non-null; getId is called before any null check.
     */
    public void setBookingComing(Activity activity, Booking booking) {
        // activity and booking are stored first because setupBaner, getCurrentStatusText,
        // showTimeReservation and showAnimation all read the fields rather than taking parameters.
        this.activity = activity;
        this.booking = booking;
        bookingId = booking.getId();
        setupBaner();
        Spanned finalText;
        // From API level N the mode flag is passed; older versions only have the one-argument
        // fromHtml. The text carries the bold tags and the escaped ampersand built below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            finalText = Html.fromHtml(getCurrentStatusText(), Html.FROM_HTML_MODE_LEGACY);
        } else {
            finalText = Html.fromHtml(getCurrentStatusText());
        }
        txtDescriptionBooking.setText(finalText);

        if (booking != null && booking.getRes() != null) {

            txtResReservation.setText(booking.getRes().getName());
            txtResAddress.setText(booking.getRes().getAddress());
        }
        if (booking != null && booking.getStatus() != null){
            String statusBooking = "";
           // A status code outside these four leaves the label empty, clearing any previous text.
           // getCode must be non-null, since switching on a null String throws.
           switch (booking.getStatus().getCode()){
               case "received":
                   statusBooking= context.getString(R.string.status_received);
                    break;
                case "confirmed":
                   statusBooking= context.getString(R.string.status_confirmed);
                   break;
               case "edited":
                   statusBooking= context.getString(R.string.status_edited);
                   break;
               case "processing":
                   statusBooking= context.getString(R.string.status_processing);
                   break;
           }
            txtStatusReservation.setText(statusBooking);
        }

        showTimeReservation();

        showAnimation();

    }

    private void showAnimation() {
        // Completed, cancelled and absent orders stop the rotation; any other status, including
        // one not listed, starts it.
        if(booking.statusOrderIs("cancelled")
                ||booking.statusOrderIs("absent")
                ||booking.statusOrderIs("completed")){
            disableAnimationRotateBox();
        } else {
            showAnimationRotateTimeBox();
        }
    }

    private void disableAnimationRotateBox() {
        imgRotate.clearAnimation();
    }


    private void showTimeReservation() {
        long time = 0;
        if (booking != null) {
            // These terminal statuses force time to 0 so the placeholder is shown instead of the
            // booking's reservation time.
            if(booking.statusOrderIs("completed")
                    ||booking.statusOrderIs("cancelled")
                    ||booking.statusOrderIs("absent")){
                time = 0;
            } else{
                time = booking.getReservationTime();
            }

        }
        String strTime = "_ _";
        // Only a positive time is printed, e.g. 15 shows "15"; zero or a negative value shows the
        // "_ _" placeholder.
        if (time > 0) {
            strTime = String.valueOf(time);
        }
        txtTime.setText(strTime);

    }

    private void showAnimationRotateTimeBox() {
        // Loaded from the application context on each call; startAnimation replaces any animation
        // already running on imgRotate.
        Animation animation = AnimationUtils.loadAnimation
                (ApplicationConfigs.getInstance().getApplication(), R.anim.dn_anim_rotate_slow);
        imgRotate.startAnimation(animation);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_view_reservation_detail:
                openDetailBooking();
                break;
        }

    }

    public void openDetailBooking() {
        if (activity != null) {
        // The check is on the stored id, but the whole booking is passed on.
        if (bookingId != null)
            FoodyAction.openReservationStatus(activity,booking);
            else {
                QuickDialogs.showAlert(activity, context.getString(R.string.error_can_not_show_detail_reservation));
            }
        }

    }

    private void setupBaner() {
        // Alpha 0, so the placeholder is fully transparent unless the photo carries its own
        // background colour.
        int bgcolor = 0x00FFFFFF;
        if(booking != null && booking.getRes() != null
                && booking.getRes().getPhoto() != null
                && booking.getRes().getPhoto().getBgcolor() != null){
            // Color.parseColor accepts forms such as #RRGGBB and #AARRGGBB and throws
            // IllegalArgumentException for text it cannot read.
            bgcolor = Color.parseColor(booking.getRes().getPhoto().getBgcolor());
        }
        ColorDrawable colorDrawable = new ColorDrawable(bgcolor);
        // The image is sized to the screen width because the banner spans the full width. A
        // missing restaurant or photo gives an empty URL.
        String url = (booking.getRes() != null && booking.getRes().getPhoto() != null)
                ? booking.getRes().getPhoto().getBestResourceURLForSize(UtilFuntions.getScreenWidth()) : "";
        // With a URL the banner loads over the colour placeholder and the URL is also handed to
        // m3GView with the target; without one a default colour drawable is shown.
        if (!ValidUtil.isTextEmpty(url)) {
            ImageLoader.getInstance().loadWidthColorDrawableHolder(activity, imgResReservation, colorDrawable, url);
            m3GView.setTargetAndUrl(imgResReservation, url);

        } else {
            imgResReservation.setImageDrawable(UtilFuntions.getDefaultDrawableColor());
        }
    }

    /**
     * Builds the HTML sentence describing the booking by formatting one of three string resources
     * with four bold pieces in a fixed order: code, party size, time, and weekday plus date. The
     * resource chosen depends on the status code: confirmed, edited, or any other.
     */
    private String getCurrentStatusText() {
        String description = "";
        if (booking == null){
            description = "";
        }
        else {
            // Any exception in the parsing or formatting, such as an unparsable date or a null
            // status, is swallowed and the text stays empty, so the header shows no summary rather
            // than failing.
            try {
                String bookingId = "<b>" + booking.getCode() + "</b>";
                String meals =getDescriptionMeal(booking.getPersonCount(),booking.getChildCount());
                Date dateBooking = CalendarUtils.convertToDate(booking.getDate());
                String weekDay = CalendarUtils.covertDateToWeekdays(dateBooking);
                String time = "<b>" +booking.getmTime() +"</b>";
                String date = "<b>" + weekDay + " "+ CalendarUtils.convertDateDDMMYYYYHHMM(booking.getDate(),false) + "</b>";
                String status = booking.getStatus().getCode();
                switch (status) {
                    case "confirmed":
                        description = String.format(getContext().getString(R.string.description_booking_verify), bookingId
                                , meals,time,date);
                        break;
                    case "edited":
                        description = String.format(getContext().getString(R.string.description_booking_edited), bookingId
                                , meals,time,date);
                        break;
                    default:
                        description = String.format(getContext().getString(R.string.description_booking), bookingId
                                , meals,time,date);
                        break;

                }
            }catch (Exception e){ }

        }

        return description;
    }

    /**
     * Singular or plural wording per count, e.g. (2, 1) gives "2 adults &amp; 1 child". The
     * ampersand is escaped because the result is parsed as HTML. (0, 0) and negative counts give
     * an empty string.
     */
    private String getDescriptionMeal(int numAdult, int numChildren){
        String descriptionMeal = "";
        // When both counts are positive, singular or plural is picked for each word separately;
        // the four conditions exclude one another, so at most one assigns.
        if(numAdult>0 && numChildren >0){
            if(numAdult == 1 && numChildren ==1){
                descriptionMeal = numAdult + " " + getContext().getString(R.string.adult) + " &amp; " + numChildren + " " + getContext().getString(R.string.child);
            }
            if(numAdult == 1 && numChildren > 1){
                descriptionMeal = numAdult + " " + getContext().getString(R.string.adult) + " &amp; " + numChildren + " " + getContext().getString(R.string.children);
            }
            if(numAdult > 1 && numChildren == 1 ){
                descriptionMeal = numAdult + " " + getContext().getString(R.string.adults) + " &amp; " + numChildren + " " + getContext().getString(R.string.child);
            }
            if(numAdult > 1 && numChildren > 1 ){
                descriptionMeal = numAdult + " " + getContext().getString(R.string.adults) + " &amp; " + numChildren + " " + getContext().getString(R.string.children);
            }
        }
        else {
            // With exactly one count zero, only the other count is shown, e.g. (0, 3) gives "3"
            // followed by the children string.
            if(numAdult == 0 && numChildren > 0){
                descriptionMeal = numChildren + " " + getContext().getString(R.string.children);
            }
            if(numAdult > 0 && numChildren == 0){
                descriptionMeal = numAdult + " " + getContext().getString(R.string.adult);
            }
        }

        // Only a non-empty result is bolded, so an empty party size adds no stray tags to the
        // summary.
        if(!TextUtils.isEmpty(descriptionMeal)){
            descriptionMeal ="<b>"+descriptionMeal+"</b>";
        }
        return descriptionMeal;
    }
}
