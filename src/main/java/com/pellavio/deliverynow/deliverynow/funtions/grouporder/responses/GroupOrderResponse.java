/*
 * Builds a GroupOrder from a streamed XML response by handling start, attribute and end callbacks
 * for elements under the order path. onStartElement puts a fresh object into one of the scratch
 * fields when an element opens. onAttribute fills that object from the element's attributes, and
 * onEndElement stores the element's text and links the finished object into its parent or into the
 * order. Calls must come in document order, because each branch writes to whichever object its
 * enclosing element opened last. Paths no branch matches go to the BaseListResponse handlers, and
 * two payment values are passed to AirPayPaymentUtils instead of the order.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.responses;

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
import com.pellavio.deliverynow.common.models.OrderDish;
import com.pellavio.deliverynow.common.models.OrderDishOption;
import com.pellavio.deliverynow.common.models.OrderDishOptions;
import com.pellavio.deliverynow.common.models.PickupInfo;
import com.pellavio.deliverynow.common.models.Position;
import com.pellavio.deliverynow.common.models.Report;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.models.ShipType;
import com.pellavio.deliverynow.common.models.Status;
import com.pellavio.deliverynow.common.models.StatusLog;
import com.pellavio.deliverynow.common.models.TransactionPaymentStatus;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.GroupOrder;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.GroupOrderItem;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.Host;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.UserOrder;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.UserOrderItems;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.UserOrders;
import com.pellavio.deliverynow.deliverynow.funtions.infodelivery.OrderAlert;
import com.pellavio.deliverynow.deliverynow.funtions.invoice.InvoiceAddress;
import com.pellavio.deliverynow.deliverynow.funtions.invoice.Vat;
import com.pellavio.deliverynow.deliverynow.models.Assigner;
import com.pellavio.deliverynow.deliverynow.models.Rating;
import com.pellavio.deliverynow.deliverynow.response.BaseListResponse;
import com.pellavio.payment.PaymentRequest;
import com.pellavio.payment.airpay.AirPayPaymentUtils;
import com.pellavio.utils.NumberParseUtils;

import java.util.ArrayList;

/**
 * Parser state lives in the fields below and is overwritten as elements repeat, so one instance
 * handles one response stream at a time; the finished result is read through getGroupOrder.
 */
public class GroupOrderResponse extends BaseListResponse {
    /**
     * The order being built. It is set when the order element opens, or created on demand when a
     * top-level OrderId element ends. Every onEndElement branch that calls order directly assumes
     * one of these happened first.
     */
    protected GroupOrder order;

    //temp variable
    private Host host;
    /**
     * Created when Status opens; attributes fill its flags, step index and reason, and the
     * element's end stores its text and attaches it to the order.
     */
    private Status status;
    private DeliverAddress deliverAddress;
    /**
     * Shared by the delivery address pos, each restaurant Pos and the Delivery Pos. Each of those
     * opens a new Position, so the one attached when a Pos ends is the one its own Lat and Long
     * filled.
     */
    private Position position;
    private Attribute attribute;
    private Attributes attributes;
    private Rating rating;
    private Report report;
    /**
     * One instance per Name, Value or Cost child of a fee or discount; the child's end writes its
     * text into the item and stores it in the matching slot of the current fee.
     */
    private Fee.FeeItem feeItem;

    private Notice notice;
    /**
     * Shared by OrderValue, FinalValue and the two dish price elements. Each opens a new Cost, so
     * the object attached at an element's end is the one that element's attributes filled, as long
     * as those elements do not nest inside one another.
     */
    private Cost cost;
    /**
     * Together with mustPayAmount and totalDiscount, this is renewed each time a user's Items
     * element opens and is attached to that user's items only when its own child element ends.
     */
    private Cost totalAmount;

    private Cost totalDiscount;

    private StatusLog statusLog;
    private ResDelivery resDelivery;
    /**
     * Raw list of Fee objects. A new list is made when DeliveryFees or Discounts opens, so the two
     * sections reach the order as separate lists even though they share this field and fee.
     */
    private ArrayList fees;
    private Fee fee;

    /**
     * Renewed when a user's Items opens, so dishes of different users never end up in the same
     * list.
     */
    private ArrayList<OrderDish> orderDishes;
    private Assigner assigner;
    private Assignee assignee;
    /**
     * Collects the phone entries of the Delivery element; renewed each time Delivery/Phones opens.
     */
    private ArrayList<Phone> phones;
    private Phone phone;
    private CyberCard cyberCard;
    private TransactionPaymentStatus paid;
    private String paymentURL;
    private OrderAlert orderAlert;
    private User user;
    private InvoiceAddress invoiceAddress;

    /**
     * Holds every OrderItem of the order; the list is handed to the order when OrderItems ends,
     * and items are appended as each OrderItem ends.
     */
    private ArrayList<GroupOrderItem> groupOrderItems;
    /**
     * Renewed together with userOrders for each UserOrders element, so each OrderItem gets its own
     * list of user orders.
     */
    private ArrayList<UserOrder> listUserOrder;
    /**
     * Shared by every photo in the response: user avatars, dish photos and the assigner, assignee
     * and delivery photos. An Img end sets the URL of imageResource from its text and adds it to
     * this photo, and the Photo end attaches the photo to its owner.
     */
    private Photo photo;
    private ImageResource imageResource;

    private UserOrderItems userOrderItems;
    private OrderDish orderDish;
    private OrderDishOptions orderDishOptions;
    private OrderDishOption orderDishOption;
    private Cost mustPayAmount;
    private Vat vat;
    private UserOrder userOrder;
    private UserOrders userOrders;
    private GroupOrderItem groupOrderItem;
    private ShipType shipType;
    private PickupInfo pickupInfo;
    private StatusLog.Transition transition;

    /**
     * Root path of the order element; onStartElement checks it with mapPath to begin a new
     * GroupOrder.
     */
    @Override
    protected String getPrefixPath() {
        return "/response/order";
    }

