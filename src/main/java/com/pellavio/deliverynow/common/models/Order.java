/*
 * Holds one delivery order as parsed from server data and turns its raw fields into values ready
 * for display: status labels, payment-method text, fee and discount lookups, dish counts, dates
 * and the payment request. Most getters return the stored field as is, so callers share the same
 * lists and objects. Derived values are computed on each call from the current fields, and nothing
 * is cached. Several methods also read shared singletons: DNGlobalData for the current country's
 * time zone and payment service names, UserManager for the logged-in user, and FoodySettings for
 * the server region. String resources are loaded through FUtils.
 */
package com.pellavio.deliverynow.common.models;

import android.text.TextUtils;

import com.annimon.stream.Stream;
import com.pellavio.common.model.CyberCard;
import com.pellavio.common.model.services.CountryService;
import com.pellavio.common.model.services.Services;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.payment.IOrderObject;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.Host;
import com.pellavio.deliverynow.deliverynow.funtions.infodelivery.OrderAlert;
import com.pellavio.deliverynow.deliverynow.funtions.invoice.InvoiceAddress;
import com.pellavio.deliverynow.deliverynow.funtions.invoice.Vat;
import com.pellavio.deliverynow.deliverynow.models.Assigner;
import com.pellavio.deliverynow.deliverynow.models.ItemViewType;
import com.pellavio.deliverynow.deliverynow.models.Rating;
import com.pellavio.login.UserManager;
import com.pellavio.payment.PaymentRequest;
import com.pellavio.payment.PaymentUtils;
import com.pellavio.utils.DateUtils;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.FoodySettings;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

public class Order extends ItemViewType implements ISortDate, IOrderObject {

    /**
     * The two lowercase values are what isGroupOrder compares orderType against,
     * case-insensitively. The capitalized INDIVIDUAL and GROUP are separate strings and are not
     * used by any method in this class.
     */
    public static final String SINGLE_ORDER = "single";
    public static final String GROUP_ORDER = "group";
    public static final String INDIVIDUAL = "Individual";
    public static final String GROUP = "Group";

    public static final int CALL_CSKH = 1;
    public static final int CALL_SHIPPER = 2;
    public static final int CALL_SHOP = 3;
    public static final int CALL_ASSIGNER = 4;

    /**
     * These fields are filled from server data and read back through the getters below. Status,
     * deliveryFees, discountsFees, paidOption, cyberCard, transactionPaymentStatus and report
     * drive most of the derived values.
     */
    protected String orderId;
    protected String orderCode;
    protected Status status;
    protected String orderType;
    protected String orderDate;
    protected String deliverDate;
    protected DeliverAddress deliverAddress;
    protected ArrayList<OrderItem> orderItems;
    protected Cost orderValue;
    protected ArrayList<Fee> deliveryFees;
    protected ArrayList<Fee> discountsFees;
    protected Cost finalValue;
    protected boolean isCancellable;
    protected String note;
    protected Assigner assigner;
    protected Assignee assignee;
    protected ResDelivery resDelivery;
    protected int callIndex;
    private PaymentRequest.PaidOptionEnum paidOption;
    private CyberCard cyberCard;
    private TransactionPaymentStatus transactionPaymentStatus;

    private ShipType shipType;

    private String orderItemsCounter;
    private Report report;
    private OrderAlert orderAlert;

    private Host host;
    private String hostUserId;
    private Notice notice;

    private Vat vat;

    private PickupInfo pickupInfo;

    private StatusLog statusLog;
    private String statusNote;
    private String qrCode;

    @Override
    public String getId() {
        return orderId;
    }

    @Override
    public void setId(String id) {
        orderId = id;
    }

    /**
     * Parses orderDate with DateUtils.pareStrDateFromServer and doesn't check for an empty date
     * first. getDeliveryCal, by contrast, applies the current country's time zone and returns null
     * on empty input.
     */
    @Override
    public Calendar getCalPicked() {
        Calendar pickedCal = Calendar.getInstance();
        long milisecondPick = DateUtils.pareStrDateFromServer(getOrderDate());
        pickedCal.setTimeInMillis(milisecondPick);
        return pickedCal;
    }

