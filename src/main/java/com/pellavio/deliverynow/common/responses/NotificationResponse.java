/*
 * Parses a list of notification messages from XML under /response/message into Notification
 * objects. A notification is created when a message element opens and added to the list when it
 * closes. In between, attribute and end events fill its id, date, content, subject, action, photo
 * and flags. Child elements are matched relative to that prefix, and anything unmatched goes to
 * the base class.
 */
package com.pellavio.deliverynow.common.responses;

import android.text.TextUtils;

import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.deliverynow.common.models.Notification;
import com.pellavio.deliverynow.common.services.cloudservice.DNBaseResponse;

import java.util.ArrayList;
import java.util.List;

public class NotificationResponse extends DNBaseResponse {

    private List<Notification> notifications = new ArrayList<>();
    /**
     * The photo and image fields are shared by the /photo and /user/photo elements, so whichever
     * photo element closes last is the one set on the notification.
     */
    private Photo photo;
    private ImageResource imageResource;
    private Notification notification;

    @Override
    protected String getPrefixPath() {
        return "/response/message";
    }

    @Override
    public void onStartElement(String xpath, String tagName) {
        if (mapPath(getPrefixPath(), xpath)) {
            notification = new Notification();
        } else if (mapKey("/photo", xpath)) {
            photo = new Photo();
        } else if (mapKey("/photo/img", xpath)) {
            imageResource = new ImageResource();
        } else if (mapKey("/user/photo", xpath)) {
            photo = new Photo();
        } else if (mapKey("/user/photo/img", xpath)) {
            imageResource = new ImageResource();
        } else {
            super.onStartElement(xpath, tagName);
        }
    }

    @Override
    public void onAttribute(String xpath, String tagName, String value) {
        if (mapKey("/@id", xpath)) {
            notification.setNotifyId(value);
        } else if (mapKey("/photo/img/@width", xpath)) {
            // Image sizes are parsed as floats here, so the attribute has to be numeric text such
            // as 320 or 320.5.
            imageResource.setWidth(Float.parseFloat(value));
        } else if (mapKey("/photo/img/@height", xpath)) {
            imageResource.setHeight(Float.parseFloat(value));
        } else if (mapKey("/subject/@uri", xpath)) {
            notification.setNotifyAction(value);
        } else if (mapKey("/action/@uri", xpath)) {
            notification.setNotifyAction(value);
        } else if (mapKey("/user/@Status", xpath)) {
            notification.setUserVerify(value);
        } else if (mapKey("/photo/user/@Status", xpath)) {
            notification.setUserVerify(value);
        } else {
            super.onAttribute(xpath, tagName, value);
        }
    }

    @Override
    public void onEndElement(String xpath, String tagName, String tagValue) {
        if (mapPath(getPrefixPath(), xpath)) {
            notifications.add(notification);
        } else if (mapKey("/date", xpath)) {
            notification.setNotifyDate(tagValue);
        } else if (mapKey("/content", xpath)) {
            notification.setNotifyContent(tagValue);
        } else if (mapKey("/subject", xpath)) {
            notification.setNotifySubject(tagValue);
        } else if (mapKey("/photo", xpath)) {
            notification.setPhoto(photo);
        } else if (mapKey("/photo/img", xpath)) {
            imageResource.setURL(tagValue);
            photo.add(imageResource);
        } else if (mapKey("/user/photo", xpath)) {
            // The /user/photo element is started in onStartElement, so this sets its own fresh
            // photo.
            notification.setPhoto(photo);
        } else if (mapKey("/user/photo/img", xpath)) {
            // Unlike /photo/img, the user photo is also set on the notification as soon as each of
            // its images closes.
            imageResource.setURL(tagValue);
            photo.add(imageResource);
            notification.setPhoto(photo);
        } else if (mapKey("/unread", xpath)) {
            // The flag is set by the element's presence alone and its text is ignored, so an
            // unread element holding false still marks the message unread.
            notification.setUnRead(true);
        } else if (mapKey("/action", xpath)) {
            // Action text is used as content only when the message has no content before it.
            if (TextUtils.isEmpty(notification.getNotifyContent())) {
                notification.setNotifyContent(tagValue);
            }
        } else {
            super.onEndElement(xpath, tagName, tagValue);
        }
    }

    public List<Notification> getNotifications() {
        return notifications;
    }
}
