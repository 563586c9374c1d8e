/*
 * Represents one day of a schedule: a list of Time slots, a "yyyy-MM-dd" date string and a
 * separate Calendar, each set on its own. The Calendar drives display names, availability checks
 * and dated offers. The date string drives getCalDate, compareCalDate and convertStrToDate. The
 * first and last slots stand for the day's opening and closing, so the range checks assume the
 * list is in time order.
 */
package com.pellavio.tablenow.models;

import android.content.Context;
import android.text.TextUtils;

import com.pellavio.base.utils.CalendarUtils;
import com.pellavio.tablenow.R;
import com.pellavio.utils.DateUtils;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class WeekDay implements Serializable {

	/**
	 * Stays -1 until setDay is called.
	 */
	private int day = -1;
	private String date;
	private ArrayList<Time> lstHour;
	private Calendar calendar;

	public WeekDay() {
	}

	/**
	 * Copies references, not contents: the copy shares the same slot list and Calendar with the
	 * source, so a change through either object shows in both.
	 */
	public WeekDay(WeekDay weekDay) {
		this.day = weekDay.day;
		this.date = weekDay.date;
		this.lstHour = weekDay.getHours();
		this.calendar = weekDay.getCalendar();
	}


	/**
	 *
	 * @return list hour
	 */
	public ArrayList<Time> getHours() {
		return lstHour;
	}

	/**
	 * @param lstHour list hour
	 */
	public void setHours(ArrayList<Time> lstHour) {
		this.lstHour = lstHour;
	}

	/**
	 *
	 * @return day
	 */
	public int getDay() {
		return day;
	}

	/**
	 * @param day day
	 */
	public void setDay(int day) {
		this.day = day;
	}

	/**
	 *
	 * @return day format YYYY-MM-DD
	 */
	public String getDate() {
		return date;
	}

	/**
	 * @param date format YYYY-MM-DD
	 */
	public void setDate(String date) {
		this.date = date;
	}

	/**
	 *
	 * @param context context
	 * @return today text, or day name Monday...Sunday
	 */
	public String getDayOfWeek(Context context) {
		// Uses the today string when the Calendar falls on the current date. Otherwise it passes
		// DAY_OF_WEEK minus one, so Sunday maps to 0 and Saturday to 6. Returns an empty string
		// when no Calendar is set.
		String dayOfWeek = "";
		if (calendar != null) {
			Calendar mCalendar = Calendar.getInstance();
			if(CalendarUtils.isSameDay(mCalendar, calendar) ){
				dayOfWeek = FUtils.getString(R.string.txt_today);
			}else{
				int dayInWeek = calendar.get(Calendar.DAY_OF_WEEK);
				dayOfWeek = DateUtils.getDayString(context, dayInWeek - 1);
			}
		}
		return dayOfWeek;
	}

	/**
	 *
	 * @return day format YYYY-MM-DD
	 */
	public String getStrDateDeal() {
		if (calendar != null) {
			return DateUtils.formatLongTime(calendar.getTimeInMillis(), "yyyy-MM-dd");
		}
		return "";
	}

	public Calendar getCalDate() {
		Calendar calendar = null;
		if (!TextUtils.isEmpty(date)) {
			calendar = DateUtils.convertStringToCalendar(date,"yyyy-MM-dd");
		}
		return calendar;
	}

	/**
	 *
	 * @return calendar
	 */
	public Calendar getCalendar() {
		return calendar;
	}

	/**
	 * @param calendar
	 */
	public void setCalendar(Calendar calendar) {
		this.calendar = calendar;
	}

	/**
	 * @param calendar
	 *
	 * @return True - if calendar and current have the same date
	 */
	public boolean compareCalDate(Calendar calendar) {
		// False when either calendar is missing; otherwise true only when year, month and day of
		// month all match, ignoring the time of day.
		boolean isValid = false;
		Calendar current = getCalDate();
		if (calendar != null && current != null) {
			isValid = true;
			if (!(calendar.get(Calendar.YEAR) == current.get(Calendar.YEAR))) {
				isValid = false;
			}else if (!(calendar.get(Calendar.MONTH) == current.get(Calendar.MONTH))) {
				isValid = false;
			}else if (!(calendar.get(Calendar.DATE) == current.get(Calendar.DATE))) {
				isValid = false;
			}
		}
		return isValid;
	}

    /**
     * Requires a Calendar, which must be strictly after calStart and strictly before calEnd when
     * those are given. If the day is today and slots exist, hours alone decide: true only if the
     * first slot opens before the last slot closes and the closing hour is later than the current
     * hour. For slots ending at 22:00, 20:15 gives true and 22:05 gives false.
     */
    public boolean validateTime(Calendar calStart, Calendar calEnd){
        boolean isAvailable = this.calendar != null;

		if(this.calendar != null){
			if(calStart!= null){
				isAvailable = this.calendar.getTimeInMillis() > calStart.getTimeInMillis();
			}
			if(calEnd!= null){
				if (isAvailable && (this.calendar.getTimeInMillis() < calEnd.getTimeInMillis())) {
					isAvailable = true;
				}else {
					isAvailable  = false;
				}
			}

			if(isAvailable){
				//check with conditions of same day
				Calendar mCalendar = Calendar.getInstance();
				if(CalendarUtils.isSameDay(this.calendar, mCalendar)){


					Time timeStart = getStartTimeDayOfWeek();
					Time timeEnd = getEndTimeDayOfWeek();
					if(timeStart != null && timeEnd != null){
						//compare hour of current
						int hourOfDay = mCalendar.get(Calendar.HOUR_OF_DAY);
						//check for startTime and endtime
						if(timeStart.getHourFrom() < timeEnd.getHourTo() && timeEnd.getHourTo() > hourOfDay){
							return true;
						}else {
							return false;
						}
					}
				}
			}
		}

		return isAvailable;
	}

	///Create list offer :
	public ArrayList<Offer> getListOffer() {
		// Each slot's offers are moved onto this day's date with seconds zeroed, and only those
		// strictly after now are kept; without a Calendar, every offer is kept as the slot
		// produced it.
		ArrayList<Offer> lstOffer = new ArrayList<Offer>();
		if (!ValidUtil.isListEmpty(getHours())) {
			for (Time mTime : getHours()) {
				ArrayList<Offer> lstOfferItem = mTime.getListOffer();
				if(getCalendar() !=null){
					for (Offer mOffer:lstOfferItem ) {
						mOffer.getCalOffer().set(Calendar.YEAR, getCalendar().get(Calendar.YEAR));
						mOffer.getCalOffer().set(Calendar.MONTH, getCalendar().get(Calendar.MONTH));
						mOffer.getCalOffer().set(Calendar.DATE, getCalendar().get(Calendar.DATE));
						mOffer.getCalOffer().set(Calendar.SECOND, 0);
						long offerTimeInMills = mOffer.getCalOffer().getTimeInMillis();
						long currentTimeInMills =  Calendar.getInstance().getTimeInMillis();
						//accept only offers later than now
						if(offerTimeInMills - currentTimeInMills > 0){
							lstOffer.add(mOffer);
						}
					}
				}else{
					if(!ValidUtil.isListEmpty(lstOfferItem)){
						lstOffer.addAll(lstOfferItem);
					}

				}
			}
		}
		return lstOffer;
	}
	/**
	 *
	 * @return date parsed from format YYYY-MM-DD
	 */
	public Date convertStrToDate() {
		// Parses with Locale.US so the pattern reads the same whatever the device locale; a
		// ParseException is printed and gives null.
		Date convertedDate = null;
		try {
			DateFormat formatter ;
			formatter = new SimpleDateFormat("yyyy-MM-dd",Locale.US);
			convertedDate = formatter.parse(getDate());
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return convertedDate;
	}

	public boolean hasOffer(){
		// Builds the full offer list on each call, so the answer changes as the current time
		// passes the day's offers.
		return !ValidUtil.isListEmpty(getListOffer());
	}


	private Time getStartTimeDayOfWeek(){
		Time timeStartOfDate = null;
		if(!ValidUtil.isListEmpty(lstHour)){
			//get start of Time Week Date
			timeStartOfDate = lstHour.get(0);
		}
		return  timeStartOfDate;
	}

	private Time getEndTimeDayOfWeek(){
		Time timeEndOfDate = null;
		if(!ValidUtil.isListEmpty(lstHour)){
			//get end of Time Week Date
			timeEndOfDate = lstHour.get(lstHour.size() -1 );
		}
		return  timeEndOfDate;
	}

	/**
	 * True only when startDate is strictly after the first slot's opening time on startDate's own
	 * day. Seconds and milliseconds are zeroed on the passed Calendar itself, so the caller's
	 * object changes. With an opening of 10:30, a start of 10:30:45 becomes 10:30:00 and is not
	 * valid. Gives false when there are no slots.
	 */
	public boolean isValidStartDateRange(Calendar startDate){
		boolean isValid = false;

		//get start of Time Week Date
		Time timeStartOfWeekDate = getStartTimeDayOfWeek();
		if(timeStartOfWeekDate != null){
			Calendar calStartTmp = (Calendar)startDate.clone();
			calStartTmp.set(Calendar.HOUR_OF_DAY, timeStartOfWeekDate.getHourFrom());
			calStartTmp.set(Calendar.MINUTE, timeStartOfWeekDate.getMinuteFrom());
			calStartTmp.set(Calendar.SECOND, 0);
			calStartTmp.set(Calendar.MILLISECOND, 0);

			startDate.set(Calendar.SECOND, 0);
			startDate.set(Calendar.MILLISECOND,0);
			if(startDate.getTimeInMillis() > calStartTmp.getTimeInMillis()){
				isValid = true;
			}
		}

		return  isValid;
	}


	/**
	 * Mirror of the start check against the last slot's closing time: endDate must be strictly
	 * earlier, and its seconds and milliseconds are also cleared in place.
	 */
	public boolean isValidEndDateRange(Calendar endDate){
		boolean isValid = false;

		//get end of Time Week Date
		Time timeEndOfWeekDate = getEndTimeDayOfWeek();
		if(timeEndOfWeekDate != null){

			Calendar calEndTmp = (Calendar)endDate.clone();

			calEndTmp.set(Calendar.HOUR_OF_DAY, timeEndOfWeekDate.getHourTo());
			calEndTmp.set(Calendar.MINUTE, timeEndOfWeekDate.getMinuteTo());
			calEndTmp.set(Calendar.SECOND, 0);
			calEndTmp.set(Calendar.MILLISECOND, 0);

			endDate.set(Calendar.SECOND, 0);
			endDate.set(Calendar.MILLISECOND,0);
			if(endDate.getTimeInMillis() < calEndTmp.getTimeInMillis()){
				isValid = true;
			}
		}
		return  isValid;
	}

}
