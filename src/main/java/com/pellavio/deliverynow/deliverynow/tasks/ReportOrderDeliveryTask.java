/*
 * Submits a delivery report for one order through DNCloudService.reportDelivery on a background
 * thread. Three constructors fill different subsets of the fields, but every run sends all six.
 * Fields a constructor skips go out as Java defaults: 0.0f ratings, false for the photo flag, and
 * a null options list.
 */
package com.pellavio.deliverynow.deliverynow.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.model.DeliveryReportOption;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;
import com.pellavio.deliverynow.deliverynow.response.ReportDeliveryResponse;

import java.util.List;

public class ReportOrderDeliveryTask extends BaseLoadingAsyncTask<Void, Void, ReportDeliveryResponse> {
    private String orderId;
    private String note;
    /**
     * Only the longest constructor sets csRating and shipperRating; the other two constructors
     * leave both at 0.0f.
     */
    private float csRating;
    private float shipperRating;
    private boolean hasPhoto;
    /**
     * The caller's List object is stored, not copied, so changes made to it before the task runs
     * reach the request.
     */
    private List<DeliveryReportOption> deliveryReportOptions;

    /**
     * The note-only form explicitly sets the options to null, which equals the default. Ratings
     * stay 0.0f and hasPhoto stays false.
     */
    public ReportOrderDeliveryTask(Activity activity,String orderId, String note, OnAsyncTaskCallBack<ReportDeliveryResponse> deliveryResponseOnAsyncTaskCallBack) {
        super(activity, deliveryResponseOnAsyncTaskCallBack);
        this.orderId = orderId;
        this.note = note;
        this.deliveryReportOptions = null;
    }

    /**
     * Adds the option list but still sends 0.0f for both ratings and false for hasPhoto.
     */
    public ReportOrderDeliveryTask(Activity activity, String orderId, String note, List<DeliveryReportOption> deliveryReportOptions, OnAsyncTaskCallBack<ReportDeliveryResponse> deliveryResponseOnAsyncTaskCallBack) {
        super(activity, deliveryResponseOnAsyncTaskCallBack);
        this.orderId = orderId;
        this.note = note;
        this.deliveryReportOptions = deliveryReportOptions;
    }

    /**
     * The parameter csShipper is stored in shipperRating.
     */
    public ReportOrderDeliveryTask(Activity activity, String orderId, String note, float csRating, float csShipper, boolean hasPhoto, List<DeliveryReportOption> deliveryReportOptions, OnAsyncTaskCallBack<ReportDeliveryResponse> deliveryResponseOnAsyncTaskCallBack) {
        super(activity, deliveryResponseOnAsyncTaskCallBack);
        this.orderId = orderId;
        this.note = note;
        this.csRating = csRating;
        this.shipperRating = csShipper;
        this.hasPhoto = hasPhoto;
        this.deliveryReportOptions = deliveryReportOptions;
    }

    @Override
    protected ReportDeliveryResponse doInBackgroundOverride(Void... params) {
        // Argument order must match reportDelivery, with csRating before shipperRating. Both are
        // floats, so a swap would compile silently.
        return DNCloudService.reportDelivery(orderId, note, csRating, shipperRating, hasPhoto, deliveryReportOptions);
    }
}
