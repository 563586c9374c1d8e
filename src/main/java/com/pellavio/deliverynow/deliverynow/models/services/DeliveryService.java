/*
 * Carries one country's delivery configuration as plain fields with getters and setters: URLs,
 * call center, opening hours, distance and address ranges, delivery-time figures, routing options,
 * a minimum VAT order, pickup support, and nested estimate-time and hand-delivered settings. Only
 * two getters derive a value instead of returning a field: the opening-hour getters parse the
 * stored strings into Calendar objects through DateUtils, and the close-time warning is scaled to
 * milliseconds. The setters do no validation, so each field keeps exactly what the caller
 * supplied.
 */
package com.pellavio.deliverynow.deliverynow.models.services;

import android.text.TextUtils;

import com.pellavio.common.model.services.CountryService;
import com.pellavio.deliverynow.common.models.DeliverEstimateTime;
import com.pellavio.utils.DateUtils;

import java.util.Calendar;

public class DeliveryService extends CountryService {

    public static String SERVICENAME = "Delivery";

    public DeliveryService(String id) {
        super(id);
    }

    private String url;
    private String trackingURI;
    private String callCenter;
    /**
     * Raw time strings. The getters ending in HHmm turn them into Calendar values again on every
     * call.
     */
    private String serviceStartTime;

    private String serviceEndTime;

    private int lastAddressFillRange;
    private int distanceLimit;
    /**
     * Held as a long, though its setter takes an int. getCloseTimeWarningMilliSeconds multiplies
     * it by 1000.
     */
    private long closeTimeWarning;
    private int processSteps;

    private int minDeliverTime;
    private int maxDeliverTime;
    private int averageTimePer1km;
    private int rushHourTimePlus;
    private String routingMode;
    private String routingAvoid;
    private float minVATOrder;
    private boolean hasPickup;

    private DeliverEstimateTime deliverEstimateTime;
    /**
     * Nested hand-delivered settings, themselves a CountryService. Null until setHandDelivered is
     * called.
     */
    private HandDeliveredService handDelivered;

    public float getMinVATOrder() {
        return minVATOrder;
    }

    public void setMinVATOrder(float minVATOrder) {
        this.minVATOrder = minVATOrder;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getDistanceLimit() {
        return distanceLimit;
    }

    public void setDistanceLimit(int distanceLimit) {
        this.distanceLimit = distanceLimit;
    }

    public String getServiceEndTime() {
        return serviceEndTime;
    }

    public void setServiceEndTime(String serviceEndTime) {
        this.serviceEndTime = serviceEndTime;
    }

    public String getCallCenter() {
        return callCenter;
    }

    public void setCallCenter(String callCenter) {
        this.callCenter = callCenter;
    }

    public int getProcessSteps() {
        return processSteps;
    }

    public void setProcessSteps(int processSteps) {
        this.processSteps = processSteps;
    }

    public long getCloseTimeWarning() {
        return closeTimeWarning;
    }

    /**
     * Widens the int into the long field, so a stored value always lies within the int range.
     */
    public void setCloseTimeWarning(int closeTimeWarning) {
        this.closeTimeWarning = closeTimeWarning;
    }

    public int getLastAddressFillRange() {
        return lastAddressFillRange;
    }

    public void setLastAddressFillRange(int lastAddressFillRange) {
        this.lastAddressFillRange = lastAddressFillRange;
    }

    /**
     * Returns null when serviceEndTime is null or empty, so callers must handle a missing end
     * time. Otherwise the string is parsed by DateUtils.parseStrHour each time.
     */
    public Calendar getServiceEndTimeHHmm() {
        return TextUtils.isEmpty(serviceEndTime) ? null : DateUtils.parseStrHour(serviceEndTime);
    }

    /**
     * Follows the same rule as the end-time getter: a null or empty start time gives null.
     */
    public Calendar getServiceStartTimeHHmm() {
        return TextUtils.isEmpty(serviceStartTime) ? null : DateUtils.parseStrHour(serviceStartTime);
    }

    public String getServiceStartTime() {
        return serviceStartTime;
    }

    public void setServiceStartTime(String serviceStartTime) {
        this.serviceStartTime = serviceStartTime;
    }

    public String getTrackingURI() {
        return trackingURI;
    }

    public void setTrackingURI(String trackingURI) {
        this.trackingURI = trackingURI;
    }

    /**
     * Treats the stored value as seconds, so 90 gives 90000. The field is a long, so the product
     * is computed in long arithmetic and any int-range value fits without overflow.
     */
    public long getCloseTimeWarningMilliSeconds() {
        return closeTimeWarning*1000;
    }

    public int getAverageTimePer1km() {
        return averageTimePer1km;
    }

    public void setAverageTimePer1km(int averageTimePer1km) {
        this.averageTimePer1km = averageTimePer1km;
    }

    public int getMinDeliverTime() {
        return minDeliverTime;
    }

    public void setMinDeliverTime(int minDeliverTime) {
        this.minDeliverTime = minDeliverTime;
    }

    public int getMaxDeliverTime() {
        return maxDeliverTime;
    }

    public void setMaxDeliverTime(int maxDeliverTime) {
        this.maxDeliverTime = maxDeliverTime;
    }


    public int getRushHourTimePlus() {
        return rushHourTimePlus;
    }

    public void setRushHourTimePlus(int rushHourTimePlus) {
        this.rushHourTimePlus = rushHourTimePlus;
    }

    public String getRoutingMode() {
        return routingMode;
    }

    public void setRoutingMode(String routingMode) {
        this.routingMode = routingMode;
    }

    public String getRoutingAvoid() {
        return routingAvoid;
    }

    public void setRoutingAvoid(String routingAvoid) {
        this.routingAvoid = routingAvoid;
    }

    public boolean isHasPickup() {
        return hasPickup;
    }

    public void setHasPickup(boolean hasPickup) {
        this.hasPickup = hasPickup;
    }

    public HandDeliveredService getHandDelivered() {
        return handDelivered;
    }

    public void setHandDelivered(HandDeliveredService handDelivered) {
        this.handDelivered = handDelivered;
    }
    public DeliverEstimateTime getDeliverEstimateTime() {
        return deliverEstimateTime;
    }

    public void setDeliverEstimateTime(DeliverEstimateTime deliverEstimateTime) {
        this.deliverEstimateTime = deliverEstimateTime;
    }

}
