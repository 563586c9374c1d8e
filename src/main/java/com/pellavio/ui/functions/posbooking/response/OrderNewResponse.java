/*
 * Builds one Order from a streamed XML response through three callbacks keyed on each node's full
 * path, compared case-insensitively. A start tag creates a fresh object in a scratch field, and
 * attributes fill that object or the order directly. The matching end tag sets body text and
 * attaches the object to its still-open parent. Data climbs from the deepest elements until item
 * groups, status, totals, fees and discounts land on the order. The callbacks share the scratch
 * fields and rely on each node's start arriving before its attributes and children, and its end
 * after them.
 */
package com.pellavio.ui.functions.posbooking.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.Restaurant;
import com.pellavio.ui.functions.ecoupon.model.Price;
import com.pellavio.ui.functions.posbooking.model.Attribute;
import com.pellavio.ui.functions.posbooking.model.Attributes;
import com.pellavio.ui.functions.posbooking.model.Dish;
import com.pellavio.ui.functions.posbooking.model.NameValueCost;
import com.pellavio.ui.functions.posbooking.model.Option;
import com.pellavio.ui.functions.posbooking.model.Options;
import com.pellavio.ui.functions.posbooking.model.Order;
import com.pellavio.ui.functions.posbooking.model.OrderDish;
import com.pellavio.ui.functions.posbooking.model.OrderDishes;
import com.pellavio.ui.functions.posbooking.model.Table;

import java.util.ArrayList;
import java.util.List;

