/*
 * Parses the home-banner response from path-based parser callbacks into a list of HomeNotification
 * objects. Start events create the banner, link, photo and image objects, attribute events fill
 * their fields, and end events attach children to the banner and append the finished banner. Paths
 * are matched case-insensitively. The working fields hold the item currently being built, so the
 * parser must deliver a start event before that element's attributes and end event.
 */
package com.pellavio.deliverynow.deliverynow.dialogs.notificationhome;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;

import java.util.ArrayList;
import java.util.List;

public class HomeNotificationResponse extends CloudResponse {


    /**
     * The banner under construction, replaced at each /response/banner start.
     */
    private HomeNotification homeNotification;
    /**
     * Starts empty, so getHomeNotifications returns an empty list rather than null when no banners
     * arrive.
     */
    private List<HomeNotification> homeNotifications = new ArrayList<>();

    private ImageResource mImage;
    private Photo mPhoto;
    private HomeNotification.Link link;


    public List<HomeNotification> getHomeNotifications() {
        return homeNotifications;
    }

    @Override
    public void onAttribute(String att, String attName, String value) {
        super.onAttribute(att, attName, value);
        if ("/response/banner/@id".equalsIgnoreCase(att)) {
            homeNotification.setId(value);
        } else if ("/response/banner/photo/img/@width".equalsIgnoreCase(att)) {
            // Float.parseFloat throws NumberFormatException on a non-numeric width or height.
            mImage.setWidth(Float.parseFloat(value));
        } else if ("/response/banner/photo/img/@height".equalsIgnoreCase(att)) {
            mImage.setHeight(Float.parseFloat(value));
        } else if ("/response/banner/link/@actionName".equalsIgnoreCase(att)) {
            link.setActionName(value);
        } else if ("/response/banner/link/@promocode".equalsIgnoreCase(att)) {
            link.setPromotionCode(value);
        }
    }

    @Override
    public void onEndElement(String att, String attName, String value) {
        super.onEndElement(att, attName, value);
        if ("/response/banner".equalsIgnoreCase(att)) {
            // The banner is appended only at its end, after its photo, link, title and content are
            // attached.
            homeNotifications.add(homeNotification);
        } else if ("/response/banner/photo".equalsIgnoreCase(att)) {
            homeNotification.setPhoto(mPhoto);
        } else if ("/response/banner/photo/img".equalsIgnoreCase(att)) {
            // The img element's text is its URL, so the URL is set at the end event, when the text
            // is available.
            mPhoto.add(mImage);
            mImage.setURL(value);
        } else if ("/response/banner/link".equalsIgnoreCase(att)) {
            // The link element's own text becomes its URL, while actionName and promocode come
            // from its attributes.
            homeNotification.setLink(link);
            link.setUrl(value);
        } else if ("/response/banner/Title".equalsIgnoreCase(att)) {
            homeNotification.setTitle(value);
        } else if ("/response/banner/Content".equalsIgnoreCase(att)) {
            homeNotification.setContent(value);
        }
    }

    @Override
    public void onStartElement(String att, String attName) {
        super.onStartElement(att, attName);
        if ("/response/banner".equalsIgnoreCase(att)) {
            // Creating the objects here lets the later attribute and end callbacks for the same
            // element write into them.
            homeNotification = new HomeNotification();
        } else if ("/response/banner/link".equalsIgnoreCase(att)) {
            link = new HomeNotification.Link();
        } else if ("/response/banner/photo".equalsIgnoreCase(att)) {
            mPhoto = new Photo();
        } else if ("/response/banner/photo/img".equalsIgnoreCase(att)) {
            mImage = new ImageResource();
        }
    }


}
