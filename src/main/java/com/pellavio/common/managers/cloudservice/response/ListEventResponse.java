/*
 * Turns a parsed event listing into CategoryEvent objects, each holding its list of EventItem
 * entries. onStartElement creates the category, event list, event, image and restaurant objects in
 * shared fields. onAttribute and onEndElement then fill in whichever object is current, and
 * finished children are attached on close. Paging values (next item id, total and result counts)
 * come from attributes on the response root and are kept in this object's own fields. Those fields
 * are exposed through overridden accessors.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.CategoryEvent;
import com.pellavio.common.model.EventItem;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.RestaurantEvent;

import java.util.ArrayList;
import java.util.List;

public class ListEventResponse extends CloudResponse {
    /**
     * Created eagerly so getCategoryList returns an empty list rather than null when no category
     * arrives.
     */
    private List<CategoryEvent> listCategories = new ArrayList<CategoryEvent>();

    private CategoryEvent category;

    private EventItem event;

    private List<EventItem> listEvents;

    private RestaurantEvent restaurantEvent;

    private ImageResource mImageResource;

    /**
     * These three fields hold paging data read from "/response/@…" attributes; the overrides below
     * read and write them instead of the inherited state.
     */
    private String nextItemId;

    private int totalCount;

    private int resultCount;

    public List<CategoryEvent> getCategoryList() {
        return listCategories;
    }

    public RestaurantEvent getRestaurantEvent() {
        return restaurantEvent;
    }

    @Override
    public void onEndElement(String stack, String ename, String data) {
        super.onEndElement(stack, ename, data);

        if ("/response/category/name".equalsIgnoreCase(stack)) {
            category.setCategoryName(data);
        } else if ("/response/category/events/event/title".equalsIgnoreCase(stack)) {
            event.setEventTitle(data);
        } else if ("/response/category/events/event/date".equalsIgnoreCase(stack)) {
            event.setEventDate(data);
        } else if ("/response/category/events/event/photo/img".equalsIgnoreCase(stack)) {
            mImageResource.setURL(data);
        } else if ("/response/category/events/event/photo".equalsIgnoreCase(stack)) {
            // The event gets the image only when photo closes, so width, height and URL are all
            // set by then.
            event.setImageResource(mImageResource);
        } else if ("/response/category/events/event/res/name".equalsIgnoreCase(stack)) {
            restaurantEvent.setResName(data);
        } else if ("/response/category/events/event/res/address".equalsIgnoreCase(stack)) {
            restaurantEvent.setResAddress(data);
        } else if ("/response/category/events/event/res".equalsIgnoreCase(stack)) {
            // The restaurant is attached once its name, address and id have been filled.
            event.setResEvent(restaurantEvent);
        } else if ("/response/category/events/event/registered".equalsIgnoreCase(stack)) {
            // The element's text is ignored; its presence alone sets the flag, as with expired
            // below.
            event.setRegisterStatus(true);
        } else if ("/response/category/events/event/userregister".equalsIgnoreCase(stack)) {
            event.setUserRegister(data);
        } else if ("/response/category/events/event/description".equalsIgnoreCase(stack)) {
            event.setDescription(data);
        } else if ("/response/category/events/event/ReviewRequired".equalsIgnoreCase(stack)) {
            event.setReviewRequire(data);
        } else if ("/response/category/events/event/summary".equalsIgnoreCase(stack)) {
            event.setSummary(data);
        } else if ("/response/category/events/event/expired".equalsIgnoreCase(stack)) {
            event.setExpired(true);
        } else if ("/response/category/events/event".equalsIgnoreCase(stack)) {
            // Events are added in document order; the list reaches the category only when the
            // category closes.
            listEvents.add(event);

        } else if ("/response/category".equalsIgnoreCase(stack)) {
            // The list is attached here rather than at the events close, so a category without an
            // events element gets null, or the list left from an earlier category.
            category.setListEvents(listEvents);
            listCategories.add(category);
        }

    }

    @Override
    public void onAttribute(String stack, String aname, String value) {
        super.onAttribute(stack, aname, value);

        if ("/response/category/events/event/@id".equalsIgnoreCase(stack)) {
            event.setEventId(value);
        } else if ("/response/category/events/event/res/@id".equalsIgnoreCase(stack)) {
            restaurantEvent.setResId(value);
        } else if ("/response/category/events/event/photo/img/@width".equalsIgnoreCase(stack)) {
            // Float.parseFloat throws NumberFormatException for non-numeric text, such as "auto",
            // and the exception leaves this handler.
            mImageResource.setWidth(Float.parseFloat(value));
        } else if ("/response/category/events/event/photo/img/@height".equalsIgnoreCase(stack)) {
            mImageResource.setHeight(Float.parseFloat(value));
        } else if ("/response/@nextItemId".equalsIgnoreCase(stack)) {
            setNextItemId(value);
        } else if ("/response/@totalCount".equalsIgnoreCase(stack)) {
            // Integer.parseInt rejects values such as "12.0" or an empty string with
            // NumberFormatException.
            setTotalCount(Integer.parseInt(value));
        } else if ("/response/@resultCount".equalsIgnoreCase(stack)) {
            setResultCount(Integer.parseInt(value));
        }
    }

    @Override
    public void onStartElement(String stack, String ename) {
        super.onStartElement(stack, ename);

        if ("/response/category".equalsIgnoreCase(stack)) {
            category = new CategoryEvent();
        } else if ("/response/category/events".equalsIgnoreCase(stack)) {
            listEvents = new ArrayList<EventItem>();
        } else if ("/response/category/events/event".equalsIgnoreCase(stack)) {
            event = new EventItem();
        } else if ("/response/category/events/event/photo".equalsIgnoreCase(stack)) {
            // The image is created per photo element, not per img, so all img children of one
            // photo share this object.
            mImageResource = new ImageResource();
        } else if ("/response/category/events/event/res".equalsIgnoreCase(stack)) {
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
    public void setTotalCount(int iTotalCount) {
        this.totalCount = iTotalCount;
    }

    @Override
    public int getResultCount() {
        return resultCount;
    }

    @Override
    public void setResultCount(int iResultCount) {
        this.resultCount = iResultCount;
    }
}
