/*
 * Builds an Order object graph from a streamed XML order response. Start-element events create
 * empty model objects, attribute events fill their scalar fields, and end-element events store
 * element text and attach each finished child to its parent. The three handlers share one set of
 * holder fields, and each field points at the object currently being filled for one kind of
 * element. Several holders, such as cost, photo, imageResource, position, phones, fees, fee,
 * feeItem and resDelivery, are reused by different sections; this relies on events arriving in
 * document order, with each element closing before a sibling of the same kind opens. Paths with no
 * branch here go to the base class handlers, and a few full /response paths write the payment URL
 * or static payment state instead of the order.
 */
package com.pellavio.deliverynow.deliverynow.response;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.common.model.CyberCard;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Phone;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.User;
import com.pellavio.deliverynow.common.models.Assignee;
import com.pellavio.deliverynow.common.models.Attribute;
import com.pellavio.deliverynow.common.models.Attributes;
import com.pellavio.deliverynow.common.models.Cost;
import com.pellavio.deliverynow.common.models.DeliverAddress;
import com.pellavio.deliverynow.common.models.Fee;
import com.pellavio.deliverynow.common.models.Notice;
import com.pellavio.deliverynow.common.models.Order;
import com.pellavio.deliverynow.common.models.OrderDish;
import com.pellavio.deliverynow.common.models.OrderDishOption;
import com.pellavio.deliverynow.common.models.OrderDishOptions;
import com.pellavio.deliverynow.common.models.OrderItem;
import com.pellavio.deliverynow.common.models.PickupInfo;
import com.pellavio.deliverynow.common.models.Position;
import com.pellavio.deliverynow.common.models.Report;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.models.ShipType;
import com.pellavio.deliverynow.common.models.Status;
import com.pellavio.deliverynow.common.models.StatusLog;
import com.pellavio.deliverynow.common.models.TransactionPaymentStatus;
import com.pellavio.deliverynow.deliverynow.DNConfigs;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.Host;
import com.pellavio.deliverynow.deliverynow.funtions.infodelivery.OrderAlert;
import com.pellavio.deliverynow.deliverynow.funtions.invoice.InvoiceAddress;
import com.pellavio.deliverynow.deliverynow.funtions.invoice.Vat;
import com.pellavio.deliverynow.deliverynow.models.Assigner;
import com.pellavio.deliverynow.deliverynow.models.Rating;
import com.pellavio.payment.PaymentRequest;
import com.pellavio.payment.airpay.AirPayPaymentUtils;
import com.pellavio.utils.NumberParseUtils;

import java.util.ArrayList;

/**
 * The parse callbacks come from BaseListResponse; this subclass only decides, for each path, which
 * holder to create, fill or attach. After parsing, getOrder returns the Order most recently
 * created by these handlers.
 */
public class OrderResponse extends BaseListResponse {

    public OrderResponse() {
        // Copies the paid-option config numbers from DNConfigs into the global ApplicationConfigs
        // singleton every time an instance is built. This setting is therefore in place before any
        // parse event for this response is handled.
        ApplicationConfigs.getInstance().setPaidOptionConfigNumbers(DNConfigs.getPaidOptionConfigNumbers());
    }

    /**
     * Root path of the order element; the mapPath check against it in onStartElement is what
     * creates a new Order.
     */
    @Override
    protected String getPrefixPath() {
        return "/response/order";
    }

    /**
     * Order being built. It stays null until the element at the prefix path opens, except that a
     * closing /response/OrderId creates it on demand. It is protected so subclasses can reach it.
     */
    protected Order order;
    /**
     * Holds either an order item's Restaurant or the top-level Delivery. A new instance is created
     * whenever either element opens, so an instance already attached to its owner keeps its own
     * data.
     */
    private ResDelivery resDelivery;
    /**
     * Shared by every price-like element: option attribute Price, Dish/price, OrderDish/price,
     * OrderValue and FinalValue. Each start replaces this reference with a new Cost and the
     * matching end attaches it, so one price must close before another opens.
     */
    private Cost cost;
    /**
     * Current item inside OrderItems; on close it is added to orderItems, which is handed to the
     * order when OrderItems closes.
     */
    private OrderItem orderItem;
    /**
     * Shared between DeliveryFees and Discounts. Each section's start makes a fresh list and its
     * end hands that list to the order, so the two lists stay apart as long as the sections do not
     * nest.
     */
    private ArrayList<Fee> fees;
    /**
     * Current fee or discount; both sections use the same Fee type and this same holder.
     */
    private Fee fee;
    /**
     * Recreated for each Name, Value and Cost child of a fee or discount. It takes a color or code
     * from attributes and its value from the element text before being set on the current fee.
     */
    private Fee.FeeItem feeItem;
    /**
     * Current dish in an item's Items list. Its price, photo and options are built in their own
     * holders and attached when those child elements close.
     */
    private OrderDish orderDish;
    /**
     * The assigner's data sits on a separate User object, attached when Assigner/User closes.
     */
    private Assigner assigner;
    private User user;
    /**
     * Photo currently being built for the restaurant, a dish, the assigner, the assignee or the
     * delivery. Each Img end adds the current imageResource to it, and the Photo end attaches it
     * to its owner.
     */
    private Photo photo;
    /**
     * Image under the most recently opened Img; its width and height come from attributes and its
     * URL from the element text.
     */
    private ImageResource imageResource;
    private Status status;
    private ArrayList<OrderItem> orderItems;
    private ArrayList<OrderDish> dishes;
    /**
     * Filled by lat/long text under DeliverAddress, Restaurant or Delivery, and attached to its
     * owner when the pos element closes after those children.
     */
    private Position position;
    /**
     * Phone list for the restaurant or the delivery; a Phone end adds the current phone and the
     * Phones end hands the list over.
     */
    private ArrayList<Phone> phones;
    private Phone phone;
    private CyberCard cyberCard;
    /**
     * Read from the Payment URL attribute and kept on the response, not on the Order.
     */
    private String paymentURL;
    /**
     * Payment result of the order; its flags and ids come from attributes and its notes and
     * amounts from child text, and it is set on the order when Paid closes.
     */
    private TransactionPaymentStatus paid;
    private Rating rating;
    private Report report;
    private ShipType shipType;
    private DeliverAddress deliverAddress;
    private OrderDishOptions orderDishOptions;
    private OrderDishOption orderDishOption;
    private Attributes attributes;
    private Attribute attribute;
    private Assignee assignee;
    private Notice notice;
    private Vat vat;
    private InvoiceAddress invoiceAddress;
    private PickupInfo pickupInfo;
    /**
     * Collects Transition entries in document order; it is set on the order when StatusLog closes.
     */
    private StatusLog statusLog;
    private StatusLog.Transition transition;
    private OrderAlert orderAlert;
    private Host host;

