/*
 * Holds availability rules (available and not-available weekday and fixed-date entries, date
 * ranges, an optional start/end window and two maximum counts) and answers whether a date, a time
 * or a time slot is allowed. Lookups resolve a date to a WeekDay by trying fixed-date entries
 * before the 0-based weekday index. dateTimeBookingValidate first checks the window through
 * validChooseDate, then scans the not-available entries and then the available ones, and accepts
 * only a time covered by an available entry and not blocked. getValidHourRank expands available
 * hour ranges into hour/minute slots and drops any slot that falls in a not-available range. Both
 * vail and notAvail must be set before most methods run, because the private list getters
 * dereference them without checks.
 */
package com.pellavio.tablenow.models;

import android.support.annotation.IntRange;
import android.text.TextUtils;
import android.util.Pair;

import com.pellavio.base.utils.CalendarUtils;
import com.pellavio.tablenow.utils.WeekDayUtil;
import com.pellavio.utils.DateUtils;
import com.pellavio.utils.ValidUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Implements Serializable, so serializing an instance succeeds only if the field values also
 * serialize.
 */
public class Constraint implements Serializable {
    /**
     * Available rules: weekday entries plus fixed-date entries. Fixed entries may be mutated by
     * getWeekDayVail(int, Calendar), which sets their calendar.
     */
    private WeekAndFixDays vail;
    /**
     * Not-available rules, with the same weekday and fixed-date structure as vail.
     */
    private WeekAndFixDays notAvail;
    /**
     * Ranges scanned by getListDateRangeNotAvail. Null or empty gives an empty result there.
     */
    private ArrayList<DateRange> lstDateRange;
    /**
     * Window start as text. getCalStartDate parses it with the pattern yyyy-MM-dd HH:mm:ss. When
     * it is empty, hasStartEndDate is false and no window applies.
     */
    private String startDate;
    private String endDate;
    private int maxAdult;
    private int maxChildren;

    public ArrayList<DateRange> getLstDateRange() {
        return lstDateRange;
    }

