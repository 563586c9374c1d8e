/*
 * Builds one Campaign, with its promo photo and logo, from path-keyed parse callbacks. A start
 * element creates the object for its path, attribute callbacks fill in ids and sizes, and an end
 * element supplies text and attaches the object to its parent. The photo and image fields are
 * shared by the PromoPhoto and Logo branches, so the correct result depends on each branch closing
 * before the next one opens.
 */
package com.pellavio.ui.functions.campaign;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.Campaign;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;

public class CampaignInfoResponse extends CloudResponse {

    /**
     * Null until the /response/Campaign element starts; the attribute and end handlers assume it
     * already exists.
     */
    private Campaign campaign;
    /**
     * Reused for both PromoPhoto and Logo; it holds whichever branch opened most recently.
     */
    private Photo photo;
    private ImageResource image;

    public Campaign getCampaign() {
        return campaign;
    }

    @Override
    public void onStartElement(String path, String attributeName) {
        super.onStartElement(path, attributeName);
        if ("/response/Campaign".equalsIgnoreCase(path)) {
            campaign = new Campaign();
        } else if ("/response/Campaign/PromoPhoto".equalsIgnoreCase(path)) {
            photo = new Photo();
        } else if ("/response/Campaign/PromoPhoto/img".equalsIgnoreCase(path)) {
            image = new ImageResource();
        } else if ("/response/Campaign/Logo".equalsIgnoreCase(path)) {
            // Replaces the promo Photo object, which was already attached to the campaign when
            // PromoPhoto ended.
            photo = new Photo();
        } else if ("/response/Campaign/Logo/img".equalsIgnoreCase(path)) {
            image = new ImageResource();
        }
    }

    @Override
    public void onAttribute(String path, String attributeName, String attributeValue) {
        super.onAttribute(path, attributeName, attributeValue);
        if ("/response/Campaign/@id".equalsIgnoreCase(path)) {
            campaign.setId(attributeValue);
        } else if ("/response/Campaign/@code".equalsIgnoreCase(path)) {
            campaign.setCode(attributeValue);
        } else if ("/response/Campaign/PromoPhoto/@id".equalsIgnoreCase(path)) {
            photo.setId(attributeValue);
        } else if ("/response/Campaign/PromoPhoto/img/@width".equalsIgnoreCase(path)) {
            image.setWidth(attributeValue);
        } else if ("/response/Campaign/PromoPhoto/img/@height".equalsIgnoreCase(path)) {
            image.setHeight(attributeValue);
        } else if ("/response/Campaign/Logo/@id".equalsIgnoreCase(path)) {
            photo.setId(attributeValue);
        } else if ("/response/Campaign/Logo/@bgColor".equalsIgnoreCase(path)) {
            photo.setBgcolor(attributeValue);
        } else if ("/response/Campaign/Logo/img/@width".equalsIgnoreCase(path)) {
            image.setWidth(attributeValue);
        } else if ("/response/Campaign/Logo/img/@height".equalsIgnoreCase(path)) {
            image.setHeight(attributeValue);
        }
    }

    @Override
    public void onEndElement(String path, String attributeName, String attributeValue) {
        super.onEndElement(path, attributeName, attributeValue);
        // For elements, attributeValue carries the element's text content at its end.
        if ("/response/Campaign/Name".equalsIgnoreCase(path)) {
            campaign.setName(attributeValue);
        } else if ("/response/Campaign/PromoPhoto".equalsIgnoreCase(path)) {
            campaign.setPromoPhoto(photo);
        } else if ("/response/Campaign/PromoPhoto/img".equalsIgnoreCase(path)) {
            // An img element's text is its URL. Each img is added on its end, so the photo keeps
            // the images in document order.
            image.setURL(attributeValue);
            photo.add(image);
        } else if ("/response/Campaign/Logo".equalsIgnoreCase(path)) {
            // Attaches the current photo, which the Logo start replaced, as the campaign logo.
            campaign.setLogo(photo);
        } else if ("/response/Campaign/Logo/img".equalsIgnoreCase(path)) {
            image.setURL(attributeValue);
            photo.add(image);
        }
    }
}