public class OrderNewResponse extends CloudResponse {
    /**
     * Scratch objects for the element currently open at each level: a start tag replaces the
     * field, the end tag hands the object to its parent, and the field then keeps holding it until
     * the next start of that element.
     */
    private Restaurant restaurant;
    Table table;
    private List<OrderDishes> listOrderDishes;
    /**
     * The result; it exists only after the /response/order start tag, and every attribute or end
     * handler that writes to it expects to run after that point.
     */
    protected Order order;
    private OrderDishes orderDishes;
    private OrderDish orderDish;
    private Dish dish;
    private Options options;
    private Option option;
    private Photo photo;
    private ImageResource img;
    private Price price;
    private Price disCountPrice;
    private Order.Status status;
    private Price orderValue;
    private Attributes attributes;
    private Attribute attribute;
    private NameValueCost fee;
    private ArrayList<NameValueCost> fees;
    /**
     * Shared by the name, value and cost children of a fee: each child's start tag creates a new
     * FeeProperty here, so the three end up as separate objects, each carrying its own color and
     * text.
     */
    private NameValueCost.FeeProperty feeProperty;
    private NameValueCost discount;
    private ArrayList<NameValueCost> discounts;
    /**
     * Plays the same role for the name, value and cost children of a discount.
     */
    private NameValueCost.FeeProperty discountProperty;
    private Price finalValue;


    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }


    /**
     * Only creates objects; nothing is attached here, since an element's content is not known
     * until its attributes and end tag arrive.
     */
    @Override
    public void onStartElement(String xpath, String name) {
        // The base class receives every element first; the branches below only add the
        // order-specific objects.
        super.onStartElement(xpath, name);
        // At most one branch runs per element because each compares the whole path; an element at
        // any other path, such as a tag nested one level deeper than listed, creates nothing.
        if ("/response/order".equalsIgnoreCase(xpath)) {
            // A second /response/order start would replace this order with a new empty one.
            order = new Order();
        } else if ("/response/order/restaurant".equalsIgnoreCase(xpath)) {
            restaurant = new Restaurant();
        } else if ("/response/order/table".equalsIgnoreCase(xpath))
            table = new Table();
        else if ("/response/order/orderitems".equalsIgnoreCase(xpath))
            listOrderDishes = new ArrayList<>();
        else if ("/response/order/orderitems/ItemGroup".equalsIgnoreCase(xpath))
            orderDishes = new OrderDishes();
        else if ("/response/order/orderitems/ItemGroup/orderdish".equalsIgnoreCase(xpath))
            orderDish = new OrderDish();
        else if ("/response/order/orderitems/ItemGroup/orderdish/dish".equalsIgnoreCase(xpath))
            dish = new Dish();
        else if ("/response/order/orderitems/ItemGroup/orderdish/dish/photo".equalsIgnoreCase(xpath))
            photo = new Photo();
        else if ("/response/order/orderitems/ItemGroup/orderdish/dish/photo/img".equalsIgnoreCase(xpath))
            img = new ImageResource();
        else if ("/response/order/orderitems/ItemGroup/orderdish/options".equalsIgnoreCase(xpath))
            options = new Options();
        else if ("/response/order/orderitems/ItemGroup/orderdish/options/option".equalsIgnoreCase(xpath))
            option = new Option();
        else if ("/response/order/orderitems/ItemGroup/orderdish/options/option/attributes".equalsIgnoreCase(xpath))
            attributes = new Attributes();
        else if ("/response/order/orderitems/ItemGroup/orderdish/options/option/attributes/attribute".equalsIgnoreCase(xpath))
            attribute = new Attribute();
        else if ("/response/order/orderitems/ItemGroup/orderdish/price".equalsIgnoreCase(xpath))
            price = new Price();
        else if ("/response/order/orderitems/ItemGroup/orderdish/discountsum".equalsIgnoreCase(xpath))
            disCountPrice = new Price();
        else if ("/response/order/status".equalsIgnoreCase(xpath))
            status = new Order.Status();
        else if ("/response/order/ordervalue".equalsIgnoreCase(xpath))
            orderValue = new Price();
        else if ("/response/order/fees".equalsIgnoreCase(xpath))
            fees = new ArrayList<>();
        else if ("/response/order/fees/fee".equalsIgnoreCase(xpath))
            fee = new NameValueCost();
        else if ("/response/order/fees/fee/name".equalsIgnoreCase(xpath))
            feeProperty = new NameValueCost.FeeProperty();
        else if ("/response/order/fees/fee/value".equalsIgnoreCase(xpath))
            feeProperty = new NameValueCost.FeeProperty();
        else if ("/response/order/fees/fee/cost".equalsIgnoreCase(xpath))
            feeProperty = new NameValueCost.FeeProperty();
        else if ("/response/order/discounts".equalsIgnoreCase(xpath))
            discounts = new ArrayList<>();
        else if ("/response/order/discounts/discount".equalsIgnoreCase(xpath))
            discount = new NameValueCost();
        else if ("/response/order/discounts/discount/name".equalsIgnoreCase(xpath))
            discountProperty = new NameValueCost.FeeProperty();
        else if ("/response/order/discounts/discount/value".equalsIgnoreCase(xpath))
            discountProperty = new NameValueCost.FeeProperty();
        else if ("/response/order/discounts/discount/cost".equalsIgnoreCase(xpath))
            discountProperty = new NameValueCost.FeeProperty();
        else if ("/response/order/finalvalue".equalsIgnoreCase(xpath))
            finalValue = new Price();

    }

    @Override
    public void onAttribute(String xpath, String name, String value) {
        super.onAttribute(xpath, name, value);
        // Each branch writes one attribute into the object its element's start tag created, or
        // onto the order itself for order and status attributes. For example, <status code="paid"
        // color="#00AA00" tick="yes"> puts "paid" on the new Status, stores the color string on
        // the order unchecked, and sets tick to true. Finish, cancellable and tick are true only
        // for a case-insensitive "yes", so "no", "1" or an empty value give false. Color
        // attributes of fee and discount children go to the FeeProperty just created for that
        // child.
        if ("/response/order/@id".equalsIgnoreCase(xpath))
            order.setId(value);
        else if ("/response/order/@Type".equalsIgnoreCase(xpath))
            order.setType(value);
        else if ("/response/order/@Code".equalsIgnoreCase(xpath))
            order.setOrderCode(value);
        else if ("/response/order/restaurant/@id".equalsIgnoreCase(xpath))
            restaurant.setId(value);
        else if ("/response/order/table/@id".equalsIgnoreCase(xpath))
            table.setId(value);
        else if ("/response/order/table/@code".equalsIgnoreCase(xpath))
            table.setCode(value);
        else if ("/response/order/orderitems/ItemGroup/@name".equalsIgnoreCase(xpath))
            orderDishes.setName(value);
        else if ("/response/order/orderitems/ItemGroup/@totalvalue".equalsIgnoreCase(xpath))
            orderDishes.setTotalValue(value);
        else if ("/response/order/orderitems/ItemGroup/orderdish/@id".equalsIgnoreCase(xpath))
            orderDish.setId(value);
        else if ("/response/order/orderitems/ItemGroup/orderdish/dish/@id".equalsIgnoreCase(xpath))
            dish.setId(value);
        else if ("/response/order/orderitems/ItemGroup/orderdish/dish/photo/@id".equalsIgnoreCase(xpath))
            photo.setId(value);
        else if ("/response/order/orderitems/ItemGroup/orderdish/dish/photo/img/@width".equalsIgnoreCase(xpath))
            img.setWidth(value);
        else if ("/response/order/orderitems/ItemGroup/orderdish/dish/photo/img/@height".equalsIgnoreCase(xpath))
            img.setHeight(value);
        else if ("/response/order/orderitems/ItemGroup/orderdish/options/option/@id".equalsIgnoreCase(xpath))
            option.setId(value);
        else if ("/response/order/orderitems/ItemGroup/orderdish/options/option/attributes/attribute/@id".equalsIgnoreCase(xpath))
            attribute.setId(value);
        else if ("/response/order/orderitems/ItemGroup/orderdish/options/option/attributes/attribute/@count".equalsIgnoreCase(xpath))
            attribute.setQuatity(value);
        else if ("/response/order/orderitems/ItemGroup/orderdish/price/@value".equalsIgnoreCase(xpath))
            price.setAmountValue(value);
        else if ("/response/order/orderitems/ItemGroup/orderdish/price/@unit".equalsIgnoreCase(xpath))
            price.setUnit(value);
        else if ("/response/order/orderitems/ItemGroup/orderdish/discountsum/@value".equalsIgnoreCase(xpath))
            disCountPrice.setAmountValue(value);
        else if ("/response/order/orderitems/ItemGroup/orderdish/discountsum/@unit".equalsIgnoreCase(xpath))
            disCountPrice.setUnit(value);
        else if ("/response/order/ordervalue/@value".equalsIgnoreCase(xpath))
            orderValue.setAmountValue(value);
        else if ("/response/order/ordervalue/@unit".equalsIgnoreCase(xpath))
            orderValue.setUnit(value);
        else if ("/response/order/fees/fee/name/@color".equalsIgnoreCase(xpath))
            feeProperty.setColor(value);
        else if ("/response/order/fees/fee/value/@color".equalsIgnoreCase(xpath))
            feeProperty.setColor(value);
        else if ("/response/order/fees/fee/cost/@color".equalsIgnoreCase(xpath))
            feeProperty.setColor(value);
        else if ("/response/order/fees/fee/@code".equalsIgnoreCase(xpath))
            fee.setCode(value);
        else if ("/response/order/discounts/discount/@code".equalsIgnoreCase(xpath))
            discount.setCode(value);
        else if ("/response/order/discounts/discount/name/@color".equalsIgnoreCase(xpath))
            discountProperty.setColor(value);
        else if ("/response/order/discounts/discount/value/@color".equalsIgnoreCase(xpath))
            discountProperty.setColor(value);
        else if ("/response/order/discounts/discount/cost/@color".equalsIgnoreCase(xpath))
            discountProperty.setColor(value);
        else if ("/response/order/finalvalue/@value".equalsIgnoreCase(xpath))
            finalValue.setAmountValue(value);
        else if ("/response/order/finalvalue/@unit".equalsIgnoreCase(xpath))
            finalValue.setUnit(value);
        else if ("/response/order/status/@code".equalsIgnoreCase(xpath))
            status.setCode(value);
        else if ("/response/order/status/@finish".equalsIgnoreCase(xpath))
            order.setFinsh("yes".equalsIgnoreCase(value));
        else if ("/response/order/status/@cancellable".equalsIgnoreCase(xpath))
            order.setCancellable("yes".equalsIgnoreCase(value));
        else if ("/response/order/status/@color".equalsIgnoreCase(xpath))
            order.setColor(value);
        else if ("/response/order/status/@tick".equalsIgnoreCase(xpath))
            order.setTick("yes".equalsIgnoreCase(value));
    }

    @Override
    public void onEndElement(String xpath, String name, String text) {
        super.onEndElement(xpath, name, text);
        // Body text is only available here, so names, times, quantities and notes are set at their
        // end tags, and each finished object is attached to its parent when its own element
        // closes.
        if ("/response/order/restaurant/name".equalsIgnoreCase(xpath))
            restaurant.setName(text);
        else if ("/response/order/restaurant/address".equalsIgnoreCase(xpath))
            restaurant.setAddress(text);
        else if ("/response/order/restaurant".equalsIgnoreCase(xpath))
            order.setRestaurant(restaurant);
        else if ("/response/order/table/name".equalsIgnoreCase(xpath))
            table.setName(text);
        else if ("/response/order/table".equalsIgnoreCase(xpath))
            order.setTable(table);
        else if ("/response/order/status".equalsIgnoreCase(xpath)) {
            // The body becomes the label read by getStatusName, while the code set earlier from
            // the attribute feeds getStatusCode and the fallback colour in Order; the order has no
            // status until this end tag.
            status.setText(text);
            order.setStatus(status);
        } else if ("/response/order/createtime".equalsIgnoreCase(xpath))
            order.setCreateTime(text);
        else if ("/response/order/orderitems/ItemGroup/orderdish/dish/name".equalsIgnoreCase(xpath))
            dish.setName(text);
        else if ("/response/order/orderitems/ItemGroup/orderdish/dish/photo/img".equalsIgnoreCase(xpath)) {
            // The body of img is its URL; each img is appended to the current Photo, so one photo
            // can collect several images.
            img.setURL(text);
            photo.add(img);
        } else if ("/response/order/orderitems/ItemGroup/orderdish/dish/photo".equalsIgnoreCase(xpath))
            dish.setPhoto(photo);
        else if ("/response/order/orderitems/ItemGroup/orderdish/dish".equalsIgnoreCase(xpath))
            orderDish.setDish(dish);
        else if ("/response/order/orderitems/ItemGroup/orderdish/options/option/attributes/attribute/name".equalsIgnoreCase(xpath))
            attribute.setName(text);
        else if ("/response/order/orderitems/ItemGroup/orderdish/options/option/attributes/attribute".equalsIgnoreCase(xpath)) {
            // Attributes are appended one by one as each closes; the whole collection reaches the
            // option only at the attributes end tag, and the option reaches options at its own
            // end.
            attributes.add(attribute);
        } else if ("/response/order/orderitems/ItemGroup/orderdish/options/option/attributes".equalsIgnoreCase(xpath)) {
            option.setAttributes(attributes);
        } else if ("/response/order/orderitems/ItemGroup/orderdish/options/option".equalsIgnoreCase(xpath)) {
            // Closing tags then climb the item tree: an orderdish end appends the dish to its
            // ItemGroup, an ItemGroup end appends the group to listOrderDishes, and the orderitems
            // end hands that list to the order. An order without orderitems keeps a null list,
            // which getGroupOrderDishes replaces with an empty one.
            options.add(option);
        } else if ("/response/order/orderitems/ItemGroup/orderdish/options".equalsIgnoreCase(xpath))
            orderDish.setOptions(options);
        else if ("/response/order/orderitems/ItemGroup/orderdish/quantity".equalsIgnoreCase(xpath))
            orderDish.setQuantity(text);
        else if ("/response/order/orderitems/ItemGroup/orderdish/price".equalsIgnoreCase(xpath))
            orderDish.setPrice(price);
        else if ("/response/order/orderitems/ItemGroup/orderdish/discountsum".equalsIgnoreCase(xpath))
            orderDish.setPriceDiscount(disCountPrice);
        else if ("/response/order/orderitems/ItemGroup/orderdish/note".equalsIgnoreCase(xpath))
            orderDish.setNote(text);
        else if ("/response/order/orderitems/ItemGroup/orderdish/ordertime".equalsIgnoreCase(xpath))
            orderDish.setOrderTime(text);
        else if ("/response/order/orderitems/ItemGroup/orderdish/status".equalsIgnoreCase(xpath))
            orderDish.setStatus(text);
        else if ("/response/order/orderitems/ItemGroup/orderdish".equalsIgnoreCase(xpath))
            orderDishes.add(orderDish);
        else if ("/response/order/orderitems/ItemGroup".equalsIgnoreCase(xpath))
            listOrderDishes.add(orderDishes);
        else if ("/response/order/orderitems".equalsIgnoreCase(xpath))
            order.setGroupOrderDishes(listOrderDishes);
        else if ("/response/order/ordervalue".equalsIgnoreCase(xpath))
            order.setOrderValue(orderValue);
        else if ("/response/order/fees/fee/name".equalsIgnoreCase(xpath)) {
            // The FeeProperty created at this child's start, already holding its color attribute,
            // is attached as the fee's name and given the element body as text; value and cost
            // follow the same pattern.
            fee.setName(feeProperty);
            feeProperty.setText(text);
        } else if ("/response/order/fees/fee/value".equalsIgnoreCase(xpath)) {
            fee.setValue(feeProperty);
            feeProperty.setText(text);
        } else if ("/response/order/fees/fee/cost".equalsIgnoreCase(xpath)) {
            fee.setCost(feeProperty);
            feeProperty.setText(text);
        } else if ("/response/order/fees/fee".equalsIgnoreCase(xpath))
            fees.add(fee);
        else if ("/response/order/fees".equalsIgnoreCase(xpath))
            order.setFees(fees);
        else if ("/response/order/discounts/discount/name".equalsIgnoreCase(xpath)) {
            // Discount children mirror the fee handling through discountProperty: the body text is
            // set on the current property, and that property is attached to the discount as name,
            // value or cost.
            discountProperty.setText(text);
            discount.setName(discountProperty);
        } else if ("/response/order/discounts/discount/value".equalsIgnoreCase(xpath)) {
            discountProperty.setText(text);
            discount.setValue(discountProperty);
        } else if ("/response/order/discounts/discount/cost".equalsIgnoreCase(xpath)) {
            discount.setCost(discountProperty);
            discountProperty.setText(text);
        } else if ("/response/order/discounts/discount".equalsIgnoreCase(xpath)) {
            // Each discount joins the list when it closes, after its code attribute and children
            // are filled. The list reaches the order only at the discounts end tag, as fees do at
            // theirs, so fees and discounts stay null on the order when those elements are
            // missing.
            discounts.add(discount);
        } else if ("/response/order/discounts".equalsIgnoreCase(xpath))
            order.setDiscounts(discounts);
        else if ("/response/order/finalvalue".equalsIgnoreCase(xpath))
            order.setFinalValue(finalValue);

    }

}