    @Override
    public Calendar getCalDelivery() {
        // Same parsing as getCalPicked, but applied to deliverDate.
        Calendar pickedCal = Calendar.getInstance();
        long milisecondPick = DateUtils.pareStrDateFromServer(getDeliverDate());
        pickedCal.setTimeInMillis(milisecondPick);
        return pickedCal;
    }

    /**
     * Each constant has two spellings. The Java identifier from name(), such as "crosschecked", is
     * what getStatusOrder matches. The public field name, such as "Cross Checked", is what
     * statusOrderIs matches. For most constants the two differ only in case, but they differ in
     * wording for can_not_connect and crosschecked.
     */
    public enum StatusOrder {

        draft("Draft"),
        received("Received"),
        processing("Processing"),
        cancelled("Cancelled"),
        verified("Verified"),
        assigned("Assigned"),
        incharged("Incharged"),
        picked("Picked"),
        completed("Completed"),
        quit("Quit"),
        delivered("Delivered"),
        can_not_connect("Can't connect"),
        pending("Pending"),
        delivering("Delivering"),
        crosschecked("Cross Checked"),
        returned("Returned"),
        submitted("Submitted"),
        rejected("Rejected")
        ;

        /**
         * The display text passed to the constructor. It hides Enum.name() only as a field: the
         * method name() still returns the identifier.
         */
        public String name;

        StatusOrder(String name) {
            this.name = name;
        }
    }

    public Order() {
    }

