/*
 * Fetches one page of the user's e-coupons filtered by status, using CloudService.getMyECoupon
 * with a starting item id and a count. Both constructors store the same three values. One also
 * registers a callback for the ListProgramResponse; the other passes no callback to the base
 * class.
 */
package com.pellavio.ui.functions.ecoupon.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.ui.functions.ecoupon.model.ListProgramResponse;

public class GetMyECouponTask extends BaseAsyncTask<Void, Void, ListProgramResponse> {

    private String status;
    /**
     * This is the position to continue from. It is passed through untouched, and the task never
     * advances it itself.
     */
    private String nextItemId;
    /**
     * This is how many items to ask for in this request; no bounds check is made here.
     */
    private int requestCount;

    /**
     * Builds the task with no callback by using the single-argument super constructor.
     */
    public GetMyECouponTask(Activity context, String status, String nextItemId, int requestCount) {
        super(context);
        this.status = status;
        this.nextItemId = nextItemId;
        this.requestCount = requestCount;
    }

    public GetMyECouponTask(Activity context, String status, String nextItemId, int requestCount, OnAsyncTaskCallBack<ListProgramResponse> callBack) {
        super(context, callBack);
        this.status = status;
        this.nextItemId = nextItemId;
        this.requestCount = requestCount;
    }

    @Override
    protected ListProgramResponse doInBackgroundOverride(Void... voids) {
        return CloudService.getMyECoupon(this.status, nextItemId, requestCount);
    }
}