    /**
     * Allocates a fresh object for the element that opens at fullPath. The branches are tested top
     * to bottom and the first match wins, so each path causes at most one allocation. Paths no
     * branch matches are passed to the superclass.
     */
    @Override
    public void onStartElement(String fullPath, String name) {
        // Starts a new GroupOrder; anything held in order before this point is replaced.
        if(mapPath(getPrefixPath(),fullPath)) {
            setGroupOrder(new GroupOrder());
        }else if (mapKey("/DeliverAddress", fullPath)) {
            deliverAddress = new DeliverAddress();
        } else if (mapKey("/Status", fullPath)) {
            status = new Status();
        } else if (mapKey("/Host", fullPath)) {
            host = new Host();
        } else if (mapKey("/DeliverAddress/pos", fullPath)) {
            position = new Position();
        } else if (mapKey("/ShipType", fullPath)) {
            shipType = new ShipType();
        } else if (mapKey("/Delivery", fullPath)) {
            resDelivery = new ResDelivery();
        } else if (mapKey("/Delivery/Phones", fullPath)) {
            phones = new ArrayList<>();
        } else if (mapKey("/Delivery/Phones/Phone", fullPath)) {
            phone = new Phone();
        } else if (mapKey("/OrderItems", fullPath)) {
            groupOrderItems = new ArrayList<>();
        }else if (mapKey("/OrderItems/OrderItem", fullPath)) {
            // A new GroupOrderItem per OrderItem; its restaurant and user orders are attached to
            // it before it is appended at its own end.
            groupOrderItem = new GroupOrderItem();
        } else if (mapKey("/OrderItems/OrderItem/Restaurant", fullPath)) {
            // Each OrderItem's restaurant gets its own ResDelivery, held in the same field the
            // top-level Delivery element uses.
            resDelivery = new ResDelivery();
        } else if (mapKey("/OrderItems/OrderItem/Restaurant/Pos", fullPath)) {
            position = new Position();
        } else if (mapKey("/OrderItems/OrderItem/UserOrders", fullPath)) {
            // The holder and its list are created together so that, when UserOrders ends, the list
            // set on the holder contains only this OrderItem's users.
            userOrders = new UserOrders();
            listUserOrder = new ArrayList<>();
        } else if (mapKey("/OrderItems/OrderItem/UserOrders/UserOrder",fullPath)){
            userOrder = new UserOrder();
        }else if (mapKey("/OrderItems/OrderItem/UserOrders/UserOrder/User/Photo", fullPath)) {
            photo = new Photo();
        } else if (mapKey("/OrderItems/OrderItem/UserOrders/UserOrder/User/Photo/Img", fullPath)) {
            imageResource = new ImageResource();
        } else if (mapKey("/OrderItems/OrderItem/UserOrders/UserOrder/Items", fullPath)) {
            // Opening a user's Items resets the three amount objects and the dish list. An amount
            // is attached only when its own child element ends, so an absent child leaves that
            // amount unset on the items.
            userOrderItems = new UserOrderItems();
            totalAmount = new Cost();
            mustPayAmount = new Cost();
            totalDiscount = new Cost();
            orderDishes = new ArrayList<>();
        } else if (mapKey("/OrderItems/OrderItem/UserOrders/UserOrder/Items/OrderDish", fullPath)) {
            orderDish = new OrderDish();
        }else if (mapKey("/OrderItems/OrderItem/UserOrders/UserOrder/Items/OrderDish/price", fullPath)) {
            // The ordered dish's price and the catalogue dish's price both open a new Cost here;
            // their end handlers attach it as the order cost or the dish cost.
            cost = new Cost();
        } else if (mapKey("/OrderItems/OrderItem/UserOrders/UserOrder/Items/OrderDish/Dish/price", fullPath)) {
            cost = new Cost();
        } else if (mapKey("/OrderItems/OrderItem/UserOrders/UserOrder/Items/OrderDish/Dish/Photo", fullPath)) {
            photo = new Photo();
        } else if (mapKey("/OrderItems/OrderItem/UserOrders/UserOrder/Items/OrderDish/Dish/Photo/Img", fullPath)) {
            imageResource = new ImageResource();
        } else if (mapKey("/OrderItems/OrderItem/UserOrders/UserOrder/Items/OrderDish/Options", fullPath)) {
            // Options, Option, Attributes and Attribute each open a new holder; on the way back
            // out each child is added to its parent, and the outermost Options is set on the dish.
            orderDishOptions= new OrderDishOptions();
        } else if (mapKey("/OrderItems/OrderItem/UserOrders/UserOrder/Items/OrderDish/Options/Option", fullPath)) {
            orderDishOption = new OrderDishOption();
        } else if (mapKey("/OrderItems/OrderItem/UserOrders/UserOrder/Items/OrderDish/Options/Option/Attributes", fullPath)) {
            attributes= new Attributes();
        } else if (mapKey("/OrderItems/OrderItem/UserOrders/UserOrder/Items/OrderDish/Options/Option/Attributes/Attribute", fullPath)) {
            attribute= new Attribute();
        } else if (mapKey("/OrderValue", fullPath)) {
            // OrderValue and FinalValue both use the shared cost field; the end handler decides
            // which order slot it goes to.
            cost = new Cost();
        } else if (mapKey("/DeliveryFees", fullPath)) {
            // Delivery fees start a new list; each Fee is appended when it ends.
            fees = new ArrayList<>();
        } else if (mapKey("/DeliveryFees/Fee", fullPath)) {
            fee = new Fee();
        } else if (mapKey("/DeliveryFees/Fee/Name", fullPath)) {
            // Name, Value and Cost each open their own FeeItem, so colour and code attributes land
            // on the item of the child being read.
            feeItem = new Fee.FeeItem();
        } else if (mapKey("/DeliveryFees/Fee/Value", fullPath)) {
            feeItem = new Fee.FeeItem();
        } else if (mapKey("/DeliveryFees/Fee/Cost", fullPath)) {
            feeItem = new Fee.FeeItem();
        } else if (mapKey("/Discounts", fullPath)) {
            // Discounts reuse the fee fields but start a new list, keeping discounts apart from
            // delivery fees.
            fees = new ArrayList<>();
        } else if (mapKey("/Discounts/Discount", fullPath)) {
            fee = new Fee();
        } else if (mapKey("/Discounts/Discount/Name", fullPath)) {
            feeItem = new Fee.FeeItem();
        } else if (mapKey("/Discounts/Discount/Value", fullPath)) {
            feeItem = new Fee.FeeItem();
        } else if (mapKey("/Discounts/Discount/Cost", fullPath)) {
            feeItem = new Fee.FeeItem();
        } else if (mapKey("/FinalValue", fullPath)) {
            cost = new Cost();
        }  else if (mapKey("/Assigner", fullPath)) {
            assigner = new Assigner();
        } else if (mapKey("/Assigner/User", fullPath)) {
            // The assigner keeps a separate User object, while assignee details are written
            // straight onto the Assignee.
            user = new User();
        }else if (mapKey("/Assignee", fullPath)) {
            assignee = new Assignee();
        }else if (mapKey("/Assigner/User/Photo", fullPath)) {
            photo = new Photo();
        } else if (mapKey("/Assigner/User/Photo/Img", fullPath)) {
            imageResource = new ImageResource();
        } else if (mapKey("/Assignee/User/Photo", fullPath)) {
            photo = new Photo();
        } else if (mapKey("/Assignee/User/Photo/Img", fullPath)) {
            imageResource = new ImageResource();
        } else if (mapKey("/Status", fullPath)) {
            status = new Status();
        } else if (mapKey("/Delivery", fullPath)) {
            resDelivery = new ResDelivery();
        } else if (mapKey("/Delivery/Pos", fullPath)) {
            position = new Position();
        } else if (mapKey("/Delivery/Phones", fullPath)) {
            phones = new ArrayList<>();
        } else if (mapKey("/Delivery/Phones/Phone", fullPath)) {
            phone = new Phone();
        } else if (mapKey("/Delivery/Photo", fullPath)) {
            photo = new Photo();
        } else if (mapKey("/Delivery/Photo/Img", fullPath)) {
            imageResource = new ImageResource();
        } else if (mapKey("/PaidOption",fullPath)) {
            // The card object is filled from PaidOption attributes; the element's text is read as
            // the payment option when it ends.
            cyberCard = new CyberCard();
        } else if (mapKey("/Paid", fullPath)) {
            // Holds payment result attributes and the Paid child texts until Paid ends.
            paid = new TransactionPaymentStatus();
        } else if (mapKey("/Notice", fullPath)) {
            notice = new Notice();
        } else if (mapKey("/Report", fullPath)) {
            report = new Report();
        } else if (mapKey("/Report/Rating", fullPath)) {
            rating = new Rating();
        } else if (mapKey("/Alert", fullPath)) {
            orderAlert = new OrderAlert();
        } else if (mapKey("/Vat", fullPath)) {
            vat = new Vat();
        } else if (mapKey("/Vat/InvoiceAddress", fullPath)) {
            invoiceAddress = new InvoiceAddress();
        } else if (mapKey("/Pickup", fullPath)) {
            pickupInfo = new PickupInfo();
        } else if (mapKey("/StatusLog", fullPath)) {
            // A StatusLog collects one Transition per Transition element, each added when it ends.
            statusLog = new StatusLog();
        } else if (mapKey("/StatusLog/Transition",fullPath)) {
            transition= new StatusLog.Transition();
        }  else super.onStartElement(fullPath, name);

    }

