/*
 * Models one delivery order, single or group, as a serializable bean that also serves the payment
 * interface IOrderObject. Member data flows from groupOrderItems through getAllUserOrder, which
 * flattens every item's user orders into one list. The dish, member, pending and per-user status
 * helpers all build on that list, and they separate the host from other members by the id taken
 * from host. Fees and discounts are found by their code in deliveryFees and discountsFees. Payment
 * text and the PaymentRequest come from paidOption, cyberCard, transactionPaymentStatus and the
 * money fields, and the date helpers parse deliverDate in the current country's time zone from
 * DNGlobalData.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.models;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.annimon.stream.Collectors;
import com.annimon.stream.DoubleStream;
import com.annimon.stream.IntStream;
import com.annimon.stream.Stream;
import com.pellavio.common.model.CyberCard;
import com.pellavio.common.model.services.CountryService;
import com.pellavio.common.model.services.Services;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.models.Assignee;
import com.pellavio.deliverynow.common.models.Cost;
import com.pellavio.deliverynow.common.models.DeliverAddress;
import com.pellavio.deliverynow.common.models.DishDelivery;
import com.pellavio.deliverynow.common.models.Fee;
import com.pellavio.deliverynow.common.models.Notice;
import com.pellavio.deliverynow.common.models.OrderDish;
import com.pellavio.deliverynow.common.models.PickupInfo;
import com.pellavio.deliverynow.common.models.Report;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.models.ShipType;
import com.pellavio.deliverynow.common.models.Status;
import com.pellavio.deliverynow.common.models.StatusLog;
import com.pellavio.deliverynow.common.models.TransactionPaymentStatus;
import com.pellavio.deliverynow.common.payment.IOrderObject;
import com.pellavio.deliverynow.deliverynow.funtions.infodelivery.OrderAlert;
import com.pellavio.deliverynow.deliverynow.funtions.invoice.InvoiceAddress;
import com.pellavio.deliverynow.deliverynow.funtions.invoice.Vat;
import com.pellavio.deliverynow.deliverynow.models.Assigner;
import com.pellavio.deliverynow.deliverynow.models.Rating;
import com.pellavio.login.UserManager;
import com.pellavio.payment.PaymentRequest;
import com.pellavio.payment.PaymentUtils;
import com.pellavio.utils.DateUtils;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.FoodySettings;
import com.pellavio.utils.ValidUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Plain data holder: every derived getter below recomputes its result from the fields on each
 * call, so nothing is cached and a setter's change shows up at once in later calls.
 */
public class GroupOrder implements Serializable, IOrderObject {
    public static final String STATUS_ORDER_REMOVE = "remove";
    /**
     * Possible values of type; only GROUP_ORDER is read here, compared case-insensitively in
     * isGroupOrder.
     */
    public static final String SINGLE_ORDER = "single";
    public static final String GROUP_ORDER = "group";
    public static final int ORDER_SUBMITTED = 400;
    /**
     * Compared case-insensitively against each UserOrder status by checkExistUserPending and
     * getAllUserPending.
     */
    public static final  String STATUS_ORDER_PENDING = "pending";
    public static final  String STATUS_ORDER_DONE = "done";
    public static final int CALL_SHOP = 3;
    public static final int CALL_SHIPPER = 2;
    public static final int CALL_CSKH = 1;
    public static final int CALL_ASSIGNER = 4;



    //region properties
    private String id;
    private String code;
    private String type;
    private Status status;
    private ArrayList<GroupOrderItem> groupOrderItems;
    private Cost orderValue;
    private ArrayList<Fee> deliveryFees;
    private ArrayList<Fee> discountsFees;
    private Cost finalValue;
    private String orderDate;
    private String deliverDate;
    private DeliverAddress deliverAddress;
    private String qrCode;
    private PickupInfo pickupInfo;
    protected int callIndex;
    private ShipType shipType;
    private OrderAlert orderAlert;
    private Vat vat;
    private ResDelivery resDelivery;
    private Report report;
    private TransactionPaymentStatus transactionPaymentStatus;
    private CyberCard cyberCard;
    private Assigner assigner;
    private Assignee assignee;

