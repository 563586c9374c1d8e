/*
 * Parses a list of events from a streamed XML response into EventItem objects, each with one image
 * and a RestaurantEvent for the venue, plus paging values on the root element. onStartElement
 * creates the event, image or venue as its element opens, and onAttribute fills ids, image sizes
 * and the counts. onEndElement copies element text and attaches finished parts, appending the
 * event when it closes. The paging getters and setters are overridden to keep their values in this
 * class's own fields, and onAttribute reaches them through those overrides. Path checks ignore
 * case.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.EventItem;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.RestaurantEvent;

import java.util.ArrayList;
import java.util.List;

public class EventResponse extends CloudResponse {

    /**
     * Created up front, so getListEvents returns an empty list rather than null when no event is
     * parsed.
     */
    private List<EventItem> listEvents = new ArrayList<EventItem>();

    private EventItem event;

    private ImageResource mImageResource;

    /**
     * Replaced at every res element, so getRestaurantEvent returns the venue of the last event
     * parsed, or null if none had one.
     */
    private RestaurantEvent restaurantEvent;

    private int resultCount;

    private int totalCount;

    private String nextItemId;

    public RestaurantEvent getRestaurantEvent() {
        return restaurantEvent;
    }

    public List<EventItem> getListEvents() {
        return listEvents;
    }

    @Override
    public void onEndElement(String path, String name, String value) {
        super.onEndElement(path, name, value);

        if ("/response/event/title".equalsIgnoreCase(path)) {
            event.setEventTitle(value);
        } else if ("/response/event/date".equalsIgnoreCase(path)) {
            event.setEventDate(value);
        } else if ("/response/event/photo/img".equalsIgnoreCase(path)) {
            // The image is created when photo opens, not img, so with several img elements the
            // same object is reused and the last URL, width and height win.
            mImageResource.setURL(value);
        } else if ("/response/event/photo".equalsIgnoreCase(path)) {
            // The image itself, not a Photo collection, is set on the event.
            event.setImageResource(mImageResource);
        } else if ("/response/event/res/name".equalsIgnoreCase(path)) {
            restaurantEvent.setResName(value);
        } else if ("/response/event/res/address".equalsIgnoreCase(path)) {
            restaurantEvent.setResAddress(value);
        } else if ("/response/event/res".equalsIgnoreCase(path)) {
            event.setResEvent(restaurantEvent);
        } else if ("/response/event/registered".equalsIgnoreCase(path)) {
            // Presence alone sets these flags to true; the element text is ignored.
            event.setRegisterStatus(true);
        } else if ("/response/event/userregister".equalsIgnoreCase(path)) {
            event.setUserRegister(value);
        } else if ("/response/event/description".equalsIgnoreCase(path)) {
            event.setDescription(value);
        } else if ("/response/event/reviewrequired".equalsIgnoreCase(path)) {
            event.setReviewRequire(value);
        } else if ("/response/event/summary".equalsIgnoreCase(path)) {
            event.setSummary(value);
        } else if ("/response/event/expired".equalsIgnoreCase(path)) {
            event.setExpired(true);
        } else if ("/response/event".equalsIgnoreCase(path)) {
            // Events are added on close, after their title, date, image and venue have been
            // attached.
            listEvents.add(event);
        }
    }

    @Override
    public void onAttribute(String path, String name, String value) {
        super.onAttribute(path, name, value);

        if ("/response/event/@id".equalsIgnoreCase(path)) {
            event.setEventId(value);
        } else if ("/response/event/res/@id".equalsIgnoreCase(path)) {
            restaurantEvent.setResId(value);
        } else if ("/response/event/photo/img/@width".equalsIgnoreCase(path)) {
            mImageResource.setWidth(Float.parseFloat(value));
        } else if ("/response/event/photo/img/@height".equalsIgnoreCase(path)) {
            mImageResource.setHeight(Float.parseFloat(value));
        } else if ("/response/@nextItemId".equalsIgnoreCase(path)) {
            // setNextItemId, setTotalCount and setResultCount resolve to the overrides at the end
            // of this class, so the values are stored in its fields.
            setNextItemId(value);
        } else if ("/response/@totalCount".equalsIgnoreCase(path)) {
            // Integer.parseInt throws NumberFormatException on a non-numeric count.
            setTotalCount(Integer.parseInt(value));
        } else if ("/response/@resultCount".equalsIgnoreCase(path)) {
            setResultCount(Integer.parseInt(value));
        }
    }

    @Override
    public void onStartElement(String path, String name) {
        super.onStartElement(path, name);

        if ("/response/event".equalsIgnoreCase(path)) {
            event = new EventItem();
        } else if ("/response/event/photo".equalsIgnoreCase(path)) {
            mImageResource = new ImageResource();
        } else if ("/response/event/res".equalsIgnoreCase(path)) {
            restaurantEvent = new RestaurantEvent();
        }
    }

    @Override
    public String getNextItemId() {
        return nextItemId;
    }

	@Override
	public void setNextItemId(String nextItemId) {
		this.nextItemId = nextItemId;
	}

	@Override
	public int getTotalCount() {
		return totalCount;
	}

	@Override
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	@Override
	public int getResultCount() {
		return resultCount;
	}

	@Override
	public void setResultCount(int resultCount) {
		this.resultCount = resultCount;
	}
}