    /**
     * Runs when an element opens and only allocates: it creates a fresh holder for the opened path
     * so that later attribute and end events have a target. Checks run top to bottom and the first
     * matching key wins. Keys that differ only by nesting, such as OrderDish/price and
     * OrderDish/Dish/price, are separate branches that each create a Cost. Elements with no branch
     * here, such as Assignee/User or Report/Tip, get no object of their own; their attributes and
     * text are written straight onto the enclosing holder. Unmatched paths go to the base class.
     */
    @Override
    public void onStartElement(String parent, String tag) {
        // Opening the order element starts a new Order, replacing any Order this instance held
        // before.
        if (mapPath(getPrefixPath(), parent))
            order = new Order();

        else if (mapKey("/Host", parent))
            host = new Host();

        else if (mapKey("/DeliverAddress", parent))
            deliverAddress = new DeliverAddress();

        else if (mapKey("/DeliverAddress/pos", parent))
            position = new Position();

        else if (mapKey("/OrderItems", parent))
            orderItems = new ArrayList<>();

        else if (mapKey("/OrderItems/OrderItem", parent))
            orderItem = new OrderItem();

        else if (mapKey("/OrderItems/OrderItem/Restaurant", parent))
            resDelivery = new ResDelivery();

        else if (mapKey("/OrderItems/OrderItem/Restaurant/pos", parent))
            position = new Position();

        else if (mapKey("/OrderItems/OrderItem/Restaurant/Photo", parent))
            photo = new Photo();

        else if (mapKey("/OrderItems/OrderItem/Restaurant/Photo/Img", parent))
            imageResource = new ImageResource();

        else if (mapKey("/OrderItems/OrderItem/Restaurant/Phones", parent))
            phones = new ArrayList<>();

        else if (mapKey("/OrderItems/OrderItem/Restaurant/Phones/Phone", parent))
            phone = new Phone();

        else if (mapKey("/OrderItems/OrderItem/Items", parent))
            dishes = new ArrayList<>();

        else if (mapKey("/OrderItems/OrderItem/Items/OrderDish", parent))
            orderDish = new OrderDish();

        else if (mapKey("/OrderItems/OrderItem/Items/OrderDish/Options", parent))
            orderDishOptions = new OrderDishOptions();

        else if (mapKey("/OrderItems/OrderItem/Items/OrderDish/Options/Option", parent))
            orderDishOption = new OrderDishOption();

        else if (mapKey("/OrderItems/OrderItem/Items/OrderDish/Options/Option/Attributes", parent))
            attributes = new Attributes();

        else if (mapKey("/OrderItems/OrderItem/Items/OrderDish/Options/Option/Attributes/Attribute", parent))
            attribute = new Attribute();

        else if (mapKey("/OrderItems/OrderItem/Items/OrderDish/Options/Option/Attributes/Attribute/Price", parent))
            cost = new Cost();

        else if (mapKey("/OrderItems/OrderItem/Items/OrderDish/Dish/price", parent))
            cost = new Cost();

        else if (mapKey("/OrderItems/OrderItem/Items/OrderDish/Dish/Photo", parent))
            photo = new Photo();

        else if (mapKey("/OrderItems/OrderItem/Items/OrderDish/Dish/Photo/Img", parent))
            imageResource = new ImageResource();

        else if (mapKey("/OrderItems/OrderItem/Items/OrderDish/price", parent))
            cost = new Cost();

        else if (mapKey("/OrderValue", parent))
            cost = new Cost();

        else if (mapKey("/DeliveryFees", parent))
            fees = new ArrayList<>();

        else if (mapKey("/DeliveryFees/Fee", parent))
            fee = new Fee();

        else if (mapKey("/DeliveryFees/Fee/Name", parent))
            feeItem = new Fee.FeeItem();

        else if (mapKey("/DeliveryFees/Fee/Value", parent))
            feeItem = new Fee.FeeItem();

        else if (mapKey("/DeliveryFees/Fee/Cost", parent))
            feeItem = new Fee.FeeItem();

        else if (mapKey("/Discounts", parent))
            fees = new ArrayList<>();

        else if (mapKey("/Discounts/Discount", parent))
            fee = new Fee();

        else if (mapKey("/Discounts/Discount/Name", parent))
            feeItem = new Fee.FeeItem();

        else if (mapKey("/Discounts/Discount/Value", parent))
            feeItem = new Fee.FeeItem();

        else if (mapKey("/Discounts/Discount/Cost", parent))
            feeItem = new Fee.FeeItem();

        else if (mapKey("/FinalValue", parent))
            cost = new Cost();

        else if (mapKey("/Assigner", parent))
            assigner = new Assigner();

        else if (mapKey("/Assigner/User", parent))
            user = new User();

        else if (mapKey("/Assignee", parent))
            assignee = new Assignee();

        else if (mapKey("/Assigner/User/Photo", parent))
            photo = new Photo();

        else if (mapKey("/Assigner/User/Photo/Img", parent))
            imageResource = new ImageResource();

        else if (mapKey("/Assignee/User/Photo", parent))
            photo = new Photo();

        else if (mapKey("/Assignee/User/Photo/Img", parent))
            imageResource = new ImageResource();

        else if (mapKey("/Status", parent))
            status = new Status();

        else if (mapKey("/Delivery", parent))
            resDelivery = new ResDelivery();

        else if (mapKey("/Delivery/Pos", parent))
            position = new Position();

        else if (mapKey("/Delivery/Phones", parent))
            phones = new ArrayList<>();

        else if (mapKey("/Delivery/Phones/Phone", parent))
            phone = new Phone();

        else if (mapKey("/Delivery/Photo", parent))
            photo = new Photo();

        else if (mapKey("/Delivery/Photo/Img", parent))
            imageResource = new ImageResource();

        else if (mapKey("/PaidOption", parent))
            cyberCard = new CyberCard();

        else if (mapKey("/Paid", parent))
            paid = new TransactionPaymentStatus();

        else if (mapKey("/Notice", parent))
            notice = new Notice();

        else if (mapKey("/Report", parent))
            report = new Report();

        else if (mapKey("/Report/Rating", parent))
            rating = new Rating();

        else if (mapKey("/ShipType", parent))
            shipType = new ShipType();

        else if (mapKey("/Alert", parent))
            orderAlert = new OrderAlert();

        else if (mapKey("/Vat", parent))
            vat = new Vat();

        else if (mapKey("/Vat/InvoiceAddress", parent))
            invoiceAddress = new InvoiceAddress();

        else if (mapKey("/Pickup", parent))
            pickupInfo = new PickupInfo();

        else if (mapKey("/StatusLog", parent))
            statusLog = new StatusLog();

        else if (mapKey("/StatusLog/Transition", parent))
            transition = new StatusLog.Transition();

        else super.onStartElement(parent, tag);
    }

