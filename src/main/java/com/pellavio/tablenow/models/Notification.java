/*
 * Holds one notification as a list-item model: id, subject, content, action, date string, unread
 * flag, a photo and two user fields. Every String field starts as an empty string rather than
 * null. getStrDay turns the stored date into a short age label measured against the device clock,
 * or falls back to a caller-supplied text.
 */
package com.pellavio.tablenow.models;

import android.text.TextUtils;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.common.model.Photo;
import com.pellavio.utils.DateUtils;

import java.util.Calendar;

public class Notification extends BaseRvViewModel {

    private Photo photo;

    private String userVerify = "";
    private String userID = "";

    private String mNotifyId = "";
    private String mNotifyDate = "";
    private String mNotifyContent = "";
    private String mNotifySubject = "";
    private String mNotifyAction = "";
    private boolean isUnRead = false;

    public boolean isUnRead() {
        return isUnRead;
    }

    public void setUnRead(boolean isUnRead) {
        this.isUnRead = isUnRead;
    }

    public void setNotifyId(String value) {
        this.mNotifyId = value;
    }

    public String getNotifyId() {
        return mNotifyId;
    }


    public void setNotifyDate(String value) {
        this.mNotifyDate = value;
    }

    public String getNotifyDate() {
        return mNotifyDate;
    }

    public void setNotifyContent(String value) {
        this.mNotifyContent = value;
    }

    public String getNotifyContent() {
        return mNotifyContent;
    }

    public void setNotifyAction(String value) {
        this.mNotifyAction = value;
    }

    public String getNotifyAction() {
        return mNotifyAction;
    }

    public void setNotifySubject(String value) {
        this.mNotifySubject = value;
    }

    public String getNotifySubject() {
        return mNotifySubject;
    }

    public Photo getPhoto() {
        return photo;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }

    public String getUserVerify() {
        return userVerify;
    }

    public void setUserVerify(String userVerify) {
        this.userVerify = userVerify;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    /**
     * Returns defaultStr when the date is empty. Otherwise it picks the largest whole unit that is
     * at least 1, and each unit comes from truncating integer division of the one before. Example:
     * 90 minutes ago gives secondDiff 5400, minuteDiff 90, hourDiff 1 and dayDiff 0, so the label
     * is "1h".
     */
    public String getStrDay(String defaultStr) {
        String strDay = defaultStr;
        if (!TextUtils.isEmpty(mNotifyDate)) {
            // The parsed value is subtracted from the device time in milliseconds, so it is
            // treated as epoch milliseconds.
            long createdTime = DateUtils.pareStrDateFromServer(mNotifyDate);
            long currentTime = Calendar.getInstance().getTimeInMillis();
            long secondDiff = (currentTime - createdTime) / 1000;
            long minuteDiff = secondDiff / 60;
            long hourDiff = minuteDiff / 60;
            long dayDiff = hourDiff / 24;
            // Exactly 31 days still shows "31d". The absolute dd/MM/yyyy date appears only from 32
            // days on.
            if (dayDiff > 31) {
                strDay = DateUtils.formatLongTime(createdTime, "dd/MM/yyyy");
            } else if (dayDiff > 0) {
                strDay = String.format("%sd", dayDiff);
            } else if (hourDiff > 0) {
                strDay = String.format("%sh", hourDiff);
            } else if (minuteDiff > 0) {
                strDay = String.format("%sm", minuteDiff);
            } else if (secondDiff > 0) {
                strDay = String.format("%ss", secondDiff);
            }
        }

        // A date in the future or less than one second old leaves secondDiff at 0 or below. No
        // branch matches, so defaultStr is returned.
        return strDay;
    }
}
