/*
 * Holds paging state for a merged order history that draws on two sources, the delivery order list
 * and the express order list, and requests both through one GetMergeHistoryTask. onRequestData
 * starts a fresh request and onRequestLoadMore asks for a further page. Each request sends the
 * stored next-item ids, the date range and the filter. handleDataReceived then updates the
 * per-source cursors and counters from the returned MergeOrderResponse. The count getters report
 * the sum of both sources.
 */
package com.pellavio.deliverynow.deliverynow.funtions.tabmyorder.mergehistory;

import android.support.annotation.NonNull;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.base.task.ITaskManager;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.responses.ListExpressNowOrderResponse;
import com.pellavio.deliverynow.deliverynow.response.ListOrderResponse;
import com.pellavio.utils.DateUtils;
import com.pellavio.utils.FUtils;

import java.util.Calendar;

public class MergeHistoryOrderInteractor extends BaseDataInteractor<MergeOrderResponse> {
    /**
     * The dn fields page the delivery list and the ex/tn fields page the express list. The
     * next-item ids are sent back as cursors on the next request, and reset() sets both to "0".
     */
    private String dnNextItemId;
    private int dnTotalCount = 0;
    private int dnCurrentTotalCount = 0;
    private int dnResultCount = 0;
    private String exNextItemId;
    private int tnTotalCount = 0;
    private int exCurrentTotalCount = 0;
    private int exResultCount = 0;
    /**
     * Kept so that the next request can pass the running task to FUtils.checkAndCancelTasks before
     * replacing it.
     */
    private GetMergeHistoryTask getMergeHistoryTask;
    private Calendar calFromDate, calToDate;
    private int mergeFilter;
    private boolean isLoadMoreDelivery;
    private boolean isLoadMoreExpress;

    public MergeHistoryOrderInteractor(@NonNull BaseCommonViewDIPresenter viewDataPresenter, ITaskManager taskManager, Calendar calFromDate, Calendar calToDate, int filter) {
        super(viewDataPresenter, taskManager);
        this.calFromDate = calFromDate;
        this.calToDate = calToDate;
        this.mergeFilter = filter;
    }

    @Override
    public void onRequestData() {
        getMergeHistory(false);
    }

    @Override
    public void onRequestLoadMore() {
        getMergeHistory(true);
    }

    @Override
    public void handleDataReceived(CloudResponse response) {
        super.handleDataReceived(response);
        if (MergeOrderResponse.class.isInstance(response)) {
            MergeOrderResponse mergeOrderResponse = (MergeOrderResponse) response;
            ListOrderResponse listOrderResponse = mergeOrderResponse.getListOrderResponse();
            ListExpressNowOrderResponse dnListExpressOrderResponse = null;
            // The express part is read only when DNGlobalData holds an express master root;
            // otherwise the express counters keep their previous values.
            if (DNGlobalData.getInstance().getMasterRootExpressNow() != null){
                dnListExpressOrderResponse = mergeOrderResponse.getListExpressNowOrderResponse();
            }
            //check Total Delivery Now
            if (listOrderResponse != null) {
                // Totals are captured only when isReload (base-class state) is set, so
                // getTotalCount keeps the first page's totals across load-more pages while the
                // current totals follow every response.
                if (isReload) {
                    this.dnTotalCount = listOrderResponse.getTotalCount();
                }
                this.dnNextItemId = listOrderResponse.getNextItemId();

                this.dnCurrentTotalCount = listOrderResponse.getTotalCount();

                // The result count is compared with the current total in getMergeHistory to decide
                // whether this source has more to load.
                this.dnResultCount = listOrderResponse.getResultCount();
            }
            //check Total Express Now
            if (dnListExpressOrderResponse != null) {
                if (isReload) {
                    this.tnTotalCount = dnListExpressOrderResponse.getTotalCount();
                }
                this.exNextItemId = dnListExpressOrderResponse.getNextItemId();

                this.exCurrentTotalCount = dnListExpressOrderResponse.getTotalCount();

                this.exResultCount = dnListExpressOrderResponse.getResultCount();

            }
        }
    }

    @Override
    public void reset() {
        super.reset();
        dnNextItemId = "0";
        dnResultCount = 0;
        dnTotalCount = 0;
        dnCurrentTotalCount = 0;
        exNextItemId = "0";
        exResultCount = 0;
        tnTotalCount = 0;
        exCurrentTotalCount = 0;
    }

    @Override
    public int getTotalCount() {
        // For example, 25 delivery and 8 express give 33.
        return dnTotalCount + tnTotalCount;
    }

    @Override
    public int getCurrentTotalCount() {
        return dnCurrentTotalCount + exCurrentTotalCount;
    }

    @Override
    public int getResultCount() {
        return dnResultCount + exResultCount;
    }

    public void setCalFromDate(Calendar calFromDate) {
        this.calFromDate = calFromDate;
    }

    public void setCalToDate(Calendar calToDate) {
        this.calToDate = calToDate;
    }

    public void setMergeFilter(int mergeFilter) {
        this.mergeFilter = mergeFilter;
    }

    private void getMergeHistory(boolean isLoadMore){
        // A fresh request asks both sources, whatever their counters say.
        isLoadMoreDelivery = true;
        isLoadMoreExpress = true;
        if (isLoadMore){// conditions to check if want to continue load more orders
            // For example, current total 25 and result count 20 give true; 20 and 20 give false,
            // so the task is told not to page that source further.
            isLoadMoreDelivery = dnCurrentTotalCount > dnResultCount;
            isLoadMoreExpress = exCurrentTotalCount > exResultCount;
        }

        // A null calendar sends a null date, and a set one is sent as yyyy-MM-dd.
        String fromDate = calFromDate != null ? DateUtils.formatLongTime(
                calFromDate.getTimeInMillis(), "yyyy-MM-dd") : null;
        String toDate = calToDate != null ? DateUtils.formatLongTime(
                calToDate.getTimeInMillis(), "yyyy-MM-dd") : null;

        FUtils.checkAndCancelTasks(getMergeHistoryTask);
        // One task carries both sources' cursors and load-more flags, and its result goes straight
        // to the presenter's onDataReceived.
        getMergeHistoryTask = new GetMergeHistoryTask(getActivity(),
                mergeFilter,
                fromDate,
                toDate,
                dnNextItemId,isLoadMoreDelivery,exNextItemId,isLoadMoreExpress,
                new OnAsyncTaskCallBack<MergeOrderResponse>() {
                    @Override
                    public void onPostExecute(MergeOrderResponse data) {
                        getViewDataPresenter().onDataReceived(data);
                    }
                });
        getMergeHistoryTask.execute();
    }
}
