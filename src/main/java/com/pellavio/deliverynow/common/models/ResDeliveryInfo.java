package com.pellavio.deliverynow.common.models;

import android.text.TextUtils;

import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.deliverynow.funtions.invoice.MyOrders;
import com.pellavio.deliverynow.deliverynow.funtions.invoice.VatInfo;
import com.pellavio.deliverynow.deliverynow.models.RatingOfRes;
import com.pellavio.utils.DateUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * The delivery details of one restaurant as its menu shows them: fees, the ways an order is
 * confirmed, and the opening times from which the delivery time slots are made.
 */
public class ResDeliveryInfo implements Serializable, Cloneable {

    /**
     * The groups of the time element, in the order the server sends them.
     */
    public static final int TIME_WEEKDAY = 0;
    public static final int TIME_NOT_AVAIL = 1;
    public static final int TIME_AVAILABLE = 2;

    /**
     * How many days ahead a valid delivery day is looked for.
     */
    private static final int MAX_DAYS_AHEAD = 7;

    private static final int DEFAULT_EST_TIME = 30;
    private static final int DEFAULT_STEP_TIME = 15;

    private String resId;
    private String cityId;
    private String rootCategoryId;
    private String masterRootId;
    private ResDelivery resDelivery;
    private ArrayList<ArrayList<DeliveryWeekday>> time;
    private Cost minValue;
    private Cost shippingFee;
    private ServiceCost serviceCost;
    private String minCharge;
    private PackingFee packingFee;
    private VatInfo vatInfo;
    private MyOrders myOrders;
    private RatingOfRes ratingOfRes;
    private boolean subcribe;
    private boolean confirmVia;
    private boolean hasConfirmSms;
    private boolean hasConfirmCall;
    private boolean hasConfirmPush;
    private String confirmSmsFee;
    private String confirmCallFee;
    private String confirmPushBonus;
    private String contractType;

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getRootCategoryId() {
        return rootCategoryId;
    }

    public void setRootCategoryId(String rootCategoryId) {
        this.rootCategoryId = rootCategoryId;
    }

    public String getMasterRootId() {
        return masterRootId;
    }

    public void setMasterRootId(String masterRootId) {
        this.masterRootId = masterRootId;
    }

    public ResDelivery getResDelivery() {
        return resDelivery;
    }

    public void setResDelivery(ResDelivery resDelivery) {
        this.resDelivery = resDelivery;
    }

    public ArrayList<ArrayList<DeliveryWeekday>> getTime() {
        return time;
    }

    public void setTime(ArrayList<ArrayList<DeliveryWeekday>> time) {
        this.time = time;
    }

    public Cost getMinValue() {
        return minValue;
    }

    public void setMinValue(Cost minValue) {
        this.minValue = minValue;
    }

    public Cost getShippingFee() {
        return shippingFee;
    }

    public void setShippingFee(Cost shippingFee) {
        this.shippingFee = shippingFee;
    }

    public ServiceCost getServiceCost() {
        return serviceCost;
    }

    public void setServiceCost(ServiceCost serviceCost) {
        this.serviceCost = serviceCost;
    }

    public String getMinCharge() {
        return minCharge;
    }

    public void setMinCharge(String minCharge) {
        this.minCharge = minCharge;
    }

    public PackingFee getPackingFee() {
        return packingFee;
    }

    public void setPackingFee(PackingFee packingFee) {
        this.packingFee = packingFee;
    }

    public VatInfo getVatInfo() {
        return vatInfo;
    }

    public void setVatInfo(VatInfo vatInfo) {
        this.vatInfo = vatInfo;
    }

    public MyOrders getMyOrders() {
        return myOrders;
    }

    public void setMyOrders(MyOrders myOrders) {
        this.myOrders = myOrders;
    }

    public RatingOfRes getRatingOfRes() {
        return ratingOfRes;
    }

    public void setRatingOfRes(RatingOfRes ratingOfRes) {
        this.ratingOfRes = ratingOfRes;
    }

    public boolean isSubcribe() {
        return subcribe;
    }

    public void hasSubcribed(boolean subcribe) {
        this.subcribe = subcribe;
    }

    public boolean isConfirmVia() {
        return confirmVia;
    }

    public void hasConfirmVia(boolean confirmVia) {
        this.confirmVia = confirmVia;
    }

    public boolean isHasConfirmSms() {
        return hasConfirmSms;
    }

    public void setHasConfirmSms(boolean hasConfirmSms) {
        this.hasConfirmSms = hasConfirmSms;
    }

    public boolean isHasConfirmCall() {
        return hasConfirmCall;
    }

