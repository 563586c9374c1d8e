/*
 * Fetches express orders for the history list, filtered by status and an optional date range. A
 * first load and a load-more both run the same request. That request cancels the task still held
 * in the field, formats each set date as a yyyy-MM-dd string, and sends the inherited nextItemId
 * for paging. By default the response goes to the presenter's onDataReceived, but a caller can
 * supply its own callback instead. The setters only change the filters used by the next request.
 */
package com.pellavio.deliverynow.deliverynow.funtions.expressnow.myexpressnow.historyexpressnow;

import android.support.annotation.NonNull;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.base.task.ITaskManager;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.responses.ListExpressNowOrderResponse;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.tasks.GetHistoryExpressNowTask;
import com.pellavio.utils.DateUtils;
import com.pellavio.utils.FUtils;

import java.util.Calendar;

public class HistoryExpressNowInteractor extends BaseDataInteractor<ListExpressNowOrderResponse> {

    /**
     * Either date may be null, in which case null is sent for that bound.
     */
    private Calendar calFromDate, calToDate;
    private String status;

    private GetHistoryExpressNowTask getHistoryExpressNowTask;

    public HistoryExpressNowInteractor(@NonNull BaseCommonViewDIPresenter viewDataPresenter, ITaskManager taskManager, String status, Calendar calFromDate, Calendar calToDate) {
        super(viewDataPresenter, taskManager);
        this.status = status;
        this.calFromDate = calFromDate;
        this.calToDate = calToDate;
    }

    @Override
    public void onRequestData() {
        getHistoryExpressNow();
    }

    /**
     * Identical to the first load; only the nextItemId value at call time moves the request to
     * later items.
     */
    @Override
    public void onRequestLoadMore() {
        getHistoryExpressNow();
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

    //Get list Express Now from Api
    public void getHistoryExpressNow() {
        // The default callback forwards each response to the presenter without checking it.
        getHistoryExpressNow(new OnAsyncTaskCallBack<ListExpressNowOrderResponse>() {
            @Override
            public void onPostExecute(ListExpressNowOrderResponse listExpressNowOrderResponse) {
                getViewDataPresenter().onDataReceived(listExpressNowOrderResponse);
            }
        });
    }

    //Get list Express Now from Api
    public void getHistoryExpressNow(OnAsyncTaskCallBack<ListExpressNowOrderResponse> callback) {
        // The pattern pads month and day to two digits, so month 3 is sent as "03".
        String fromDate = null;
        if (calFromDate != null) {
            fromDate = DateUtils.formatLongTime(calFromDate.getTimeInMillis(), "yyyy-MM-dd");
        }
        String toDate = null;
        if (calToDate != null) {
            toDate = DateUtils.formatLongTime(calToDate.getTimeInMillis(), "yyyy-MM-dd");
        }

        // Cancels the previous task before starting a new one, so a slower older response cannot
        // reach the callback after a newer filter was requested. The field keeps the new task for
        // the next cancel.
        FUtils.checkAndCancelTasks(getHistoryExpressNowTask);
        getHistoryExpressNowTask = new GetHistoryExpressNowTask(getActivity(),
                status,
                fromDate,
                toDate,
                nextItemId,
                callback);
        getHistoryExpressNowTask.execute();
    }
}
