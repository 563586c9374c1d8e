/*
 * Builds one Booking from a booking response through parser callbacks. Starting an element creates
 * the matching booking, restaurant, city, deal, status, photo, image or tag. Attributes set ids
 * and codes on it. Ending an element stores its text or attaches the finished child to its parent.
 * Nested objects are created only on start, so a child's attribute or end event needs that child's
 * start event first.
 */
package com.pellavio.tablenow.responses;

import com.pellavio.common.model.City;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.tablenow.models.Booking;
import com.pellavio.tablenow.models.Deal;
import com.pellavio.tablenow.models.ResBooking;
import com.pellavio.tablenow.models.Tag;
import com.pellavio.utils.NumberParseUtils;

public class BookingResponse extends TNBaseResponse {

    /**
     * Protected so ListBookingResponse can collect each booking once it is complete.
     */
    protected Booking booking;
    private ResBooking resBooking;
    private City city;
    private Deal deal;
    private Booking.Status status;
    private Photo photo;
    private ImageResource imageResource;
    private Tag tag;

    public Booking getBooking() {
        return booking;
    }

    public void setBooking(Booking booking) {
        this.booking = booking;
    }

    @Override
    protected String getPrefixPath() {
        return "/response/booking";
    }

    @Override
    public void onStartElement(String path, String elementName) {
        // Each start on the prefix path begins a new Booking and drops the reference to the
        // previous one.
        if (mapPath(path, getPrefixPath())) {
            booking = new Booking();
        } else if (mapKey("/Res", path)) {
            resBooking = new ResBooking();
        } else if (mapKey("/Res/City", path)) {
            city = new City();
        } else if (mapKey("/Deal", path)) {
            deal = new Deal();
        } else if (mapKey("/Status", path)) {
            status = new Booking.Status();
        } else if (mapKey("/Res/Photo", path)) {
            photo = new Photo();
        } else if (mapKey("/Res/Photo/Img", path)) {
            imageResource = new ImageResource();
        } else if (mapKey("/Deal/Tag", path)) {
            tag = new Tag();
        } else {
            super.onStartElement(path, elementName);
        }
    }

    @Override
    public void onAttribute(String path, String attributeName, String data) {
        if (mapKey("/@Id", path)) {
            booking.setId(data);//Id dat cho
        } else if (mapKey("/Res/@Id", path)) {
            resBooking.setId(data);
        } else if (mapKey("/Res/City/@Id", path)) {
            city.setId(data);
        } else if (mapKey("/Res/photo/@id", path)) {
            photo.setId(data);
        } else if (mapKey("/Res/photo/@bgcolor", path)) {
            photo.setBgcolor(data);
        } else if (mapKey("/Deal/@Id", path)) {
            deal.setId(data);
        } else if (mapKey("/Deal/Tag/@Color", path)) {
            tag.setColor(data);
        } else if (mapKey("/Status/@Code", path)) {
            status.setCode(data);
        } else if (mapKey("/Res/photo/img/@width", path)) {
            imageResource.setWidth(data);
        } else if (mapKey("/Res/photo/img/@height", path)) {
            imageResource.setHeight(data);
        } else if (mapKey("/Confirmation/@type", path)) {
            booking.setConfirmationType(data);
        } else {
            super.onAttribute(path, attributeName, data);
        }
    }

    @Override
    public void onEndElement(String path, String elementName, String data) {
        if (mapKey("/Code", path)) {
            booking.setCode(data);//Booking Code
        } else if (mapKey("/Res", path)) {
            // The restaurant is attached when its element closes, after its child elements have
            // ended.
            booking.setRes(resBooking);
        } else if (mapKey("/res/photo", path)) {
            resBooking.setPhoto(photo);
        } else if (mapKey("/Time", path)) {
            booking.setmTime(data);
        } else if (mapKey("/Date", path)) {
            booking.setDate(data);
        } else if (mapKey("/Res/Name", path)) {
            resBooking.setName(data);
        } else if (mapKey("/Res/City", path)) {
            resBooking.setCity(city);
        } else if (mapKey("/Res/Addr", path)) {
            resBooking.setAddress(data);
        } else if (mapKey("/Deal", path)) {
            // The deal is attached when it closes, after its discount, offer text, title,
            // description and tag children have ended.
            booking.setDeal(deal);
        } else if (mapKey("/Deal/Discount", path)) {
            deal.setDiscount(data);
        } else if (mapKey("/Deal/OfferText", path)) {
            deal.setOfferText(data);
        } else if (mapKey("/Deal/Title", path)) {
            deal.setTitle(data);
        } else if (mapKey("/Deal/Desc", path)) {
            deal.setDesc(data);
        } else if (mapKey("/Deal/Tag", path)) {
            // Tag text is set only here, after its Color attribute; the tag is then attached to
            // the deal.
            tag.setValue(data);
            deal.setTag(tag);
        } else if (mapKey("/SubmitTime", path)) {
            booking.setSubmitTime(data);
        } else if (mapKey("/DateTime", path)) {
            booking.setDateTime(data);
        } else if (mapKey("/CreatedOn", path)) {
            booking.setCreatedOn(data);
        } else if (mapKey("/Person", path)) {
            // Counts are parsed from the element text through NumberParseUtils.
            booking.setPersonCount(NumberParseUtils.newInstance().parseInt(data));
        } else if (mapKey("/Child", path)) {
            booking.setChildCount(NumberParseUtils.newInstance().parseInt(data));
        } else if (mapKey("/Note", path)) {
            booking.setNote(data);
        } else if (mapKey("/Name", path)) {
            booking.setName(data);
        } else if (mapKey("/Phone", path)) {
            booking.setPhone(data);
        } else if (mapKey("/Email", path)) {
            booking.setEmail(data);
        } else if (mapKey("/Status", path)) {
            // The status code arrived as an attribute while the element was open; its text becomes
            // the value, and the status is attached here.
            status.setValue(data);
            booking.setStatus(status);
        } else if (mapKey("/res/photo/img", path)) {
            // The image takes its URL from the element text and is added to the photo created at
            // the last photo start.
            imageResource.setURL(data);
            photo.add(imageResource);
        } else {
            super.onEndElement(path, elementName, data);
        }
    }
}
