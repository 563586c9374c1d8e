/*
 * Builds a list of CampaignRewardModel from path-based parse callbacks, one model per
 * /response/Award element, with paths matched case-insensitively. Start events create the award,
 * photo and img objects currently being parsed. Attribute events fill in ids, the photo background
 * colour, the image size and the status colour. End events set the name, date and status text,
 * attach the image URL to its photo and the photo to the award, and append the award to the list
 * when the Award element closes.
 */
package com.pellavio.ui.functions.campaign.places.topmember;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;

import java.util.ArrayList;
import java.util.List;

public class ListCampaignRewardResponse extends CloudResponse {
    /**
     * Starts empty and is never reassigned here, so getRewards returns an empty list when the
     * response has no Award elements.
     */
    private List<CampaignRewardModel> rewards = new ArrayList<>();
    private CampaignRewardModel reward;
    private ImageResource image;
    private Photo photo;
    public List<CampaignRewardModel> getRewards() {
        return rewards;
    }

    @Override
    public void onStartElement(String path, String name) {
        // super runs first so the base CloudResponse handling still sees every element.
        super.onStartElement(path, name);
        if ("/response/Award".equalsIgnoreCase(path)) {
            reward = new CampaignRewardModel();
        } else if ("/response/Award/photo".equalsIgnoreCase(path)) {
            photo = new Photo();
        }else if ("/response/Award/photo/img".equalsIgnoreCase(path)) {
            image = new ImageResource();
        }
    }

    @Override
    public void onAttribute(String path, String name, String value) {
        super.onAttribute(path, name, value);
        if ("/response/Award/@id".equalsIgnoreCase(path)) {
            reward.setId(value);
        } else if ("/response/Award/photo/@id".equalsIgnoreCase(path)) {
            photo.setId(value);
        } else if ("/response/Award/photo/@bgColor".equalsIgnoreCase(path)) {
            photo.setBgcolor(value);
        } else if ("/response/Award/photo/img/@width".equalsIgnoreCase(path)) {
            image.setWidth(value);
        } else if ("/response/Award/photo/img/@height".equalsIgnoreCase(path)) {
            image.setHeight(value);
        } else if ("/response/Award/Status/@color".equalsIgnoreCase(path)) {
            reward.setStatusColor(value);
        }
    }

    @Override
    public void onEndElement(String path, String name, String resultValue) {
        super.onEndElement(path, name, resultValue);
        // Appending happens at the end of the element, after all its children have been handled.
        // Example: <Award id="a"><Name>X</Name></Award> creates the model, sets id "a", sets name
        // "X", then adds it.
        if ("/response/Award".equalsIgnoreCase(path)) {
            rewards.add(reward);
        } else if ("/response/Award/Name".equalsIgnoreCase(path)) {
            reward.setName(resultValue);
        }  else if ("/response/Award/Date".equalsIgnoreCase(path)) {
            reward.setDate(resultValue);
        }  else if ("/response/Award/Status".equalsIgnoreCase(path)) {
            reward.setStatus(resultValue);
        }  else if ("/response/Award/photo".equalsIgnoreCase(path)) {
            reward.setPhoto(photo);
        }  else if ("/response/Award/photo/img".equalsIgnoreCase(path)) {
            // The img element's text is its URL. Each img adds one image to the current photo, so
            // several img elements give the photo several sizes.
            image.setURL(resultValue);
            photo.add(image);
        }
    }
}