    public void setLstDateRange(ArrayList<DateRange> lstDateRange) {
        this.lstDateRange = lstDateRange;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getMaxAdult() {
        return maxAdult;
    }

    public void setMaxAdult(int maxAdult) {
        this.maxAdult = maxAdult;
    }

    public int getMaxChildren() {
        return maxChildren;
    }

    public void setMaxChildren(int maxChildren) {
        this.maxChildren = maxChildren;
    }

    public WeekAndFixDays getNotAvail() {
        return notAvail;
    }

    public void setNotAvail(WeekAndFixDays notAvail) {
        this.notAvail = notAvail;
    }

    public WeekAndFixDays getVail() {
        return vail;
    }

    public void setVail(WeekAndFixDays vail) {
        this.vail = vail;
    }

    /**
     * Converts cal to a weekday index with WeekDayUtil before the two-step lookup. A null cal
     * gives null without touching notAvail.
     */
    public WeekDay getWeekDayNotAvail(Calendar cal) {
        if (cal != null) {
            int day = WeekDayUtil.getIndexDay(cal);
            return getWeekDayNotAvail(day, cal);
        } else {
            return null;
        }
    }

    /**
     * A fixed not-available entry whose date matches cal is returned at once. Otherwise the first
     * weekday entry whose getDay equals day is returned, or null. Unlike the available lookup, a
     * weekday entry is found here even when fixed entries exist but none matched.
     */
    public WeekDay getWeekDayNotAvail(@IntRange(from = 0, to = 6) int day, Calendar cal) {
        WeekDay wd = null;
        if (!ValidUtil.isListEmpty(getListFixDayNotAvail())) {
            for (WeekDay d : getListFixDayNotAvail()) {
                if (d.compareCalDate(cal)) {
                    return d;
                }
            }
        }
        if (!ValidUtil.isListEmpty(getListWeekDayNotAvail())) {
            for (WeekDay d : getListWeekDayNotAvail()) {
                if (d.getDay() == day) {
                    wd = d;
                    break;
                }
            }
        }
        return wd;
    }

    /**
     * Null cal gives null. Otherwise this delegates to the private overload, which may set the
     * matched fixed entry's calendar.
     */
    public WeekDay getWeekDayVail(Calendar cal) {
        if (cal != null) {
            int day = WeekDayUtil.getIndexDay(cal);
            return getWeekDayVail(day, cal);
        } else {
            return null;
        }
    }

    /**
     * Each range contributes only if its end is after calMin. Every addition first checks for the
     * same day, so the result never holds two calendars on one day.
     */
    public ArrayList<Calendar> getListDateRangeNotAvail(Calendar calMin) {
        ArrayList<Calendar> lstResult = new ArrayList<>();
        if (!ValidUtil.isListEmpty(lstDateRange)) {
            for (DateRange dateRange : lstDateRange) {
                Calendar calFrom = dateRange.getCalFrom();
                Calendar calTo = dateRange.getCalTo();
                addFromDateAndToDateOfDateRange(calMin, lstResult, dateRange, calFrom, calTo);
            }
        }
        return lstResult;
    }

    /**
     * Calendar.after returns false for a null calMin, so a null calMin adds nothing. For a
     * single-day range, the day is added only when neither the start check nor the end check finds
     * it available. For longer ranges, the two ends are judged separately.
     */
    private void addFromDateAndToDateOfDateRange(Calendar calMin, ArrayList<Calendar> lstResult, DateRange dateRange, Calendar calFrom, Calendar calTo) {
        if (calTo.after(calMin)) {
            if (CalendarUtils.isSameDay(calFrom, calTo)) {
                if (!startDateRangeIsVail(calFrom) && !endDateRangeIsVail(calTo) && !isCalendarInListCalendar(calFrom, lstResult)) {
                    lstResult.add(calFrom);
                }
            } else {
                if (!startDateRangeIsVail(calFrom) && !isCalendarInListCalendar(calFrom, lstResult)) {
                    lstResult.add(calFrom);
                }
                if (!endDateRangeIsVail(calTo) && !isCalendarInListCalendar(calTo, lstResult)) {
                    lstResult.add(calTo);
                }
                // The range's own not-available dates are added when not already in the result.
                mergeLstCalendar2ToLstCalendar1(lstResult, dateRange.getListDateRangeNotAvail());
            }
        }
    }

    /**
     * Linear scan by day using CalendarUtils.isSameDay. Because every add is guarded by this,
     * building the result costs time quadratic in its size.
     */
    private boolean isCalendarInListCalendar(Calendar calendar, ArrayList<Calendar> calendars) {
        boolean calInCalendars = false;
        for (int i = 0; i < calendars.size(); i++) {
            Calendar cal = calendars.get(i);
            if (CalendarUtils.isSameDay(calendar, cal)) {
                calInCalendars = true;
                break;
            }
        }
        return calInCalendars;
    }

    /**
     * The target grows during the loop, so two same-day entries in listDateNotAvail also collapse
     * to one. listDateNotAvail must not be null, or the for-each throws.
     */
    private void mergeLstCalendar2ToLstCalendar1(ArrayList<Calendar> calendars, ArrayList<Calendar> listDateNotAvail) {
        for (Calendar calendar : listDateNotAvail) {
            if (!isCalendarInListCalendar(calendar, calendars)) {
                calendars.add(calendar);
            }
        }
    }

    /**
     * True only when an available entry resolves for cal and that entry's isValidStartDateRange
     * accepts cal. A null cal or no entry gives false, which makes the caller treat the day as not
     * available.
     */
    public boolean startDateRangeIsVail(Calendar cal) {
        if (cal != null) {
            int day = WeekDayUtil.getIndexDay(cal);
            WeekDay wd = getWeekDayVail(day, cal);
            if (wd != null) {
                return wd.isValidStartDateRange(cal);
            }
        }
        return false;
    }

    /**
     * Mirror of startDateRangeIsVail using isValidEndDateRange. A null cal or no resolved entry
     * gives false.
     */
    public boolean endDateRangeIsVail(Calendar cal) {
        if (cal != null) {
            int day = WeekDayUtil.getIndexDay(cal);
            WeekDay wd = getWeekDayVail(day, cal);
            if (wd != null) {
                return wd.isValidEndDateRange(cal);
            }
        }
        return false;
    }

    /**
     * Uses the current instant for fixed-date matching, so a fixed available entry for today is
     * returned even when day names a different weekday.
     */
    public WeekDay getWeekDayVail(@IntRange(from = 0, to = 6) int day) {
        return getWeekDayVail(day, Calendar.getInstance());
    }

    /**
     * Fixed entries are tried first. The weekday list is only a fallback, so a date with a fixed
     * entry never reaches its weekday entry here.
     */
    private WeekDay getWeekDayVail(@IntRange(from = 0, to = 6) int day, Calendar calendar) {
        WeekDay wd = null;
        if (!ValidUtil.isListEmpty(getListFixDayVail())) {
            for (WeekDay d : getListFixDayVail()) {
                // Fixed days are matched against the given date. A match
                // then takes priority over the weekday lookup.
                if (d.compareCalDate(calendar)) {
                    wd = d;
                    // Copies the entry's own date into its calendar field. This mutates the shared
                    // object held in vail, and checkValidateFixDay later reads that field.
                    wd.setCalendar(wd.getCalDate());
                    break;
                }
            }
        }
        if (wd == null && !ValidUtil.isListEmpty(getListWeekDayVail())) {
            for (WeekDay weekDay : getListWeekDayVail()) {
                if (weekDay.getDay() == day) {
                    wd = weekDay;
                    break;
                }
            }
        }
        return wd;
    }

    /**
     * The result holds the weekly available entries first, then the fixed ones that pass
     * checkValidateFixDay. A null or empty weekly list yields an empty result even when fixed
     * entries exist.
     */
    public ArrayList<WeekDay> getListWeekAndFixDayVail() {
        ArrayList<WeekDay> weekFixDays = new ArrayList<>();
        ArrayList<WeekDay> weekDays = getListWeekDayVail();
        ArrayList<WeekDay> fixDays = getListFixDayVail();
        if (!ValidUtil.isListEmpty(weekDays)) {
            weekFixDays.addAll(weekDays);
            // Fixed days are added only when the weekly list is not empty, and only when strictly
            // inside the start/end window.
            if (fixDays != null) {
                for (WeekDay fixDay : fixDays) {
                    if (checkValidateFixDay(fixDay)) {
                        weekFixDays.add(fixDay);
                    }
                }
            }
        }
        return weekFixDays;
    }

    /**
     * Same rule as the available version: weekly not-available entries, then fixed ones strictly
     * inside the window, and nothing at all when the weekly list is empty.
     */
    public ArrayList<WeekDay> getListWeekAndFixDayNotAVail() {
        ArrayList<WeekDay> weekFixDays = new ArrayList<>();
        ArrayList<WeekDay> weekDays = getListWeekDayNotAvail();
        ArrayList<WeekDay> fixDays = getListFixDayNotAvail();
        if (!ValidUtil.isListEmpty(weekDays)) {
            weekFixDays.addAll(weekDays);
            if (fixDays != null) {
                for (WeekDay fixDay : fixDays) {
                    if (checkValidateFixDay(fixDay)) {
                        weekFixDays.add(fixDay);
                    }
                }
            }
        }
        return weekFixDays;
    }

    /**
     * Null when startDate is empty. Otherwise the value is parsed again on every call, so callers
     * that loop get a new Calendar each time.
     */
    public Calendar getCalStartDate() {
        return !TextUtils.isEmpty(startDate) ? DateUtils.convertStringToCalendar(startDate, "yyyy-MM-dd HH:mm:ss") : null;
    }

    public Calendar getCalEndDate() {
        return !TextUtils.isEmpty(endDate) ? DateUtils.convertStringToCalendar(endDate, "yyyy-MM-dd HH:mm:ss") : null;
    }

    /**
     * Collects the dates of fixed not-available entries that have a calendar and no offer. Entries
     * where hasOffer is true are left out, so those days do not count as blocked in this list.
     */
    public ArrayList<Calendar> getCalOfListFixDayNotAvail() {
        ArrayList<WeekDay> listFixDayNotAvail = getListFixDayNotAvail();
        ArrayList<Calendar> calendars = new ArrayList<>();
        if (!ValidUtil.isListEmpty(listFixDayNotAvail)) {
            for (WeekDay weekDay : listFixDayNotAvail) {
                Calendar calFixDayNotAvail = weekDay.getCalDate();
                if (calFixDayNotAvail != null) {
                    if (!weekDay.hasOffer())
                        calendars.add(calFixDayNotAvail);
                }
            }
        }
        return calendars;
    }

    /**
     * Dereferences notAvail directly. A null notAvail throws here and in every lookup that uses
     * it.
     */
    private ArrayList<WeekDay> getListWeekDayNotAvail() {
        return notAvail.getWeekDays();
    }

    private ArrayList<WeekDay> getListFixDayNotAvail() {
        return notAvail.getFixDays();
    }

    private ArrayList<WeekDay> getListWeekDayVail() {
        return vail.getWeekDays();
    }

    /**
     * Hours, minutes and seconds are cleared on both sides before the same-day comparison. Returns
     * the first matching fixed entry from vail when valid is true, otherwise from notAvail.
     * Entries whose convertStrToDate gives null are skipped. date must be non-null, because
     * setTime reads it.
     */
    private WeekDay getValidFixDay(Date date, boolean valid) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        List<WeekDay> fixDays;
        if (valid) {
            fixDays = getVail().getFixDays();
        } else {
            fixDays = getNotAvail().getFixDays();
        }
        if (fixDays != null) {
            for (WeekDay day : fixDays) {
                Date fixDate = day.convertStrToDate();
                if (fixDate != null) {
                    Calendar calFix = Calendar.getInstance();
                    calFix.setTime(fixDate);
                    calFix.set(Calendar.HOUR_OF_DAY, 0);
                    calFix.set(Calendar.MINUTE, 0);
                    calFix.set(Calendar.SECOND, 0);
                    if (CalendarUtils.isSameDay(cal, calFix)) {
                        return day;
                    }
                }

            }
        }
        return null;
    }

