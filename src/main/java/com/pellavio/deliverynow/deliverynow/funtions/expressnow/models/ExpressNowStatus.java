/*
 * Serializable status of an express order: a status text, a step index, a cancellable flag, a code
 * and a color string. getStatus rewrites a stored "Received" to the submitted name, and
 * getStepIndex caps the step at 6; both change the stored field, not just the returned value.
 * Static factories build a list of display Status objects and ready-made cancelled or delivered
 * statuses from app string and color resources, turning each color int into a "#"-prefixed hex
 * string. getIconStatus maps the raw status text to a drawable id.
 */
package com.pellavio.deliverynow.deliverynow.funtions.expressnow.models;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.models.Order;
import com.pellavio.deliverynow.common.models.Status;
import com.pellavio.utils.FUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class ExpressNowStatus implements Serializable {
    private String status;
    private int stepIndex;
    private boolean isCancellable = false;
    private String code;
    /**
     * Color string exposed through getColor and setColor and filled by the two-argument
     * constructor.
     */
    private String color_2;

    public ExpressNowStatus() {

    }

    /**
     * Used by the static factories with a localized label as status and a hex color; stepIndex
     * stays 0, code null and isCancellable false.
     */
    public ExpressNowStatus(String status, String color) {
        this.status = status;
        this.color_2 = color;
    }

    public String getColor() {
        return color_2;
    }

    public void setColor(String color_2) {
        this.color_2 = color_2;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getStatus() {
        // Overwrites the field itself, so every later read, including getIconStatus, sees the
        // submitted name instead of Received.
        if (!TextUtils.isEmpty(status) && status.equalsIgnoreCase("Received")) {
            status = Order.StatusOrder.submitted.name;
        }
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getStepIndex() {
        // Stores the capped value, e.g. 9 becomes 6 and stays 6 afterwards; values at or below 6,
        // negatives included, pass through unchanged.
        stepIndex = stepIndex <= 6 ? stepIndex : 6;
        return stepIndex;
    }

    public void setStepIndex(int stepIndex) {
        this.stepIndex = stepIndex;
    }

    public boolean isCancellable() {
        return isCancellable;
    }

    public void setCancellable(boolean cancellable) {
        isCancellable = cancellable;
    }

    public static ArrayList<Status> getListStatusDelivery() {
        // Resources come from the application context, so no Activity is needed; callers receive
        // the entries in the order received, processing, verified, assigned, picked, delivered,
        // cancelled.
        Context context = ApplicationConfigs.getInstance().getApplication();
        ArrayList<Status> data = new ArrayList<>();
        // Integer.toHexString keeps the alpha byte of the ARGB int and drops leading zero digits,
        // e.g. 0xFF112233 becomes "#ff112233".
        Status statusReceived = new Status(context.getString(R.string.dn_txt_received), "#" + Integer.toHexString(ContextCompat.getColor(context, R.color.color_status_delivery_received)));
        Status statusProcessing = new Status(context.getString(R.string.dn_txt_status_processing), "#" + Integer.toHexString(ContextCompat.getColor(context, R.color.color_status_delivery_processing)));

        Status statusVerified = new Status(context.getString(R.string.dn_txt_verified), "#" + Integer.toHexString(ContextCompat.getColor(context, R.color.color_status_delivery_verified)));
        Status statusAssigned = new Status(context.getString(R.string.dn_txt_assigned), "#" + Integer.toHexString(ContextCompat.getColor(context, R.color.color_status_delivery_assigned)));
        Status statusPicked = new Status(context.getString(R.string.dn_txt_picked), "#" + Integer.toHexString(ContextCompat.getColor(context, R.color.color_status_delivery_picked)));
        Status statusDelivery = new Status(context.getString(R.string.dn_txt_delivered), "#" + Integer.toHexString(ContextCompat.getColor(context, R.color.color_status_delivery_delivered)));
        Status statusCancel = new Status(context.getString(R.string.dn_txt_cancelled), "#" + Integer.toHexString(ContextCompat.getColor(context, R.color.color_status_delivery_cancel)));

        data.add(statusReceived);
        data.add(statusProcessing);
        data.add(statusVerified);
        data.add(statusAssigned);
        data.add(statusPicked);
        data.add(statusDelivery);
        data.add(statusCancel);
        return data;
    }

    /**
     * Returns a fresh object whose status text is the localized cancelled label, not a StatusOrder
     * name.
     */
    public static ExpressNowStatus getStatusCanceled() {
        return new ExpressNowStatus(
                FUtils.getString(R.string.dn_txt_cancelled),
                "#" + Integer.toHexString(FUtils.getColor(R.color.color_status_delivery_cancel)));
    }

    public static ExpressNowStatus getStatusDelivered() {
        return new ExpressNowStatus(
                FUtils.getString(R.string.dn_txt_delivered),
                "#" + Integer.toHexString(FUtils.getColor(R.color.color_status_delivery_delivered)));
    }

    /**
     * Checks the stored field directly against the enum constants' name(), ignoring case, in a
     * fixed order where the first match wins; statusOrderIs instead uses the constants' name
     * field.
     */
    public int getIconStatus() {
        if (TextUtils.isEmpty(status)) return 0;

        if (status.equalsIgnoreCase(Order.StatusOrder.received.name())) {
            return R.drawable.dn_ic_status_order_received;
        }
        if (status.equalsIgnoreCase(Order.StatusOrder.processing.name())) {
            return R.drawable.dn_ic_status_order_processing;
        }
        if (status.equalsIgnoreCase(Order.StatusOrder.cancelled.name())) {
            return R.drawable.dn_ic_status_order_canceled;
        }
        if (status.equalsIgnoreCase(Order.StatusOrder.verified.name())) {
            return R.drawable.dn_ic_status_order_verified;
        }
        if (status.equalsIgnoreCase(Order.StatusOrder.assigned.name())) {
            return R.drawable.dn_ic_status_order_assigned;
        }
        if (status.equalsIgnoreCase(Order.StatusOrder.picked.name())) {
            return R.drawable.dn_ic_status_order_picked;
        }
        if (status.equalsIgnoreCase(Order.StatusOrder.can_not_connect.name())) {
            return R.drawable.dn_ic_status_order_cant_connect;
        }
        if (status.equalsIgnoreCase(Order.StatusOrder.delivered.name())) {
            return R.drawable.dn_ic_status_order_delivered;
        }
        // Unlisted statuses such as submitted fall through to 0, a value Android never assigns as
        // a resource id.
        return 0;
    }
}
