/*
 * Parses a cloud service XML response. It keeps the id attribute of /response/activity and the
 * text of /response/Session, and passes every other attribute or element on to the parent parser.
 */
package com.pellavio.ui.functions.post.review.DAO;

import com.pellavio.cloudservice.CloudResponse;

public class PushlishResponse extends CloudResponse {

    String activityId;
    String luckyDrawSession;

    @Override
    public void onAttribute(String path, String attributeName, String text) {
        // Paths are compared ignoring case, so a differently cased path such as
        // /Response/Activity/@ID also sets activityId.
        if ("/response/activity/@id".equalsIgnoreCase(path)) {
            activityId = text;
        } else {
            super.onAttribute(path, attributeName, text);
        }
    }

    @Override
    public void onEndElement(String path, String tag, String text) {
        if ("/response/Session".equalsIgnoreCase(path)) {
            luckyDrawSession = text;
        } else {
            super.onEndElement(path, tag, text);
        }
    }

    public String getActivityId() {
        return activityId;
    }

    public String getLuckyDrawSession() {
        return luckyDrawSession;
    }
}
