/*
 * Loads the user's upcoming items from up to four back-end feeds in one background task: delivery
 * orders, table bookings, self orders and e-coupons. doBackGround registers one callable per feed
 * with addTaskInfo, runs them with execute(), then copies each result into the
 * FoodyOrderComingResponse made by getResultInstance. A feed is skipped, giving a null result,
 * unless its service is enabled in GlobalData and its load flag was set in the constructor. Paging
 * cursors from setNextItemIds must be set before the task runs.
 */
package com.pellavio.ui.functions.mainscreen.orderhistory.coming;

import android.app.Activity;

import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.GlobalData;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.deliverynow.deliverynow.response.ListOrderResponse;
import com.pellavio.tablenow.responses.ListBookingResponse;
import com.pellavio.ui.functions.ecoupon.model.ListProgramResponse;
import com.pellavio.ui.functions.mainscreen.orderhistory.history.BaseAsynTaskMultilRequest;
import com.pellavio.ui.functions.posbooking.response.PosOderOfUserResponse;
import com.pellavio.utils.offline.threading.CallableThreadInfo;

public class GetFoodyOrderComingTask extends BaseAsynTaskMultilRequest<Void, Void, FoodyOrderComingResponse> {

    /**
     * Forwarded unchanged to all four feed requests.
     */
    private boolean countOnly = false;
    private boolean dnLoad;
    private boolean tnLoad;
    private boolean posLoad;
    private boolean couponLoad;

    /**
     * Page size, which only the delivery and e-coupon requests receive; the constructor always
     * replaces this default.
     */
    private int requestCount = 15;
    /**
     * The delivery and e-coupon feeds are paged; their cursors ask for the page after the ones
     * already shown (null asks for the first).
     */
    private String dnNextItemId, couponNextItemId;

    public GetFoodyOrderComingTask(Activity activity, boolean countOnly, int requestCount, boolean dnLoad, boolean tnLoad, boolean posLoad, boolean couponLoad) {
        super(activity);
        this.countOnly = countOnly;
        this.requestCount = requestCount;
        this.dnLoad = dnLoad;
        this.tnLoad = tnLoad;
        this.posLoad = posLoad;
        this.couponLoad = couponLoad;
    }

    /**
     * Must be called before the task runs, because the callables read these fields only when they
     * execute.
     */
    public void setNextItemIds(String dnNextItemId, String couponNextItemId) {
        this.dnNextItemId = dnNextItemId;
        this.couponNextItemId = couponNextItemId;
    }

    @Override
    protected int getSize() {
        return 1;
    }

    @Override
    protected void doBackGround(FoodyOrderComingResponse response) {
        // Each lambda checks its service flag and load flag when it runs, and returns null to mark
        // a skipped feed.
        CallableThreadInfo<ListOrderResponse> dnOrderComingResponseThreadInfo = addTaskInfo(new CallableThreadInfo<ListOrderResponse>(
                () -> {
                    if (GlobalData.getInstance().hasDeliveryService() && dnLoad) {
                        return CloudService.getDNOrderComing(countOnly, requestCount, dnNextItemId);
                    }
                    return null;
                }));

        CallableThreadInfo<ListBookingResponse> tnBookingComingResponseThreadInfo = addTaskInfo(new CallableThreadInfo<ListBookingResponse>(
                () -> {
                    if (GlobalData.getInstance().hasTableNowService() && tnLoad) {
                        return CloudService.getTNBookingComing(countOnly);
                    }
                    return null;
                }));

        CallableThreadInfo<PosOderOfUserResponse> posOderOfUserResponseThreadInfo = addTaskInfo(new CallableThreadInfo<PosOderOfUserResponse>(
                () -> {
                    if (GlobalData.getInstance().hasPOSService() && posLoad) {
                        return CloudService.getSelfOrderComing(countOnly);
                    }
                    return null;
                }));

        CallableThreadInfo<ListProgramResponse> programResponseThreadInfo = addTaskInfo(new CallableThreadInfo<ListProgramResponse>(
                () -> {
                    if (GlobalData.getInstance().hasEcouponService() && couponLoad) {
                        return CloudService.getMyECouponComing(countOnly, requestCount, couponNextItemId);
                    }
                    return null;
                }));
        // Runs the four registered callables; their results are read only after this returns.
        execute();

        // A skipped feed yields null here, and the setters below store it as is.
        ListOrderResponse dnOrderComingResponse = dnOrderComingResponseThreadInfo.getResult();
        ListBookingResponse tnBookingComingResponse = tnBookingComingResponseThreadInfo.getResult();
        ListProgramResponse programCouponResponse = programResponseThreadInfo.getResult();
        PosOderOfUserResponse posOderOfUserResponse = posOderOfUserResponseThreadInfo.getResult();

        response.setDnOrderComingResponse(dnOrderComingResponse);
        response.setTnBookingComingResponse(tnBookingComingResponse);
        response.setPosOderOfUserResponse(posOderOfUserResponse);
        response.setProgramCouponResponse(programCouponResponse);

        // The overall status is 200 when at least one feed gave a valid response, else 500.
        // Example: only the coupon feed enabled and valid gives 200, even though the other three
        // results are null.
        if (CloudUtils.isResponseValid(dnOrderComingResponse) || CloudUtils.isResponseValid(tnBookingComingResponse) || CloudUtils.isResponseValid(posOderOfUserResponse) || CloudUtils.isResponseValid(programCouponResponse)) {
            response.setHttpCode(200);
        } else {
            response.setHttpCode(500);
        }
    }

    /**
     * Supplies the empty response object that doBackGround then fills.
     */
    @Override
    protected FoodyOrderComingResponse getResultInstance() {
        return new FoodyOrderComingResponse();
    }
}
