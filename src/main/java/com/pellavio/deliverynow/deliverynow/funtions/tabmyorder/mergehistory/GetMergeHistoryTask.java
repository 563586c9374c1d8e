/*
 * Fetches one page of order history in the background from the delivery order list, the express
 * order history, or both, and returns the two results together in a MergeOrderResponse. The filter
 * value and the two load-more flags set at construction decide which cloud calls run. Each call is
 * paged by its own next-item id, and cancelled orders are left out when the logged-in user's
 * setting hides them.
 */
package com.pellavio.deliverynow.deliverynow.funtions.tabmyorder.mergehistory;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.responses.ListExpressNowOrderResponse;
import com.pellavio.deliverynow.deliverynow.response.ListOrderResponse;
import com.pellavio.login.UserManager;

import java.net.HttpURLConnection;

public class GetMergeHistoryTask extends BaseAsyncTask<Void, Void,MergeOrderResponse> {
    private String fromDate;
    private String toDate;
    /**
     * Page size sent with every cloud request; it stays at 10 because no constructor argument or
     * setter changes it.
     */
    private int requestCount=10;
    /**
     * Paging cursors for the delivery and express lists, each passed unchanged to its own call;
     * the matching load-more flag decides whether that list is fetched at all.
     */
    private String dnNextItemId;
    private String exNextItemId;
    private boolean isLoadMoreDelivery;
    private boolean isLoadMoreExpress;
    // 1: delivery orders only, 2: express orders only, otherwise both
    private int mergeFiler=0;

    public GetMergeHistoryTask(Activity activity,int mergeFiler, String fromDate, String toDate,
                               String dnNextItemId,boolean isLoadMoreDelivery,
                               String exNextItemId,boolean isLoadMoreExpress,OnAsyncTaskCallBack<MergeOrderResponse> callBack) {
        super(activity, callBack);
        this.mergeFiler=mergeFiler;
        this.fromDate=fromDate;
        this.toDate=toDate;
        this.dnNextItemId=dnNextItemId;
        this.isLoadMoreDelivery=isLoadMoreDelivery;
        this.exNextItemId=exNextItemId;
        this.isLoadMoreExpress=isLoadMoreExpress;
    }

    /**
     * A call runs only when the filter allows its list and its load-more flag is set. For example,
     * filter 0 with delivery true and express false calls only getListOrder, so the express field
     * of the result stays null.
     */
    @Override
    protected MergeOrderResponse doInBackgroundOverride(Void... params) {
        ListOrderResponse listOrderResponse = null;
        ListExpressNowOrderResponse listExpressNowOrderResponse = null;
        if(mergeFiler == 1){
            if(isLoadMoreDelivery) {
                listOrderResponse = DNCloudService.getListOrder(null, null,requestCount,fromDate,toDate,dnNextItemId, null, getExcludes());
            }
        } else if(mergeFiler == 2){
            if(isLoadMoreExpress) {
                listExpressNowOrderResponse = DNCloudService.getHistoryExpressNow(null,requestCount,fromDate,toDate,exNextItemId, getExcludes());
            }
        } else {
            if(isLoadMoreDelivery) {
                listOrderResponse = DNCloudService.getListOrder(null, null,requestCount,fromDate,toDate,dnNextItemId, null, getExcludes());
            }
            if(isLoadMoreExpress) {
                listExpressNowOrderResponse = DNCloudService.getHistoryExpressNow(null,requestCount,fromDate,toDate,exNextItemId, getExcludes());
            }
        }
        return mergeHistoryOrderResponse(listOrderResponse, listExpressNowOrderResponse);
    }

    /**
     * Wraps both lists, either of which is null when its call was skipped.
     */
    private MergeOrderResponse mergeHistoryOrderResponse(ListOrderResponse listOrderResponse, ListExpressNowOrderResponse listExpressNowOrderResponse) {
        MergeOrderResponse mergeOrderResponse = new MergeOrderResponse();
        mergeOrderResponse.setListOrderResponse(listOrderResponse);
        mergeOrderResponse.setListExpressNowOrderResponse(listExpressNowOrderResponse);
        // The wrapper's code is set to 200 whatever the inner calls returned.
        mergeOrderResponse.setHttpCode(HttpURLConnection.HTTP_OK);
        return mergeOrderResponse;
    }

    /**
     * Returns "cancelled" to exclude cancelled orders when the per-user setting hides the cancel
     * tab, or null to exclude nothing; with no logged-in user, the setting is looked up with an
     * empty id.
     */
    private String getExcludes() {
        String cancel;
        String userId = "";
        if (UserManager.getInstance().getLoginUser() != null) {
            userId = UserManager.getInstance().getLoginUser().getId();
        }
        boolean showTabCancel = DNGlobalData.getInstance().isShowOrderCancel(userId);
        if (!showTabCancel) {
            cancel = "cancelled";
        } else cancel = null;
        return cancel;
    }
}
