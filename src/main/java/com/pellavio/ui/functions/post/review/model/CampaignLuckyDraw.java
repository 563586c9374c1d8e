/*
 * Serializable holder for lucky-draw campaign data attached to a post. It keeps the campaign,
 * session, activity, post and Facebook ids, the hashtags and a photo flag. Apart from plain
 * getters and setters, it builds the text used when sharing, which joins the hashtag values with
 * spaces.
 */
package com.pellavio.ui.functions.post.review.model;

import android.text.TextUtils;

import com.pellavio.common.model.HashTag;
import com.pellavio.utils.ValidUtil;

import java.io.Serializable;
import java.util.List;

public class CampaignLuckyDraw implements Serializable {
    private String campaignId;
    private String luckyDrawSession;
    private String activityId;
    /**
     * Can be null or empty; getShareHashTag then yields an empty string.
     */
    private List<HashTag> hashTags;
    private String postId;
    private String fbId;
    private boolean hasPhoto;

    public String getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public String getLuckyDrawSession() {
        return luckyDrawSession;
    }

    public void setLuckyDrawSession(String luckyDrawSession) {
        this.luckyDrawSession = luckyDrawSession;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public List<HashTag> getHashTags() {
        return this.hashTags;
    }

    public void setHashTags(final List<HashTag> hashTags) {
        this.hashTags = hashTags;
    }

    public String getPostId() { return postId; }
    public void setPostId(final String postId) {
        this.postId = postId;
    }

    public String getFbId() { return fbId; }
    public void setFbId(final String fbId) {
        this.fbId = fbId;
    }

    public boolean isHasPhoto() {
        return hasPhoto;
    }

    public void setHasPhoto(final boolean hasPhoto) {
        this.hasPhoto = hasPhoto;
    }

    /**
     * Joins the tag values with single spaces in list order, without a leading or trailing space;
     * tags with values "#a" and "#b" give "#a #b".
     */
    public String getShareHashTag() {
        StringBuilder sb = new StringBuilder();
        if (!ValidUtil.isListEmpty(hashTags)) {
            for (HashTag item : this.hashTags) {
                // The separator depends on whether anything has been written yet, not on the
                // position in the list. So if a first tag's value is empty, the second is written
                // with no leading space.
                if (TextUtils.isEmpty(sb.toString())) sb.append(item.getValue());
                else sb.append(" ").append(item.getValue());
            }
        }

        return sb.toString();
    }
}
