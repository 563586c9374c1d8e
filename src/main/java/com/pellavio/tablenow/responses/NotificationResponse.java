/*
 * Turns a streamed XML list of messages into Notification objects, adding each one when its
 * element closes. Start events create the notification and the photo and image being built.
 * Attribute events set the id, action link, user status and image size. End events set the date,
 * content, subject and unread flag and attach the photo. A photo under the message and one under
 * its user share the same fields, and both go to setPhoto.
 */
package com.pellavio.tablenow.responses;

import android.text.TextUtils;

import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.tablenow.models.Notification;

import java.util.ArrayList;
import java.util.List;

public class NotificationResponse extends TNBaseResponse {

	private Notification notification;
	private List<Notification> notifications = new ArrayList<Notification>();
	private ImageResource imageResource;
	private Photo photo;
	
	@Override
	protected String getPrefixPath() {
		return "/response/message";
	}

	@Override
	public void onStartElement(String path, String name) {
		if (mapPath(getPrefixPath(), path)) {
			notification = new Notification();
		} else if (mapKey("/photo", path)) {
			photo = new Photo();
		} else if (mapKey("/photo/img", path)) {
			imageResource = new ImageResource();
		} else if (mapKey("/user/photo", path)) {
			photo = new Photo();
		} else if (mapKey("/user/photo/img", path)) {
			imageResource = new ImageResource();
		} else {
			super.onStartElement(path, name);
		}
	}

	@Override
	public void onAttribute(String path, String name, String value) {
		if (mapKey("/@id", path)) {
			notification.setNotifyId(value);
		} else if (mapKey("/photo/img/@width", path)) {
			// Float.parseFloat throws NumberFormatException on a size that is not a number.
			imageResource.setWidth(Float.parseFloat(value));
		} else if (mapKey("/photo/img/@height", path)) {
			imageResource.setHeight(Float.parseFloat(value));
		} else if(mapKey("/subject/@uri", path)){
			notification.setNotifyAction(value);
		} else if(mapKey("/action/@uri", path)){
			notification.setNotifyAction(value);
		}else if(mapKey("/user/@Status", path)){
			notification.setUserVerify(value);
		}else if(mapKey("/photo/user/@Status", path)){
			notification.setUserVerify(value);
		} else {
			super.onAttribute(path, name, value);
		}
	}

	@Override
	public void onEndElement(String path, String name, String text) {
		if (mapPath(getPrefixPath(), path)) {
			notifications.add(notification);
		} else if (mapKey("/date", path)) {
			notification.setNotifyDate(text);
		} else if (mapKey("/content", path)) {
			notification.setNotifyContent(text);
		} else if (mapKey("/subject", path)){
			notification.setNotifySubject(text);
		} else if (mapKey("/photo", path)) {
			notification.setPhoto(photo);
		}else if (mapKey("/photo/img", path)) {
			imageResource.setURL(text);
			photo.add(imageResource);
		}else if(mapKey("/user/photo", path)){
			notification.setPhoto(photo);
		}else if(mapKey("/user/photo/img", path)){
			// The photo is attached as soon as a user image closes, and again when the user photo
			// element closes.
			imageResource.setURL(text);
			photo.add(imageResource);
			notification.setPhoto(photo);
		}else if(mapKey("/unread", path)){
			// The element's presence alone marks the message unread; its text is ignored, and
			// messages without it are left unchanged.
			notification.setUnRead(true);
		}else if(mapKey("/action", path)){
			// The action text is used as content only when the message has no content before it.
			if (TextUtils.isEmpty(notification.getNotifyContent())) {
				notification.setNotifyContent(text);
			}
		} else {
			super.onEndElement(path, name, text);
		}
	}

	public List<Notification> getNotifications() {
		return notifications;
	}
	
	
	

}
