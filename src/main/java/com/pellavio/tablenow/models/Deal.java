package com.pellavio.tablenow.models;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.pellavio.tablenow.R;
import com.pellavio.tablenow.utils.WeekDayUtil;
import com.pellavio.utils.DateUtils;
import com.pellavio.utils.ValidUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

/**
 * One table-booking deal of a place: its texts, tag, deposit and the constraint that tells on
 * which days and hours it can be booked. Days are indexed 0 (Sunday) to 6 (Saturday).
 */
public class Deal implements Serializable {

    /**
     * How many days ahead the next bookable day is searched for when the deal has no end date.
     */
    private static final int MAX_DAYS_AHEAD = 366;

    private String id;
    private String title;
    private String offerText;
    private String discount;
    private String desc;
    private String shortDesc;
    private String reward;
    private int status;
    private boolean hasTimeOut;
    private Tag tag;
    private Constraint constraint;
    private Deposit deposit;
    private List<TimeRange> lstDateRangeOff;
    private WeekDay weekDay;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOfferText() {
        return offerText;
    }

    public void setOfferText(String offerText) {
        this.offerText = offerText;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getShortDesc() {
        return shortDesc;
    }

    public void setShortDesc(String shortDesc) {
        this.shortDesc = shortDesc;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isHasTimeOut() {
        return hasTimeOut;
    }

    public void setHasTimeOut(boolean hasTimeOut) {
        this.hasTimeOut = hasTimeOut;
    }

    public Tag getTag() {
        return tag;
    }

    public void setTag(Tag tag) {
        this.tag = tag;
    }

    public Constraint getConstraint() {
        return constraint;
    }

    public void setConstraint(Constraint constraint) {
        this.constraint = constraint;
        this.weekDay = null;
    }

    public Deposit getDeposit() {
        return deposit;
    }

    public void setDeposit(Deposit deposit) {
        this.deposit = deposit;
    }

    public List<TimeRange> getLstDateRangeOff() {
        return lstDateRangeOff;
    }

    public void setLstDateRangeOff(List<TimeRange> lstDateRangeOff) {
        this.lstDateRangeOff = lstDateRangeOff;
    }

    /**
     * The offer text, or the discount when the deal has no offer text.
     */
    public String getStrOffer() {
        return !TextUtils.isEmpty(offerText) ? offerText : discount;
    }

    public Calendar getStartDateOfDeal() {
        return constraint != null ? constraint.getCalStartDate() : null;
    }

    public Calendar getEndDateOfDeal() {
        return constraint != null ? constraint.getCalEndDate() : null;
    }

    /**
     * The week days and fixed days on which the deal is valid; empty without a valid rule.
     */
    public ArrayList<WeekDay> getListWeekAndFixDayVail() {
        if (constraint != null && constraint.getVail() != null) {
            return constraint.getListWeekAndFixDayVail();
        }
        return new ArrayList<>();
    }

    /**
     * The next day on which the deal can still be booked. It is looked up once and kept, so a
     * change callers make to its calendar stays for the later pickers; null when there is none.
     */
    public WeekDay getWeekDay() {
        if (weekDay == null) {
            weekDay = getWeekDayNoCache();
        }
        return weekDay;
    }

    /**
     * Looks up the next bookable day again, from today or the deal's start, whichever is later,
     * up to its end date: the first day that is valid and still has an offer left.
     */
    public WeekDay getWeekDayNoCache() {
        Calendar day = Calendar.getInstance();
        Calendar start = getStartDateOfDeal();
        if (start != null && start.after(day)) {
            day = (Calendar) start.clone();
        }
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        Calendar end = getEndDateOfDeal();
        for (int i = 0; i < MAX_DAYS_AHEAD; i++) {
            if (end != null && day.after(end)) {
                break;
            }
            if (isValidDay(day) && !ValidUtil.isListEmpty(mergeListOfferWithDateRange(day))) {
                return getWeekDay(day);
            }
            day.add(Calendar.DATE, 1);
        }
        return null;
    }

    /**
     * The deal's rule for the date of cal, with its calendar set to that date. Its hours are
     * empty when the deal can not be booked that day.
     */
    public WeekDay getWeekDay(Calendar cal) {
        WeekDay result = new WeekDay();
        Calendar calendar = (Calendar) cal.clone();
        result.setCalendar(calendar);
        result.setDay(WeekDayUtil.getIndexDay(calendar));
        result.setDate(DateUtils.formatLongTime(calendar.getTimeInMillis(), "yyyy-MM-dd"));
        ArrayList<Time> hours = new ArrayList<>();
        WeekDay valid = isValidDay(cal) ? findDay(constraint.getVail(), cal) : null;
        if (valid != null) {
            if (valid.getHours() != null) {
                hours.addAll(valid.getHours());
            } else {
                hours.add(Time.hourDefault);
            }
        }
        result.setHours(hours);
        return result;
    }

    /**
     * Offer times of the date of cal that are still ahead, without those that fall in the
     * not-available hours of that day or in a not-available date range.
     */
    public ArrayList<Offer> mergeListOfferWithDateRange(Calendar cal) {
        ArrayList<Offer> offers = getWeekDay(cal).getListOffer();
        WeekDay notAvail = constraint != null ? findDay(constraint.getNotAvail(), cal) : null;
        Iterator<Offer> iterator = offers.iterator();
        while (iterator.hasNext()) {
            Calendar calOffer = iterator.next().getCalOffer();
            if (isInNotAvailHours(notAvail, calOffer) || isInDateRangeOff(calOffer)) {
                iterator.remove();
            }
        }
        return offers;
    }

    /**
     * The not-available date range that touches the date of cal, or null when none does.
     */
    public DateRange getDateRange(Calendar cal) {
        Calendar dayStart = (Calendar) cal.clone();
        dayStart.set(Calendar.HOUR_OF_DAY, 0);
        dayStart.set(Calendar.MINUTE, 0);
        dayStart.set(Calendar.SECOND, 0);
        dayStart.set(Calendar.MILLISECOND, 0);
        Calendar dayEnd = (Calendar) dayStart.clone();
        dayEnd.add(Calendar.DATE, 1);
        for (DateRange dateRange : getAllDateRangeOff()) {
            Calendar calFrom = dateRange.getCalFrom();
            Calendar calTo = dateRange.getCalTo();
            if (calFrom != null && calTo != null && calFrom.before(dayEnd) && !calTo.before(dayStart)) {
                return dateRange;
            }
        }
        return null;
    }

    /**
     * True when the given date (month 0-based) is one of the deal's valid days.
     */
    public boolean checkValidDay(int year, int monthOfYear, int dayOfMonth) {
        Calendar cal = Calendar.getInstance();
        cal.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
        return isValidDay(cal);
    }

    /**
     * True when cal lies in the deal's start/end window; isHasTime tells whether cal carries a
     * chosen time or only a date.
     */
    public boolean checkDate(Calendar cal, boolean isHasTime) {
        return constraint == null || constraint.validChooseDate(cal, isHasTime);
    }

    /**
     * Tells the user on which days the deal can be booked.
     */
    public AlertDialog getWarningDialog(Context context) {
        StringBuilder days = new StringBuilder();
        for (WeekDay day : getListWeekAndFixDayVail()) {
            String name = day.getDay() >= 0 ? DateUtils.getDayString(context, day.getDay()) : day.getDate();
            if (!TextUtils.isEmpty(name) && days.indexOf(name) < 0) {
                if (days.length() > 0) {
                    days.append(", ");
                }
                days.append(name);
            }
        }
        return new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.tn_txt_alert))
                .setMessage(String.format(context.getString(R.string.txt_days_valid), days.toString()))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    /**
     * A day is valid when a valid rule names it, no whole-day not-available rule names it and it
     * is not past the deal's end.
     */
    private boolean isValidDay(Calendar cal) {
        if (constraint == null || findDay(constraint.getVail(), cal) == null) {
            return false;
        }
        WeekDay notAvail = findDay(constraint.getNotAvail(), cal);
        if (notAvail != null && ValidUtil.isListEmpty(notAvail.getHours())) {
            return false;
        }
        Calendar end = getEndDateOfDeal();
        if (end != null) {
            Calendar lastDay = (Calendar) end.clone();
            lastDay.set(Calendar.HOUR_OF_DAY, 23);
            lastDay.set(Calendar.MINUTE, 59);
            lastDay.set(Calendar.SECOND, 59);
            if (cal.after(lastDay)) {
                return false;
            }
        }
        return true;
    }

    /**
     * A fixed day of the rule on the date of cal, else its week day rule for that day of the week.
     */
    private WeekDay findDay(WeekAndFixDays rule, Calendar cal) {
        if (rule == null || cal == null) {
            return null;
        }
        if (!ValidUtil.isListEmpty(rule.getFixDays())) {
            for (WeekDay fixDay : rule.getFixDays()) {
                if (fixDay.compareCalDate(cal)) {
                    return fixDay;
                }
            }
        }
        if (!ValidUtil.isListEmpty(rule.getWeekDays())) {
            int index = WeekDayUtil.getIndexDay(cal);
            for (WeekDay day : rule.getWeekDays()) {
                if (day.getDay() == index) {
                    return day;
                }
            }
        }
        return null;
    }

    private boolean isInNotAvailHours(WeekDay notAvail, Calendar calOffer) {
        if (notAvail == null || ValidUtil.isListEmpty(notAvail.getHours())) {
            return false;
        }
        int minutes = calOffer.get(Calendar.HOUR_OF_DAY) * 60 + calOffer.get(Calendar.MINUTE);
        for (Time hour : notAvail.getHours()) {
            int from = hour.getHourFrom() * 60 + hour.getMinuteFrom();
            int to = hour.getHourTo() * 60 + hour.getMinuteTo();
            if (minutes >= from && minutes <= to) {
                return true;
            }
        }
        return false;
    }

    private boolean isInDateRangeOff(Calendar calOffer) {
        for (DateRange dateRange : getAllDateRangeOff()) {
            if (dateRange.contains(calOffer)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The not-available ranges of the constraint and those parsed onto the deal itself.
     */
    private List<DateRange> getAllDateRangeOff() {
        List<DateRange> ranges = new ArrayList<>();
        if (constraint != null && constraint.getLstDateRange() != null) {
            ranges.addAll(constraint.getLstDateRange());
        }
        if (lstDateRangeOff != null) {
            for (TimeRange timeRange : lstDateRangeOff) {
                DateRange dateRange = new DateRange();
                dateRange.setFrom(timeRange.getFrom());
                dateRange.setTo(timeRange.getTo());
                dateRange.setDenyMsg(timeRange.getName());
                ranges.add(dateRange);
            }
        }
        return ranges;
    }
}
