/*
 * Loads one page of a user's order history from up to four cloud sources in parallel and merges
 * them into a FoodyOrderHistoryResponse. The constructor fixes the date range, the filter, the
 * per-source paging cursors and the load flags, and computes the status exclusion list once.
 * doInBackgroundOverride wraps each source in a CallableThreadInfo and submits only those the
 * filter selects to a MultiThreadExecutorManager. It then reads all four results into the merged
 * response. The executor is created per run and kept in a field so the cancel callbacks can shut
 * it down.
 */
package com.pellavio.ui.functions.mainscreen.orderhistory.history;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.GlobalData;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.deliverynow.deliverynow.response.ListOrderResponse;
import com.pellavio.login.UserManager;
import com.pellavio.tablenow.responses.ListBookingResponse;
import com.pellavio.ui.functions.ecoupon.model.ListProgramResponse;
import com.pellavio.ui.functions.posbooking.response.PosOderOfUserResponse;
import com.pellavio.utils.offline.threading.CallableThreadInfo;
import com.pellavio.utils.offline.threading.MultiThreadExecutorManager;

public class GetFoodyListOrderHistoryTask extends BaseAsyncTask<Void, Void, FoodyOrderHistoryResponse> {

    private String fromDate, toDate;
    /**
     * The default of 15 is always overwritten by the constructor. The value is the page size sent
     * to every source.
     */
    private int filterType, requestCount = 15;
    /**
     * Per-source paging cursors, each passed unchanged to the matching cloud call.
     */
    private String dnNextItemId, tnNextItemId, seftOrderNextItemId, couponNextItemId;
    /**
     * Per-source switches. A source whose flag is false yields null even when the filter selects
     * it.
     */
    private boolean dnLoad, tnLoad, posLoad, couponLoad;
    private MultiThreadExecutorManager multiThreadExecutorManager;
    private String[] excludes;

    public GetFoodyListOrderHistoryTask(Activity activity, String fromDate, String toDate, int filterType, String dnNextItemId, String tnNextItemId, String seftOrderNextItemId
            , String couponNextItemId, int requestCount, boolean dnLoad, boolean tnLoad, boolean posLoad, boolean couponLoad) {
        super(activity);

        this.fromDate = fromDate;
        this.toDate = toDate;
        this.filterType = filterType;
        this.dnNextItemId = dnNextItemId;
        this.tnNextItemId = tnNextItemId;
        this.seftOrderNextItemId = seftOrderNextItemId;
        this.couponNextItemId = couponNextItemId;
        this.requestCount = requestCount;
        this.dnLoad = dnLoad;
        this.tnLoad = tnLoad;
        this.posLoad = posLoad;
        this.couponLoad = couponLoad;
        this.excludes = getExcludes();
    }

    /**
     * The background lambdas read this field when they run, so a change made before execution
     * reaches every source call.
     */
    public void setRequestCount(int requestCount) {
        this.requestCount = requestCount;
    }

