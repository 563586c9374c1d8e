/*
 * Represents a notification row with subject, content, action, photo, read state, user fields and
 * the server timestamp string. getStrDay turns that timestamp into a short age label for display.
 */
package com.pellavio.deliverynow.common.models;

import android.text.TextUtils;

import com.pellavio.common.model.Photo;
import com.pellavio.deliverynow.deliverynow.models.ItemViewType;
import com.pellavio.utils.DateUtils;

import java.util.Calendar;

public class Notification extends ItemViewType {

    /**
     * The string fields start empty, so the getters return non-null text unless a setter is given
     * null.
     */
    private String mNotifyId = "";
    private String mNotifyDate = "";
    private String mNotifyContent = "";
    private String mNotifySubject = "";
    private String mNotifyAction = "";
    private Photo photo;
    private boolean isUnRead = false;
    private String userVerify = "";
    private String userID = "";

    public boolean isUnRead() {
        return isUnRead;
    }

    public void setUnRead(boolean unRead) {
        isUnRead = unRead;
    }


    public void setNotifyId(String pNotifyId) {
        mNotifyId = pNotifyId;
    }

    public String getNotifyId() {
        return mNotifyId;
    }

    public void setNotifyDate(String pNotifyDate) {
        mNotifyDate = pNotifyDate;
    }

    public String getNotifyDate() {
        return mNotifyDate;
    }

    public void setNotifyContent(String pNotifyContent) {
        mNotifyContent = pNotifyContent;
    }

    public String getNotifyContent() {
        return mNotifyContent;
    }

    public void setNotifyAction(String pNotifyAction) {
        mNotifyAction = pNotifyAction;
    }

    public String getNotifyAction() {
        return mNotifyAction;
    }

    public void setNotifySubject(String pNotifySubject) {
        mNotifySubject = pNotifySubject;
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
     * Returns the notification's age in the largest whole unit that is non-zero: days, hours,
     * minutes or seconds. Past 31 days it returns the absolute date instead. Example: a notice
     * from 90 minutes ago gives diff 5400 s, diffM 90, diffH 1 and diffD 0, so the label is "1h".
     */
    public String getStrDay(String defaultNoTime) {
        String value = defaultNoTime;
        if (!TextUtils.isEmpty(mNotifyDate)) {
            long longTime = DateUtils.pareStrDateFromServer(mNotifyDate);
            long nowTime = Calendar.getInstance().getTimeInMillis();
            // Each division truncates, so 59 seconds gives diffM 0 and falls through to the
            // seconds label.
            long diff = (nowTime - longTime) / 1000;
            long diffM = diff / 60;
            long diffH = diffM / 60;
            long diffD = diffH / 24;
            if (diffD > 31) {
                value = DateUtils.formatLongTime(longTime, "dd/MM/yyyy");
            } else if (diffD > 0) {
                value = String.format("%sd", diffD);
            } else if (diffH > 0) {
                value = String.format("%sh", diffH);
            } else if (diffM > 0) {
                value = String.format("%sm", diffM);
            } else if (diff > 0) {
                value = String.format("%ss", diff);
            }
        }
        return value;

    }
}
