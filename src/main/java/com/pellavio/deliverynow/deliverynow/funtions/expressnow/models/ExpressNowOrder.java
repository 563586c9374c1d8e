/*
 * Serializable model of an express delivery order that holds its identity, customer, pick and
 * deliver addresses with their types and server time strings, money amounts as Cost objects, a
 * status, distance, a fee list and the assigner and assignee. The time strings are parsed through
 * DateUtils into milliseconds for the ISortDate calendars, reformatted for display, or turned into
 * a minute count against the current clock. Fee lookups scan deliveryFees by fee code. The string
 * helpers return null when the object they read is absent, so no caller has to null-check the
 * nested objects first.
 */
package com.pellavio.deliverynow.deliverynow.funtions.expressnow.models;

import android.text.TextUtils;

import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.models.Assignee;
import com.pellavio.deliverynow.common.models.Cost;
import com.pellavio.deliverynow.common.models.Customer;
import com.pellavio.deliverynow.common.models.DeliverAddress;
import com.pellavio.deliverynow.common.models.ISortDate;
import com.pellavio.deliverynow.common.models.Order;
import com.pellavio.deliverynow.deliverynow.models.Assigner;
import com.pellavio.utils.DateUtils;
import com.pellavio.utils.ValidUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

public class ExpressNowOrder implements Serializable, ISortDate {


    /**
     * Values for callIndex, one per party a call can go to; callIndex starts at the int default 0,
     * which matches none of them.
     */
    public static final int CALL_CSKH = 1;
    public static final int CALL_SHIPPER = 2;
    public static final int CALL_SHOP = 3;
    public static final int CALL_ASSIGNER = 4;

    private String id;
    private String code;
    private Customer customer;
    private DeliverAddress pickAddress;
    private DeliverAddress deliverAddress;
    private String pickType;
    private String deliverType;
    private String note;
    private String pickTime;
    private String deliverTime;

    /**
     * COD amount; getStrCod exposes only its text.
     */
    private Cost Cod;
    private Cost finalValue;
    private Cost senderTotal;
    private Cost receiverTotal;
    private ExpressNowStatus expressNowStatus;
    private float distance;
    /**
     * Fee entries that getShipFee and getCodFee search by code; a null or empty list makes both
     * return null.
     */
    private ArrayList<ExpressNowFee> deliveryFees;

    private Assigner assigner;
    private Assignee assignee;
    private int callIndex;

    /**
     * Display flag kept only in this object, false by default and never derived from other fields.
     */
    private boolean isShowPrevious = false;