    /**
     * Copies references, not contents: the getters used here return the fields directly, so the
     * new order shares its item and fee lists, status and address with the source. cyberCard,
     * shipType, report, orderAlert, host, hostUserId, vat, statusLog, statusNote, qrCode and
     * orderItemsCounter are not copied and stay null.
     */
    public Order(Order order) {
        this.orderId = order.getOrderId();
        this.orderCode = order.getOrderCode();
        this.status = order.getStatus();
        this.orderType = order.getOrderType();
        this.orderDate = order.getOrderDate();
        this.deliverDate = order.getDeliverDate();
        this.deliverAddress = order.getDeliverAddress();
        this.orderItems = order.getOrderItems();
        this.orderValue = order.getOrderValue();
        this.deliveryFees = order.getDeliveryFees();
        this.discountsFees = order.getDiscountsFees();
        this.finalValue = order.getFinalValue();
        this.isCancellable = order.isCancellable();
        this.note = order.getNote();
        this.assigner = order.getAssigner();
        this.assignee = order.getAssignee();
        this.resDelivery = order.getResDelivery();
        this.callIndex = order.getCallIndex();
        this.paidOption = order.getPaidOption();
        this.transactionPaymentStatus = order.getTransactionPaymentStatus();
        this.notice = order.getNotice();
        this.pickupInfo = order.getPickupInfo();
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderCode() {
        return orderCode;
    }

    /**
     * Prefixes the code with "#" and appends " - type" only when a type is set. For example, code
     * "123" with type "group" gives "#123 - group", and with no type it gives "#123". A null code
     * becomes "#null" through string concatenation.
     */
    public String getOrderCodeAndType() {
        return getStrOrderCode() + (!TextUtils.isEmpty(getOrderType()) ? " - " + getOrderType() : "");
    }

    public String getStrOrderCode() {
        return "#" + getOrderCode();
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getDeliverDate() {
        return deliverDate;
    }

    public void setDeliverDate(String deliverDate) {
        this.deliverDate = deliverDate;
    }

    public DeliverAddress getDeliverAddress() {
        return deliverAddress;
    }

    public void setDeliverAddress(DeliverAddress deliverAddress) {
        this.deliverAddress = deliverAddress;
    }

    public ArrayList<OrderItem> getOrderItems() {
        return orderItems;
    }

    public void setOrderItems(ArrayList<OrderItem> orderItems) {
        this.orderItems = orderItems;
    }

    public Cost getOrderValue() {
        return orderValue;
    }

    public void setOrderValue(Cost orderValue) {
        this.orderValue = orderValue;
    }

    public ArrayList<Fee> getDeliveryFees() {
        return deliveryFees;
    }

    public void setDeliveryFees(ArrayList<Fee> deliveryFees) {
        this.deliveryFees = deliveryFees;
    }

    public ArrayList<Fee> getDiscountsFees() {
        return discountsFees;
    }

    public void setDiscountsFees(ArrayList<Fee> discountsFees) {
        this.discountsFees = discountsFees;
    }

    @Override
    public Cost getFinalValue() {
        return finalValue;
    }

    public void setFinalValue(Cost finalValue) {
        this.finalValue = finalValue;
    }

    /**
     * The result comes from status, not from the isCancellable field. It is false whenever there
     * is no status.
     */
    public boolean isCancellable() {
        if (status == null) {
            return false;
        } else {
            return status.isCancellable();
        }
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Assigner getAssigner() {
        return assigner;
    }

    public void setAssigner(Assigner assigner) {
        this.assigner = assigner;

    }

    public Assignee getAssignee() {
        return assignee;
    }

    public void setAssignee(Assignee assignee) {
        this.assignee = assignee;
    }

    @Override
    public ResDelivery getResDelivery() {
        return resDelivery;
    }

    public void setResDelivery(ResDelivery resDelivery) {
        this.resDelivery = resDelivery;
    }

    public int getCallIndex() {
        return callIndex;
    }

    public void setCallIndex(int callIndex) {
        this.callIndex = callIndex;
    }

    /**
     * Both card accessors return null when no card is attached, which getStrPaidMethod and
     * getCardNameAndNumber rely on through ValidUtil.isTextEmptyAny.
     */
    public String getCardType() {
        return cyberCard != null ? cyberCard.cardType : null;
    }

    public String getCardNumber() {
        return cyberCard != null ? cyberCard.accountNumber : null;
    }

    /**
     * Requires a transaction status that reports success. hasPaid, below, is true as soon as any
     * transaction status exists, even a failed one.
     */
    @Override
    public boolean isPaidSuccess() {
        return transactionPaymentStatus != null && transactionPaymentStatus.isSuccess();
    }

    @Override
    public boolean hasPaid() {
        return transactionPaymentStatus != null;
    }

    /**
     * Delegates to Status and is false without one. getStrStatus combines this with the submitted
     * check to choose its pending-for-payment label.
     */
    @Override
    public boolean isPendingPayment() {
        if (status == null) {
            return false;
        } else {
            return status.isPendingPayment();
        }
    }

    /**
     * Null when there is no transaction status, and it becomes the gateway URL in
     * getPaymentRequest.
     */
    @Override
    public String getPaymentURL() {
        return transactionPaymentStatus != null ? transactionPaymentStatus.getPaymentURL() : null;
    }

    @Override
    public PaymentRequest.PaidOptionEnum getPaidOption() {
        return paidOption;
    }

    public void setPaidOption(PaymentRequest.PaidOptionEnum paidOption) {
        this.paidOption = paidOption;
    }

    @Override
    public CyberCard getCyberCard() {
        return cyberCard;
    }

    public void setCyberCard(CyberCard cyberCard) {
        this.cyberCard = cyberCard;
    }

    public TransactionPaymentStatus getTransactionPaymentStatus() {
        return transactionPaymentStatus;
    }

    public void setTransactionPaymentStatus(TransactionPaymentStatus transactionPaymentStatus) {
        this.transactionPaymentStatus = transactionPaymentStatus;
    }

    public Notice getNotice() {
        return notice;
    }

    public void setNotice(Notice notice) {
        this.notice = notice;
    }

    public Report getReport() {
        return report;
    }

    public void setReport(Report report) {
        this.report = report;
    }

    /**
     * True only when a report exists and carries a rating.
     */
    public boolean isRating() {
        return report != null && report.getRating() != null;
    }

    public Rating getRating() {
        return report != null ? report.getRating() : null;
    }

    /**
     * Creates an empty Report on first use so that a rating or a tip can be stored before the
     * server supplies a report. setTip, below, follows the same pattern.
     */
    public void setRating(Rating rating) {
        if (report == null) {
            report = new Report();
        }
        report.setRating(rating);
    }

    /**
     * Returns 0 when there is no report, so callers can't tell "no report" apart from a zero tip.
     */
    public int getTip() {
        return report != null ? report.getTipAMount() : 0;
    }

    public void setTip(int tip) {
        if (report == null) {
            report = new Report();
        }
        report.setTipAMount(tip);
    }

    public ShipType getShipType() {
        return shipType;
    }

    public void setShipType(ShipType shipType) {
        this.shipType = shipType;
    }

    public OrderAlert getOrderAlert() {
        return orderAlert;
    }

    public void setOrderAlert(OrderAlert orderAlert) {
        this.orderAlert = orderAlert;
    }

    public String getTextReport() {
        return report != null ? report.getTextReport() : null;
    }

    /**
     * Returns the first fee whose code equals "ship", ignoring case. Fees with an empty or null
     * code are skipped before the comparison, so getCode() is never dereferenced when null. It
     * returns null for a null or empty list or when nothing matches.
     */
    public Fee getDeliveryFee() {
        if (!ValidUtil.isListEmpty(deliveryFees)) {
            for (Fee f : deliveryFees) {
                if (!TextUtils.isEmpty(f.getCode())) {
                    if (f.getCode().equalsIgnoreCase("ship")) {
                        return f;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Same scan as getDeliveryFee, but it matches the code "handdelivered" instead.
     */
    public Fee getHandDeliveredFee() {
        if (!ValidUtil.isListEmpty(deliveryFees)) {
            for (Fee f : deliveryFees) {
                if (!TextUtils.isEmpty(f.getCode())) {
                    if (f.getCode().equalsIgnoreCase("handdelivered")) {
                        return f;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Flattens the dishes of every order item into one new list, in item order. The list is new
     * but holds the same dish objects.
     */
    public ArrayList<OrderDish> getOrderDishes() {
        ArrayList<OrderDish> listDish = new ArrayList<>();
        if (!ValidUtil.isListEmpty(orderItems)) {
            for (OrderItem orderItem : orderItems) {
                listDish.addAll(orderItem.getOrderDishes());
            }
        }
        return listDish;
    }

    /**
     * Sums dish quantities across all items, skipping items with no dishes. For example, items
     * holding dishes of quantity 2 and 3, plus another holding quantity 1, give 6.
     * getTotalOrderItem below reaches the same total through ValidUtil.isListEmpty.
     */
    public int getTotalOrderDish() {
        int totalOderDish = 0;
        if (orderItems != null && !orderItems.isEmpty()) {
            for (OrderItem orderItem : orderItems) {
                if (orderItem.getOrderDishes() != null && !orderItem.getOrderDishes().isEmpty()) {
                    for (OrderDish orderDish : orderItem.getOrderDishes()) {
                        totalOderDish += orderDish.getQuantity();
                    }
                }
            }
        }
        return totalOderDish;
    }

    public int getTotalOrderItem() {
        int totalOderItem = 0;
        if (orderItems != null && !orderItems.isEmpty()) {
            for (OrderItem orderItem : orderItems) {
                ArrayList<OrderDish> orderDishs = orderItem.getOrderDishes();
                if (!ValidUtil.isListEmpty(orderDishs)) {
                    for (OrderDish orderDish : orderDishs) {
                        totalOderItem += orderDish.getQuantity();
                    }
                }
            }
        }
        return totalOderItem;
    }

    /**
     * Unlike the two methods above, this sums each item's own getTotalOrderDish, so its result
     * depends on how OrderItem counts.
     */
    public int getTotalOrderCount() {
        int totalOderCount = 0;
        if (orderItems != null && !orderItems.isEmpty()) {
            for (OrderItem orderItem : orderItems) {
                totalOderCount += orderItem.getTotalOrderDish();
            }
        }
        return totalOderCount;
    }

    /**
     * Matches the raw status text, ignoring case, against the enum identifiers, not the display
     * names. It returns null for a missing or empty status and for any text outside the checked
     * set, for example "pending", "delivering" or "returned".
     */
    public StatusOrder getStatusOrder() {
        if (status == null || TextUtils.isEmpty(status.getStatus())) {
            return null;
        }

        String strStatus = status.getStatus();
        if (strStatus.equalsIgnoreCase(StatusOrder.draft.name())) {
            return StatusOrder.draft;
        }

        // Both "received" and "submitted" collapse to submitted, so callers never get
        // StatusOrder.received back from this method.
        if (strStatus.equalsIgnoreCase(StatusOrder.received.name())
                || strStatus.equalsIgnoreCase(StatusOrder.submitted.name())) {
            return StatusOrder.submitted;
        }

        if (strStatus.equalsIgnoreCase(StatusOrder.processing.name())) {
            return StatusOrder.processing;
        }

        if (strStatus.equalsIgnoreCase(StatusOrder.cancelled.name())) {
            return StatusOrder.cancelled;
        }

        if (strStatus.equalsIgnoreCase(StatusOrder.verified.name())) {
            return StatusOrder.verified;
        }

        if (strStatus.equalsIgnoreCase(StatusOrder.assigned.name())) {
            return StatusOrder.assigned;
        }

        if (strStatus.equalsIgnoreCase(StatusOrder.incharged.name())) {
            return StatusOrder.incharged;
        }

        if (strStatus.equalsIgnoreCase(StatusOrder.picked.name())) {
            return StatusOrder.picked;
        }

        if (strStatus.equalsIgnoreCase(StatusOrder.completed.name())) {
            return StatusOrder.completed;
        }

        if (strStatus.equalsIgnoreCase(StatusOrder.quit.name())) {
            return StatusOrder.quit;
        }

        if (strStatus.equalsIgnoreCase(StatusOrder.delivered.name())) {
            return StatusOrder.delivered;
        }
        return null;
    }

    /**
     * Compares against the display field, so a status of "Cross Checked" matches crosschecked,
     * while "crosschecked" does not. Null arguments or an empty status give false.
     */
    public boolean statusOrderIs(StatusOrder statusOrder) {

        return statusOrder != null
                && status != null
                && !TextUtils.isEmpty(status.getStatus())
                && status.getStatus().equalsIgnoreCase(statusOrder.name);
    }

    /**
     * Parses deliverDate in the current country's time zone and asks DateUtils for the minutes
     * between that time and now. It returns 0 when there is no deliver date, and isOutTimeDelivery
     * then treats that as out of time.
     */
    public long getDeliveryTime() {
        if (TextUtils.isEmpty(deliverDate)) {
            return 0;
        }
        long deliryDateLong = DateUtils.pareStrDateFromServerByTimeZone(deliverDate,
                DNGlobalData.getInstance().getCurrentCountry().getTimeZone());
        long nowLong = Calendar.getInstance().getTimeInMillis();
        long minute = DateUtils.getMinuteFrom2Time(deliryDateLong, nowLong);
        return minute;
    }

    /**
     * Uses the same time-zone-aware parse as getDeliveryTime, but returns the moment as a
     * Calendar, or null for an empty date.
     */
    public Calendar getDeliveryCal() {
        if (TextUtils.isEmpty(deliverDate)) {
            return null;
        }
        long deliryDateLong = DateUtils.pareStrDateFromServerByTimeZone(deliverDate,
                DNGlobalData.getInstance().getCurrentCountry().getTimeZone());
        Calendar calNow = Calendar.getInstance();
        calNow.setTimeInMillis(deliryDateLong);
        return calNow;
    }

    /**
     * The order of checks matters. A submitted order awaiting payment shows the
     * pending-for-payment text; otherwise verified shows the confirmed text and delivered shows
     * the completed text. Any other status is shown as its raw server text, and a missing status
     * gives null. Because statusOrderIs compares against "Submitted", a status of "Received" does
     * not get the pending label here, even though getStatusOrder maps it to submitted.
     */
    public String getStrStatus() {
        return status != null ?
                isPendingPayment() && statusOrderIs(Order.StatusOrder.submitted) ?
                        FUtils.getString(R.string.dn_order_pending_for_payment) :
                        statusOrderIs(Order.StatusOrder.verified) ?
                                FUtils.getString(R.string.dn_txt_confirmed) :
                                statusOrderIs(Order.StatusOrder.delivered) ?
                                        FUtils.getString(R.string.dn_txt_completed) :
                                        status.getStatus()
                : null;
    }

    /**
     * Returns an empty string, not null, when there is no status, which differs from getStrStatus.
     */
    public String getStrReason() {
        return status != null ? status.getReason() : "";
    }

    public String getHostUserId() {
        return hostUserId;
    }

    public void setHostUserId(String hostUserId) {
        this.hostUserId = hostUserId;
    }

    /**
     * True only when a hostUserId is set, a user is logged in, and the two ids match ignoring
     * case. Otherwise it is false, with no exception for a logged-out user.
     */
    @Override
    public boolean isHostUser() {
        boolean rs = false;
        if (!TextUtils.isEmpty(hostUserId) && UserManager.getInstance().isLoggedIn()) {
            rs = hostUserId.equalsIgnoreCase(UserManager.getInstance().getLoginUser().getId());
        }
        return rs;
    }

    /**
     * Each payment option maps to a localized default text, and getNamePayment replaces it with
     * the country service's payment name when one is configured. An unset option, an unlisted
     * option, or any exception thrown while building the text all give an empty string.
     */
    public String getStrPaidMethod() {
        if (paidOption == null) {
            return "";
        }

        String cardType = getCardType();
        String str;
        try {
            // The default text for this option depends on FoodySettings.isVietNamServer and uses
            // one of two different string resources.
            if (PaymentRequest.PaidOptionEnum.delipay.equals(paidOption)) {
                String strDefault = FoodySettings.getInstance().isVietNamServer()
                        ? FUtils.getString(R.string.dn_txt_minus_money_in_account)
                        : FUtils.getString(R.string.dn_txt_minus_money_in_account_th);
                str = getNamePayment(Services.CountryServices.DeliPay.name(), strDefault);
                return str;
            } else if (PaymentRequest.PaidOptionEnum.cash.equals(paidOption)) {
                String strDefault = FUtils.getString(R.string.dn_txt_buy_via_cash);
                str = getNamePayment(Services.CountryServices.CashPayment.name(), strDefault);
                return str;
            } else if (PaymentRequest.PaidOptionEnum.transfer.equals(paidOption)) {
                String strDefault = FUtils.getString(R.string.dn_txt_payment_via_bank_transfer);
                // This is the only branch that looks up the service by the PaidOptionEnum name
                // rather than a Services.CountryServices name.
                str = getNamePayment(PaymentRequest.PaidOptionEnum.transfer.name(), strDefault);
                return str;
            } else if (PaymentRequest.PaidOptionEnum.cybersource.equals(paidOption)) {
                // Starts from the configured or default card-payment label.
                String strCVV = FUtils.getString(R.string.dn_txt_payment_via_cybersource);
                str = getNamePayment(Services.CountryServices.Cybersource.name(), strCVV);
                // When both a card type and an account number are present, the label is replaced
                // by "type formatted-number". For example, type "VISA" gives "VISA " followed by
                // whatever PaymentUtils formats.
                if (cyberCard != null && !ValidUtil.isTextEmptyAny(cardType, cyberCard.accountNumber)) {
                    String formatted = PaymentUtils.getFormatPaymentCardNumber(cyberCard, true);
                    str = cardType + " " + formatted;
                }
                // Appends an HTML bold, colored "paid" label only after a successful transaction,
                // so the result must be shown in a view that renders HTML.
                str += isPaidSuccess() ? " - <font color='#149011'><b>" + FUtils.getString(R.string.text_paid) + "</b></font>" : "";
                return str;
            } else if (PaymentRequest.PaidOptionEnum.napas.equals(paidOption)) {
                String strDefault = FUtils.getString(R.string.txt_buy_via_Napas);
                str = getNamePayment(Services.CountryServices.Napas.name(), strDefault);
                return str;
            } else if (PaymentRequest.PaidOptionEnum.toppay.equals(paidOption)) {
                String strDefault = FUtils.getString(R.string.txt_buy_via_toppay);
                str = getNamePayment(Services.CountryServices.TopPay.name(), strDefault);
                return str;
            } else if (PaymentRequest.PaidOptionEnum.momo.equals(paidOption)) {
                String strDefault = FUtils.getString(R.string.txt_buy_via_momo);
                str = getNamePayment(Services.CountryServices.MoMo.name(), strDefault);
                return str;
            } else if (PaymentRequest.PaidOptionEnum.vnpay.equals(paidOption)) {
                String strDefault = FUtils.getString(R.string.txt_payment_via_vnpay);
                str = getNamePayment(Services.CountryServices.VNPay.name(), strDefault);
                return str;
            }
        } catch (Exception e) {
            return "";
        }
        // Reached when paidOption is set but matches none of the listed options.
        return "";
    }

    /**
     * Same card text as the cybersource branch of getStrPaidMethod, but without the paid label.
     * Without full card details it falls back to getStrPaidMethod, which can be an empty string.
     */
    public String getCardNameAndNumber() {
        String str = getCardType();
        if (cyberCard != null && !ValidUtil.isTextEmptyAny(str, cyberCard.accountNumber)) {
            String formatted = PaymentUtils.getFormatPaymentCardNumber(cyberCard, true);
            str = str + " " + formatted;
        }else{
            str = getStrPaidMethod();
        }
        return str;
    }

    public String getOrderItemsCounter() {
        return orderItemsCounter;
    }

    public void setOrderItemsCounter(String orderItemsCounter) {
        this.orderItemsCounter = orderItemsCounter;
    }

    /**
     * These three checks are false when no paid option is set and otherwise compare the enum
     * directly.
     */
    public boolean isPaidByCreditCard() {
        return paidOption == null ? false : PaymentRequest.PaidOptionEnum.cybersource.equals(paidOption);
    }

    public boolean isPaidByDeliveryNow() {
        return paidOption == null ? false : PaymentRequest.PaidOptionEnum.delipay.equals(paidOption);
    }

    public boolean isPaidByMoMo() {
        return paidOption == null ? false : PaymentRequest.PaidOptionEnum.momo.equals(paidOption);
    }

    /**
     * Reads the value of the discount coded "coupon". It is null when there is no such discount;
     * getValue() on the fee is dereferenced without a null check.
     */
    public String getPromoCode() {
        Fee discountFee = getDiscount("coupon");
        return discountFee != null ? discountFee.getValue().getValue() : null;
    }

    /**
     * Returns the first discount whose code equals the key, ignoring case. It returns null for an
     * empty key, a missing or empty discount list, or no match.
     */
    public Fee getDiscount(String key) {
        if (!TextUtils.isEmpty(key) && !ValidUtil.isListEmpty(getDiscountsFees())) {
            for (Fee discount : getDiscountsFees()) {
                if (key.equalsIgnoreCase(discount.getCode())) {
                    return discount;
                }
            }
        }
        return null;
    }

    /**
     * Amount is the final value's cost rendered with String.valueOf, falling back to the order
     * value's cost when no final value is set; with neither it is "0.0".
     */
    @Override
    public PaymentRequest getPaymentRequest() {
        // The gateway URL and paid option come from the transaction status and the stored option,
        // and either can be null.
        PaymentRequest paymentRequest = new PaymentRequest();
        paymentRequest.paymenGatewayUrl = getPaymentURL();
        paymentRequest.paidOptionEnum = getPaidOption();
        // A Float is formatted by String.valueOf, so an amount of 50000 becomes "50000.0".
        paymentRequest.addRequestParameter("Amount", String.valueOf(getFinalValue() != null ? getFinalValue().getCost()
                : getOrderValue() != null ? getOrderValue().getCost() : 0.0F));
        return paymentRequest;
    }

    public boolean isDeliveryNow() {
        return getResDelivery() != null && getResDelivery().isDeliveryNow();
    }

    public String getOrderDateFormat() {
        return DateUtils.formatDateFromServer(getOrderDate(), "dd/MM/yyyy HH:mm:ss");
    }

    public String getDeliverDateFormat(String formatDate) {
        return DateUtils.formatDateFromServer(getDeliverDate(), formatDate);
    }

    public String getDeliverDateFormat() {
        return getDeliverDateFormat("dd/MM/yyyy HH:mm:ss");
    }

    public String getStrDeliverAddress() {
        return getDeliverAddress() != null ? getDeliverAddress().getAddress() : null;
    }

    public String getStrDeliverPhone() {
        return getDeliverAddress() != null ? getDeliverAddress().getStrPhone() : null;
    }

    /**
     * Returns true when getDeliveryTime yields zero or less, which includes the case where there
     * is no deliver date.
     */
    public boolean isOutTimeDelivery() {
        return getDeliveryTime() <= 0;
    }

    public Vat getVat() {
        return vat;
    }

    public void setVat(Vat vat) {
        this.vat = vat;
    }

    public InvoiceAddress getInvoiceAddress() {
        return vat != null ? vat.getInvoiceAddress() : null;
    }

    /**
     * Returns the VAT invoice label only when the VAT info carries an invoice address, and null
     * otherwise.
     */
    public String getVatInvoice() {
        return getInvoiceAddress() != null ? FUtils.getString(R.string.dn_txt_vat_invoice) : null;
    }

    public PickupInfo getPickupInfo() {
        return pickupInfo;
    }

    public void setPickupInfo(PickupInfo pickupInfo) {
        this.pickupInfo = pickupInfo;
    }

    public StatusLog getStatusLog() {
        return statusLog;
    }

    public void setStatusLog(StatusLog statusLog) {
        this.statusLog = statusLog;
    }

    /**
     * Finds the first transition whose status matches, ignoring case, and formats its timestamp as
     * "HH:mm". With no match, it formats an empty new Transition instead. An empty status, a
     * missing log, or no transitions give "".
     */
    public String getTimeOfStatus(String status) {
        return TextUtils.isEmpty(status) || getStatusLog() == null || ValidUtil.isListEmpty(getStatusLog().getTransitions())
                ? ""
                : Stream.of(getStatusLog().getTransitions())
                .filter(value -> status.equalsIgnoreCase(value.getStatus()))
                .findFirst()
                .orElse(new StatusLog.Transition())
                .getFormatTimeStamp("HH:mm");
    }

    public Host getHost() {
        return host;
    }

    public void setHost(Host host) {
        this.host = host;
    }

    /**
     * Unlike the other fee lookups, this also requires a deliver address; with none it returns
     * null even if a "vat" fee exists. Otherwise it returns the first fee coded "vat", ignoring
     * case.
     */
    public Fee getVatFee() {
        if (!ValidUtil.isListEmpty(deliveryFees)) {
            if (deliverAddress != null && !deliveryFees.isEmpty()) {
                Iterator<Fee> it = deliveryFees.iterator();
                while (it.hasNext()) {
                    Fee currentEntry = it.next();
                    if (!TextUtils.isEmpty(currentEntry.getCode())) {
                        if (currentEntry.getCode().equalsIgnoreCase("vat")) {
                            return currentEntry;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Prefers the payment name from DNGlobalData's service info for the code, falling back to
     * strDefault when there is no service or its name is empty.
     */
    private String getNamePayment(String code, String strDefault) {
        String str = strDefault;
        CountryService countryService = DNGlobalData.getInstance().getDeliMetaServiceInfo(code);
        if (countryService != null && !TextUtils.isEmpty(countryService.getNamePayment())) {
            str = countryService.getNamePayment();
        }
        return str;
    }

    public String getStatusNote() {
        return statusNote;
    }

    public void setStatusNote(String statusNote) {
        this.statusNote = statusNote;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    /**
     * Matches the lowercase GROUP_ORDER value, ignoring case, so "group" and "Group" both count. A
     * null type gives false.
     */
    public boolean isGroupOrder() {
        return GROUP_ORDER.equalsIgnoreCase(getOrderType());
    }
}