    public void setHasConfirmCall(boolean hasConfirmCall) {
        this.hasConfirmCall = hasConfirmCall;
    }

    public boolean isHasConfirmPush() {
        return hasConfirmPush;
    }

    public void setHasConfirmPush(boolean hasConfirmPush) {
        this.hasConfirmPush = hasConfirmPush;
    }

    public String getConfirmSmsFee() {
        return confirmSmsFee;
    }

    public void setConfirmSmsFee(String confirmSmsFee) {
        this.confirmSmsFee = confirmSmsFee;
    }

    public String getConfirmCallFee() {
        return confirmCallFee;
    }

    public void setConfirmCallFee(String confirmCallFee) {
        this.confirmCallFee = confirmCallFee;
    }

    public String getConfirmPushBonus() {
        return confirmPushBonus;
    }

    public void setConfirmPushBonus(String confirmPushBonus) {
        this.confirmPushBonus = confirmPushBonus;
    }

    public String getContractType() {
        return contractType;
    }

    public void setContractType(String contractType) {
        this.contractType = contractType;
    }

    /**
     * A restaurant with a contract type has signed with the delivery service.
     */
    public boolean isContract() {
        return !TextUtils.isEmpty(contractType);
    }

    /**
     * The delivery type of the restaurant (see ResDelivery).
     */
    public int getType() {
        return resDelivery != null ? resDelivery.getDeliveryType() : 0;
    }

    public boolean isDeliveryNow() {
        return resDelivery != null && resDelivery.isDeliveryNow();
    }

    /**
     * A restaurant without a delivery type takes no delivery orders; its page pushes the user
     * down to related places that do.
     */
    public boolean isPushDown() {
        return getType() <= 0;
    }

    private ArrayList<DeliveryWeekday> getTimeGroup(int index) {
        return time != null && time.size() > index && time.get(index) != null ? time.get(index) : new ArrayList<>();
    }

    /**
     * The opening hours of the day of the calendar, on that day: a dated Available entry first,
     * a day off when the date is NotAvail, else the weekday entry (0 is Sunday). A day with no
     * entry at all is a day off.
     */
    public DeliveryWeekday getDeliveryWeekday(Calendar calendar) {
        Calendar day = (Calendar) calendar.clone();
        String date = formatDate(day);
        String weekDay = String.valueOf(day.get(Calendar.DAY_OF_WEEK) - 1);
        DeliveryWeekday found = null;
        for (DeliveryWeekday item : getTimeGroup(TIME_AVAILABLE)) {
            if (item.equalsDate(date)) {
                found = item.clone();
                break;
            }
        }
        if (found == null) {
            for (DeliveryWeekday item : getTimeGroup(TIME_NOT_AVAIL)) {
                if (item.equalsDate(date)) {
                    found = item.clone();
                    found.setDayOff(true);
                    break;
                }
            }
        }
        if (found == null) {
            for (DeliveryWeekday item : getTimeGroup(TIME_WEEKDAY)) {
                if (item.equalsWeekDay(weekDay)) {
                    found = item.clone();
                    break;
                }
            }
        }
        if (found == null) {
            found = new DeliveryWeekday();
            found.setWeekDay(weekDay);
            found.setDayOff(true);
        }
        found.setCalendar(day);
        return found;
    }

    /**
     * The first day from today, within a week, on which an order can still be delivered; today's
     * hours when there is none.
     */
    public DeliveryWeekday getDeliveryWeekdayValid() {
        Calendar today = Calendar.getInstance();
        for (int i = 0; i <= MAX_DAYS_AHEAD; i++) {
            Calendar day = (Calendar) today.clone();
            day.add(Calendar.DAY_OF_MONTH, i);
            DeliveryWeekday deliveryWeekday = getDeliveryWeekday(day);
            if (!deliveryWeekday.isDayOff() && deliveryWeekday.isValidTime(day, cityId)) {
                return deliveryWeekday;
            }
        }
        return getDeliveryWeekday(today);
    }

    /**
     * The opening time of the first day, from today, on which an order can still be delivered
     * (now, if that is later); a week from now when no such day comes within a week.
     */
    public Calendar getStartDateValidOrder(String cityId) {
        Calendar now = Calendar.getInstance();
        for (int i = 0; i <= MAX_DAYS_AHEAD; i++) {
            Calendar day = (Calendar) now.clone();
            day.add(Calendar.DAY_OF_MONTH, i);
            DeliveryWeekday deliveryWeekday = getDeliveryWeekday(day);
            if (!deliveryWeekday.isDayOff() && deliveryWeekday.isValidTime(day, cityId)) {
                Calendar start = deliveryWeekday.getCalStartHour(day);
                return start.before(now) ? now : start;
            }
        }
        Calendar weekLater = (Calendar) now.clone();
        weekLater.add(Calendar.DAY_OF_MONTH, MAX_DAYS_AHEAD);
        return weekLater;
    }