    /**
     * dayOfWeek uses the 0-based index, with Sunday as 0. Returns the first entry with that index
     * from vail or notAvail, or null when the list is null or has no match.
     */
    private WeekDay getValidWeekDay(int dayOfWeek, boolean valid) {
        List<WeekDay> lstWeekday;
        if (valid) {
            lstWeekday = getVail().getWeekDays();
        } else {
            lstWeekday = getNotAvail().getWeekDays();
        }
        if (lstWeekday != null) {
            for (WeekDay day : lstWeekday) {
                if (day.getDay() == dayOfWeek) {
                    return day;
                }
            }
        }
        return null;
    }

    private ArrayList<WeekDay> getListFixDayVail() {
        return vail.getFixDays();
    }

    /**
     * Both bounds are strict. A fixed day whose calendar equals the window start or end instant is
     * excluded, and a fixed day with a null calendar or a missing window is always excluded.
     */
    private boolean checkValidateFixDay(WeekDay fixDay) {
        Calendar startDeal = getCalStartDate();
        Calendar endDeal = getCalEndDate();
        return fixDay != null && startDeal != null && endDeal != null && fixDay.getCalendar() != null && fixDay.getCalendar().getTimeInMillis() > startDeal.getTimeInMillis() && fixDay.getCalendar().getTimeInMillis() < endDeal.getTimeInMillis();
    }

