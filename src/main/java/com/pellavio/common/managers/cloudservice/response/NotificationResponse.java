/*
 * Turns an XML list of messages into NotificationItem objects through the CloudResponse parser
 * callbacks. onStartElement opens a new item and its photo and image holders. onAttribute records
 * the paging values and the item's attributes. onEndElement stores element text and appends each
 * finished item to the list when its message element closes. The paging attributes are kept as
 * strings and parsed only when a count getter is called.
 */
package com.pellavio.common.managers.cloudservice.response;

import android.text.TextUtils;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.NotificationItem;
import com.pellavio.common.model.Photo;

import java.util.ArrayList;
import java.util.List;

public class NotificationResponse extends CloudResponse {

	private List<NotificationItem> mListItem;
	private NotificationItem mItem;
	private ImageResource mImageResource;
	private Photo photo;
	private String resultCount, nextItemId, totalCount;
	private boolean mHasContent;

	public NotificationResponse() {
		// Empty strings make both count getters return 0 until a paging attribute is seen.
		// nextItemId is returned as an empty string, not null, when the attribute is absent.
		resultCount = "";
		nextItemId = "";
		totalCount = "";
		mListItem = new ArrayList<NotificationItem>();
	}

	@Override
	public int getResultCount() {
		// Parsing is lazy and lenient: an empty or absent value gives 0, "12" gives 12, and "abc"
		// prints a stack trace and also gives 0. getTotalCount applies the same rule.
		if (!TextUtils.isEmpty(resultCount)) {
			try {
				return Integer.parseInt(resultCount);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return 0;
	}

	@Override
	public String getNextItemId() {
		return nextItemId;
	}

	@Override
	public int getTotalCount() {
		if (!TextUtils.isEmpty(totalCount)) {
			try {
				return Integer.parseInt(totalCount);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return 0;
	}

	public List<NotificationItem> getListNotification() {
		return mListItem;
	}

	@Override
	public void onEndElement(String currentPath, String uri, String localName) {
		super.onEndElement(currentPath, uri, localName);
		// Date
		if ("/response/message/date".equalsIgnoreCase(currentPath)) {
			mItem.setNotifyDate(localName);
		}
		// Content
		else if ("/response/message/content".equalsIgnoreCase(currentPath)) {
			mItem.setNotifyContent(localName);
			// Records that content arrived, so a later action element in the same message does not
			// overwrite it.
			mHasContent = true;
		}
		// Subject
		else if ("/response/message/subject".equalsIgnoreCase(currentPath)) {
			mItem.setNotifySubject(localName);
		}
		// Photo
		else if ("/response/message/photo/img".equalsIgnoreCase(currentPath)) {
			mImageResource.setURL(localName);
			photo.add(mImageResource);
		}
		// User photo
		else if ("/response/message/user/photo/img"
				.equalsIgnoreCase(currentPath)) {
			// Each user photo img gets a new Photo at its start, making a one-image photo that is
			// set on the item at once. Whichever of this and the message photo closes last decides
			// the item's photo.
			mImageResource.setURL(localName);
			photo.add(mImageResource);
			mItem.setPhoto(photo);
		}
		// Photo
		else if ("/response/message/photo".equalsIgnoreCase(currentPath)) {
			mItem.setPhoto(photo);
		}
		// Item
		else if ("/response/message".equalsIgnoreCase(currentPath)) {
			// Appended at the message close, after all of its children have filled the item.
			mListItem.add(mItem);
		}
		// Unread
		else if ("/response/message/unread".equalsIgnoreCase(currentPath)) {
			mItem.setUnRead(true);
		}
		// Action
		else if ("/response/message/action".equalsIgnoreCase(currentPath)) {
			// Action text is used as content only when the message has no content element before it.
			if (!mHasContent) {
				mItem.setNotifyContent(localName);
			}
		}
	}

	@Override
	public void onAttribute(String currentPath, String uri, String value) {
		super.onAttribute(currentPath, uri, value);
		// Id
		if ("/response/message/@id".equalsIgnoreCase(currentPath)) {
			mItem.setNotifyId(value);
		}
		// Result Count
		else if ("/response/@resultcount".equalsIgnoreCase(currentPath)) {
			resultCount = value;
		}
		// Next item id
		else if ("/response/@nextitemid".equalsIgnoreCase(currentPath)) {
			nextItemId = value;
		}
		// Total count
		else if ("/response/@totalcount".equalsIgnoreCase(currentPath)) {
			totalCount = value;
		}
		// Photo
		else if ("/response/message/photo/img/@width"
				.equalsIgnoreCase(currentPath)) {
			mImageResource.setWidth(Float.parseFloat(value));
		} else if ("/response/message/photo/img/@height"
				.equalsIgnoreCase(currentPath)) {
			mImageResource.setHeight(Float.parseFloat(value));
		}
		// Action
		else if ("/response/message/subject/@uri".equalsIgnoreCase(currentPath)) {
			// Subject and action URIs both go through setNotifyAction, so the later of the two in
			// the document is kept.
			mItem.setNotifyAction(value);
		}
		// Action
		else if ("/response/message/action/@uri".equalsIgnoreCase(currentPath)) {
			mItem.setNotifyAction(value);
		}
		// Action Type
		else if ("/response/message/action/@type".equalsIgnoreCase(currentPath)) {
			mItem.setActionType(value);
		}
		// User Status
		else if ("/response/message/user/@Status"
				.equalsIgnoreCase(currentPath)) {
			mItem.setUserVerify(value);
		}
		// User Status
		else if ("/response/message/photo/user/@Status"
				.equalsIgnoreCase(currentPath)) {
			mItem.setUserVerify(value);
		}
	}

	@Override
	public void onStartElement(String currentPath, String uri) {
		super.onStartElement(currentPath, uri);
		if ("/response/message".equalsIgnoreCase(currentPath)) {
			mItem = new NotificationItem();
			// Reset for each message, so content in one message does not block action text in the
			// next.
			mHasContent = false;
		} else if ("/response/message/photo".equalsIgnoreCase(currentPath)) {
			photo = new Photo();
		} else if ("/response/message/photo/img".equalsIgnoreCase(currentPath)) {
			mImageResource = new ImageResource();
		}
		// User photo
		else if ("/response/message/user/photo/img"
				.equalsIgnoreCase(currentPath)) {
			mImageResource = new ImageResource();
			photo = new Photo();
		}
	}
}
