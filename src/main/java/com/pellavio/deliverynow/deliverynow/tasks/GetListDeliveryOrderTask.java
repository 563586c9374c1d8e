/*
 * Fetches a filtered page of delivery orders from the cloud service. Constructors set the status,
 * the optional date range and the optional brand, and setters can add a page size and restaurant
 * id. When the request runs, it also adds an exclusion filter that depends on the logged-in user's
 * setting for showing cancelled orders.
 */
package com.pellavio.deliverynow.deliverynow.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;
import com.pellavio.deliverynow.deliverynow.response.ListOrderResponse;
import com.pellavio.login.UserManager;

public class GetListDeliveryOrderTask extends BaseAsyncTask<Void, Void, ListOrderResponse> {
    private String status;
    /**
     * Defaults to 20. Change it through setRequestCount before the task runs, because the value is
     * read only when the request is built.
     */
    private int requestCount = 20;
    private String fromDate;
    private String toDate;
    private String nextItemId;
    private String resId;
    /**
     * Null unless the brand-first constructor is used. Note that this constructor takes brandId
     * before status.
     */
    private String brandId;

    /**
     * Shortest form: no date range and no brand, so those values are sent as null.
     */
    public GetListDeliveryOrderTask(Activity activity, String status, String nextItemId, OnAsyncTaskCallBack<ListOrderResponse> callBack) {
        super(activity, callBack);
        this.status = status;
        this.nextItemId = nextItemId;
    }

    public GetListDeliveryOrderTask(Activity activity, String status, String fromDate, String toDate, String nextItemId, OnAsyncTaskCallBack<ListOrderResponse> callBack) {
        super(activity, callBack);
        this.status = status;
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.nextItemId = nextItemId;
    }

    public GetListDeliveryOrderTask(Activity activity, String brandId, String status, String fromDate, String toDate, String nextItemId, OnAsyncTaskCallBack<ListOrderResponse> callBack) {
        super(activity, callBack);
        this.brandId = brandId;
        this.status = status;
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.nextItemId = nextItemId;
    }

    /**
     * Call this before the task starts. A change made after the request is built has no effect on
     * that run.
     */
    public void setRequestCount(int requestCount) {
        this.requestCount = requestCount;
    }

    @Override
    protected ListOrderResponse doInBackgroundOverride(Void... params) {
        // The argument order differs from the field order: brand comes second and the exclusions
        // come last. resId stays null unless setResId was called.
        ListOrderResponse response = DNCloudService.getListOrder(status, brandId, requestCount, fromDate, toDate, nextItemId, resId, getExcludes());
        return response;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    /**
     * Worked out fresh each time the request is built, so it reflects whichever user is logged in
     * at that moment.
     */
    private String getExcludes() {
        String userId = "";
        // With no logged-in user, the id stays an empty string, and that string is what gets
        // passed to the setting lookup.
        if (UserManager.getInstance().getLoginUser() != null) {
            userId = UserManager.getInstance().getLoginUser().getId();
        }
        boolean isShowOrderCancel = DNGlobalData.getInstance().isShowOrderCancel(userId);
        // If cancelled orders are hidden for this user, the filter is "cancelled". Otherwise it is
        // null, which adds no exclusion.
        return !isShowOrderCancel ? "cancelled" : null;
    }
}