    /**
     * isHasTime tells validChooseDate whether the time of day counts. Only when the window allows
     * the pick are the four rule lists scanned.
     */
    public boolean dateTimeBookingValidate(Calendar calendar, boolean isHasTime) {

        // Set when an available fixed entry matches the date but none of its hour ranges covers
        // the time. The weekday available check is then skipped, so the fixed day's hours replace
        // the weekday's hours.
        boolean isOutTimeInFixDay = false;

        boolean isInAvail = false;
        boolean isInNotAvail = false;
        // The window check runs first, and a pick outside it is rejected without reading vail or
        // notAvail.
        if (!validChooseDate(calendar, isHasTime)) {
            return false;
        }

        List<WeekDay> lstNotAvailFixDay = notAvail.getFixDays();
        List<WeekDay> lstVaildFixDay = vail.getFixDays();
        List<WeekDay> lstNotAvailWeekday = notAvail.getWeekDays();
        List<WeekDay> lstVaildWeekday = vail.getWeekDays();

        // Fixed entries are matched by string equality with this yyyy-MM-dd text, so their getDate
        // values must use the same form to match.
        String date = DateUtils.formatLongTime(calendar.getTimeInMillis(),"yyyy-MM-dd");
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 gives the same 0 to 6 index that
        // WeekDay.getDay uses.
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;

        // minutes since midnight, e.g. 14:45 --> (14*60) + 45
        int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int timeCal = hourOfDay * 60 + minute;


        //kiem tra lstNotAvailFixDay
        if (lstNotAvailFixDay != null) {
            // A matching not-available fixed date with no hours blocks the whole day. With hours,
            // it blocks only when the time falls inside one of them.
            for (WeekDay dayNotAvail : lstNotAvailFixDay) {
                if (date.equals(dayNotAvail.getDate())) {

                    if (dayNotAvail.getHours() == null || dayNotAvail.getHours().isEmpty()) {
                        isInNotAvail = true;
                    } else {
                        for (Time hour : dayNotAvail.getHours()) {
                            // The flag is overwritten for each range, and the break on true keeps
                            // a hit from being reset by later ranges.
                            isInNotAvail = inTimeRange(timeCal, hour.getFrom(), hour.getTo());
                            if (isInNotAvail) {
                                break;
                            }
                        }
                    }
                    // Stops at the first matching entry that blocks. A same-date entry that does
                    // not block lets the scan continue.
                    if (isInNotAvail) {
                        break;
                    }
                }
            }
        }


        //kiem tra lstNotAvailWeekday
        if (!isInNotAvail && lstNotAvailWeekday != null) {
            // The weekday not-available rules still apply on dates that have a fixed not-available
            // entry which did not cover the time. A fixed entry does not exempt its weekday.
            for (WeekDay dayNotAvail : lstNotAvailWeekday) {
                if (dayOfWeek == dayNotAvail.getDay()) {

                    if (dayNotAvail.getHours() == null || dayNotAvail.getHours().isEmpty()) {
                        isInNotAvail = true;
                    } else {
                        for (Time hour : dayNotAvail.getHours()) {
                            isInNotAvail = inTimeRange(timeCal, hour.getFrom(), hour.getTo());
                            if (isInNotAvail) {
                                break;
                            }
                        }
                    }
                    if (isInNotAvail) {
                        break;
                    }
                }
            }
        }


        //kiem tra lstVaildFixDay
        if (lstVaildFixDay != null) {
            // Unlike the not-available side, a matching fixed entry decides the outcome either
            // way, by inside or by outside its hours.
            for (WeekDay dayAvail : lstVaildFixDay) {
                if (date.equals(dayAvail.getDate())) {

                    if (dayAvail.getHours() == null || dayAvail.getHours().isEmpty()) {
                        isInAvail = true;
                    } else {
                        for (Time hour : dayAvail.getHours()) {
                            isInAvail = inTimeRange(timeCal, hour.getFrom(), hour.getTo());
                            if (isInAvail) {
                                break;
                            }
                        }
                        // Only a fixed entry with hours can mark the time as outside. A fixed
                        // entry without hours makes the whole day available.
                        if (!isInAvail) {
                            isOutTimeInFixDay = true;
                        }
                    }
                }

                // Non-matching entries leave both flags false, so the scan continues to the next
                // fixed entry.
                if (isInAvail || isOutTimeInFixDay) {
                    break;
                }
            }
        }

        // kiem tra lstVaildWeekday
        if (!isOutTimeInFixDay && !isInAvail && lstVaildWeekday != null) {
            // Runs only when no available fixed entry matched the date, or one matched but its
            // hours neither covered nor excluded the time.
            for (WeekDay dayAvail : lstVaildWeekday) {
                if (dayOfWeek == dayAvail.getDay()) {

                    if (dayAvail.getHours() == null || dayAvail.getHours().isEmpty()) {
                        isInAvail = true;
                    } else {
                        for (Time hour : dayAvail.getHours()) {
                            isInAvail = inTimeRange(timeCal, hour.getFrom(), hour.getTo());
                            if (isInAvail) {
                                break;
                            }
                        }
                    }
                    if (isInAvail) {
                        break;
                    }
                }
            }
        }


        // Blocking always wins over availability. Example: weekday 1 available 09:00:00 to
        // 17:00:00 with no not-available rules; a pick on that weekday at 14:45 gives 885, inside
        // 540 to 1020, so the result is true.
        return !isInNotAvail && isInAvail;
    }

