/*
 * Models one table reservation and serves as a list-row view model: ids, restaurant, deal, party
 * sizes, contact details, status and server date-time strings. getHour and getTime format the
 * dateTime string for display, getDateCal turns it into a Calendar in the current country's time
 * zone, and isValidTime checks that it lies in the future. Status checks compare the nested Status
 * code with the STATUS_ strings or the BookingStatus enum names. getReservationTime alone uses the
 * separate mDate and mTime fields instead of dateTime.
 */
package com.pellavio.tablenow.models;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.common.model.Country;
import com.pellavio.tablenow.TNGlobalData;
import com.pellavio.utils.DateUtils;
import com.pellavio.utils.FoodySettings;
import com.pellavio.utils.TextUtils;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class Booking extends BaseRvViewModel implements Serializable {

    /* Status Type */
    public static final String STATUS_PENDING = "pending";
    /**
     * Lowercase values match the BookingStatus enum constant names and are meant for
     * statusOrderIs.
     */
    public static final String STATUS_RECEIVED = "received";
    public static final String STATUS_PROCESSING = "processing";
    public static final String STATUS_CONFIRMED = "confirmed";
    public static final String STATUS_COMPLETED = "completed";
    public static final String STATUS_CANCELLED = "cancelled";
    public static final String STATUS_ABSENT = "absent";
    public static final String STATUS_EDITED = "edited";

    /* Call Type */
    public static final int CALL_CSKH = 1;
    public static final int CALL_SHIPPER = 2;
    public static final int CALL_SHOP = 3;

    /* Confirmation Type */
    public static final String CONFIRMATION_TYPE_CALL = "call";
    public static final String CONFIRMATION_TYPE_SMS = "sms";
    public static final String CONFIRMATION_TYPE_PUSH = "push";

    private String mId;
    private String mCode;
    private ResBooking mRes;
    private Deal mDeal;
    private String mDate;
    private String mTime;
    private int mPersonCount;
    private int mChildCount;
    private String mNote;
    private String mName;
    private String mPhone;
    private String mEmail;
    private Status mStatus;
    private String submitTime;
    private String createdOn;
    private String confirmationType;
    /**
     * Server date-time string parsed by getHour, getTime, getDateCal and isValidTime.
     */
    private String dateTime;
    protected int callIndex;

    public String getSubmitTime() {
        return submitTime;
    }

    public void setSubmitTime(String submitTime) {
        this.submitTime = submitTime;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getConfirmationType() {
        return confirmationType;
    }

    public void setConfirmationType(String confirmationType) {
        this.confirmationType = confirmationType;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public int getCallIndex() {
        return callIndex;
    }

    public void setCallIndex(int callIndex) {
        this.callIndex = callIndex;
    }

    /**
     * Returns the raw mTime field, whereas getTime formats dateTime; the two read different
     * sources.
     */
    public String getmTime() {
        return mTime;
    }

    public void setmTime(String mTime) {
        this.mTime = mTime;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getCode() {
        return mCode;
    }

    public void setCode(String code) {
        mCode = code;
    }

    public ResBooking getRes() {
        return mRes;
    }

    public void setRes(ResBooking res) {
        mRes = res;
    }

    public Deal getDeal() {
        return mDeal;
    }

    public void setDeal(Deal deal) {
        mDeal = deal;
    }

    public String getDate() {
        return this.mDate;
    }

    public void setDate(String date) {
        this.mDate = date;
    }

    public int getPersonCount() {
        return this.mPersonCount;
    }

    public void setPersonCount(int personCount) {
        this.mPersonCount = personCount;
    }

    public int getChildCount() {
        return this.mChildCount;
    }

    public void setChildCount(int childCount) {
        this.mChildCount = childCount;
    }

    public String getNote() {
        return this.mNote;
    }

    public void setNote(String note) {
        this.mNote = note;
    }

    public String getName() {
        return this.mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getPhone() {
        return this.mPhone;
    }

    public void setPhone(String phone) {
        this.mPhone = phone;
    }

    public String getEmail() {
        return this.mEmail;
    }

    public void setEmail(String email) {
        this.mEmail = email;
    }

    public Status getStatus() {
        return this.mStatus;
    }

    public void setStatus(Status status) {
        this.mStatus = status;
    }

    public String getHour() {
        // 24-hour clock, e.g. a booking at half past seven in the evening gives "19:30".
        return DateUtils.formatLongTime(DateUtils.pareStrDateFromServer(dateTime), "HH:mm");
    }

    /**
     * Weekday name, a line break, then day/month/year, for a two-line display. The weekday is
     * "EEEE": Java's SimpleDateFormat has no stand-alone "cccc" (Android's does), and threw here.
     */
    public String getTime() {
        String strDate = DateUtils.formatLongTime(DateUtils.pareStrDateFromServer(dateTime), "EEEE\ndd/MM/yyyy");

        return strDate;
    }

    public boolean isCanceled() {
        boolean isCanceled = false;
        // A null status or an empty code gives false; the match is case-sensitive against the enum
        // constant name "cancelled", not its "Cancelled" label.
        if (mStatus != null && !TextUtils.isEmpty(mStatus.getCode())) {
            isCanceled = mStatus.getCode().equals(Status.BookingStatus.cancelled.name());
        }

        return isCanceled;
    }

    public Calendar getDateCal() {
        Calendar deliveryTime = null;
        // Null or empty dateTime returns null, so callers must check before use.
        if (TextUtils.isEmpty(dateTime)) {
            return deliveryTime;
        } else {
            // Assumes a current country has been set; its time zone governs both the Calendar and
            // the parsing below.
            Country currentCountry = TNGlobalData.getInstance().getCurrentCountry();
            TimeZone timeZone = currentCountry.getTimeZone();
            Locale locale = new Locale(FoodySettings.getInstance().getDefaultCountryCode());
            // The locale only affects calendar conventions; the zone is set explicitly before the
            // millis are applied.
            deliveryTime = Calendar.getInstance(locale);
            deliveryTime.setTimeZone(timeZone);
            long dateFromServer = DateUtils.pareStrDateFromServerByTimeZone(dateTime, timeZone);
            deliveryTime.setTimeInMillis(dateFromServer);
        }
        return deliveryTime;
    }

    /**
     * Kiem tra thoi gian booking co hop le (Lon hon thoi gian hien tai)
     */
    public boolean isValidTime() {
        // With no dateTime the booking time stays 0, so the result is false.
        long bookingDate = 0;
        if (!TextUtils.isEmpty(getDateTime())) {
            bookingDate = DateUtils.pareStrDateFromServer(getDateTime());
        }
        long currentDate = System.currentTimeMillis();
        // Strictly greater: a booking at exactly the current millisecond counts as not valid.
        return bookingDate - currentDate > 0;
    }

    /**
     * Check status of booking
     *
     * @param statusBooking status code
     */
    public boolean statusOrderIs(String statusBooking) {
        // Case-insensitive, unlike isCanceled: "Confirmed" matches a code of "confirmed"; a null
        // argument, a missing status or an empty code gives false.
        return statusBooking != null && this.mStatus != null && !android.text.TextUtils.isEmpty(this.mStatus.getCode()) && this.mStatus.getCode().equalsIgnoreCase(statusBooking);
    }

    /**
     * Thoi gian dat mon den hien tai (tinh theo phut)
     *
     * @return Thoi gian dat mon
     */
    public long getReservationTime() {
        // Date and time are joined with a space into one string, which is then parsed in the
        // current country's time zone.
        String dateStr = mDate + " " + mTime;
        long minutes;
        if (android.text.TextUtils.isEmpty(dateStr)) {
            minutes = 0;
        } else {
            long bookingTime = DateUtils.pareStrDateFromServerByTimeZone(dateStr, TNGlobalData.getInstance().getCurrentCountry().getTimeZone());
            long currentTime = Calendar.getInstance().getTimeInMillis();
            // DateUtils.getMinuteFrom2Time derives the minute count from the booking time and the
            // current time.
            minutes = DateUtils.getMinuteFrom2Time(bookingTime, currentTime);
        }
        return minutes;
    }

    /**
     * Pairs a machine code, which every status check compares, with a display value.
     */
    public static class Status implements Serializable {

        private String mCode;
        private String mValue;

        public String getCode() {
            return this.mCode;
        }

        public void setCode(String code) {
            this.mCode = code;
        }

        public String getValue() {
            return this.mValue;
        }

        public void setValue(String value) {
            this.mValue = value;
        }

        public boolean isStatus(String status) {
            // Exact, case-sensitive match; an empty or null argument gives false.
            return !TextUtils.isEmpty(status) && status.equals(this.mCode);
        }

        /**
         * Constant names are lowercase so that name() can be compared with status codes; the
         * public name field holds a capitalised label and is separate from name(). verified has no
         * STATUS_ string, and STATUS_PENDING has no constant here.
         */
        public enum BookingStatus {

            received("Received"),
            processing("Processing"),
            verified("Verified"),
            confirmed("Confirmed"),
            completed("Completed"),
            absent("Absent"),
            cancelled("Cancelled"),
            edited("Edited"),;

            public String name;

            BookingStatus(String name) {
                this.name = name;
            }
        }

    }
}
