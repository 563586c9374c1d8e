/*
 * Parses a single event's details from a streamed XML response into one EventDetail. Opening the
 * event element creates that object, and opening a photo or img element creates the Photo or
 * ImageResource to fill. Attributes then set ids and image sizes, and closing tags copy text into
 * the event, add each image to the photo and attach the photo. Paths are written with a capital R
 * but matched ignoring case, so /response/... matches as well.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.EventDetail;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;

public class EventDetailResponse extends CloudResponse {

    private ImageResource image;

    private Photo photo;

    /**
     * Null until the event element opens; if the response has several event elements, each opening
     * replaces the previous object, so the getter returns the last one.
     */
    private EventDetail eventDetail;

    public EventDetail getEventDetail() {
        return eventDetail;
    }

    @Override
    public void onEndElement(String path, String name, String value) {
        super.onEndElement(path, name, value);

        if ("/Response/event/title".equalsIgnoreCase(path)) {
            eventDetail.setTitle(value);
        } else if ("/Response/event/date".equalsIgnoreCase(path)) {
            eventDetail.setDate(value);
        } else if ("/Response/event/photo".equalsIgnoreCase(path)) {
            // Attached when the photo closes, after every nested img has already been added by the
            // branch below.
            eventDetail.setPhoto(photo);
        } else if ("/Response/event/photo/img".equalsIgnoreCase(path)) {
            image.setURL(value);
            photo.add(image);
        }  else if ("/Response/event/res/name".equalsIgnoreCase(path)) {
            eventDetail.setResName(value);
        } else if ("/Response/event/res/address".equalsIgnoreCase(path)) {
            eventDetail.setResAddress(value);
        } else if ("/Response/event/registered".equalsIgnoreCase(path)) {
            // Only presence counts: a registered element sets the flag to true whatever its text,
            // and without one the flag keeps the value EventDetail starts with.
            eventDetail.setRegistered(true);
        } else if ("/Response/event/expired".equalsIgnoreCase(path)) {
            eventDetail.setExpired(true);
        } else if ("/Response/event/userregister".equalsIgnoreCase(path)) {
            eventDetail.setUserRegister(value);
        } else if ("/Response/event/description".equalsIgnoreCase(path)) {
            eventDetail.setDescription(value);
        } else if ("/Response/event/ReviewRequired".equalsIgnoreCase(path)) {
            eventDetail.setReviewRequired(value);
        } else if ("/Response/event/url".equalsIgnoreCase(path)) {
            eventDetail.setUrl(value);
        }
    }

    @Override
    public void onAttribute(String path, String name, String value) {
        super.onAttribute(path, name, value);

        if ("/Response/event/@id".equalsIgnoreCase(path)) {
            eventDetail.setId(value);
        } else if ("/Response/event/photo/@id".equalsIgnoreCase(path)) {
            photo.setId(value);
        } else if ("/Response/event/photo/img/@width".equalsIgnoreCase(path)) {
            // Parsed with Float.parseFloat, so a width such as "320" becomes 320.0f and
            // non-numeric text throws NumberFormatException.
            image.setWidth(Float.parseFloat(value));
        } else if ("/Response/event/photo/img/@height".equalsIgnoreCase(path)) {
            image.setHeight(Float.parseFloat(value));
        }
        else if ("/Response/event/res/@id".equalsIgnoreCase(path)) {
            eventDetail.setResId(value);
        }
    }

    @Override
    public void onStartElement(String path, String name) {
        super.onStartElement(path, name);

        if ("/Response/event".equalsIgnoreCase(path)) {
            eventDetail = new EventDetail();
        } else if ("/Response/event/photo".equalsIgnoreCase(path)) {
            photo = new Photo();
        } else if ("/Response/event/photo/img".equalsIgnoreCase(path)) {
            image = new ImageResource();
        }
    }

}