    /**
     * Whether an order can be placed for delivery today, now.
     */
    public boolean isStartTimeValidOrder() {
        Calendar now = Calendar.getInstance();
        DeliveryWeekday today = getDeliveryWeekday(now);
        return !today.isDayOff() && today.checkTimeInRange(now);
    }

    /**
     * The closing time of the first valid delivery day.
     */
    public Calendar getEndDateValidOrder() {
        DeliveryWeekday deliveryWeekday = getDeliveryWeekdayValid();
        return deliveryWeekday.getCalEndHour(deliveryWeekday.getCalendar());
    }

    /**
     * True when the given end of ordering lies on a later day than today.
     */
    public boolean isOvernight(Calendar endDateValidOrder) {
        if (endDateValidOrder == null) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        return endDateValidOrder.get(Calendar.YEAR) > now.get(Calendar.YEAR)
                || (endDateValidOrder.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && endDateValidOrder.get(Calendar.DAY_OF_YEAR) > now.get(Calendar.DAY_OF_YEAR));
    }

    private int getEstimateTime(float distance, boolean isPickUp) {
        DeliverEstimateTime deliverEstimateTime = DNGlobalData.getInstance().getDeliverEstimateTime(cityId);
        if (deliverEstimateTime == null) {
            return DEFAULT_EST_TIME;
        }
        if (isPickUp) {
            return deliverEstimateTime.getMerchantTime();
        }
        return distance >= 0 ? deliverEstimateTime.getEstTimeByDistance(distance) : deliverEstimateTime.getEstTimeDefault();
    }

    private int getStepTime() {
        DeliverEstimateTime deliverEstimateTime = DNGlobalData.getInstance().getDeliverEstimateTime(cityId);
        return deliverEstimateTime != null ? deliverEstimateTime.getStepTime() : DEFAULT_STEP_TIME;
    }

    public SelectTime getFirstSelectTime(DeliveryWeekday deliveryWeekday, boolean isPickUp) {
        return getFirstSelectTime(deliveryWeekday, -1, isPickUp);
    }

    /**
     * The earliest delivery slot of the given day for a trip of the given distance (km, or
     * negative when unknown); now when the day has no slot left.
     */
    public SelectTime getFirstSelectTime(DeliveryWeekday deliveryWeekday, float distance, boolean isPickUp) {
        if (deliveryWeekday != null && deliveryWeekday.getCalendar() != null && !deliveryWeekday.isDayOff()) {
            ArrayList<SelectTime> selectTimes = deliveryWeekday.getListRangeTime(cityId, getStepTime(),
                    getEstimateTime(distance, isPickUp));
            if (selectTimes != null && !selectTimes.isEmpty()) {
                SelectTime first = selectTimes.get(0);
                first.setSelected(true);
                return first;
            }
        }
        return new SelectTime(Calendar.getInstance(), true);
    }

    /**
     * The delivery slots of the given day; when ordering runs past midnight, the next day's slots
     * follow.
     */
    public ArrayList<SelectTime> getListRangeTime(DeliveryWeekday deliveryWeekday, boolean isOvernight,
                                                  int estimateTime, int stepTime) {
        ArrayList<SelectTime> selectTimes = new ArrayList<>();
        if (deliveryWeekday != null && deliveryWeekday.getCalendar() != null && !deliveryWeekday.isDayOff()) {
            ArrayList<SelectTime> dayTimes = deliveryWeekday.getListRangeTime(cityId, stepTime, estimateTime);
            if (dayTimes != null) {
                selectTimes.addAll(dayTimes);
            }
            if (isOvernight) {
                Calendar nextDay = (Calendar) deliveryWeekday.getCalendar().clone();
                nextDay.add(Calendar.DAY_OF_MONTH, 1);
                DeliveryWeekday next = getDeliveryWeekday(nextDay);
                if (!next.isDayOff()) {
                    ArrayList<SelectTime> nextTimes = next.getListRangeTime(cityId, stepTime, estimateTime);
                    if (nextTimes != null) {
                        selectTimes.addAll(nextTimes);
                    }
                }
            }
        }
        return selectTimes;
    }

    /**
     * A copy whose fields are shared with this one.
     */
    @Override
    public ResDeliveryInfo clone() {
        try {
            return (ResDeliveryInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The date form of the dated time entries.
     */
    private static String formatDate(Calendar calendar) {
        return DateUtils.formatLongTime(calendar.getTimeInMillis(), DishDelivery.DATE_FORMAT);
    }
}