    /**
     * Both cancel callbacks shut the executor down. The field is still null if cancellation comes
     * before doInBackgroundOverride has created it, hence the check.
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();

        if (multiThreadExecutorManager != null) {
            multiThreadExecutorManager.shutDown();
        }
    }

    @Override
    protected void onCancelled(FoodyOrderHistoryResponse foodyOrderHistoryResponse) {
        super.onCancelled(foodyOrderHistoryResponse);

        if (multiThreadExecutorManager != null) {
            multiThreadExecutorManager.shutDown();
        }
    }

    @Override
    protected FoodyOrderHistoryResponse doInBackgroundOverride(Void... params) {

        // Created here rather than in the constructor, so each execution has its own executor for
        // the cancel callbacks to stop.
        multiThreadExecutorManager = new MultiThreadExecutorManager();

        // Each callable returns null without contacting the server when the app lacks that service
        // or its load flag is off. Only the delivery and booking calls take the exclusion list.
        CallableThreadInfo<ListOrderResponse> dnOrderHistoryResponseTF = new CallableThreadInfo<>(() ->
                GlobalData.getInstance().hasDeliveryService() && dnLoad ?
                        CloudService.getListOrder(fromDate, toDate, excludes, requestCount, dnNextItemId) : null);

        CallableThreadInfo<ListBookingResponse> tnBookingHistoryResponseTF = new CallableThreadInfo<>(() ->
                GlobalData.getInstance().hasTableNowService() && tnLoad ?
                        CloudService.getListBookingHistory(fromDate, toDate, excludes, requestCount, tnNextItemId) : null);

        CallableThreadInfo<PosOderOfUserResponse> posOderOfUserResponseTF = new CallableThreadInfo<>(() ->
                GlobalData.getInstance().hasPOSService() && posLoad ?
                        CloudService.getPosOderOfUser(fromDate, toDate, requestCount, seftOrderNextItemId) : null);

        CallableThreadInfo<ListProgramResponse> programCouponResponseTF = new CallableThreadInfo<>(() ->
                GlobalData.getInstance().hasEcouponService() && couponLoad ?
                        CloudService.getMyECoupon(fromDate, toDate, requestCount, couponNextItemId) : null);

        // filterType is one of the HeaderOrderHistoryPresenter constants. FILTER_ALL submits all
        // four callables, each single filter submits one, and any other value submits none.
        if (filterType == HeaderOrderHistoryPresenter.FILTER_ALL) {
            multiThreadExecutorManager.addCallableThreadInfo(dnOrderHistoryResponseTF);
            multiThreadExecutorManager.addCallableThreadInfo(tnBookingHistoryResponseTF);
            multiThreadExecutorManager.addCallableThreadInfo(posOderOfUserResponseTF);
            multiThreadExecutorManager.addCallableThreadInfo(programCouponResponseTF);
            multiThreadExecutorManager.execute(1);
        } else if (filterType == HeaderOrderHistoryPresenter.FILTER_DELIVERY_NOW) {
            multiThreadExecutorManager.addCallableThreadInfo(dnOrderHistoryResponseTF);
            multiThreadExecutorManager.execute(1);
        } else if (filterType == HeaderOrderHistoryPresenter.FILTER_RESERVATION) {
            multiThreadExecutorManager.addCallableThreadInfo(tnBookingHistoryResponseTF);
            multiThreadExecutorManager.execute(1);
        } else if (filterType == HeaderOrderHistoryPresenter.FILTER_SEFT_ORDER) {
            multiThreadExecutorManager.addCallableThreadInfo(posOderOfUserResponseTF);
            multiThreadExecutorManager.execute(1);
        } else if (filterType == HeaderOrderHistoryPresenter.FILTER_COUPON) {
            multiThreadExecutorManager.addCallableThreadInfo(programCouponResponseTF);
            multiThreadExecutorManager.execute(1);
        }

        // All four results are read whatever the filter, so the merged response always carries
        // four slots.
        FoodyOrderHistoryResponse foodyOrderHistoryResponse = new FoodyOrderHistoryResponse();
        ListOrderResponse orderResponse = dnOrderHistoryResponseTF.getResult();
        ListBookingResponse bookingResponse = tnBookingHistoryResponseTF.getResult();
        PosOderOfUserResponse posOderOfUserResponse = posOderOfUserResponseTF.getResult();
        ListProgramResponse programResponse = programCouponResponseTF.getResult();
        // Example for the status below: with FILTER_RESERVATION and a valid booking list the code
        // is 200, though the other three are not valid. The code is 500 only when all four checks
        // fail.
        foodyOrderHistoryResponse.setDnOrderHistoryResponse(orderResponse);
        foodyOrderHistoryResponse.setTnBookingHistoryResponse(bookingResponse);
        foodyOrderHistoryResponse.setPosOderOfUserResponse(posOderOfUserResponse);
        foodyOrderHistoryResponse.setProgramCouponResponse(programResponse);
        // Fails only when none of the sources returned a valid response
        foodyOrderHistoryResponse.setHttpCode(!CloudUtils.isResponseValid(orderResponse) && !CloudUtils.isResponseValid(bookingResponse)
                && !CloudUtils.isResponseValid(posOderOfUserResponse) && !CloudUtils.isResponseValid(programResponse) ? 500 : 200);

        return foodyOrderHistoryResponse;
    }

    /**
     * Computed once in the constructor. An empty user id is used when nobody is logged in. When
     * GlobalData says cancelled orders are hidden for that user, it returns a one-element array
     * naming the cancelled status; otherwise it returns null.
     */
    public String[] getExcludes() {
        String userId = "";
        if(UserManager.getInstance().getLoginUser() != null){
            userId = UserManager.getInstance().getLoginUser().getId();
        }
        if (!GlobalData.getInstance().isShowOrderCancel(userId)) {
            return new String[]{"cancelled"};
        }
        return null;
    }
}
