/*
 * Decides whether the current time of day falls inside a start-to-end window given as "HH:mm"
 * strings from RangeHour. Both bounds and the current time are placed on today's date by copying
 * only hour and minute, so the test ignores dates.
 */
package com.pellavio.deliverynow.common.models;

import android.text.TextUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class RushHour extends RangeHour implements Serializable {

    public static final SimpleDateFormat DETAIL_TIME_FORMAT = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
    public  Date getDateFrom(){
      return   getDetailTime(start);
    }
    public  Date getDateTo(){
        return   getDetailTime(end);
    }

    /**
     * Returns null for an empty string or for text the shared "HH:mm" parser rejects, after
     * printing the stack trace.
     */
    public static Date getDetailTime(String time){

            if(!TextUtils.isEmpty(time)) {

                try {
                    return DETAIL_TIME_FORMAT.parse(time);

                } catch (Exception e) {

                    e.printStackTrace();
                }
            }

        return   null;
    }
   public boolean isRushHour(){
       Date dateFrom=  getDateFrom();
       Date dateTo= getDateTo();
       if(dateFrom!=null && dateTo!=null){
           Date currentDate = new Date() ;


           Calendar calendar=Calendar.getInstance();
           calendar.set(Calendar.HOUR_OF_DAY,currentDate.getHours());
           calendar.set(Calendar.MINUTE,currentDate.getMinutes());

           Calendar calendarFrom=Calendar.getInstance();
           calendarFrom.set(Calendar.HOUR_OF_DAY,dateFrom.getHours());
           calendarFrom.set(Calendar.MINUTE,dateFrom.getMinutes());

           Calendar calendarTo=Calendar.getInstance();
           calendarTo.set(Calendar.HOUR_OF_DAY,dateTo.getHours());
           calendarTo.set(Calendar.MINUTE,dateTo.getMinutes());
           // Both comparisons are strict. With a window of 11:00 to 13:00, 12:15 gives true and
           // 13:20 gives false.
           return calendar.after(calendarFrom)&& calendar.before(calendarTo);
       }
       return  false;
   }



}
