/*
 * Builds a list of POSHistoryOrder objects from an order-history response by reacting to
 * CloudResponse's parse callbacks. onStartElement creates a fresh model object for each recognised
 * element and keeps it in a field. onAttribute fills that current object from attributes, and
 * onEndElement stores text content and links the finished child to its parent, ending with the
 * order being appended to orders. The fields are shared cursor state between the three callbacks,
 * so an element's start must come before its attributes and end, or the matching field is still
 * null or belongs to the previous element.
 */
package com.pellavio.ui.functions.posbooking.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.Restaurant;
import com.pellavio.ui.functions.ecoupon.model.Price;
import com.pellavio.ui.functions.posbooking.model.NameValueCost;
import com.pellavio.ui.functions.posbooking.model.Order;
import com.pellavio.ui.functions.posbooking.model.POSHistoryOrder;
import com.pellavio.ui.functions.posbooking.model.Table;
import com.pellavio.utils.NumberParseUtils;

import java.util.ArrayList;
import java.util.List;

public class PosOderOfUserResponse extends CloudResponse {

    /**
     * Result list; it grows by one entry each time a /response/order element closes, and getOrders
     * hands out this same list.
     */
    private List<POSHistoryOrder> orders = new ArrayList<POSHistoryOrder>();
    /**
     * The order currently being built; it is replaced at each /response/order start, so orders
     * already added to the list are not modified by later elements.
     */
    private POSHistoryOrder order;
    private NameValueCost fee;
    /**
     * feeProperty is replaced at the start of each fee name, value and cost child, so the three
     * parts of one fee are separate objects.
     */
    private NameValueCost.FeeProperty feeProperty;
    private NameValueCost discount;
    /**
     * Plays the same cursor role as feeProperty, for the name, value and cost children of a
     * discount.
     */
    private NameValueCost.FeeProperty discountProperty;
    private Restaurant restaurant;
    private Photo photo;
    private ImageResource img;
    /**
     * Table of the current order; it is created at the table start and attached to the order at
     * the table end.
     */
    Table table;
    private Order.Status status;
    private Price orderValue;
    /**
     * Created at the start of fees, filled as each fee closes and attached to the order when fees
     * closes; an order without a fees element never calls setFees.
     */
    private ArrayList<NameValueCost> fees;
    private ArrayList<NameValueCost> discounts;
    private Price finalValue;

    public PosOderOfUserResponse() {
        super();
    }

    /**
     * Returns the live list rather than a copy, holding every order closed so far in document
     * order.
     */
    public List<POSHistoryOrder> getOrders() {
        return orders;
    }

    @Override
    public void onStartElement(String base, String name) {

        super.onStartElement(base, name);
        // Each recognised element gets a new object here, so values from one order, fee or
        // discount are not carried into the next one.
        if ("/response/order".equalsIgnoreCase(base)) {
            order = new POSHistoryOrder();
        } else if ("/response/order/restaurant".equalsIgnoreCase(base)) {
            restaurant = new Restaurant();
        } else if ("/response/order/restaurant/photo".equalsIgnoreCase(base)) {
            photo = new Photo();
        } else if ("/response/order/restaurant/photo/img".equalsIgnoreCase(base)) {
            img = new ImageResource();
        } else if ("/response/order/table".equalsIgnoreCase(base)) {
            table = new Table();
        } else if ("/response/order/ordervalue".equalsIgnoreCase(base)) {
            orderValue = new Price();
        } else if ("/response/order/fees".equalsIgnoreCase(base)) {
            fees = new ArrayList<NameValueCost>();
        } else if ("/response/order/fees/fee".equalsIgnoreCase(base)) {
            fee = new NameValueCost();
        } else if ("/response/order/fees/fee/name".equalsIgnoreCase(base)) {
            // The name, value and cost branches each create a new FeeProperty in the one
            // feeProperty field; onEndElement must attach it before the next sibling starts and
            // replaces it.
            feeProperty = new NameValueCost.FeeProperty();
        } else if ("/response/order/fees/fee/value".equalsIgnoreCase(base)) {
            feeProperty = new NameValueCost.FeeProperty();
        } else if ("/response/order/fees/fee/cost".equalsIgnoreCase(base)) {
            feeProperty = new NameValueCost.FeeProperty();
        } else if ("/response/order/discounts".equalsIgnoreCase(base)) {
            discounts = new ArrayList<NameValueCost>();
        } else if ("/response/order/discounts/discount".equalsIgnoreCase(base)) {
            discount = new NameValueCost();
        } else if ("/response/order/discounts/discount/name".equalsIgnoreCase(base)) {
            discountProperty = new NameValueCost.FeeProperty();
        } else if ("/response/order/discounts/discount/value".equalsIgnoreCase(base)) {
            discountProperty = new NameValueCost.FeeProperty();
        } else if ("/response/order/discounts/discount/cost".equalsIgnoreCase(base)) {
            discountProperty = new NameValueCost.FeeProperty();
        } else if ("/response/order/finalvalue".equalsIgnoreCase(base)) {
            finalValue = new Price();
        } else if ("/response/order/status".equalsIgnoreCase(base)) {
            status = new Order.Status();
        }
    }

