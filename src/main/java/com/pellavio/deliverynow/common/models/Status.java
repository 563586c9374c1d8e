/*
 * Describes one order status: a server code, display text, a color string and flags such as
 * cancellability, step index and pending payment. Static factories build display-ready statuses
 * from app resources, turning each color resource into "#" plus a hexadecimal ARGB string.
 * getIconStatus maps the status text to a drawable. getStatus normalises the text "Received"
 * before returning it, so the getter and direct field reads can differ.
 */
package com.pellavio.deliverynow.common.models;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.deliverynow.R;
import com.pellavio.utils.DateUtils;
import com.pellavio.utils.FUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class Status implements Serializable {
    private String code;
    private String status;
    private String color;
    private boolean isCancellable;
    private int stepIndex;
    private String updateTime;
    private boolean isPendingPayment;
    private String reason;
    private boolean shipperLocation;

    public Status(){

    }

    /**
     * Used by the factories. Code and reason stay null, the step index 0 and the flags false.
     */
    public Status(String status, String color) {
        this.status = status;
        this.color = color;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Matches "Received" in any letter case and writes Order.StatusOrder.submitted.name back into
     * the field. Later reads of status, including getIconStatus, see the new value.
     */
    public String getStatus() {
        if (!TextUtils.isEmpty(status) && status.equalsIgnoreCase("Received")) {
            status = Order.StatusOrder.submitted.name;
        }
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isCancellable() {
        return isCancellable;
    }

    public void setCancellable(boolean cancellable) {
        isCancellable = cancellable;
    }

    public int getStepIndex() {
        return stepIndex;
    }

    public void setStepIndex(int stepIndex) {
        this.stepIndex = stepIndex;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public boolean isPendingPayment() {
        return isPendingPayment;
    }

    public void setPendingPayment(boolean pendingPayment) {
        isPendingPayment = pendingPayment;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    /**
     * Reformats the server updateTime string as hour:minute, a dash, then day/month/year.
     */
    public String getFormatUpdateTime() {
        return DateUtils.formatDateFromServer(getUpdateTime(), "HH:mm - dd/MM/yyyy");
    }

    public boolean isShipperLocation() {
        return shipperLocation;
    }

    public void setShipperLocation(boolean shipperLocation) {
        this.shipperLocation = shipperLocation;
    }

    /**
     * Needs the application from ApplicationConfigs, since strings and colors are read through it.
     * The list order is received, processing, verified, assigned, picked, delivered, cancelled,
     * and only display text and color are filled in.
     */
    public static ArrayList<Status> getListStatusDelivery() {
        Context application = ApplicationConfigs.getInstance().getApplication();
        ArrayList<Status> list = new ArrayList<>();

        // An opaque color such as 0xFF2196F3 gives "#ff2196f3", because Integer.toHexString writes
        // lowercase with alpha first.
        Status received = new Status(application.getString(R.string.dn_txt_received),
                "#" + Integer.toHexString(ContextCompat.getColor(application, R.color.color_status_delivery_received)));

        Status processing = new Status(application.getString(R.string.dn_txt_status_processing),
                "#" + Integer.toHexString(ContextCompat.getColor(application, R.color.color_status_delivery_processing)));

        Status verified = new Status(application.getString(R.string.dn_txt_verified),
                "#" + Integer.toHexString(ContextCompat.getColor(application, R.color.color_status_delivery_verified)));

        Status assigned = new Status(application.getString(R.string.dn_txt_assigned),
                "#" + Integer.toHexString(ContextCompat.getColor(application, R.color.color_status_delivery_assigned)));

        Status picked = new Status(application.getString(R.string.dn_txt_picked),
                "#" + Integer.toHexString(ContextCompat.getColor(application, R.color.color_status_delivery_picked)));

        Status delivered = new Status(application.getString(R.string.dn_txt_delivered),
                "#" + Integer.toHexString(ContextCompat.getColor(application, R.color.color_status_delivery_delivered)));


        Status cancel = new Status(application.getString(R.string.dn_txt_cancelled),
                "#" + Integer.toHexString(ContextCompat.getColor(application, R.color.color_status_delivery_cancel)));

        list.add(received);
        list.add(processing);
        list.add(verified);
        list.add(assigned);
        list.add(picked);
        list.add(delivered);
        list.add(cancel);

        return list;
    }

    /**
     * Same text and color as the cancelled entry of getListStatusDelivery, but resolved through
     * FUtils instead of a Context.
     */
    public static Status getStatusCanceled() {
        Status cancel = new Status(FUtils.getString(R.string.dn_txt_cancelled),
                "#" + Integer.toHexString(FUtils.getColor(R.color.color_status_delivery_cancel)));
        return cancel;
    }

    public static Status getStatusDelivered() {
        Status delivered = new Status(FUtils.getString(R.string.dn_txt_delivered),
                "#" + Integer.toHexString(FUtils.getColor(R.color.color_status_delivery_delivered)));
        return delivered;
    }

    /**
     * Compares the raw field case-insensitively with enum constant names, so "PICKED" and "picked"
     * both match. An empty, null or unknown status returns 0, which is not a valid resource id.
     */
    public int getIconStatus() {
        if (!TextUtils.isEmpty(status)) {
            if (status.equalsIgnoreCase(Order.StatusOrder.received.name()))
                return R.drawable.dn_ic_status_order_received;
            else if (status.equalsIgnoreCase(Order.StatusOrder.processing.name()))
                return R.drawable.dn_ic_status_order_processing;
            else if (status.equalsIgnoreCase(Order.StatusOrder.cancelled.name()))
                return R.drawable.dn_ic_status_order_canceled;
            else if (status.equalsIgnoreCase(Order.StatusOrder.verified.name()))
                return R.drawable.dn_ic_status_order_verified;
            else if (status.equalsIgnoreCase(Order.StatusOrder.assigned.name()))
                return R.drawable.dn_ic_status_order_assigned;
            else if (status.equalsIgnoreCase(Order.StatusOrder.picked.name()))
                return R.drawable.dn_ic_status_order_picked;
            else if (status.equalsIgnoreCase(Order.StatusOrder.can_not_connect.name()))
                return R.drawable.dn_ic_status_order_cant_connect;
            else if (status.equalsIgnoreCase(Order.StatusOrder.delivered.name()))
                return R.drawable.dn_ic_status_order_delivered;
        }
        return 0;
    }
}