    /**
     * Copies attribute values into the object opened for the enclosing element. Each branch
     * assumes the matching start already ran; otherwise the target field is null or still holds an
     * object from an earlier element. Numbers and booleans are converted with NumberParseUtils,
     * and paths no branch matches go to the superclass.
     */
    @Override
    public void onAttribute(String fullPath, String name, String value) {
        // Order-level attributes go through getGroupOrder, so the order element must already have
        // opened.
        if (mapKey("/@Id", fullPath)) {
            getGroupOrder().setId(value);
        } else if (mapKey("/@type", fullPath)) {
            getGroupOrder().setType(value);
        } else if (mapKey("/@code", fullPath)) {
            getGroupOrder().setCode(value);
        } else if (mapKey("/@qrcode", fullPath)) {
            getGroupOrder().setQrCode(value);
        } else if (mapKey("/Host/@Id", fullPath)) {
            // Host ids arrive as attributes, while the host name comes from the Host/Name element
            // text.
            host.setId(value);
        } else if (mapKey("/Host/@FoodyId", fullPath)) {
            host.setFoodyId(value);
        }
        else if (mapKey("/Host/@NowId", fullPath)) {
            host.setNowId(value);
        }
        else if (mapKey("/Status/@IsCancellable", fullPath)) {
            // Flags, step index and update time are read from Status attributes; the element's
            // text is applied later when Status ends.
            status.setCancellable(NumberParseUtils.newInstance().parseBoolean(value));
        } else if (mapKey("/Status/@Color", fullPath)) {
            status.setColor(value);
        } else if (mapKey("/Status/@Code", fullPath)) {
            status.setCode(value);
        } else if (mapKey("/Status/@StepIndex", fullPath)) {
            status.setStepIndex(NumberParseUtils.newInstance().parseInt(value));
        } else if (mapKey("/Status/@Status", fullPath)) {
            status.setStatus(value);
        } else if (mapKey("/Status/@UpdateTime", fullPath)) {
            status.setUpdateTime(value);
        } else if (mapKey("/Status/@IsPendingPayment", fullPath)) {
            status.setPendingPayment(NumberParseUtils.newInstance().parseBoolean(value));
        } else if (mapKey("/Status/@Reason", fullPath)) {
            status.setReason(value);
        }
       else if (mapKey("/Status/@shipperLocation", fullPath)) {
            status.setShipperLocation(NumberParseUtils.newInstance().parseBoolean(value));
        }
        else if (mapKey("/DeliverAddress/@id", fullPath)) {
            deliverAddress.setId(value);
        } else if (mapKey("/OrderItems/OrderItem/Restaurant/@id", fullPath)) {
            // Restaurant attributes fill the ResDelivery opened for the current OrderItem.
            resDelivery.setId(value);
        } else if (mapKey("/OrderItems/OrderItem/Restaurant/@resId", fullPath)) {
            resDelivery.setResId(value);
        } else if (mapKey("/OrderItems/OrderItem/Restaurant/@name", fullPath)) {
            resDelivery.setName(value);
        } else if (mapKey("/OrderItems/OrderItem/Restaurant/@address", fullPath)) {
            resDelivery.setAddress(value);
        } else if (mapKey("/OrderItems/OrderItem/Restaurant/@categories", fullPath)) {
            resDelivery.setCategories(value);
        } else if (mapKey("/OrderItems/OrderItem/Restaurant/@styles", fullPath)) {
            resDelivery.setStyles(value);
        } else if (mapKey("/OrderItems/OrderItem/Restaurant/@deliveryStatus", fullPath)) {
            resDelivery.setDeliveryStatus(value);
        } else if (mapKey("/OrderItems/OrderItem/Restaurant/@deliveryStatus", fullPath)) {
            resDelivery.setDeliveryStatus(value);
        } else if (mapKey("/OrderItems/OrderItem/Restaurant/@deliveryType", fullPath)) {
            // The delivery type is stored as an int, unlike the other restaurant fields, which are
            // kept as strings.
            resDelivery.setDeliveryType(NumberParseUtils.newInstance().parseInt(value));
        } else if (mapKey("/OrderItems/OrderItem/Restaurant/@cityId", fullPath)) {
            resDelivery.setCityId(value);
        } else if (mapKey("/OrderItems/OrderItem/Restaurant/@deliveryId", fullPath)) {
            resDelivery.setDeliveryId(value);
        } else if (mapKey("/OrderItems/OrderItem/Restaurant/@url", fullPath)) {
            resDelivery.setUrl(value);
        }else if (mapKey("/OrderItems/OrderItem/Restaurant/@contactName", fullPath)) {
            resDelivery.setContactName(value);
        } else if (mapKey("/OrderItems/OrderItem/Restaurant/@phone", fullPath)) {
            resDelivery.setPhone(value);
        }
        else if (mapKey("/OrderItems/OrderItem/Restaurant/Pos/@Lat", fullPath)) {
            // Restaurant coordinates are parsed as doubles into the Position opened for this Pos.
            position.setLat(NumberParseUtils.newInstance().parseDouble(value));
        } else if (mapKey("/OrderItems/OrderItem/Restaurant/Pos/@Long", fullPath)) {
            position.setLng(NumberParseUtils.newInstance().parseDouble(value));
        } else if (mapKey("/OrderItems/OrderItem/Restaurant/Pos/@verified", fullPath)) {
            position.setVerified(NumberParseUtils.newInstance().parseBoolean(value));
        }
        else if (mapKey("/OrderItems/OrderItem/UserOrders/@totalCount", fullPath)) {
            // These counts may also come from totalCount and totalItem child elements. Attributes
            // arrive before a child element ends, so when both are present the child's text is the
            // value that remains.
            userOrders.setTotalCount(NumberParseUtils.newInstance().parseInt(value));
        } else if (mapKey("/OrderItems/OrderItem/UserOrders/@totalItem", fullPath)) {
            userOrders.setTotalItem(NumberParseUtils.newInstance().parseInt(value));
        }else if (mapKey("/OrderItems/OrderItem/UserOrders/UserOrder/User/@id", fullPath)){
            // User id and name go straight onto the UserOrder; there is no separate User object
            // for group members.
            userOrder.setId(value);
        }else if (mapKey("/OrderItems/OrderItem/UserOrders/UserOrder/User/@name", fullPath)){
            userOrder.setName(value);
        }else if (mapKey("/OrderItems/OrderItem/UserOrders/UserOrder/@status", fullPath)){
            userOrder.setStatus(value);
        }
        else if (mapKey("/OrderItems/OrderItem/UserOrders/UserOrder/User/Photo/@id", fullPath)){
            photo.setId(value);
        }
        else if (mapKey("/OrderItems/OrderItem/UserOrders/UserOrder/User/Photo/Img/@width", fullPath)) {
            imageResource.setWidth(value);
        } else if (mapKey("/OrderItems/OrderItem/UserOrders/UserOrder/User/Photo/Img/@height", fullPath)) {
            imageResource.setHeight(value);
        }else if (mapKey("/OrderItems/OrderItem/UserOrders/UserOrder/Items/@totalCount", fullPath)){
            userOrderItems.setTotalCount(NumberParseUtils.newInstance().parseInt(value));
        }else if (mapKey("/OrderItems/OrderItem/UserOrders/UserOrder/Items/TotalAmount/@value",fullPath)){
            // Each amount takes a float from its value attribute and a string unit; its text is
            // stored when the element ends.
            totalAmount.setCost(NumberParseUtils.newInstance().parseFloat(value));
        } else if (mapKey("/OrderItems/OrderItem/UserOrders/UserOrder/Items/TotalAmount/@unit", fullPath)) {
            totalAmount.setUnit(value);
        } else if (mapKey("/OrderItems/OrderItem/UserOrders/UserOrder/Items/MustPayAmount/@value",fullPath)){
            mustPayAmount.setCost(NumberParseUtils.newInstance().parseFloat(value));
        } else if (mapKey("/OrderItems/OrderItem/UserOrders/UserOrder/Items/MustPayAmount/@unit", fullPath)) {
            mustPayAmount.setUnit(value);
        }else if (mapKey("/OrderItems/OrderItem/UserOrders/UserOrder/Items/TotalDiscount/@value",fullPath)){
            totalDiscount.setCost(NumberParseUtils.newInstance().parseFloat(value));
        } else if (mapKey("/OrderItems/OrderItem/UserOrders/UserOrder/Items/TotalDiscount/@unit", fullPath)) {
            totalDiscount.setUnit(value);
        }else if (mapKey("/OrderItems/OrderItem/UserOrders/UserOrder/Items/OrderDish/@id", fullPath)){
            // The ordered dish id is kept as the order dish id, while the catalogue dish id below
            // goes to setId, so the two ids stay separate.
            orderDish.setOrderDishId(value);
        }
        else if (mapKey("/OrderItems/OrderItem/UserOrders/UserOrder/Items/OrderDish/@Quantity", fullPath)){
            orderDish.setQuantity(NumberParseUtils.newInstance().parseInt(value));
        }
        else if (mapKey("/OrderItems/OrderItem/UserOrders/UserOrder/Items/OrderDish/@note", fullPath)){
            orderDish.setNote(value);
        }
        else if (mapKey("/OrderItems/OrderItem/UserOrders/UserOrder/Items/OrderDish/Price/@unit", fullPath)) {
            // Both price variants write into the shared cost opened for the price element now
            // being read.
            cost.setUnit(value);
        } else if (mapKey("/OrderItems/OrderItem/UserOrders/UserOrder/Items/OrderDish/Price/@value", fullPath)) {
            cost.setCost(NumberParseUtils.newInstance().parseFloat(value));
        } else if (mapKey("/OrderItems/OrderItem/UserOrders/UserOrder/Items/OrderDish/Dish/@id", fullPath)) {
            orderDish.setId(value);
        } else if (mapKey("/OrderItems/OrderItem/UserOrders/UserOrder/Items/OrderDish/Dish/Price/@unit", fullPath)) {
            cost.setUnit(value);
        } else if (mapKey("/OrderItems/OrderItem/UserOrders/UserOrder/Items/OrderDish/Dish/Price/@value", fullPath)) {
            cost.setCost(NumberParseUtils.newInstance().parseFloat(value));
        } else if (mapKey("/OrderItems/OrderItem/UserOrders/UserOrder/Items/OrderDish/Dish/photo/@id", fullPath)){
            // Dish photo id and image size fill the shared photo and imageResource opened under
            // the dish.
            photo.setId(value);
        }else if (mapKey("/OrderItems/OrderItem/UserOrders/UserOrder/Items/OrderDish/Dish/photo/img/@Width",fullPath)) {
            imageResource.setWidth(value);
        }else if (mapKey("/OrderItems/OrderItem/UserOrders/UserOrder/Items/OrderDish/Dish/photo/img/@Height",fullPath)){
            imageResource.setHeight(value);
        }else if (mapKey("/OrderItems/OrderItem/UserOrders/UserOrder/Items/OrderDish/Options/Option/@id", fullPath)) {
            // Option ids and attribute ids and counts fill the holders opened for the current
            // option and attribute.
            orderDishOption.setId(value);
        }else if (mapKey("/OrderItems/OrderItem/UserOrders/UserOrder/Items/OrderDish/Options/Option/Attributes/Attribute/@id", fullPath)) {
            attribute.setId(value);
        }else if (mapKey("/OrderItems/OrderItem/UserOrders/UserOrder/Items/OrderDish/Options/Option/Attributes/Attribute/@count", fullPath)) {
            attribute.setCount(NumberParseUtils.newInstance().parseInt(value));
        }
        else if (mapKey("/OrderValue/@value", fullPath)) {
            // Order value amount parsed as a float, with its unit kept as text.
            cost.setCost(NumberParseUtils.newInstance().parseFloat(value));
        } else if (mapKey("/OrderValue/@Unit", fullPath)) {
            cost.setUnit(value);
        } else if (mapKey("/DeliveryFees/Fee/@code", fullPath)) {
            // Fee code and estimated time are stored on the fee itself, not on one of its items.
            fee.setCode(value);
        } else if (mapKey("/DeliveryFees/Fee/@estTime", fullPath)) {
            fee.setEstTime(value);
        } else if (mapKey("/DeliveryFees/Fee/Value/@value", fullPath)) {
            // onEndElement calls setValue again with the Value element's text after this, so the
            // later call decides the stored value.
            feeItem.setValue(value);
        } else if (mapKey("/DeliveryFees/Fee/Value/@Unit", fullPath)) {
            feeItem.setUnit(value);
        } else if (mapKey("/DeliveryFees/Fee/Name/@color", fullPath)) {
            feeItem.setColor(value);
        } else if (mapKey("/DeliveryFees/Fee/Value/@color", fullPath)) {
            feeItem.setColor(value);
        } else if (mapKey("/DeliveryFees/Fee/Value/@code", fullPath)) {
            feeItem.setCode(value);
        } else if (mapKey("/DeliveryFees/Fee/Cost/@color", fullPath)) {
            feeItem.setColor(value);
        }else if (mapKey("/Discounts/Discount/@code", fullPath)) {
            fee.setCode(value);
        } else if (mapKey("/Discounts/Discount/Name/@color", fullPath)) {
            feeItem.setColor(value);
        } else if (mapKey("/Discounts/Discount/Value/@color", fullPath)) {
            feeItem.setColor(value);
        } else if (mapKey("/Discounts/Discount/Cost/@color", fullPath)) {
            feeItem.setColor(value);
        } else if (mapKey("/FinalValue/@value", fullPath)) {
            // The final value keeps both the attribute string and its parsed float; the element
            // text is stored separately when FinalValue ends.
            cost.setCostText(value);
            cost.setCost(NumberParseUtils.newInstance().parseFloat(value));
        } else if (mapKey("/FinalValue/@Unit", fullPath)) {
            cost.setUnit(value);
        } else if (mapKey("/Assigner/User/@Id", fullPath)) {
            user.setId(value);
        }else if (mapKey("/Assignee/User/@Id",fullPath)){
            // The assignee's user id goes onto the Assignee directly, while the assigner's goes
            // onto its User.
            assignee.setUserId(value);
        } else if (mapKey("/Delivery/@Id", fullPath)) {
            // Top-level Delivery attributes write into the same resDelivery field the restaurant
            // entries use, so they apply to whichever was opened last.
            resDelivery.setId(value);
        } else if (mapKey("/Delivery/@resId", fullPath)) {
            resDelivery.setResId(value);
        } else if (mapKey("/Delivery/Pos/@Verified", fullPath)) {
            position.setVerified(NumberParseUtils.newInstance().parseBoolean(value));
        } else if (mapKey("/Delivery/Photo/@Id", fullPath)) {
            photo.setId(value);
        } else if (mapKey("/Delivery/Photo/Img/@Width", fullPath)) {
            imageResource.setWidth(value);
        } else if (mapKey("/Delivery/Photo/Img/@Height", fullPath)) {
            imageResource.setHeight(value);
        } else if (mapKey("/PaidOption/@cardType", fullPath)) {
            // Card fields are assigned directly; the card is attached to the order when PaidOption
            // ends.
            cyberCard.cardType = value;
        } else if (mapKey("/PaidOption/@cardNumber", fullPath)) {
            cyberCard.accountNumber = value;
        } else if (mapKey("/PaidOption/@expiry", fullPath)) {
            cyberCard.expired = value;
        } else if (mapKey("/Paid/@success", fullPath)) {
            // Success is true only for the text yes in any letter case: "YES" gives true, while
            // "true" or "1" give false, and a null value gives false because equalsIgnoreCase
            // returns false for null.
            paid.setSuccess("yes".equalsIgnoreCase(value));
        }else if (mapKey("/Paid/@TransactionId", fullPath)) {
            paid.setTransactionId(value);
        } else if (mapKey("/Paid/@TransactionDate", fullPath)) {
            paid.setTransactionDate(value);
        } else if (mapKey("/Paid/@AuthorizeCode", fullPath)) {
            paid.setAuthorizeCode(value);
        } else if(mapKey("/Paid/@PaymentURL",fullPath)) {
            paid.setPaymentURL(value);
        } else if (mapKey("/Report/Rating/@cs", fullPath)) {
            rating.setCs(value);
        } else if (mapKey("/Report/Rating/@shipper", fullPath)) {
            rating.setShipper(value);
        } else if (mapKey("/Report/Tip/@amount", fullPath)) {
          // The tip is read from a Tip child of Report, so Report must have opened first to create
          // the report object.
          report.setTipAMount(NumberParseUtils.newInstance().parseInt(value));
        } else if (mapKey("/ShipType/@Id",fullPath)) {
            shipType.setId(value);
        } else if (mapKey("/Vat/InvoiceAddress/@Id",fullPath)) {
            invoiceAddress.setId(value);
        } else if (mapKey("/StatusLog/Transition/@timestamp",fullPath)) {
            // A transition gets its timestamp here and its status from the element text when
            // Transition ends.
            transition.setTimestamp(value);
        }  else super.onAttribute(fullPath, name, value);
    }

