/*
 * Parses /response/user elements into MemberCampaignModel entries appended to the inherited
 * memberCampaignModels list, with paths matched case-insensitively. The user start event creates
 * the model, and the photo and img start events create its image containers. Attributes fill in
 * the id, verified status, photo id, image size and unlock total. End events set the name and the
 * image URL, attach the image to its photo and the photo to the model, and append the model when
 * the user element closes. Several branches for response, name, following and unlocks do nothing.
 */
package com.pellavio.ui.functions.campaign.places.topmember;

import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.utils.NumberParseUtils;

public class TopMemberCampaignListResponse extends TopMemberCampaignResponse {
    private Photo photo;
    private ImageResource image;
    private MemberCampaignModel memberCampaignModel;

    @Override
    public void onStartElement(String path, String name) {
        super.onStartElement(path, name);
        if ("/response".equalsIgnoreCase(path)) {

        } else if ("/response/user".equalsIgnoreCase(path)) {
            // A new model per user element; the photo and image fields are reused across users.
            memberCampaignModel = new MemberCampaignModel();
        } else  if ("/response/user/photo".equalsIgnoreCase(path)) {
            photo = new Photo();
        }  else  if ("/response/user/photo/img".equalsIgnoreCase(path)) {
            image = new ImageResource();
        } else if ("/response/user/following".equalsIgnoreCase(path)) {
            // Only the presence of a following element matters: it sets following to true and its
            // content is ignored. Without one, the model keeps whatever default it has.
            memberCampaignModel.setFollowing(true);
        } else if ("/response/user/name".equalsIgnoreCase(path)) {

        } else if ("/response/user/unlocks".equalsIgnoreCase(path)) {

        }
    }

    @Override
    public void onAttribute(String path, String name, String value) {
        super.onAttribute(path, name, value);
        if ("/response/user/@id".equalsIgnoreCase(path)) {
            memberCampaignModel.setId(value);
        } else if ("/response/user/@status".equalsIgnoreCase(path)) {
            // Unlike the path check, the value is compared case-sensitively: only the exact value
            // "verified" gives true, and any other value gives false.
            memberCampaignModel.setVerified("verified".equals(value));
        } else if ("/response/user/photo/@id".equalsIgnoreCase(path)) {
            photo.setId(value);
        } else if ("/response/user/photo/img/@width".equalsIgnoreCase(path)) {
            image.setWidth(value);
        } else if ("/response/user/photo/img/@height".equalsIgnoreCase(path)) {
            image.setHeight(value);
        } else if ("/response/user/unlocks/@totalcount".equalsIgnoreCase(path)) {
            // The totalcount text is converted with NumberParseUtils, so "12" becomes 12.
            memberCampaignModel.setNumUnlock(NumberParseUtils.newInstance().parseInt(value));
        }
    }

    @Override
    public void onEndElement(String path, String name, String result) {
        super.onEndElement(path, name, result);
        // An img ends before its enclosing photo, so the image is already in the photo when the
        // photo is assigned to the member.
        if ("/response/user/photo/img".equalsIgnoreCase(path)) {
            image.setURL(result);
            photo.add(image);
        } else if ("/response/user/photo".equalsIgnoreCase(path)) {
            memberCampaignModel.setPhoto(photo);
        } else if ("/response/user/following".equalsIgnoreCase(path)) {

        } else if ("/response/user/name".equalsIgnoreCase(path)) {
            memberCampaignModel.setName(result);
        } else if ("/response/user/unlocks".equalsIgnoreCase(path)) {

        } else if ("/response/user".equalsIgnoreCase(path)) {
            // Appended only when the user element closes, after its name, photo and counters are
            // set.
            memberCampaignModels.add(memberCampaignModel);
        } else if ("/response".equalsIgnoreCase(path)) {

        }
    }
}