    @Override
    public void onAttribute(String base, String name, String value) {
        super.onAttribute(base, name, value);

        // Attribute handlers write into the object made by the matching start element; for
        // example, /response/order/table/@code needs table to have been set when
        // /response/order/table began.
        if ("/response/order/@id".equalsIgnoreCase(base)) {
            order.setId(value);
        } else if ("/response/order/@type".equalsIgnoreCase(base)) {
            order.setType(value);
        } else if ("/response/order/@Code".equalsIgnoreCase(base)) {
            order.setOrderCode(value);
        } else if ("/response/order/restaurant/@id".equalsIgnoreCase(base)) {
            restaurant.setId(value);
        } else if ("/response/order/restaurant/photo/@id".equalsIgnoreCase(base)) {
            photo.setId(value);
        } else if ("/response/order/restaurant/photo/@bgcolor".equalsIgnoreCase(base)) {
            photo.setBgcolor(value);
        } else if ("/response/order/restaurant/photo/img/@width".equalsIgnoreCase(base)) {
            img.setWidth(value);
        } else if ("/response/order/restaurant/photo/img/@height".equalsIgnoreCase(base)) {
            img.setHeight(value);
        } else if ("/response/order/table/@id".equalsIgnoreCase(base)) {
            table.setId(value);
        } else if ("/response/order/table/@code".equalsIgnoreCase(base)) {
            table.setCode(value);
        } else if ("/response/order/orderitems/@totalCount".equalsIgnoreCase(base)) {
            order.setTotalQty(NumberParseUtils.newInstance().parseInt(value));
        } else if ("/response/order/ordervalue/@value".equalsIgnoreCase(base)) {
            orderValue.setAmountValue(value);
        } else if ("/response/order/ordervalue/@unit".equalsIgnoreCase(base)) {
            orderValue.setUnit(value);
        } else if ("/response/order/fees/fee/name/@color".equalsIgnoreCase(base)) {
            feeProperty.setColor(value);
        } else if ("/response/order/fees/fee/value/@color".equalsIgnoreCase(base)) {
            feeProperty.setColor(value);
        } else if ("/response/order/fees/fee/cost/@color".equalsIgnoreCase(base)) {
            feeProperty.setColor(value);
        } else if ("/response/order/fees/fee/@code".equalsIgnoreCase(base)) {
            fee.setCode(value);
        } else if ("/response/order/discounts/discount/@code".equalsIgnoreCase(base)) {
            discount.setCode(value);
        } else if ("/response/order/discounts/discount/name/@color".equalsIgnoreCase(base)) {
            discountProperty.setColor(value);
        } else if ("/response/order/discounts/discount/value/@color".equalsIgnoreCase(base)) {
            discountProperty.setColor(value);
        } else if ("/response/order/discounts/discount/cost/@color".equalsIgnoreCase(base)) {
            discountProperty.setColor(value);
        } else if ("/response/order/finalvalue/@value".equalsIgnoreCase(base)) {
            finalValue.setAmountValue(value);
        } else if ("/response/order/finalvalue/@unit".equalsIgnoreCase(base)) {
            finalValue.setUnit(value);
        } else if ("/response/order/status/@code".equalsIgnoreCase(base)) {
            status.setCode(value);
        } else if ("/response/order/status/@finish".equalsIgnoreCase(base)) {
            order.setFinsh("yes".equals(value));
        } else if ("/response/order/status/@stepIndex".equalsIgnoreCase(base)) {
            order.setStepIndex(value);
        }

    }

