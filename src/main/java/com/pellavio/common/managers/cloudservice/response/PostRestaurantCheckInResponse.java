/*
 * Extracts a check-in id and an activity id from element attributes, plus a lucky-draw session
 * string from the text of a Session element. All three fields stay null when their source is
 * absent.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;

public class PostRestaurantCheckInResponse extends CloudResponse {
	private String checkinId;
	private String activityId;
	private String luckyDrawSession;

	public String getCheckinId() {
		return checkinId;
	}

	public String getActivityId() {
		return activityId;
	}

	public String getLuckyDrawSession() {
		return luckyDrawSession;
	}

	@Override
	public void onAttribute(String tagPath, String tagName, String tagValue) {
		super.onAttribute(tagPath, tagName, tagValue);
		if ("/response/checkin/@id"
				.equalsIgnoreCase(tagPath)) {
			checkinId = tagValue;
		} else if ("/response/activity/@id"
				.equalsIgnoreCase(tagPath)) {
			// Here the activity element sits directly under the root, beside checkin, not inside
			// it.
			activityId = tagValue;
		}
	}

	@Override
	public void onEndElement(String tagPath, String tagName, String tagValue) {
		super.onEndElement(tagPath, tagName, tagValue);
		// The session is element text, so it is read when the element closes; /response/session
		// also matches, since case is ignored.
		if("/response/Session".equalsIgnoreCase(tagPath))
			luckyDrawSession = tagValue;
	}

	@Override
	public void onStartElement(String tagPath, String tagName) {
		super.onStartElement(tagPath, tagName);
	}
}