    @Override
    public void onAttribute(String parent, String tag, String value) {
        // Compared as a full path with equalsIgnoreCase instead of through mapKey, and checked
        // first, so the payment URL is captured without any Order existing.
        if ("/response/Payment/@URL".equalsIgnoreCase(parent))
            paymentURL = value;

        else if (mapKey("/@Id", parent)) {
            // This and the following order-level keys write to order, which exists only after the
            // prefix-path element has opened.
            order.setOrderId(value);

        } else if (mapKey("/@type", parent)) {
            order.setOrderType(value);

        } else if (mapKey("/@code", parent)) {
            order.setOrderCode(value);

        } else if (mapKey("/@qrcode", parent)) {
            order.setQrCode(value);

        } else if (mapKey("/@HostUser", parent)) {
            // The host user id attribute belongs to the order itself. It is separate from the Host
            // element, whose Id, FoodyId and NowId attributes fill the Host object attached when
            // Host closes.
            order.setHostUserId(value);

        } else if (mapKey("/DeliverAddress/@id", parent))

            deliverAddress.setId(value);

            // OrderItems
        else if (mapKey("/OrderItems/OrderItem/Restaurant/@id", parent))
            resDelivery.setId(value);

        else if (mapKey("/OrderItems/OrderItem/Restaurant/Pos/@verified", parent))
            position.setVerified(NumberParseUtils.newInstance().parseBoolean(value));

        else if (mapKey("/OrderItems/OrderItem/Restaurant/Photo/@Id", parent))
            photo.setId(value);
        else if (mapKey("/OrderItems/OrderItem/Restaurant/Photo/Img/@Width", parent))
            imageResource.setWidth(value);
        else if (mapKey("/OrderItems/OrderItem/Restaurant/Photo/Img/@Height", parent))
            imageResource.setHeight(value);

        else if (mapKey("/OrderItems/OrderItem/Items/@totalCount", parent)) {
            // totalCount is parsed as an int and stored on the item. It is kept apart from the
            // dishes list built in onEndElement, and nothing here compares the two.
            orderItem.setTotalOrderDish(NumberParseUtils.newInstance().parseInt(value));
        } else if (mapKey("/OrderItems/OrderItem/Items/OrderDish/@id", parent))
            orderDish.setOrderDishId(value);

        else if (mapKey("/OrderItems/OrderItem/Items/OrderDish/Dish/@id", parent))
            orderDish.setId(value);

        else if (mapKey("/OrderItems/OrderItem/Items/OrderDish/Dish/price/@value", parent))
            cost.setCost(NumberParseUtils.newInstance().parseFloat(value));

        else if (mapKey("/OrderItems/OrderItem/Items/OrderDish/Dish/price/@Unit", parent))
            cost.setUnit(value);

        else if (mapKey("/OrderItems/OrderItem/Items/OrderDish/Dish/photo/@id", parent))
            photo.setId(value);

        else if (mapKey("/OrderItems/OrderItem/Items/OrderDish/Dish/photo/img/@Width", parent))
            imageResource.setWidth(value);

        else if (mapKey("/OrderItems/OrderItem/Items/OrderDish/Dish/photo/img/@Height", parent))
            imageResource.setHeight(value);

        else if (mapKey("/OrderItems/OrderItem/Items/OrderDish/price/@value", parent))
            cost.setCost(NumberParseUtils.newInstance().parseFloat(value));

        else if (mapKey("/OrderItems/OrderItem/Items/OrderDish/price/@Unit", parent))
            cost.setUnit(value);

        else if (mapKey("/OrderItems/OrderItem/Items/OrderDish/Options/@min", parent))
            orderDishOptions.setMin(NumberParseUtils.newInstance().parseInt(value));

        else if (mapKey("/OrderItems/OrderItem/Items/OrderDish/Options/@max", parent))
            orderDishOptions.setMax(NumberParseUtils.newInstance().parseInt(value));

        else if (mapKey("/OrderItems/OrderItem/Items/OrderDish/Options/Option/@Id", parent))
            orderDishOption.setId(value);

        else if (mapKey("/OrderItems/OrderItem/Items/OrderDish/Options/Option/@mandatory", parent))
            orderDishOption.setMandatory(NumberParseUtils.newInstance().parseBoolean(value));

        else if (mapKey("/OrderItems/OrderItem/Items/OrderDish/Options/Option/Attributes/@min", parent))
            attributes.setMin(NumberParseUtils.newInstance().parseInt(value));

        else if (mapKey("/OrderItems/OrderItem/Items/OrderDish/Options/Option/Attributes/@max", parent))
            attributes.setMax(NumberParseUtils.newInstance().parseInt(value));

        else if (mapKey("/OrderItems/OrderItem/Items/OrderDish/Options/Option/Attributes/Attribute/@Id", parent))
            attribute.setId(value);

        else if (mapKey("/OrderItems/OrderItem/Items/OrderDish/Options/Option/Attributes/Attribute/@Count", parent))
            attribute.setCount(NumberParseUtils.newInstance().parseInt(value));

        else if (mapKey("/OrderItems/OrderItem/Items/OrderDish/Options/Option/Attributes/Attribute/@default", parent))
            attribute.setDefault(NumberParseUtils.newInstance().parseBoolean(value));

        else if (mapKey("/OrderItems/OrderItem/Items/OrderDish/Options/Option/Attributes/Attribute/Price/@value", parent))
            cost.setCost(NumberParseUtils.newInstance().parseFloat(value));

        else if (mapKey("/OrderItems/OrderItem/Items/OrderDish/Options/Option/Attributes/Attribute/Price/@Unit", parent))
            cost.setUnit(value);

            // Order Value
        else if (mapKey("/OrderValue/@value", parent))
            cost.setCost(NumberParseUtils.newInstance().parseFloat(value));

        else if (mapKey("/OrderValue/@Unit", parent))
            cost.setUnit(value);


            // DeliveryFees
        else if (mapKey("/DeliveryFees/Fee/@code", parent))
            fee.setCode(value);

        else if (mapKey("/DeliveryFees/Fee/@estTime", parent))
            fee.setEstTime(value);

        else if (mapKey("/DeliveryFees/Fee/Name/@color", parent))
            feeItem.setColor(value);

        else if (mapKey("/DeliveryFees/Fee/Value/@color", parent))
            feeItem.setColor(value);

        else if (mapKey("/DeliveryFees/Fee/Value/@code", parent))
            feeItem.setCode(value);

        else if (mapKey("/DeliveryFees/Fee/Cost/@color", parent))
            feeItem.setColor(value);

            // Discounts
        else if (mapKey("/Discounts/Discount/@code", parent))
            fee.setCode(value);

        else if (mapKey("/Discounts/Discount/@type", parent))
            fee.setType(value);

        else if (mapKey("/Discounts/Discount/Name/@color", parent))
            feeItem.setColor(value);

        else if (mapKey("/Discounts/Discount/Value/@color", parent))
            feeItem.setColor(value);

        else if (mapKey("/Discounts/Discount/Cost/@color", parent))
            feeItem.setColor(value);

        else if (mapKey("/Discounts/Discount/Cost/@value", parent))
            feeItem.setValueFloat(NumberParseUtils.newInstance().parseFloat(value));
            // FinalValue
        else if (mapKey("/FinalValue/@value", parent)) {
            // FinalValue keeps both the raw attribute string and its parsed float. For example,
            // value "45000" gives cost text "45000" and cost 45000.0f.
            cost.setCostText(value);
            cost.setCost(NumberParseUtils.newInstance().parseFloat(value));
        } else if (mapKey("/FinalValue/@Unit", parent))
            cost.setUnit(value);

        else if (mapKey("/Assigner/User/@Id", parent)) {
            // The assigner's id goes on its User object, which is created when Assigner/User
            // opens.
            user.setId(value);
        } else if (mapKey("/Assignee/User/@Id", parent)) {
            // No object is created for Assignee/User, so the assignee's user id is set directly on
            // the Assignee.
            assignee.setUserId(value);

        } else if (mapKey("/Assigner/User/Photo/Img/@Width", parent)) {
            // Width and height go on the imageResource created by the most recent Img start, which
            // here is the one under the assigner's or assignee's photo.
            imageResource.setWidth(value);
        } else if (mapKey("/Assigner/User/Photo/Img/@Height", parent)) {
            imageResource.setHeight(value);
        } else if (mapKey("/Assignee/User/Photo/Img/@Width", parent)) {
            imageResource.setWidth(value);
        } else if (mapKey("/Assignee/User/Photo/Img/@Height", parent)) {
            imageResource.setHeight(value);

            // status
        } else if (mapKey("/Status/@IsCancellable", parent)) {
            // Status flags are set on the Status created at its start. The status text arrives
            // only in onEndElement, which then attaches the complete object to the order.
            status.setCancellable(NumberParseUtils.newInstance().parseBoolean(value));
        } else if (mapKey("/Status/@IsPendingPayment", parent)) {
            status.setPendingPayment(NumberParseUtils.newInstance().parseBoolean(value));
        } else if (mapKey("/Status/@Color", parent)) {
            status.setColor(value);
        } else if (mapKey("/Status/@StepIndex", parent)) {
            // StepIndex is parsed as an int by NumberParseUtils; the other Status attributes
            // except the booleans are kept as strings.
            status.setStepIndex(NumberParseUtils.newInstance().parseInt(value));
        } else if (mapKey("/Status/@UpdateTime", parent)) {
            status.setUpdateTime(value);
        } else if (mapKey("/Status/@Reason", parent)) {
            status.setReason(value);
        } else if (mapKey("/Status/@shipperLocation", parent))
            status.setShipperLocation(NumberParseUtils.newInstance().parseBoolean(value));

        else if (mapKey("/Delivery/@Id", parent))
            resDelivery.setId(value);

        else if (mapKey("/Delivery/@resId", parent))
            resDelivery.setResId(value);

        else if (mapKey("/Delivery/Pos/@Verified", parent))
            position.setVerified(NumberParseUtils.newInstance().parseBoolean(value));

        else if (mapKey("/Delivery/Photo/@Id", parent))
            photo.setId(value);

        else if (mapKey("/Delivery/Photo/Img/@Width", parent))
            imageResource.setWidth(value);

        else if (mapKey("/Delivery/Photo/Img/@Height", parent))
            imageResource.setHeight(value);

        else if (mapKey("/PaidOption/@cardType", parent))
            cyberCard.cardType = value;

        else if (mapKey("/PaidOption/@cardNumber", parent))
            cyberCard.accountNumber = value;

        else if (mapKey("/Paid/@success", parent))
            paid.setSuccess("yes".equalsIgnoreCase(value) ? true : false);

        else if (mapKey("/Paid/@TransactionId", parent))
            paid.setTransactionId(value);

        else if (mapKey("/Paid/@TransactionDate", parent))
            paid.setTransactionDate(value);

        else if (mapKey("/Paid/@AuthorizeCode", parent))
            paid.setAuthorizeCode(value);

        else if (mapKey("/Paid/@PaymentURL", parent))
            paid.setPaymentURL(value);

        else if (mapKey("/Report/Rating/@cs", parent))
            rating.setCs(value);

        else if (mapKey("/Report/Rating/@shipper", parent))
            rating.setShipper(value);

        else if (mapKey("/Report/Tip/@amount", parent))
            report.setTipAMount(NumberParseUtils.newInstance().parseInt(value));

        else if (mapKey("/ShipType/@Id", parent))
            shipType.setId(value);

        else if (mapKey("/Vat/InvoiceAddress/@Id", parent))
            invoiceAddress.setId(value);

        else if (mapKey("/StatusLog/Transition/@timestamp", parent))
            transition.setTimestamp(value);

        else if (mapKey("/Host/@Id", parent))
            host.setId(value);
        else if (mapKey("/Host/@FoodyId", parent))
            host.setFoodyId(value);
        else if (mapKey("/Host/@NowId", parent))
            host.setNowId(value);


        else
            super.onAttribute(parent, tag, value);
    }