    @Override
    public Calendar getCalPicked() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getLongPickTime());
        return calendar;
    }

    @Override
    public Calendar getCalDelivery() {
        // Same as getCalPicked but from the deliver time string.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getLongDeliverTime());
        return calendar;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public DeliverAddress getPickAddress() {
        return pickAddress;
    }

    public void setPickAddress(DeliverAddress pickAddress) {
        this.pickAddress = pickAddress;
    }

    public DeliverAddress getDeliverAddress() {
        return deliverAddress;
    }

    public void setDeliverAddress(DeliverAddress deliverAddress) {
        this.deliverAddress = deliverAddress;
    }

    public String getPickType() {
        return pickType;
    }

    public void setPickType(String pickType) {
        this.pickType = pickType;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getPickTime() {
        return pickTime;
    }

    public void setPickTime(String pickTime) {
        this.pickTime = pickTime;
    }

    public String getDeliverType() {
        return deliverType;
    }

    public void setDeliverType(String deliverType) {
        this.deliverType = deliverType;
    }

    public String getDeliverTime() {
        return deliverTime;
    }

    public void setDeliverTime(String deliverTime) {
        this.deliverTime = deliverTime;
    }

    public Cost getCod() {
        return Cod;
    }

    public void setCod(Cost cod) {
        Cod = cod;
    }

    public ExpressNowStatus getExpressNowStatus() {
        return expressNowStatus;
    }

    public void setExpressNowStatus(ExpressNowStatus expressNowStatus) {
        this.expressNowStatus = expressNowStatus;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public ArrayList<ExpressNowFee> getDeliveryFees() {
        return deliveryFees;
    }

    public void setDeliveryFees(ArrayList<ExpressNowFee> deliveryFees) {
        this.deliveryFees = deliveryFees;
    }

    public Assignee getAssignee() {
        return assignee;
    }

    public void setAssignee(Assignee assignee) {
        this.assignee = assignee;
    }

    public Assigner getAssigner() {
        return assigner;
    }

    public void setAssigner(Assigner assigner) {
        this.assigner = assigner;
    }

    public Cost getFinalValue() {
        return finalValue;
    }

    public void setFinalValue(Cost finalValue) {
        this.finalValue = finalValue;
    }

    public Cost getSenderTotal() {
        return senderTotal;
    }

    public void setSenderTotal(Cost senderTotal) {
        this.senderTotal = senderTotal;
    }

    public Cost getReceiverTotal() {
        return receiverTotal;
    }

    public void setReceiverTotal(Cost receiverTotal) {
        this.receiverTotal = receiverTotal;
    }

    /**
     * Returns the first fee whose code equals "ship" ignoring case, so "SHIP" also matches; later
     * duplicates are ignored, and the result is null when nothing matches.
     */
    public ExpressNowFee getShipFee() {
        if (!ValidUtil.isListEmpty(getDeliveryFees())) {
            for (ExpressNowFee fee : getDeliveryFees()) {
                if (fee.getCode().equalsIgnoreCase("ship")) {
                    return fee;
                }
            }
        }
        return null;
    }

    /**
     * Same scan as getShipFee but for the code "cod_service".
     */
    public ExpressNowFee getCodFee() {
        if (!ValidUtil.isListEmpty(getDeliveryFees())) {
            for (ExpressNowFee fee : getDeliveryFees()) {
                if (fee.getCode().equalsIgnoreCase("cod_service")) {
                    return fee;
                }
            }
        }
        return null;
    }

    /**
     * Compares case-insensitively against the enum's name field after ExpressNowStatus.getStatus
     * has mapped "Received" to the submitted name. A null argument or an empty status gives false.
     * expressNowStatus must already be set, because it is dereferenced without a check.
     */
    public boolean statusOrderIs(Order.StatusOrder statusOrder) {
        if (statusOrder == null) return false;
        if (!TextUtils.isEmpty(expressNowStatus.getStatus())) {
            return expressNowStatus.getStatus().equalsIgnoreCase(statusOrder.name);
        }
        return false;
    }

    public void setCallIndex(int callIndex) {
        this.callIndex = callIndex;
    }

    public int getCallIndex() {
        return callIndex;
    }

    /**
     * Null when no assignee is set.
     */
    public String getAssigneePhone() {
        return getAssignee() != null ? getAssignee().getPhone() : null;
    }

    /**
     * Null when there is no assigner or the assigner has no user.
     */
    public String getAssignerPhone() {
        return getAssigner() != null && getAssigner().getUser() != null ? getAssigner().getUser().getPhone() : null;
    }

    /**
     * Reformats the server pick time as day/month/year with 24-hour time; a null or empty string
     * is returned as it is.
     */
    public String getPickTimeFormat() {
        return !TextUtils.isEmpty(pickTime) ? DateUtils.formatDateFromServer(pickTime, "dd/MM/yyyy HH:mm:ss") : pickTime;
    }

    public String getDeliverTimeFormat() {
        return !TextUtils.isEmpty(deliverTime) ? DateUtils.formatDateFromServer(deliverTime, "dd/MM/yyyy HH:mm:ss") : deliverTime;
    }

    /**
     * Millisecond value behind getCalPicked, parsed without the country time zone that
     * getDeliveryTime applies.
     */
    public long getLongPickTime() {
        return DateUtils.pareStrDateFromServer(pickTime);
    }
    public long getLongDeliverTime() {
        return DateUtils.pareStrDateFromServer(deliverTime);
    }

    /**
     * tra ve phut
     */
    public long getDeliveryTime() {
        // Stays 0 when deliverTime is empty, so an order with no deliver time reports no minutes.
        long delayTime = 0;
        if (!TextUtils.isEmpty(deliverTime)) {
            // Reads the server string in the current country's time zone rather than the device
            // default, so the gap to the device clock is measured from that country's moment.
            final TimeZone crrCountryCode = DNGlobalData.getInstance().getCurrentCountry().getTimeZone();
            final long orderTime = DateUtils.pareStrDateFromServerByTimeZone(deliverTime, crrCountryCode);
            final long crrTime = Calendar.getInstance().getTimeInMillis();
            // Order time is passed first and the current time second; DateUtils.getMinuteFrom2Time
            // decides the sign and rounding.
            delayTime = DateUtils.getMinuteFrom2Time(orderTime, crrTime);
        }
        return delayTime;
    }

    public String getStrAddressPickUp() {
        return pickAddress != null ? pickAddress.getAddress() : null;
    }

    public String getStrAddressDeliver() {
        return deliverAddress != null ? deliverAddress.getAddress() : null;
    }

        /**
         * Text of the ship fee's cost, or null when there is no ship fee or it has no cost; each
         * getShipFee call here scans the fee list again.
         */
        public String getStrShipFee() {
        return (getShipFee() != null && getShipFee().getCost() != null) ? getShipFee().getCost().getText() : null;
    }
    /**
     * Text of the COD amount, or null when no COD is set.
     */
    public String getStrCod() {
        return getCod() != null ? getCod().getText() : null;
    }

    public boolean isShowPrevious() {
        return isShowPrevious;
    }

    public void setShowPrevious(boolean showPrevious) {
        isShowPrevious = showPrevious;
    }
}