    /**
     * Receives each element's text in value and links finished objects together. Children end
     * before their parents, so an object is complete when its parent's end attaches it. The parent
     * reaches the order only at its own end. Paths no branch matches go to the superclass.
     */
    @Override
    public void onEndElement(String fullPath, String name, String value) {
        if (mapKey("/Status", fullPath)) {
            // The element text replaces any status set from the Status attribute, because the end
            // comes after the attributes.
            status.setStatus(value);
            order.setStatus(status);
        } else if (mapKey("/Host", fullPath)) {
            order.setHost(host);
        } else if (mapKey("/Host/Name", fullPath)) {
            host.setName(value);
        } else if (mapKey("/DeliverTime", fullPath)) {
            order.setDeliverDate(value);
        } else if (mapKey("/OrderTime", fullPath)) {
            order.setOrderDate(value);
        } else if (mapKey("/DeliverAddress", fullPath)) {
            order.setDeliverAddress(deliverAddress);
        } else if (mapKey("/DeliverAddress/Fav", fullPath)) {
            // The mere presence of a Fav element marks the address as a favourite; its text is
            // ignored.
            deliverAddress.setFavourite(true);
        } else if (mapKey("/DeliverAddress/name", fullPath)) {
            deliverAddress.setName(value);
        } else if (mapKey("/DeliverAddress/pos", fullPath)) {
            // The position is attached when pos closes; its lat and long come from child elements
            // that close before it.
            deliverAddress.setPosition(position);
        } else if (mapKey("/DeliverAddress/pos/lat", fullPath)) {
            position.setLat(NumberParseUtils.newInstance().parseDouble(value));
        } else if (mapKey("/DeliverAddress/pos/long", fullPath)) {
            position.setLng(NumberParseUtils.newInstance().parseDouble(value));
        } else if (mapKey("/DeliverAddress/Address", fullPath)) {
            deliverAddress.setAddress(value);
        } else if (mapKey("/DeliverAddress/ContactName", fullPath)) {
            deliverAddress.setContactName(value);
        } else if (mapKey("/DeliverAddress/Phone", fullPath)) {
            deliverAddress.setStrPhone(value);
        } else if (mapKey("/OrderItems", fullPath)) {
            order.setGroupOrderItems(groupOrderItems);
        }else if (mapKey("/OrderItems/OrderItem",fullPath)){
            // Each item is appended after its restaurant and user orders were attached during its
            // children's end events.
            groupOrderItems.add(groupOrderItem);
        }else if (mapKey("/OrderItems/OrderItem/Restaurant",fullPath)) {
            groupOrderItem.setResDelivery(resDelivery);
        } else if (mapKey("/OrderItems/OrderItem/Restaurant/id", fullPath)) {
            resDelivery.setId(value);
        }else if (mapKey("/OrderItems/OrderItem/Restaurant/Name", fullPath)) {
            resDelivery.setName(value);
        }else if (mapKey("/OrderItems/OrderItem/Restaurant/address",fullPath)){
            resDelivery.setAddress(value);
        }else if (mapKey("/OrderItems/OrderItem/Restaurant/Pos",fullPath)){
            resDelivery.setPosition(position);
        }else if (mapKey("/OrderItems/OrderItem/Restaurant/Pos/Lat",fullPath)) {
            position.setLat(NumberParseUtils.newInstance().parseDouble(value));
        }else if (mapKey("/OrderItems/OrderItem/Restaurant/Pos/Long",fullPath)) {
            position.setLng(NumberParseUtils.newInstance().parseDouble(value));
        }else if (mapKey("/OrderItems/OrderItem/UserOrders",fullPath)){
            // The holder receives this OrderItem's user list and then is set on the item.
            userOrders.setUserOrder(listUserOrder);
            groupOrderItem.setUserOrders(userOrders);
        }else if (mapKey("/OrderItems/OrderItem/UserOrders/totalCount",fullPath)){
            userOrders.setTotalCount(NumberParseUtils.newInstance().parseInt(value));
        }else if (mapKey("/OrderItems/OrderItem/UserOrders/totalItem",fullPath)){
            userOrders.setTotalItem(NumberParseUtils.newInstance().parseInt(value));
        } else if (mapKey("/OrderItems/OrderItem/UserOrders/UserOrder", fullPath)) {
            listUserOrder.add(userOrder);
        }else if (mapKey("/OrderItems/OrderItem/UserOrders/UserOrder/User/name",fullPath)) {
            userOrder.setName(value);
        }else if (mapKey("/OrderItems/OrderItem/UserOrders/UserOrder/User/photo",fullPath)){
            userOrder.setAvatar(photo);
        }else if (mapKey("/OrderItems/OrderItem/UserOrders/UserOrder/User/photo/img",fullPath)) {
            // An image's URL is its element text; the image is then added to the photo opened for
            // the current user.
            imageResource.setURL(value);
            photo.add(imageResource);
        } else if (mapKey("/OrderItems/OrderItem/UserOrders/UserOrder/User/name", fullPath)) {
            userOrder.setName(value);
        } else if (mapKey("/OrderItems/OrderItem/UserOrders/UserOrder/Items", fullPath)) {
            userOrder.setUserOrderItems(userOrderItems);
        } else if (mapKey("/OrderItems/OrderItem/UserOrders/UserOrder/Items/OrderDish", fullPath)) {
            // The dish is appended and the same list set again, so after the last dish the items
            // hold every dish; if no dish ends, the list is never set on these items.
            orderDishes.add(orderDish);
            userOrderItems.setOrderDishes(orderDishes);
        } else if (mapKey("/OrderItems/OrderItem/UserOrders/UserOrder/Items/TotalAmount", fullPath)) {
            // Each amount keeps its element text alongside the numeric value read from its
            // attributes, then is attached to the user's items.
            totalAmount.setText(value);
            userOrderItems.setTotalAmount(totalAmount);
        } else if (mapKey("/OrderItems/OrderItem/UserOrders/UserOrder/Items/MustPayAmount", fullPath)) {
            mustPayAmount.setText(value);
            userOrderItems.setMustPayAmount(mustPayAmount);
        } else if (mapKey("/OrderItems/OrderItem/UserOrders/UserOrder/Items/TotalDiscount", fullPath)) {
            totalDiscount.setText(value);
            userOrderItems.setTotalDiscount(totalDiscount);
        } else if (mapKey("/OrderItems/OrderItem/UserOrders/UserOrder/Items/OrderDish/Quantity", fullPath)) {
            orderDish.setQuantity(NumberParseUtils.newInstance().parseInt(value));
        } else if (mapKey("/OrderItems/OrderItem/UserOrders/UserOrder/Items/OrderDish/Price", fullPath)) {
            // The ordered dish price becomes the order cost; the catalogue Dish price below
            // becomes the dish cost, each from the Cost opened for that element.
            cost.setText(value);
            orderDish.setOrderCost(cost);
        } else if (mapKey("/OrderItems/OrderItem/UserOrders/UserOrder/Items/OrderDish/note", fullPath)) {
            orderDish.setNote(value);
        } else if (mapKey("/OrderItems/OrderItem/UserOrders/UserOrder/Items/OrderDish/Dish/Name", fullPath)) {
            orderDish.setName(value);
        } else if (mapKey("/OrderItems/OrderItem/UserOrders/UserOrder/Items/OrderDish/Dish/Price", fullPath)) {
            cost.setText(value);
            orderDish.setCost(cost);
        } else if (mapKey("/OrderItems/OrderItem/UserOrders/UserOrder/Items/OrderDish/Dish/Photo", fullPath)){
            orderDish.setPhoto(photo);
        }else if (mapKey("/OrderItems/OrderItem/UserOrders/UserOrder/Items/OrderDish/Dish/Photo/Img",fullPath)){
            // Dish images are added to the dish photo opened under this dish, which the Photo end
            // sets on the dish.
            imageResource.setURL(value);
            photo.add(imageResource);
        }else if (mapKey("/OrderItems/OrderItem/UserOrders/UserOrder/Items/OrderDish/Options",fullPath)) {
            orderDish.setOrderDishOptions(orderDishOptions);
        }else if (mapKey("/OrderItems/OrderItem/UserOrders/UserOrder/Items/OrderDish/Options/Option",fullPath)) {
            // Options, attributes and their names are attached from the innermost outward as each
            // element closes.
            orderDishOptions.addOrderOption(orderDishOption);
        }else if (mapKey("/OrderItems/OrderItem/UserOrders/UserOrder/Items/OrderDish/Options/Option/Attributes",fullPath)) {
            orderDishOption.setAttributes(attributes);
        }else if (mapKey("/OrderItems/OrderItem/UserOrders/UserOrder/Items/OrderDish/Options/Option/Attributes/Attribute",fullPath)) {
            attributes.addAttribute(attribute);
        }else if (mapKey("/OrderItems/OrderItem/UserOrders/UserOrder/Items/OrderDish/Options/Option/Attributes/Attribute/name",fullPath)) {
            attribute.setName(value);
        }else if (mapKey("/OrderValue", fullPath)) {
            // The order value keeps its text and is attached as the order value.
            cost.setText(value);
            order.setOrderValue(cost);
        } else if (mapKey("/DeliveryFees", fullPath)) {
            order.setDeliveryFees(fees);
        } else if (mapKey("/DeliveryFees/Fee", fullPath)) {
            // Each fee is appended after its Name, Value and Cost items were stored at their own
            // ends.
            fees.add(fee);
        } else if (mapKey("/DeliveryFees/Fee/Name", fullPath)) {
            // The element text becomes the item's value, then the item fills the name, value or
            // cost slot of the current fee.
            feeItem.setValue(value);
            fee.setName(feeItem);
        } else if (mapKey("/DeliveryFees/Fee/Value", fullPath)) {
            feeItem.setValue(value);
            fee.setValue(feeItem);
        } else if (mapKey("/DeliveryFees/Fee/Cost", fullPath)) {
            feeItem.setValue(value);
            fee.setCost(feeItem);
        } else if (mapKey("/DeliveryFees/Fee/Detail", fullPath)) {
            fee.setDetail(value);
        } else if (mapKey("/Discounts", fullPath)) {
            // Discounts reach the order through a separate setter from delivery fees.
            order.setDiscountsFees(fees);
        } else if (mapKey("/Discounts/Discount", fullPath)) {
            // Discounts are tagged with the discount fee type before being appended; delivery fees
            // get no type here.
            fee.setFeeType(Fee.FeeType.discount);
            fees.add(fee);
        }else if (mapKey("/Discounts/Discount/Name", fullPath)) {
            feeItem.setValue(value);
            fee.setName(feeItem);
        } else if (mapKey("/Discounts/Discount/Value", fullPath)) {
            feeItem.setValue(value);
            fee.setValue(feeItem);
        } else if (mapKey("/Discounts/Discount/Cost", fullPath)) {
            feeItem.setValue(value);
            fee.setCost(feeItem);
        }else if (mapKey("/FinalValue", fullPath)) {
            // The final value keeps its text and is attached as the order's final value.
            cost.setText(value);
            order.setFinalValue(cost);
        }
        else if (mapKey("/Alert", fullPath)) {
            order.setOrderAlert(orderAlert);
        } else if (mapKey("/Alert/Title", fullPath)) {
            orderAlert.setTitle(value);
        } else if (mapKey("/Alert/Msg", fullPath)) {
            orderAlert.setMsg(value);
        } else if (mapKey("/Assigner", fullPath)) {
            // The assigner's User is attached when User ends; the assigner reaches the order when
            // Assigner ends.
            order.setAssigner(assigner);
        } else if (mapKey("/Assigner/User", fullPath)) {
            assigner.setUser(user);
        } else if (mapKey("/Assigner/User/Name", fullPath)) {
            user.setDisplayName(value);
        } else if (mapKey("/Assigner/User/FirstName", fullPath)) {
            user.setFirstName(value);
        } else if (mapKey("/Assigner/User/Phone", fullPath)) {
            user.setPhone(value);
        }
        else if (mapKey("/Assignee",fullPath)) {
            // Assignee name, first name, seniority and phone are written straight onto the
            // Assignee from element text.
            order.setAssignee(assignee);
        } else if (mapKey("/Assignee/User/Name",fullPath)) {
            assignee.setUserName(value);
        } else if (mapKey("/Assignee/User/FirstName",fullPath)) {
            assignee.setFirstName(value);
        }else if (mapKey("/Assigner/User/Photo", fullPath)) {
            user.setPhoto(photo);
        } else if (mapKey("/Assigner/User/Photo/Img", fullPath)) {
            // Assigner and assignee images are added to the photo opened for that user, which the
            // Photo end then attaches.
            imageResource.setURL(value);
            photo.add(imageResource);
        } else if (mapKey("/Assignee/User/Photo",fullPath)) {
            assignee.setPhoto(photo);
        } else if (mapKey("/Assignee/User/Senior",fullPath)){
            assignee.setSeniority(NumberParseUtils.newInstance().parseInt(value));
        } else if (mapKey("/Assignee/User/Photo/Img", fullPath)) {
            imageResource.setURL(value);
            photo.add(imageResource);
        } else if (mapKey("/Assignee/User/Phone",fullPath)){
            assignee.setPhone(value);
        }else if (mapKey("/Delivery", fullPath)) {
            // The top-level delivery is attached to the order when Delivery ends, after its name,
            // city, position, phones and photo were set.
            order.setResDelivery(resDelivery);
        } else if (mapKey("/Delivery/Name", fullPath)) {
            resDelivery.setName(value);
        } else if (mapKey("/Delivery/City", fullPath)) {
            resDelivery.setCityId(value);
        } else if (mapKey("/Delivery/Pos", fullPath)) {
            resDelivery.setPosition(position);
        } else if (mapKey("/Delivery/Pos/Lat", fullPath)) {
            position.setLat(NumberParseUtils.newInstance().parseDouble(value));
        } else if (mapKey("/Delivery/Pos/Long", fullPath)) {
            position.setLng(NumberParseUtils.newInstance().parseDouble(value));
        } else if (mapKey("/Delivery/Address", fullPath)) {
            resDelivery.setAddress(value);
        } else if (mapKey("/Delivery/Phones", fullPath)) {
            resDelivery.setPhones(phones);
        } else if (mapKey("/Delivery/Phones/Phone", fullPath)) {
            // Each phone number comes from the element text and is appended to the current phones
            // list.
            phone.setPhoneNumber(value);
            phones.add(phone);
        } else if (mapKey("/Delivery/DeliveryType", fullPath)) {
            resDelivery.setDeliveryType(NumberParseUtils.newInstance().parseInt(value));
        } else if (mapKey("/Delivery/Photo", fullPath)) {
            resDelivery.setPhoto(photo);
        } else if (mapKey("/Delivery/Photo/Img", fullPath)) {
            imageResource.setURL(value);
            photo.add(imageResource);
        } else if (mapKey("/PaidOption", fullPath)) {
            try{
                order.setPaidOption(PaymentRequest.getPaidOption(NumberParseUtils.newInstance().parseInt(value)));
            }catch (Exception e){
                e.printStackTrace();
            }

            order.setCyberCard(cyberCard);
        } else if (mapKey("/Paid", fullPath)) {
            // The payment status is attached once Paid closes; its notice, amount, debt and refund
            // note come from child element text.
            order.setTransactionPaymentStatus(paid);
        } else if (mapKey("/Paid/Notice", fullPath)) {
            paid.setNotice(value);
        } else if (mapKey("/Paid/Amount", fullPath)) {
            paid.setAmount(value);
        } else if (mapKey("/Paid/Debt", fullPath)) {
            paid.setDebt(value);
        } else if (mapKey("/Paid/RefundNote", fullPath)) {
            paid.setRefundNote(value);

        } else if (mapKey("/Notice", fullPath)) {
            // Notice, report and ship type objects are attached when they close, and their texts
            // are filled by the child branches around them.
            order.setNotice(notice);
        } else if (mapKey("/Notice/Title", fullPath)) {
            notice.setTitle(value);
        } else if (mapKey("/Notice/Desc", fullPath)) {
            notice.setDesc(value);
        } else if (mapKey("/Report", fullPath)) {
            order.setReport(report);
        } else if (mapKey("/Report/Rating", fullPath)) {
            report.setRating(rating);
        } else if (mapKey("/Report/Text", fullPath)) {
            report.setTextReport(value);
        }
        else if (mapKey("/ShipType/Name", fullPath)) {
            shipType.setName(value);
        }else if (mapKey("/ShipType", fullPath)) {
            order.setShipType(shipType);
        } else if (mapKey("/Alert", fullPath)) {
            order.setOrderAlert(orderAlert);
        } else if (mapKey("/Alert/Title", fullPath)) {
            orderAlert.setTitle(value);
        } else if (mapKey("/Alert/Msg", fullPath)) {
            orderAlert.setMsg(value);
        } else if (mapKey("/Vat", fullPath)) {
            // The invoice address is set on the Vat when it closes, and the Vat reaches the order
            // when Vat closes.
            order.setVat(vat);
        } else if (mapKey("/Vat/InvoiceAddress", fullPath)) {
            vat.setInvoiceAddress(invoiceAddress);
        } else if (mapKey("/Vat/InvoiceAddress/CompanyName", fullPath)) {
            invoiceAddress.setCompanyName(value);
        } else if (mapKey("/Vat/InvoiceAddress/Address", fullPath)) {
            invoiceAddress.setAddress(value);
        } else if (mapKey("/Vat/InvoiceAddress/TaxNumber", fullPath)) {
            invoiceAddress.setTaxNumber(value);
        }
        else if (mapKey("/Pickup",fullPath)) {
            // Pickup time, contact name and phone are plain text fields on the pickup info.
            order.setPickupInfo(pickupInfo);
        } else if (mapKey("/Pickup/PickTime",fullPath)) {
            pickupInfo.setPickTime(value);
        } else if (mapKey("/Pickup/ContactName",fullPath)) {
            pickupInfo.setContactName(value);
        } else if (mapKey("/Pickup/Phone",fullPath)) {
            pickupInfo.setPhone(value);
        } else if (mapKey("/StatusLog/Transition",fullPath)) {
            // A transition's status is its element text, and it is added to the log at once; the
            // log reaches the order when StatusLog ends.
            transition.setStatus(value);
            statusLog.addTransition(transition);
        }else if (mapKey("/StatusLog",fullPath)) {
            order.setStatusLog(statusLog);
        } else if (mapKey("/Note",fullPath)) {
            order.setNote(value);
        }

        else if ("/response/AuthMethodToken".equalsIgnoreCase(fullPath)) {
            AirPayPaymentUtils.setAuthMehodToken(value);
        }
        else if ("/response/TransactionId".equalsIgnoreCase(fullPath)) {
            AirPayPaymentUtils.setTransactionId(value);
        }
        else if ("/response/OrderId".equalsIgnoreCase(fullPath)) {
            // An OrderId can end without the order element having opened, so a GroupOrder is
            // created here to hold the id.
            if (order == null) {
                order = new GroupOrder();
            }
            order.setId(value);
        } else super.onEndElement(fullPath, name, value);
    }



    /**
     * Returns null until the order element opens or an OrderId element ends.
     */
    public GroupOrder getGroupOrder() {
        return order;
    }

    /**
     * Replaces the order being built; later handlers attach their objects to the new one.
     */
    public void setGroupOrder(GroupOrder order) {
        this.order = order;
    }

    public String getPaymentURL() {
        return paymentURL;
    }

}