    /**
     * Runs when an element closes, with its text. Leaf elements store their text on the current
     * holder, and container elements attach their finished holder to its parent. An element closes
     * only after all its children, so a parent is attached after its contents are filled; for
     * example, Img adds its image to the photo before Photo hands the photo to the restaurant. The
     * first matching key wins. AuthMethodToken and TransactionId are passed to static
     * AirPayPaymentUtils setters instead of being stored on the order. Unmatched paths go to the
     * base class.
     */
    @Override
    public void onEndElement(String parent, String tag, String text) {
        if (mapKey("/Status", parent)) {
            // The status string comes from the element text, while its flags were set from
            // attributes. Only at this point is the complete Status set on the order.
            status.setStatus(text);
            order.setStatus(status);

        } else if (mapKey("/OrderTime", parent)) {
            // Order and delivery times are kept as the raw element text; no date parsing happens
            // here.
            order.setOrderDate(text);

        } else if (mapKey("/DeliverTime", parent)) {
            order.setDeliverDate(text);

            //DeliverAddress
        } else if (mapKey("/DeliverAddress", parent)) {
            // Attaches the address after its name, pos, Address, ContactName and Phone children
            // have closed and filled it. A Fav child only needs to be present to mark the address
            // as favourite.
            order.setDeliverAddress(deliverAddress);

        } else if (mapKey("/DeliverAddress/Fav", parent))
            deliverAddress.setFavourite(true);

        else if (mapKey("/DeliverAddress/name", parent))
            deliverAddress.setName(text);

        else if (mapKey("/DeliverAddress/pos", parent))
            deliverAddress.setPosition(position);

        else if (mapKey("/DeliverAddress/pos/lat", parent))
            position.setLat(NumberParseUtils.newInstance().parseDouble(text));

        else if (mapKey("/DeliverAddress/pos/long", parent))
            position.setLng(NumberParseUtils.newInstance().parseDouble(text));

        else if (mapKey("/DeliverAddress/Address", parent))
            deliverAddress.setAddress(text);

        else if (mapKey("/DeliverAddress/ContactName", parent))
            deliverAddress.setContactName(text);

        else if (mapKey("/DeliverAddress/Phone", parent))
            deliverAddress.setStrPhone(text);

            // OrderItems
        else if (mapKey("/OrderItems", parent))
            order.setOrderItems(orderItems);

        else if (mapKey("/OrderItems/OrderItem", parent))
            orderItems.add(orderItem);

        else if (mapKey("/OrderItems/OrderItem/Restaurant", parent))
            orderItem.setResDelivery(resDelivery);

        else if (mapKey("/OrderItems/OrderItem/Restaurant/name", parent))
            resDelivery.setName(text);

        else if (mapKey("/OrderItems/OrderItem/Restaurant/pos", parent))
            resDelivery.setPosition(position);

        else if (mapKey("/OrderItems/OrderItem/Restaurant/Pos/lat", parent))
            position.setLat(NumberParseUtils.newInstance().parseDouble(text));

        else if (mapKey("/OrderItems/OrderItem/Restaurant/Pos/long", parent))
            position.setLng(NumberParseUtils.newInstance().parseDouble(text));

        else if (mapKey("/OrderItems/OrderItem/Restaurant/Photo", parent))
            resDelivery.setPhoto(photo);

        else if (mapKey("/OrderItems/OrderItem/Restaurant/Photo/Img", parent)) {
            // The image URL is the Img element's text, while its width and height came from
            // attributes. The finished image is then added to the restaurant photo.
            imageResource.setURL(text);
            photo.add(imageResource);
        } else if (mapKey("/OrderItems/OrderItem/Restaurant/Address", parent))
            resDelivery.setAddress(text);

        else if (mapKey("/OrderItems/OrderItem/Restaurant/DeliveryType", parent))
            resDelivery.setDeliveryType(NumberParseUtils.newInstance().parseInt(text));

        else if (mapKey("/OrderItems/OrderItem/Restaurant/Phones", parent))
            resDelivery.setPhones(phones);

        else if (mapKey("/OrderItems/OrderItem/Restaurant/Phones/Phone", parent)) {
            // Each Phone's text becomes its number, and the phone joins the current list, which
            // the closing Phones element hands to the restaurant.
            phone.setPhoneNumber(text);
            phones.add(phone);

        } else if (mapKey("/OrderItems/OrderItem/Items", parent))
            orderItem.setOrderDishes(dishes);

        else if (mapKey("/OrderItems/OrderItem/Items/OrderDish", parent))
            dishes.add(orderDish);

        else if (mapKey("/OrderItems/OrderItem/Items/OrderDish/Dish/Name", parent))
            orderDish.setName(text);

        else if (mapKey("/OrderItems/OrderItem/Items/OrderDish/Dish/Photo", parent))
            orderDish.setPhoto(photo);

        else if (mapKey("/OrderItems/OrderItem/Items/OrderDish/Dish/Photo/Img", parent)) {
            // Same pattern for a dish photo: the URL comes from the text and the image is added
            // before Dish/Photo closes and sets the photo on the dish.
            imageResource.setURL(text);
            photo.add(imageResource);
        } else if (mapKey("/OrderItems/OrderItem/Items/OrderDish/Options", parent))
            orderDish.setOrderDishOptions(orderDishOptions);

        else if (mapKey("/OrderItems/OrderItem/Items/OrderDish/Options/Option", parent))
            orderDishOptions.addOrderOption(orderDishOption);

        else if (mapKey("/OrderItems/OrderItem/Items/OrderDish/Options/Option/name", parent))
            orderDishOption.setName(text);

        else if (mapKey("/OrderItems/OrderItem/Items/OrderDish/Options/Option/Attributes", parent))
            orderDishOption.setAttributes(attributes);
        else if (mapKey("/OrderItems/OrderItem/Items/OrderDish/Options/Option/Attributes/Attribute", parent))
            attributes.addAttribute(attribute);
        else if (mapKey("/OrderItems/OrderItem/Items/OrderDish/Options/Option/Attributes/Attribute/name", parent))
            attribute.setName(text);
        else if (mapKey("/OrderItems/OrderItem/Items/OrderDish/Options/Option/Attributes/Attribute/Price", parent)) {
            // Attribute price text goes on the Cost created when Price opened, next to the value
            // and unit from its attributes, before the Cost is attached to the attribute.
            cost.setText(text);
            attribute.setCost(cost);
        } else if (mapKey("/OrderItems/OrderItem/Items/OrderDish/Quantity", parent))
            orderDish.setQuantity(NumberParseUtils.newInstance().parseInt(text));

        else if (mapKey("/OrderItems/OrderItem/Items/OrderDish/price", parent)) {
            // The OrderDish-level price becomes the dish's order cost. The Dish/price branch below
            // sets the dish's own cost, and each uses the Cost created at its own start.
            cost.setText(text);
            orderDish.setOrderCost(cost);
        } else if (mapKey("/OrderItems/OrderItem/Items/OrderDish/Dish/price", parent)) {
            cost.setText(text);
            orderDish.setCost(cost);
        } else if (mapKey("/OrderItems/OrderItem/Items/OrderDish/Note", parent))
            orderDish.setNote(text);
            // OrderValue
        else if (mapKey("/OrderValue", parent)) {
            // OrderValue and FinalValue each get their own Cost from onStartElement, so setting
            // one on the order leaves the other untouched.
            cost.setText(text);
            order.setOrderValue(cost);

            // DeliveryFees
        } else if (mapKey("/DeliveryFees", parent))
            order.setDeliveryFees(fees);

        else if (mapKey("/DeliveryFees/Fee", parent))
            fees.add(fee);

        else if (mapKey("/DeliveryFees/Fee/Name", parent)) {
            // feeItem was created when Name opened and may carry a color attribute. The text
            // becomes its value before it is set as the fee's name; Value and Cost below follow
            // the same steps.
            feeItem.setValue(text);
            fee.setName(feeItem);
        } else if (mapKey("/DeliveryFees/Fee/Value", parent)) {
            feeItem.setValue(text);
            fee.setValue(feeItem);
        } else if (mapKey("/DeliveryFees/Fee/Cost", parent)) {
            feeItem.setValue(text);
            fee.setCost(feeItem);
        } else if (mapKey("/DeliveryFees/Fee/Detail", parent))
            fee.setDetail(text);

            // Discounts
        else if (mapKey("/Discounts", parent))
            order.setDiscountsFees(fees);

        else if (mapKey("/Discounts/Discount", parent)) {
            // Discounts reuse the Fee type and the fee and fees holders, so each one is tagged as
            // a discount when it closes. It is then added to the list that order.setDiscountsFees
            // receives when Discounts closes.
            fee.setFeeType(Fee.FeeType.discount);
            fees.add(fee);
        } else if (mapKey("/Discounts/Discount/Name", parent)) {
            feeItem.setValue(text);
            fee.setName(feeItem);
        } else if (mapKey("/Discounts/Discount/Value", parent)) {
            feeItem.setValue(text);
            fee.setValue(feeItem);
        } else if (mapKey("/Discounts/Discount/Cost", parent)) {
            feeItem.setValue(text);
            fee.setCost(feeItem);

            // Final Value
        } else if (mapKey("/FinalValue", parent)) {
            // The element text is stored as the cost text here, in addition to the costText and
            // float already set from the value attribute.
            cost.setText(text);
            order.setFinalValue(cost);

            // NOTE
        } else if (mapKey("/Note", parent))
            order.setNote(text);

            // Assigner
        else if (mapKey("/Assigner", parent))
            order.setAssigner(assigner);

        else if (mapKey("/Assigner/User", parent))
            assigner.setUser(user);

        else if (mapKey("/Assigner/User/Name", parent))
            user.setDisplayName(text);

        else if (mapKey("/Assigner/User/FirstName", parent))
            user.setFirstName(text);

        else if (mapKey("/Assigner/User/Phone", parent))
            user.setPhone(text);

        else if (mapKey("/Assignee", parent))
            order.setAssignee(assignee);

        else if (mapKey("/Assignee/User/Name", parent))
            assignee.setUserName(text);

        else if (mapKey("/Assignee/User/FirstName", parent))
            assignee.setFirstName(text);

        else if (mapKey("/Assigner/User/Photo", parent))
            user.setPhoto(photo);
        else if (mapKey("/Assigner/User/Photo/Img", parent)) {
            // Adds the assigner's image to the photo that Assigner/User/Photo later sets on the
            // User.
            imageResource.setURL(text);
            photo.add(imageResource);
        } else if (mapKey("/Assignee/User/Photo", parent)) {
            // The assignee's photo goes straight onto Assignee. Its image was already added when
            // the inner Img element closed.
            assignee.setPhoto(photo);
        } else if (mapKey("/Assignee/User/Senior", parent)) {
            // Seniority is the Senior element's text parsed as an int by NumberParseUtils.
            assignee.setSeniority(NumberParseUtils.newInstance().parseInt(text));
        } else if (mapKey("/Assignee/User/Photo/Img", parent)) {
            imageResource.setURL(text);
            photo.add(imageResource);
        } else if (mapKey("/Assignee/User/Phone", parent))
            assignee.setPhone(text);
        else if (mapKey("/Delivery", parent))
            order.setResDelivery(resDelivery);
        else if (mapKey("/Delivery/Name", parent))
            resDelivery.setName(text);
        else if (mapKey("/Delivery/City", parent))
            resDelivery.setCityId(text);

        else if (mapKey("/Delivery/Pos", parent))
            resDelivery.setPosition(position);

        else if (mapKey("/Delivery/Pos/Lat", parent)) {
            // Delivery coordinates fill the position created at Delivery/Pos start, which is set
            // on the delivery when Pos closes.
            position.setLat(NumberParseUtils.newInstance().parseDouble(text));

        } else if (mapKey("/Delivery/Pos/Long", parent))
            position.setLng(NumberParseUtils.newInstance().parseDouble(text));

        else if (mapKey("/Delivery/Address", parent))
            resDelivery.setAddress(text);

        else if (mapKey("/Delivery/Phones", parent))
            resDelivery.setPhones(phones);

        else if (mapKey("/Delivery/Phones/Phone", parent)) {
            // Delivery phones use the same phone and phones holders as restaurant phones; each
            // section's start makes fresh objects.
            phone.setPhoneNumber(text);
            phones.add(phone);

        } else if (mapKey("/Delivery/DeliveryType", parent))
            resDelivery.setDeliveryType(NumberParseUtils.newInstance().parseInt(text));

        else if (mapKey("/Delivery/Photo", parent))
            resDelivery.setPhoto(photo);

        else if (mapKey("/Delivery/Photo/Img", parent)) {
            // Adds the delivery image to the photo that the closing Delivery/Photo element sets on
            // the delivery.
            imageResource.setURL(text);
            photo.add(imageResource);
        } else if (mapKey("/PaidOption", parent)) {
            try {
                // The PaidOption text is parsed as an int and mapped to a paid option by
                // PaymentRequest. If any step throws, the order's paid option is not set by this
                // element.
                order.setPaidOption(PaymentRequest.getPaidOption(NumberParseUtils.newInstance().parseInt(text)));
            } catch (Exception ex) {
                // The exception is printed and dropped, so parsing carries on with the remaining
                // elements.
                ex.printStackTrace();
            }
            // Runs whether or not the paid option was set, attaching the card type and number read
            // from PaidOption's attributes.
            order.setCyberCard(cyberCard);

        } else if (mapKey("/Paid", parent))
            order.setTransactionPaymentStatus(paid);

        else if (mapKey("/Paid/Notice", parent))
            paid.setNotice(text);

        else if (mapKey("/Paid/Amount", parent))
            paid.setAmount(text);

        else if (mapKey("/Paid/Debt", parent))
            paid.setDebt(text);

        else if (mapKey("/Paid/RefundNote", parent))
            paid.setRefundNote(text);

        else if (mapKey("/Notice", parent))
            order.setNotice(notice);

        else if (mapKey("/Notice/Title", parent))
            notice.setTitle(text);

        else if (mapKey("/Notice/Desc", parent))
            notice.setDesc(text);

        else if (mapKey("/Report", parent))
            order.setReport(report);

        else if (mapKey("/Report/Rating", parent))
            report.setRating(rating);

        else if (mapKey("/Report/Text", parent))
            report.setTextReport(text);

        else if (mapKey("/ShipType/Name", parent))
            shipType.setName(text);

        else if (mapKey("/ShipType", parent))
            order.setShipType(shipType);

        else if (mapKey("/Alert", parent))
            order.setOrderAlert(orderAlert);

        else if (mapKey("/Alert/Title", parent))
            orderAlert.setTitle(text);

        else if (mapKey("/Alert/Msg", parent))
            orderAlert.setMsg(text);

        else if (mapKey("/Vat", parent))
            order.setVat(vat);

        else if (mapKey("/Vat/InvoiceAddress", parent))
            vat.setInvoiceAddress(invoiceAddress);

        else if (mapKey("/Vat/InvoiceAddress/CompanyName", parent))
            invoiceAddress.setCompanyName(text);

        else if (mapKey("/Vat/InvoiceAddress/Address", parent))
            invoiceAddress.setAddress(text);

        else if (mapKey("/Vat/InvoiceAddress/TaxNumber", parent))
            invoiceAddress.setTaxNumber(text);

        else if (mapKey("/Pickup", parent))
            order.setPickupInfo(pickupInfo);

        else if (mapKey("/Pickup/PickTime", parent))
            pickupInfo.setPickTime(text);

        else if (mapKey("/Pickup/ContactName", parent))
            pickupInfo.setContactName(text);

        else if (mapKey("/Pickup/Phone", parent))
            pickupInfo.setPhone(text);

        else if (mapKey("/StatusLog/Transition", parent)) {
            // A transition's timestamp came from its attribute and its status is the element text.
            // It is appended to the StatusLog, which is set on the order when StatusLog closes
            // after all its transitions.
            transition.setStatus(text);
            statusLog.addTransition(transition);

        } else if (mapKey("/StatusLog", parent))
            order.setStatusLog(statusLog);

        else if (mapKey("/StatusNote", parent))
            order.setStatusNote(text);

        else if (mapKey("/Host", parent))
            order.setHost(host);
        else if (mapKey("/Host/Name", parent))
            host.setName(text);

        else if ("/response/AuthMethodToken".equalsIgnoreCase(parent))
            AirPayPaymentUtils.setAuthMehodToken(text);
        else if ("/response/TransactionId".equalsIgnoreCase(parent))
            AirPayPaymentUtils.setTransactionId(text);
        else if ("/response/OrderId".equalsIgnoreCase(parent)) {
            // OrderId can close without the order element ever opening, so an Order is created
            // here when missing. Otherwise the id overwrites the one on the existing order.
            if (order == null)
                order = new Order();
            order.setOrderId(text);
        } else
            super.onEndElement(parent, tag, text);

    }

    /**
     * Returns null if no order element opened and no /response/OrderId closed; otherwise the Order
     * most recently created by the handlers.
     */
    public Order getOrder() {
        return order;
    }

    public String getPaymentURL() {
        return paymentURL;
    }

}