    //endregion
    public  enum StatusGroupOrder {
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
        rejected("Rejected");

        /**
         * Display label. statusOrderIs compares the raw status against this label, while
         * getStatusOrder compares against the constant's name(), so the two can disagree for
         * labels that differ from the constant, e.g. can_not_connect versus "Can't connect".
         */
        public String name;

        StatusGroupOrder(String name) {
            this.name = name;
        }
    }
    public static final int REFRESH_CODE = 209;
    public static final int REFRESH_FORCE_DONE = 208;
    private Host host;

    public Host getHost() {
        return host;
    }

    public void setHost(Host host) {
        this.host = host;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
    public String getStrOrderCode() {
        // String concatenation turns a null code into the text "#null".
        return "#" + getCode();
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public ArrayList<GroupOrderItem> getGroupOrderItems() {
        return groupOrderItems;
    }

    public void setGroupOrderItems(ArrayList<GroupOrderItem> groupOrderItems) {
        this.groupOrderItems = groupOrderItems;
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
    public String getStrDeliverAddress() {
        // Returns null rather than an empty string when there is no address.
        return getDeliverAddress() != null ? getDeliverAddress().getAddress() : null;
    }
    public String getDeliverDateFormat(String formatDate) {
        // Parsing of the server date string and formatting into the given pattern are both left to
        // DateUtils.
        return DateUtils.formatDateFromServer(getDeliverDate(), formatDate);
    }
    public String getDeliverDateFormat() {
        // The default pattern gives day/month/year with 24-hour time and seconds.
        return getDeliverDateFormat("dd/MM/yyyy HH:mm:ss");
    }

    public String getStrReason() {
        // Gives an empty string, not null, when there is no status object.
        return status != null ? status.getReason() : "";
    }
    public String getStrDeliverPhone() {
        return getDeliverAddress() != null ? getDeliverAddress().getStrPhone() : null;
    }

    public int getCallIndex() {
        return callIndex;
    }

    public void setCallIndex(int callIndex) {
        this.callIndex = callIndex;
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

    public Vat getVat() {
        return vat;
    }

    public void setVat(Vat vat) {
        this.vat = vat;
    }

    @Override
    public ResDelivery getResDelivery() {
        return resDelivery;
    }

    public void setResDelivery(ResDelivery resDelivery) {
        this.resDelivery = resDelivery;
    }

    public boolean isDeliveryNow() {
        // False when no ResDelivery is attached.
        return getResDelivery() != null && getResDelivery().isDeliveryNow();
    }

    public Report getReport() {
        return report;
    }

    public void setReport(Report report) {
        this.report = report;
    }

    public Notice getNotice() {
        return notice;
    }

    public void setNotice(Notice notice) {
        this.notice = notice;
    }

    private Notice notice;

    public TransactionPaymentStatus getTransactionPaymentStatus() {
        return transactionPaymentStatus;
    }
    public String getCardType() {
        // Null when no card is attached; getStrPaidMethod and getCardNameAndNumber depend on this
        // to skip the card label.
        return cyberCard != null ?cyberCard.cardType : null;
    }
    public void setTransactionPaymentStatus(TransactionPaymentStatus transactionPaymentStatus) {
        this.transactionPaymentStatus = transactionPaymentStatus;
    }
    @Override
    public boolean isPaidSuccess() {
        // Needs a transaction status that reports success; a missing status counts as not paid.
        return transactionPaymentStatus != null ? transactionPaymentStatus.isSuccess() : false;
    }

    @Override
    public boolean hasPaid() {
        // True as soon as any transaction status exists, even one that failed, so it differs from
        // isPaidSuccess.
        return  transactionPaymentStatus != null;
    }

    //region report

    public int getTip() {
        // Tip lives inside report; with no report the tip reads as 0.
        return report != null ? report.getTipAMount() : 0;
    }

    public void setTip(int tip) {
        // Creates the Report lazily so a tip can be stored before any report arrives from the
        // server.
        if(report == null) report = new Report();
        report.setTipAMount(tip);
    }

    public boolean isRating() {
        // True only when a report exists and it carries a rating.
        return report != null && report.getRating() != null;
    }

    public Rating getRating() {
        return report != null ? report.getRating() : null;
    }

    //endregion

    @Override
    public CyberCard getCyberCard() {
        return cyberCard;
    }

    public void setCyberCard(CyberCard cyberCard) {
        this.cyberCard = cyberCard;
    }


    private PaymentRequest.PaidOptionEnum paidOption;

    @Override
    public PaymentRequest.PaidOptionEnum getPaidOption() {
        return paidOption;
    }

    public void setPaidOption(PaymentRequest.PaidOptionEnum paidOption) {
        this.paidOption = paidOption;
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

    public int getTotalOrderDish() {
        // Counts UserOrder entries, not dishes: two members with three dishes each give 2.
        return getAllUserOrder().size();
    }

    public int getTotalOrderItem() {
        int totalItem = 0;
        ArrayList<OrderDish> orderDishes = getAllListOrderDish();
        if(!ValidUtil.isListEmpty(orderDishes)) {
            // Precondition: every OrderDish must be a DishDelivery, or the cast throws
            // ClassCastException. Each quantity is cast to int before summing, e.g. quantities 2
            // and 3 give 5.
            totalItem = Stream.of(orderDishes).map(orderDish -> ((DishDelivery)orderDish).getQuantity())
                    .mapToInt(value -> (int)value).sum();
        }
        return totalItem;
    }

    @NonNull
    public ArrayList<OrderDish> getAllListOrderDish() {
        ArrayList<OrderDish> orderDishes = new ArrayList<>();
        ArrayList<UserOrder> listUserOrder = getAllUserOrder();
        // Skips null user orders and those with no dishes, and keeps the dishes in group-item
        // order.
        Stream.of(listUserOrder)
                .filter(userOrder -> userOrder != null && !ValidUtil.isListEmpty(userOrder.getOrderDishes()))
                .forEach(userOrder -> orderDishes.addAll(userOrder.getOrderDishes()));
        return orderDishes;
    }

    /***
     * danh sách món ăn của người dùng theo id
     * @return ArrayList<OrderDish>
     */
    @NonNull
    public ArrayList<OrderDish> getListOrderDishesByUser(String idMember) {
        ArrayList<OrderDish> orderDishes = new ArrayList<>();
        ArrayList<UserOrder> listUserOrder = getAllUserOrder();
        // Returns the empty new list when no id is given or there are no user orders.
        if(TextUtils.isEmpty(idMember) || ValidUtil.isListEmpty(listUserOrder))
            return orderDishes;
        // The id match is exact and case-sensitive. If several UserOrder entries share the id,
        // their dishes are joined in order.
        Stream.of(listUserOrder).filter(userOrder -> idMember.equals(userOrder.getId()) && userOrder.getOrderDishes() != null)
                .forEach(userOrder -> orderDishes.addAll(userOrder.getOrderDishes()));
        return orderDishes;
    }
    /***
     * danh sách đơn hàng của tất cả người dùng
     * @return ArrayList<UserOrder>
     */
    @NonNull
    public ArrayList<UserOrder> getAllUserOrder() {
        ArrayList<UserOrder> listUserOrder = new ArrayList<>();
        GroupOrder order = this;
        // A group item whose getUserOrders is null or holds an empty list adds nothing.
        if(!ValidUtil.isListEmpty(order.getGroupOrderItems())) {
            Stream.of(order.getGroupOrderItems())
                    .filter(groupOrderItem -> groupOrderItem.getUserOrders() != null
                            && !ValidUtil.isListEmpty(groupOrderItem.getUserOrders().getUserOrder()))
                    .forEach(groupOrderItem -> {
                        // addAll copies references, so the returned list is new but its UserOrder
                        // objects are the ones inside the order; changing them changes the order.
                        listUserOrder.addAll(groupOrderItem.getUserOrders().getUserOrder());
                    });
        }
        return listUserOrder;
    }
    /***
     * tat cả thành viên tham giá đơn hàng
     * @return ArrayList<UserOrder>
     */
    public ArrayList<UserOrder> getAllMemberOrder() {
        ArrayList<UserOrder> listUserOrder = new ArrayList<>();
        GroupOrder order = this;
        ArrayList<UserOrder> listAllUserOrder = getAllUserOrder();
        // Every UserOrder id must be non-null here because equalsIgnoreCase is called on it. When
        // there is no host, getHostUserId is null, equalsIgnoreCase(null) is false, and every user
        // order is kept.
        if(!ValidUtil.isListEmpty(listAllUserOrder))
            listUserOrder = Stream.of(listAllUserOrder)
                    .filter(userOrder -> !userOrder.getId().equalsIgnoreCase(order.getHostUserId()))
                    .collect(Collectors.toCollection(() -> new ArrayList<>()));
        return listUserOrder;
    }

    /**
     * ktra nhóm người khác đã pay or chưa
     * @return true chưa pay
     */
    public boolean checkExistUserPending() {
        ArrayList<UserOrder> userOrders = getAllUserOrder();
        // Negated noneMatch acts as anyMatch: true if at least one non-host member is still
        // pending. An empty list gives false. Each status must be non-null.
        return !Stream.of(userOrders).filter(userOrder -> !userOrder.getId().equalsIgnoreCase(getHostUserId()))
                .noneMatch(userOrder -> userOrder.getStatus().equalsIgnoreCase(STATUS_ORDER_PENDING));
    }
    /**
     *  nhóm người khác chưa pay
     * @return danh sách người chưa pay
     */
    public List<UserOrder> getAllUserPending() {
        ArrayList<UserOrder> userOrders = getAllUserOrder();
        // Same filter as checkExistUserPending, but it returns the matching non-host members
        // instead of a flag.
        return Stream.of(userOrders).filter(userOrder -> !userOrder.getId().equalsIgnoreCase(getHostUserId())
                && userOrder.getStatus().equalsIgnoreCase(STATUS_ORDER_PENDING)).toList();
    }
    public String getListUserIdPending() {
        List<UserOrder> userOrders = getAllUserPending();
        // Joins ids with commas, e.g. "a,b", and gives an empty string when nobody is pending.
        return Stream.of(userOrders).map(userOrder -> userOrder.getId())
                .collect(Collectors.joining(","));
    }
    private String note;

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public long getDeliveryTime() {
        // Stays 0 when deliverDate is empty, so isOutTimeDelivery then reports the order as out of
        // time.
        long deliveryTimeInMin = 0;
        if(!TextUtils.isEmpty(deliverDate)) {
            // The server date is read in the time zone of the current country, not the device
            // zone, before it is compared with the device clock.
            long deliveryTime = DateUtils.pareStrDateFromServerByTimeZone(deliverDate,
                    DNGlobalData.getInstance().getCurrentCountry().getTimeZone());
            long currentTime = Calendar.getInstance().getTimeInMillis();
            // The minute gap between the delivery time and now; isOutTimeDelivery treats zero or
            // less as out of time.
            deliveryTimeInMin = DateUtils.getMinuteFrom2Time(deliveryTime, currentTime);
        }
        return deliveryTimeInMin;
    }

    // Lấy tiền transport
    public Fee getDeliveryFee() {
        if(!ValidUtil.isListEmpty(deliveryFees)) {
            for(Fee fee : deliveryFees) {
                // Returns the first fee whose code equals "ship" ignoring case. Fees with an empty
                // code are skipped, and null means no such fee. Each Fee in the list must be
                // non-null.
                if(!TextUtils.isEmpty(fee.getCode()) && fee.getCode().equalsIgnoreCase("ship")) {
                    return fee;
                }
            }
        }
        return null;
    }

    public Fee getHandDeliveredFee() {
        if(!ValidUtil.isListEmpty(deliveryFees)) {
            for(Fee fee : deliveryFees) {
                // Same lookup as getDeliveryFee, but for the code "handdelivered".
                if(!TextUtils.isEmpty(fee.getCode()) && fee.getCode().equalsIgnoreCase("handdelivered")) {
                    return fee;
                }
            }
        }
        return null;
    }


    public InvoiceAddress getInvoiceAddress() {
        // Null when there is no VAT object or it has no invoice address.
        return vat != null ? vat.getInvoiceAddress() : null;
    }

    public String getVatInvoice() {
        // Gives the localized VAT label only when an invoice address exists, and null otherwise.
        return getInvoiceAddress() != null ? FUtils.getString(R.string.dn_txt_vat_invoice) : null;
    }

    // lấy mã promo code
    public String getPromoCode() {
        String vouchers = null;
        Fee fee = getDiscount("coupon");
        if(fee != null) {
            // fee.getValue() must be non-null once a coupon fee exists. The result stays null when
            // no coupon discount is present.
            vouchers = fee.getValue().getValue();
        }
        return vouchers;
    }

    /**
     * lấy chiết khấu theo mã
     */
    public Fee getDiscount(String keyword) {
        // Returns null for an empty keyword or an empty discount list. Otherwise it returns the
        // first discount whose code matches ignoring case, and a null code never matches because
        // equalsIgnoreCase(null) is false.
        if(!TextUtils.isEmpty(keyword) && !ValidUtil.isListEmpty(getDiscountsFees())) {
            for(Fee discount : getDiscountsFees()) {
                if(keyword.equalsIgnoreCase(discount.getCode()))
                    return discount;
            }
        }
        return null;
    }

    public String getHostUserId() {
        // Without a host the id is null but getHostUserName gives an empty string, so callers must
        // treat the two differently.
        return host != null ? host.getId() : null;
    }
    public String getHostUserName() {
        return host != null ? host.getName() : "";
    }
    public boolean isHostUser(@NonNull String idUser) {
        // Case-insensitive comparison, while the no-argument isHostUser below compares
        // case-sensitively.
        return getHostUserId() != null && getHostUserId().equalsIgnoreCase(idUser);
    }
    @Override
    public boolean isHostUser() {
        // The login check comes before getLoginUser is touched, so a logged-out session returns
        // false. The id match against the login user's delivery id is exact.
        return !TextUtils.isEmpty(getHostUserId()) && UserManager.getInstance().isLoggedIn() && getHostUserId()
                .equals(UserManager.getInstance().getLoginUser().getUserDeliveryId());
    }

    public Calendar getDeliveryCal() {
        // Null when there is no deliverDate. Otherwise it is a device Calendar set to the same
        // instant that getDeliveryTime computes.
        Calendar cal = null;
        if(!TextUtils.isEmpty(deliverDate)) {
            long deliveryTime = DateUtils.pareStrDateFromServerByTimeZone(deliverDate,
                    DNGlobalData.getInstance().getCurrentCountry().getTimeZone());
            cal = Calendar.getInstance();
            cal.setTimeInMillis(deliveryTime);
        }
        return cal;
    }

    @Override
    public boolean isPendingPayment() {
        // False when there is no status object.
        return status != null && status.isPendingPayment();
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public StatusGroupOrder getStatusOrder() {
        StatusGroupOrder statusOrder = null;
        // Gives null when there is no status or its text is empty, and also for statuses outside
        // this chain such as pending or rejected.
        if(status != null && !TextUtils.isEmpty(status.getStatus())) {
            String strStatus = status.getStatus();
            // Compares against the constant's name() ignoring case, e.g. "DRAFT" yields draft.
            if(strStatus.equalsIgnoreCase(StatusGroupOrder.draft.name()))
                statusOrder = StatusGroupOrder.draft;
            else if(strStatus.equalsIgnoreCase(StatusGroupOrder.received.name()) || strStatus.equalsIgnoreCase(StatusGroupOrder.submitted.name()))
                statusOrder = StatusGroupOrder.submitted;
            else if(strStatus.equalsIgnoreCase(StatusGroupOrder.processing.name()))
                statusOrder = StatusGroupOrder.processing;
            else if(strStatus.equalsIgnoreCase(StatusGroupOrder.cancelled.name()))
                statusOrder = StatusGroupOrder.cancelled;
            else if(strStatus.equalsIgnoreCase(StatusGroupOrder.verified.name()))
                statusOrder = StatusGroupOrder.verified;
            else if(strStatus.equalsIgnoreCase(StatusGroupOrder.assigned.name()))
                statusOrder = StatusGroupOrder.assigned;
            else if(strStatus.equalsIgnoreCase(StatusGroupOrder.incharged.name()))
                statusOrder = StatusGroupOrder.incharged;
            else if(strStatus.equalsIgnoreCase(StatusGroupOrder.picked.name()))
                statusOrder = StatusGroupOrder.picked;
            else if(strStatus.equalsIgnoreCase(StatusGroupOrder.completed.name()))
                statusOrder = StatusGroupOrder.completed;
            else if(strStatus.equalsIgnoreCase(StatusGroupOrder.quit.name()))
                statusOrder = StatusGroupOrder.quit;
            else if(strStatus.equalsIgnoreCase(StatusGroupOrder.delivered.name()))
                statusOrder = StatusGroupOrder.delivered;
        }
        return statusOrder;
    }

    public String getStrStatus() {
        // Trace: a pending-payment order whose status matches "Submitted" shows the
        // pending-for-payment text; "Verified" shows the confirmed text; "Delivered" shows the
        // completed text; any other status is shown raw, and a missing status gives null. The
        // first check keeps statusOrderIs from running while status is null.
        return status != null ? isPendingPayment() && statusOrderIs(StatusGroupOrder.submitted) ? FUtils.getString(R.string.dn_order_pending_for_payment)
                : statusOrderIs(StatusGroupOrder.verified) ? FUtils.getString(R.string.dn_txt_confirmed)
                : statusOrderIs(StatusGroupOrder.delivered) ? FUtils.getString(R.string.dn_txt_completed) : status.getStatus() : null;
    }

    public boolean statusOrderIs(StatusGroupOrder status) {
        // The parameter hides the field, so this.status must be non-null on entry; getStrStatus
        // makes sure of that. The match is against the enum's display label, ignoring case.
        return status != null && !TextUtils.isEmpty(this.status.getStatus()) && this.status.getStatus().equalsIgnoreCase(status.name);
    }


    public PickupInfo getPickupInfo() {
        return pickupInfo;
    }

    public void setPickupInfo(PickupInfo pickupInfo) {
        this.pickupInfo = pickupInfo;
    }

    /**
     * Hình thức thanh toán
     */
    public String getStrPaidMethod() {
        String value = "";
        // Gives an empty string when no payment option is set, and options outside the chain below
        // also leave it empty.
        if (paidOption == null){
            return value;
        }
         String cardTypeName = getCardType();
        // Every branch assigns value as its last step, so any exception thrown while building a
        // label leaves value as the empty string.
        try {
            if (PaymentRequest.PaidOptionEnum.delipay.equals(paidOption)) {
                // The account-deduction label depends on the server-region setting.
                String paidName = FoodySettings.getInstance().isVietNamServer() ? FUtils.getString(R.string.dn_txt_minus_money_in_account) :
                        FUtils.getString(R.string.dn_txt_minus_money_in_account_th);
                // getNamePayment prefers the name from the server's service metadata and uses the
                // local string only when that name is missing or empty.
                value = getNamePayment(PaymentRequest.PaidOptionEnum.delipay.name(), paidName);
            } else if (PaymentRequest.PaidOptionEnum.cash.equals(paidOption)) {
                String paidName = FUtils.getString(R.string.dn_txt_buy_via_cash);
                value = getNamePayment(PaymentRequest.PaidOptionEnum.cash.name(), paidName);
            } else if (PaymentRequest.PaidOptionEnum.transfer.equals(paidOption)) {
                String paidName = FUtils.getString(R.string.dn_txt_payment_via_bank_transfer);
                value = getNamePayment(PaymentRequest.PaidOptionEnum.transfer.name(), paidName);
            } else if (PaymentRequest.PaidOptionEnum.cybersource.equals(paidOption)) {
                String text = FUtils.getString(R.string.dn_txt_payment_via_cybersource);
                // The card option looks up its metadata name by the country-service key, not by
                // the paid-option name.
                text = getNamePayment(Services.CountryServices.Cybersource.name(), text);
                // With both a card type and an account number, the label is replaced by "type
                // number" using the formatted card number.
                if (cyberCard != null && !ValidUtil.isTextEmptyAny(cardTypeName,cyberCard.accountNumber)) {
                    String numberTxt = PaymentUtils.getFormatPaymentCardNumber(cyberCard, true);
                    text = cardTypeName + " " + numberTxt;
                }
                // When payment succeeded, an HTML suffix with colour and bold tags is appended, so
                // callers must render this value as HTML.
                value = text + (isPaidSuccess() ? " - <font color='#149011'><b>"+FUtils.getString(R.string.text_paid)+"</b></font>" : "");
            } else if (PaymentRequest.PaidOptionEnum.napas.equals(paidOption)) {
                String paidName = FUtils.getString(R.string.txt_buy_via_Napas);
                value = getNamePayment(PaymentRequest.PaidOptionEnum.napas.name(), paidName);
            } else if (PaymentRequest.PaidOptionEnum.toppay.equals(paidOption)) {
                String paidName = FUtils.getString(R.string.txt_buy_via_toppay);
                value = getNamePayment(Services.CountryServices.TopPay.name(), paidName);
            } else if (PaymentRequest.PaidOptionEnum.momo.equals(paidOption)) {
                String paidName = FUtils.getString(R.string.txt_buy_via_momo);
                value = getNamePayment(Services.CountryServices.MoMo.name(), paidName);
            } else if (PaymentRequest.PaidOptionEnum.vnpay.equals(paidOption)) {
                String paidName = FUtils.getString(R.string.txt_payment_via_vnpay);
                value = getNamePayment(Services.CountryServices.VNPay.name(), paidName);
            }
        }catch (Exception ex){

        }
        return value;
    }

    public String getCardNameAndNumber(){
        String value;
        String cardTypeName = getCardType();
        // Uses the card's type and number whenever card data is complete, whatever paidOption
        // says; otherwise it falls back to the full payment-method text.
        if (cyberCard != null && !ValidUtil.isTextEmptyAny(cardTypeName,cyberCard.accountNumber))
        {
            String numberTxt = PaymentUtils.getFormatPaymentCardNumber(cyberCard, true);
            value = cardTypeName + " " + numberTxt;
        }
        else {
            value = getStrPaidMethod();
        }
        return value;
    }

    /**
     * Xem đơn hàng có hình thức thanh toán là thẻ ngân hàng không?
     */
    public boolean isPaidByCreditCard(){
        // True only for the card option; a null option counts as false.
        return (paidOption == null) ? false : PaymentRequest.PaidOptionEnum.cybersource.equals(paidOption);
    }

    /**
     * Xem đơn hàng có hình thức thanh toán là delipay không?
     */
    public boolean isPaidByDeliveryNow(){
        // True only for the account-deduction option; a null option counts as false.
        return (paidOption == null) ? false : PaymentRequest.PaidOptionEnum.delipay.equals(paidOption);
    }



    private String getNamePayment(String code, String defaultName){
        // A missing metadata entry or an empty payment name falls back to defaultName.
        CountryService methodPaid = DNGlobalData.getInstance().getDeliMetaServiceInfo(code);
        return  (methodPaid != null && !TextUtils.isEmpty(methodPaid.getNamePayment())) ? methodPaid.getNamePayment() : defaultName;
    }

    @Override
    public String getPaymentURL() {
        // Null when there is no transaction status, and this null goes into the request's gateway
        // URL.
        return transactionPaymentStatus != null ? transactionPaymentStatus.getPaymentURL() : null;
    }

    /**
     * The amount is taken from finalValue, falling back to orderValue when no final value is set.
     * It is sent as 0.0 when both are null.
     */
    @Override
    public PaymentRequest getPaymentRequest() {
        PaymentRequest paymentRequest = new PaymentRequest();
        paymentRequest.paymenGatewayUrl = getPaymentURL();
        paymentRequest.paidOptionEnum = getPaidOption();
        paymentRequest.addRequestParameter("Amount", String.valueOf(getFinalValue() != null ? getFinalValue().getCost()
                : getOrderValue() != null ? getOrderValue().getCost() : 0.0f));
        return paymentRequest;
    }

    public boolean isOutTimeDelivery() {
        // Out of time when the computed minute gap is zero or negative, which includes a missing
        // deliverDate.
        return getDeliveryTime() <= 0;
    }



    /**
     * Cập nhật trạng thái người dùng
     */
    public void updateStatusByUserId(String userId, String status) {
        // Does nothing for an empty userId or when there are no group items.
        if(!TextUtils.isEmpty(userId) && !ValidUtil.isListEmpty(getGroupOrderItems()))
            Stream.of(getGroupOrderItems())
                    .filter(item -> item.getUserOrders() != null
                            && !ValidUtil.isListEmpty(item.getUserOrders().getUserOrder()))
                    .flatMap(groupOrderItem -> Stream.of(groupOrderItem.getUserOrders().getUserOrder()))
                    .filter(value -> userId.equals(value.getId())).findFirst()
                    .orElse(new UserOrder())
                    .setStatus(status);

    }


    /**
     * Kiểm tra trạng thái đơn hàng của người dùng
     * @return true nếu trùng trạng thái
     */
    public boolean statusOrderOfUserIs(String userId, String status) {
        ArrayList<UserOrder> listUserOrder = getAllUserOrder();
        boolean isStatus = false;
        // Returns false for an empty id, empty status or no user orders. Otherwise it is true if
        // any entry with that exact id has the status, ignoring case.
        if(!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(status) && !ValidUtil.isListEmpty(listUserOrder))
             return Stream.of(listUserOrder)
                    .filter(value -> userId.equals(value.getId()))
                    .anyMatch(value -> status.equalsIgnoreCase(value.getStatus()));

        return isStatus;
    }


    //region StatusLog
    public String getTimeOfStatus(String statusOrder) {
        String strTime = "";
        // Gives an empty string when no status is given or there is no log with transitions.
        if(TextUtils.isEmpty(statusOrder) || getStatusLog() == null
                || ValidUtil.isListEmpty(getStatusLog().getTransitions()))
            return strTime;
        // Takes the first transition whose status matches ignoring case. When none matches it uses
        // a fresh Transition instead of null, so the format call always has an object.
        StatusLog.Transition transition = Stream.of(getStatusLog().getTransitions())
                .filter(value -> statusOrder.equalsIgnoreCase(value.getStatus()))
                .findFirst().orElse(new StatusLog.Transition());
        strTime = transition.getFormatTimeStamp("HH:mm");
        return strTime;
    }

    private StatusLog statusLog;

    public StatusLog getStatusLog() {
        return statusLog;
    }

    public void setStatusLog(StatusLog statusLog) {
        this.statusLog = statusLog;
    }
    //endregion



    public int getTotalOrderCount() {
        int totalOrder = 0;
        if(!ValidUtil.isListEmpty(groupOrderItems)) {
            // Sums each item's getTotalItem and skips items without user orders; each total must
            // be non-null for intValue. Totals 2 and 3 give 5. Unlike getTotalOrderItem, it does
            // not add up dish quantities.
            totalOrder = Stream.of(groupOrderItems).filter(item -> item.getUserOrders() != null)
                    .map(item -> item.getUserOrders().getTotalItem())
                    .flatMapToInt(value -> IntStream.of(value.intValue())).sum();
        }
        return totalOrder;
    }


    public double getTotalPrice() {
        // Adds the cost of every dish that has an order cost and skips those without one; no
        // dishes give 0.0.
        return Stream.of(getAllListOrderDish())
                .filter(value -> value.getOrderCost() != null)
                .map(dish -> dish.getOrderCost().getCost())
                .flatMapToDouble(value -> DoubleStream.of(value.doubleValue()))
                .sum();
    }


    public boolean isGroupOrder() {
        // Case-insensitive; a null type is not a group order because equalsIgnoreCase(null)
        // returns false.
        return GROUP_ORDER.equalsIgnoreCase(getType());
    }


}
