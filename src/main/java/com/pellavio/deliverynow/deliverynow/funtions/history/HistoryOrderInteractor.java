/*
 * Fetches the order-history list for a status filter and an optional date range by running a
 * GetListDeliveryOrderTask, then hands the response to the view presenter. A first load and a
 * load-more run the same fetch. Paging comes from the inherited nextItemId, which is passed with
 * each request. The setters change the filters only for the next fetch; they do not start one.
 */
package com.pellavio.deliverynow.deliverynow.funtions.history;

import android.support.annotation.NonNull;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.base.task.ITaskManager;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.deliverynow.response.ListOrderResponse;
import com.pellavio.deliverynow.deliverynow.tasks.GetListDeliveryOrderTask;
import com.pellavio.utils.DateUtils;

import java.util.Calendar;

public class HistoryOrderInteractor extends BaseDataInteractor<ListOrderResponse> {

    /**
     * Holds the most recent task so the next fetch can pass it to checkAndCancelTasks before
     * replacing it.
     */
    protected GetListDeliveryOrderTask getListDeliveryOrderTask;
    protected String status;
    /**
     * Either bound may be null; a null bound is sent to the task as a null date string.
     */
    protected Calendar calFromDate;
    protected Calendar calToDate;

    public HistoryOrderInteractor(@NonNull BaseCommonViewDIPresenter viewDataPresenter, ITaskManager taskManager, String status , Calendar calFromDate, Calendar calToDate) {
        super(viewDataPresenter, taskManager);
        this.status = status;
        this.calFromDate = calFromDate;
        this.calToDate = calToDate;
    }

    @Override
    public void onRequestData() {
        getListDeliveryOrder();
    }

    @Override
    public void onRequestLoadMore() {
        getListDeliveryOrder();
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Calendar getCalFromDate() {
        return calFromDate;
    }

    public void setCalFromDate(Calendar calFromDate) {
        this.calFromDate = calFromDate;
    }

    public Calendar getCalToDate() {
        return calToDate;
    }

    public void setCalToDate(Calendar calToDate) {
        this.calToDate = calToDate;
    }

    /**
     * The default callback forwards each response to the presenter's onDataReceived.
     */
    public void getListDeliveryOrder(){
        getListDeliveryOrder(new OnAsyncTaskCallBack<ListOrderResponse>() {
            @Override
            public void onPostExecute(ListOrderResponse data) {
                getViewDataPresenter().onDataReceived(data);
            }
        });
    }

    public void getListDeliveryOrder(OnAsyncTaskCallBack<ListOrderResponse> callBack) {
        String toDate = null;
        String fromDate = null;

        // Only the date part of each Calendar is sent, formatted as year-month-day; the time of
        // day is dropped.
        if(calFromDate!=null){
            fromDate =  DateUtils.formatLongTime(calFromDate.getTimeInMillis(),"yyyy-MM-dd");
        }
        if(calToDate!=null){
            toDate =  DateUtils.formatLongTime(calToDate.getTimeInMillis(),"yyyy-MM-dd");
        }
        // This must run before the field is overwritten, because the old reference is lost once
        // the new task is assigned.
        DNUtilFuntions.checkAndCancelTasks(getListDeliveryOrderTask);
        getListDeliveryOrderTask = new GetListDeliveryOrderTask(getActivity(), status, fromDate,toDate,nextItemId,  callBack);
        getListDeliveryOrderTask.execute();
    }
}