    /**
     * A missing bound makes the range match any time. Bounds are parsed as HH:mm:ss and reduced to
     * minutes, ignoring seconds, and both ends are inclusive. Example: 09:00:00 to 17:30:00 gives
     * 540 to 1050, so 17:30 matches and 17:31 does not. Any exception is printed and counts as
     * outside.
     */
    private boolean inTimeRange(int timeCal, String strTimeFrom, String strTimeTo) {
        boolean isInRange = false;
        try {
            if (TextUtils.isEmpty(strTimeFrom) || TextUtils.isEmpty(strTimeTo)) {
                isInRange = true;
            } else {
                Date timeFrom = DateUtils.convertStringToDate(strTimeFrom, "HH:mm:ss");
                Calendar calendarTime = Calendar.getInstance();
                calendarTime.setTimeInMillis(timeFrom.getTime());
                int timeCalFrom = calendarTime.get(Calendar.HOUR_OF_DAY) * 60 + calendarTime.get(Calendar.MINUTE);

                Date timeTo = DateUtils.convertStringToDate(strTimeTo, "HH:mm:ss");
                calendarTime.setTimeInMillis(timeTo.getTime());
                int timeCalTo = calendarTime.get(Calendar.HOUR_OF_DAY) * 60 + calendarTime.get(Calendar.MINUTE);
                if (timeCal >= timeCalFrom && timeCal <= timeCalTo) {
                    isInRange = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isInRange;
    }

    /**
     * True only when both the start and end strings are non-empty. Otherwise validChooseDate only
     * requires a pick not in the past.
     */
    public boolean hasStartEndDate() {
        return !ValidUtil.isTextEmptyAny(getStartDate(), getEndDate());
    }

    /**
     * Within a window, the lower bound depends on whether the window start is still ahead and on
     * isHasTime. The upper bound excludes anything from the start of the day after endDate onward.
     */
    public boolean validChooseDate(Calendar calendarPick, boolean isHasTime) {
        boolean result;
        if (hasStartEndDate()) {
            boolean validStart;
            boolean validEnd;

            // Midnight today, used as the lower bound when the time of day does not count.
            Calendar calendarNow = Calendar.getInstance();
            calendarNow.set(Calendar.HOUR_OF_DAY, 0);
            calendarNow.set(Calendar.MINUTE, 0);
            calendarNow.set(Calendar.SECOND, 0);
            calendarNow.set(Calendar.MILLISECOND, 0);

            String startDateStr = getStartDate();
            String endDateStr = getEndDate();
            // These are parsed with CalendarUtils.convertToDate, not with the pattern used by
            // getCalStartDate. A null result would throw when its time is read below.
            Date startDate = CalendarUtils.convertToDate(startDateStr);
            Date endDate = CalendarUtils.convertToDate(endDateStr);

            Calendar startPickCalendar = Calendar.getInstance();
            startPickCalendar.setTimeInMillis(startDate.getTime());
            startPickCalendar.set(Calendar.HOUR_OF_DAY, 0);
            startPickCalendar.set(Calendar.MINUTE, 0);
            startPickCalendar.set(Calendar.SECOND, 0);

            Calendar endDateCalendar = Calendar.getInstance();
            endDateCalendar.setTime(endDate);
            endDateCalendar.set(Calendar.HOUR_OF_DAY, 0);
            endDateCalendar.set(Calendar.MINUTE, 0);
            endDateCalendar.set(Calendar.SECOND, 0);
            // Moving to the next day's midnight and comparing with a strict less-than lets every
            // time on the end day pass.
            endDateCalendar.add(Calendar.DATE, 1);

            long validStartTime = startPickCalendar.getTimeInMillis();
            long currentTime = new Date().getTime();

            // When the window opens later, the pick must be at or after that day's midnight.
            // Otherwise the bound is the current instant for timed picks, or today's midnight for
            // date-only picks, so any time today passes.
            if (validStartTime > currentTime) {
                if (calendarPick.getTimeInMillis() >= validStartTime) {
                    validStart = true;
                } else {
                    validStart = false;
                }
            } else {
                if (isHasTime) {
                    if (calendarPick.getTimeInMillis() >= currentTime) {
                        validStart = true;
                    } else {
                        validStart = false;
                    }
                } else {
                    if (calendarPick.getTimeInMillis() >= calendarNow.getTimeInMillis()) {
                        validStart = true;
                    } else {
                        validStart = false;
                    }
                }
            }

            //kiem tra end date

            if (calendarPick.getTimeInMillis() < endDateCalendar.getTimeInMillis()) {
                validEnd = true;
            } else {
                validEnd = false;
            }
            //result
            result = validStart && validEnd;
        } else {
            // Without a window, the pick must not be before the current instant, whatever
            // isHasTime is. A date-only pick at midnight today therefore fails.
            result = (calendarPick.getTime().getTime() - new Date().getTime() >= 0);
        }
        return result;
    }

    /**
     * Uses the current date, so the result holds only the slots still ahead today.
     */
    public List<Pair<Integer, Integer>> getValidHourRankCurrentHour() {
        return getValidHourRankCurrentHour(Calendar.getInstance().getTime());
    }

    /**
     * For today, slots before the current hour and minute are dropped, and a slot equal to the
     * current minute is kept. Example: at 14:20, slots 14:15, 14:30 and 15:00 leave 14:30 and
     * 15:00. A null or empty slot list gives an empty list, not null.
     */
    public List<Pair<Integer, Integer>> getValidHourRankCurrentHour(Date date) {
        List<Pair<Integer, Integer>> pairTimes = new ArrayList<>();
        List<Pair<Integer, Integer>> _pairTimes = getValidHourRank(date);
        if (_pairTimes != null && _pairTimes.size() > 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            if (CalendarUtils.isSameDay(Calendar.getInstance(), calendar)) { //today
                Calendar calendarNow = Calendar.getInstance();
                int hour = calendarNow.get(Calendar.HOUR_OF_DAY);
                int mimute = calendarNow.get(Calendar.MINUTE);
                for (Pair<Integer, Integer> pair : _pairTimes) {
                    if (pair.first > hour || (pair.first == hour && pair.second >= mimute)) {
                        pairTimes.add(pair);
                    }
                }
            } else {
                pairTimes.addAll(_pairTimes);
            }
        }
        return pairTimes;
    }

    /**
     * Returns null when no available entry resolves for the date. A null not-available result
     * means there is nothing to remove, so every generated slot is returned.
     */
    public List<Pair<Integer, Integer>> getValidHourRank(Date date) {
        List<Pair<Integer, Integer>> xTimeChooseAtValid;
        List<Time> validHoursRanks = getHourRannksAt(date, true);
        List<Time> invalidHoursRanks = getHourRannksAt(date, false);
        if (invalidHoursRanks == null) {
            if (validHoursRanks == null) {
                return null;
            } else {
                xTimeChooseAtValid = getTimeChooseAtValid(validHoursRanks);
                return xTimeChooseAtValid;
            }
        } else {
            if (validHoursRanks == null) {
                return null;
            } else {
                xTimeChooseAtValid = getTimeChooseAtValid(validHoursRanks);
                List<Pair<Integer, Integer>> list = new ArrayList<>();
                for (Pair<Integer, Integer> xTime : xTimeChooseAtValid) {
                    boolean flag = true;
                    for (Time ivhour : invalidHoursRanks) {
                        Pair<Calendar, Calendar> ivCalendarPair = ivhour.getHourRank();
                        int ivHourF = ivCalendarPair.first.get(Calendar.HOUR_OF_DAY);
                        int ivMinusF = ivCalendarPair.first.get(Calendar.MINUTE);
                        int ivHourT = ivCalendarPair.second.get(Calendar.HOUR_OF_DAY);
                        int ivMinusT = ivCalendarPair.second.get(Calendar.MINUTE);

                        // Both ends are inclusive. A not-available 12:00 to 13:00 range removes
                        // 12:00, 12:30 and 13:00 from a 30-minute grid.
                        if ((xTime.first > ivHourF || (xTime.first == ivHourF && xTime.second >= ivMinusF))
                                && (xTime.first < ivHourT || (xTime.first == ivHourT && xTime.second <= ivMinusT))) {
                            flag = false;
                            break;
                        }
                    }
                    if (flag) {
                        list.add(xTime);
                    }
                }
                return list;
            }
        }
    }

    /**
     * Slots from each range are appended in list order, with no sorting or merging of duplicates.
     * A range's start slot is always added, even when its start is after its end. step must be
     * positive, or the loop never ends while the start is not after the end.
     */
    private List<Pair<Integer, Integer>> getTimeChooseAtValid(List<Time> validHoursRanks) {
        List<Pair<Integer, Integer>> xTimeChooseAtValid = new ArrayList<>();
        for (Time vhour : validHoursRanks) {
            Pair<Calendar, Calendar> vCalendarPair = vhour.getHourRank();
            int vHourF = vCalendarPair.first.get(Calendar.HOUR_OF_DAY);
            int vMinusF = vCalendarPair.first.get(Calendar.MINUTE);
            int vHourT = vCalendarPair.second.get(Calendar.HOUR_OF_DAY);
            int vMinusT = vCalendarPair.second.get(Calendar.MINUTE);
            int step = vhour.getStep();
            Pair<Integer, Integer> xTime = new Pair<>(vHourF, vMinusF);
            while (true) {
                xTimeChooseAtValid.add(xTime);
                // Example: 09:00 to 10:00 with step 30 adds 9:00, 9:30 and 10:00. The next value,
                // 10:30, is past the end, so the loop stops.
                xTime = getTimeStep(xTime.first, xTime.second, step);
                if (xTime.first < vHourT || (xTime.first == vHourT && xTime.second <= vMinusT)) {
                    continue;
                } else {
                    break;
                }
            }
        }
        return xTimeChooseAtValid;
    }

    /**
     * Carries whole hours out of the minutes: 9:45 plus 30 gives 9 + 75/60 = 10 and 75 % 60 = 15,
     * so 10:15. The hour is not wrapped, so 23:45 plus 30 gives 24:15.
     */
    private Pair<Integer, Integer> getTimeStep(int hour, int minute, int step) {
        int timeBlock = 60;
        int xHour = hour + (step + minute) / timeBlock;
        int xMinute = (minute + step) % timeBlock;
        return new Pair<>(xHour, xMinute);
    }

    public List<Time> getHourRannksAt(Date date, boolean valid) {
        if (date != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            WeekDay mWeekDay;
            WeekDay fixDay;
            // Uses the same 0-based weekday index as dateTimeBookingValidate, and valid picks vail
            // or notAvail for both lookups.
            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            mWeekDay = getValidWeekDay(dayOfWeek, valid);
            fixDay = getValidFixDay(date, valid);
            List<Time> list;
            // A fixed date takes priority over its weekday. Null hours, or empty hours on a fixed
            // date, become the single default range, while an empty weekday list is returned as is.
            if (fixDay != null) {
                if (fixDay.getHours() != null && !fixDay.getHours().isEmpty()) {
                    return fixDay.getHours();
                } else {
                    list = new ArrayList<>();
                    // The list holds the shared static Time.hourDefault itself, so every default
                    // result refers to one object.
                    list.add(Time.hourDefault);
                    return list;
                }
            } else if (mWeekDay != null) {
                if (mWeekDay.getHours() != null) {
                    return mWeekDay.getHours();
                } else {
                    list = new ArrayList<>();
                    list.add(Time.hourDefault);
                    return list;
                }
            } else return null;
        } else {
            return null;
        }
    }
}
