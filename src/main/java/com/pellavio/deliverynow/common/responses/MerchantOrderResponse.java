/*
 * Parses an order from XML under /response/order into a MerchantOrder with its customer,
 * restaurant, status and assignee. Start events create the object for an element, attribute events
 * fill ids, codes and sizes, and end events set text values and attach each finished child to the
 * order. Each child object is held in a field between these callbacks, so a child element's start
 * must come before its attributes and end.
 */
package com.pellavio.deliverynow.common.responses;

import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.deliverynow.common.models.Assignee;
import com.pellavio.deliverynow.common.models.Customer;
import com.pellavio.deliverynow.common.models.MerchantOrder;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.models.Status;
import com.pellavio.deliverynow.common.services.cloudservice.DNBaseResponse;
import com.pellavio.utils.NumberParseUtils;

public class MerchantOrderResponse extends DNBaseResponse {

    /**
     * Protected so ListMerchantOrderResponse can collect the finished order when each order
     * element closes.
     */
    protected MerchantOrder merchantOrder;
    private Customer customer;
    private ResDelivery resDelivery;
    private Status status;
    private Assignee assignee;
    private Photo photo;
    private ImageResource imageResource;

    @Override
    protected String getPrefixPath() {
        return "/response/order";
    }

    @Override
    public void onStartElement(String xpath, String tagName) {
        // The order itself is matched by the full prefix path and checked first, so a new
        // MerchantOrder exists before any child handler runs.
        if (mapPath(getPrefixPath(), xpath)) {
            merchantOrder = new MerchantOrder();
        } else if (mapKey("/Customer", xpath)) {
            customer = new Customer();
        } else if (mapKey("/Res", xpath)) {
            resDelivery = new ResDelivery();
        } else if (mapKey("/Status", xpath)) {
            status = new Status();
        } else if (mapKey("/Assignee", xpath)) {
            assignee = new Assignee();
        } else if (mapKey("/Assignee/User/Photo", xpath)) {
            // Photo and image are created under the assignee's user. The User element itself
            // builds no object, and its fields go straight onto the assignee.
            photo = new Photo();
        } else if (mapKey("/Assignee/User/Photo/Img", xpath)) {
            imageResource = new ImageResource();
        } else {
            super.onStartElement(xpath, tagName);
        }
    }

    @Override
    public void onAttribute(String xpath, String tagName, String value) {
        // Keys starting with /@ are attributes of the order element itself.
        if (mapKey("/@Id", xpath)) {
            merchantOrder.setOrderId(value);
        } else if (mapKey("/@Code", xpath)) {
            merchantOrder.setOrderCode(value);
        } else if (mapKey("/@Type", xpath)) {
            merchantOrder.setOrderType(value);
        } else if (mapKey("/Res/@Id", xpath)) {
            resDelivery.setId(value);
        } else if (mapKey("/Status/@Color", xpath)) {
            status.setColor(value);
        } else if (mapKey("/Status/@StepIndex", xpath)) {
            // StepIndex arrives as text and is parsed to an int by NumberParseUtils.
            status.setStepIndex(NumberParseUtils.newInstance().parseInt(value));
        } else if (mapKey("/Assignee/User/@Id", xpath)) {
            assignee.setUserId(value);
        } else if (mapKey("/Assignee/User/Photo/@Id", xpath)) {
            photo.setId(value);
        } else if (mapKey("/Assignee/User/Photo/Img/@Width", xpath)) {
            // Width and height are passed on as the raw attribute strings.
            imageResource.setWidth(value);
        } else if (mapKey("/Assignee/User/Photo/Img/@Height", xpath)) {
            imageResource.setHeight(value);
        } else {
            super.onAttribute(xpath, tagName, value);
        }
    }

    @Override
    public void onEndElement(String xpath, String tagName, String tagValue) {
        if (mapKey("/Customer", xpath)) {
            merchantOrder.setCustomer(customer);
        } else if (mapKey("/Customer/Name", xpath)) {
            customer.setName(tagValue);
        } else if (mapKey("/Customer/Phone", xpath)) {
            customer.setPhone(tagValue);
        } else if (mapKey("/Customer/Address", xpath)) {
            customer.setAddress(tagValue);
        } else if (mapKey("/Res", xpath)) {
            merchantOrder.setResDelivery(resDelivery);
        } else if (mapKey("/Res/Name", xpath)) {
            resDelivery.setName(tagValue);
        } else if (mapKey("/Res/Address", xpath)) {
            resDelivery.setAddress(tagValue);
        } else if (mapKey("/Status", xpath)) {
            // The status text is the element's own text, known only at its end, so it is set there
            // together with attaching the status to the order.
            status.setStatus(tagValue);
            merchantOrder.setStatus(status);
        } else if (mapKey("/DeliverTime", xpath)) {
            // Delivery time and money values are stored as the raw text, with no date or number
            // parsing.
            merchantOrder.setDeliverDate(tagValue);
        } else if (mapKey("/OrderValue", xpath)) {
            merchantOrder.setStrOrderValue(tagValue);
        } else if (mapKey("/ShippingFee", xpath)) {
            merchantOrder.setShippingFee(tagValue);
        } else if (mapKey("/FinalValue", xpath)) {
            merchantOrder.setStrFinalValue(tagValue);
        } else if (mapKey("/Assignee", xpath)) {
            merchantOrder.setAssignee(assignee);
        } else if (mapKey("/Assignee/User/Name", xpath)) {
            assignee.setUserName(tagValue);
        } else if (mapKey("/Assignee/User/Phone", xpath)) {
            assignee.setPhone(tagValue);
        } else if (mapKey("/Assignee/User/Photo", xpath)) {
            assignee.setPhoto(photo);
        } else if (mapKey("/Assignee/User/Photo/Img", xpath)) {
            // The image URL is the Img element's text, so the image is added to the photo only
            // when it closes, after width and height were set from its attributes.
            imageResource.setURL(tagValue);
            photo.add(imageResource);
        } else {
            super.onEndElement(xpath, tagName, tagValue);
        }
    }
}
