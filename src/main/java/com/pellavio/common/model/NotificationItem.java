package com.pellavio.common.model;

import com.pellavio.base.listview.viewholder.RvViewHolderType;
import com.pellavio.base.listview.viewmodel.BaseRvViewModel;

import java.io.Serializable;

/**
 * A notification shown in the notification list.
 */
public class NotificationItem extends BaseRvViewModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean unRead;
    private String notifyDate;
    private String notifyContent;
    private String notifySubject;
    private Photo photo;
    private String notifyId;
    private String notifyAction;
    private String actionType;
    private String userVerify;

    public NotificationItem() {
        // The row type that NotificationHolderFactory maps to its holder.
        setViewType(RvViewHolderType.TYPE_NORMAL);
    }

    public boolean isUnRead() {
        return unRead;
    }

    public void setUnRead(boolean unRead) {
        this.unRead = unRead;
    }

    public String getNotifyDate() {
        return notifyDate;
    }

    public void setNotifyDate(String notifyDate) {
        this.notifyDate = notifyDate;
    }

    public String getNotifyContent() {
        return notifyContent;
    }

    public void setNotifyContent(String notifyContent) {
        this.notifyContent = notifyContent;
    }

    public String getNotifySubject() {
        return notifySubject;
    }

    public void setNotifySubject(String notifySubject) {
        this.notifySubject = notifySubject;
    }

    public Photo getPhoto() {
        return photo;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }

    public String getNotifyId() {
        return notifyId;
    }

    public void setNotifyId(String notifyId) {
        this.notifyId = notifyId;
    }

    public String getNotifyAction() {
        return notifyAction;
    }

    public void setNotifyAction(String notifyAction) {
        this.notifyAction = notifyAction;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getUserVerify() {
        return userVerify;
    }

    public void setUserVerify(String userVerify) {
        this.userVerify = userVerify;
    }
}
