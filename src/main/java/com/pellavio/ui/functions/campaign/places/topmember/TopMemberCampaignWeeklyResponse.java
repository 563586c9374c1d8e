/*
 * Builds the list of weekly rankings from a streamed XML response, reacting to start-element,
 * attribute and end-element callbacks that are matched on slash-separated paths, ignoring case. A
 * start tag for a week, date range, ranked user, photo or image creates a fresh object, attributes
 * and text fill it in, and the end tag attaches it to its parent. The fields therefore point at
 * the element that is open at the moment. Handlers depend on document order: an object must be
 * created by its start tag before its attributes, children or end tag arrive. Each finished week
 * is appended to the inherited weeklyTopMemberModels list.
 */
package com.pellavio.ui.functions.campaign.places.topmember;

import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.TimeRange;
import com.pellavio.utils.NumberParseUtils;

public class TopMemberCampaignWeeklyResponse extends TopMemberCampaignResponse {
    /**
     * Date range of the open week; it is attached to the week only when DateRange closes, after
     * From and To are set.
     */
    private TimeRange timeRange;
    private WeeklyTopMemberModel weeklyTopMemberModel;
    /**
     * Ranked user being parsed; it is replaced at every user start tag, so the instance already
     * added to a week is never written to again.
     */
    private MemberCampaignModel memberCampaignModel;
    private Photo photo;
    private ImageResource image;

    /**
     * The parent runs first so its own path handling still applies; branches with empty bodies
     * match paths that need no object.
     */
    @Override
    public void onStartElement(String path, String name) {
        super.onStartElement(path, name);
        if ("/response".equalsIgnoreCase(path)) {

        } else if ("/response/week".equalsIgnoreCase(path)) {
            // Every week element starts a new model, so each week collects only its own users.
            weeklyTopMemberModel = new WeeklyTopMemberModel();
        } else if ("/response/week/DateRange".equalsIgnoreCase(path)) {
            timeRange = new TimeRange();
        } else if ("/response/week/name".equalsIgnoreCase(path)) {

        } else if ("/response/week/ranking".equalsIgnoreCase(path)) {

        } else if ("/response/week/ranking/user".equalsIgnoreCase(path)) {
            memberCampaignModel = new MemberCampaignModel();
        } else if ("/response/week/ranking/user/photo".equalsIgnoreCase(path)) {
            photo = new Photo();
        } else if ("/response/week/ranking/user/photo/img".equalsIgnoreCase(path)) {
            image = new ImageResource();
        } else if ("/response/week/ranking/user/name".equalsIgnoreCase(path)) {

        } else if ("/response/week/ranking/user/following".equalsIgnoreCase(path)) {
            // The element's presence alone marks the user as followed; its text is ignored.
            memberCampaignModel.setFollowing(true);
        } else if ("/response/week/ranking/user/unlocks".equalsIgnoreCase(path)) {
        }
    }

    @Override
    public void onAttribute(String path, String name, String value) {
        super.onAttribute(path, name, value);
        if ("/response/week/ranking/user/@id".equalsIgnoreCase(path)) {
            memberCampaignModel.setId(value);
        } else if ("/response/week/ranking/user/@status".equalsIgnoreCase(path)) {
            // The status must equal "verified" exactly; unlike the paths, this comparison is
            // case-sensitive.
            memberCampaignModel.setVerified("verified".equals(value));
        } else if ("/response/week/ranking/user/photo/@id".equalsIgnoreCase(path)) {
            photo.setId(value);
        } else if ("/response/week/ranking/user/photo/img/@width".equalsIgnoreCase(path)) {
            image.setWidth(value);
        } else if ("/response/week/ranking/user/photo/img/@height".equalsIgnoreCase(path)) {
            image.setHeight(value);
        } else if ("/response/week/ranking/user/unlocks/@totalcount".equalsIgnoreCase(path)) {
            // The unlock total is read from an attribute on the unlocks element, not from its
            // text.
            memberCampaignModel.setNumUnlock(NumberParseUtils.newInstance().parseInt(value));
        }
    }

    /**
     * Children close before their parents: img closes before photo, and photo before user, so each
     * object is complete when it is attached.
     */
    @Override
    public void onEndElement(String path, String name, String text) {
        super.onEndElement(path, name, text);
        if ("/response/week/name".equalsIgnoreCase(path)) {
            weeklyTopMemberModel.setWeekName(text);
        } else if ("/response/week/ranking/user/photo/img".equalsIgnoreCase(path)) {
            // The image's URL is the element text, and the image is added to the photo as soon as
            // it closes, so a photo can collect several images.
            image.setURL(text);
            photo.add(image);
        } else if ("/response/week/ranking/user/photo".equalsIgnoreCase(path)) {
            memberCampaignModel.setPhoto(photo);
        } else if ("/response/week/ranking/user/name".equalsIgnoreCase(path)) {
            memberCampaignModel.setName(text);
        } else if ("/response/week/ranking/user/following".equalsIgnoreCase(path)) {

        } else if ("/response/week/ranking/user/unlocks".equalsIgnoreCase(path)) {

        } else if ("/response/week/ranking/user".equalsIgnoreCase(path)) {
            // The user joins the open week's ranking in document order, so list order follows the
            // XML.
            weeklyTopMemberModel.getMemberCampaignModels().add(memberCampaignModel);
        } else if ("/response/week/ranking".equalsIgnoreCase(path)) {

        } else if ("/response/week/DateRange".equalsIgnoreCase(path)) {
            weeklyTopMemberModel.setTimeRange(timeRange);
        } else if ("/response/week/DateRange/From".equalsIgnoreCase(path)) {
            timeRange.setFrom(text);
        } else if ("/response/week/DateRange/To".equalsIgnoreCase(path)) {
            timeRange.setTo(text);
        } else if ("/response/week".equalsIgnoreCase(path)) {
            // The finished week is appended to the inherited list that the screen presenter later
            // reads.
            weeklyTopMemberModels.add(weeklyTopMemberModel);
        } else if ("/response".equalsIgnoreCase(path)) {
        }
    }
}