    @Override
    public void onEndElement(String base, String name, String value) {
        super.onEndElement(base, name, value);

        if ("/response/order/restaurant/name".equalsIgnoreCase(base)) {
            restaurant.setName(value);
        } else if ("/response/order/restaurant/address".equalsIgnoreCase(base)) {
            restaurant.setAddress(value);
        } else if ("/response/order/restaurant".equalsIgnoreCase(base)) {
            order.setRestaurant(restaurant);
        } else if ("/response/order/restaurant/photo".equalsIgnoreCase(base)) {
            restaurant.setPhoto(photo);
        } else if ("/response/order/restaurant/photo/img".equalsIgnoreCase(base)) {
            img.setURL(value);
            photo.add(img);
        } else if ("/response/order/table/name".equalsIgnoreCase(base)) {
            table.setName(value);
        } else if ("/response/order/table".equalsIgnoreCase(base)) {
            order.setTable(table);
        } else if ("/response/order/status".equalsIgnoreCase(base)) {
            // The status text comes from the element's content, while its code came earlier from
            // the @code attribute; both sit on the same Status object that is attached here.
            status.setText(value);
            order.setStatus(status);
        } else if ("/response/order/createtime".equalsIgnoreCase(base)) {
            order.setCreateTime(value);
        } else if ("/response/order/ordervalue".equalsIgnoreCase(base)) {
            order.setOrderValue(orderValue);

        } else if ("/response/order/fees/fee/name".equalsIgnoreCase(base)) {
            // Attaches the FeeProperty created at this child's start, carrying any color read from
            // its attribute; value and cost follow the same pattern.
            fee.setName(feeProperty);
        } else if ("/response/order/fees/fee/value".equalsIgnoreCase(base)) {
            fee.setValue(feeProperty);
        } else if ("/response/order/fees/fee/cost".equalsIgnoreCase(base)) {
            fee.setCost(feeProperty);
        } else if ("/response/order/fees/fee".equalsIgnoreCase(base)) {
            // The fee is added only when it closes, so fees must already exist from an enclosing
            // fees start.
            fees.add(fee);
        } else if ("/response/order/fees".equalsIgnoreCase(base)) {
            order.setFees(fees);
        } else if ("/response/order/discounts/discount/name".equalsIgnoreCase(base)) {
            discount.setName(discountProperty);
        } else if ("/response/order/discounts/discount/value".equalsIgnoreCase(base)) {
            discount.setValue(discountProperty);
        } else if ("/response/order/discounts/discount/cost".equalsIgnoreCase(base)) {
            discount.setCost(discountProperty);
        } else if ("/response/order/discounts/discount".equalsIgnoreCase(base)) {
            discounts.add(discount);
        } else if ("/response/order/discounts".equalsIgnoreCase(base)) {
            order.setDiscounts(discounts);
        } else if ("/response/order/finalvalue".equalsIgnoreCase(base)) {
            order.setFinalValue(finalValue);
        } else if ("/response/order/FinishTime".equalsIgnoreCase(base)) {
            order.setFinishTime(value);
        } else if ("/response/order".equalsIgnoreCase(base)) {
            // The order is added only when its element closes, after every child has been
            // attached; an order element that never closes is not added.
            orders.add(order);
        }

    }

}
