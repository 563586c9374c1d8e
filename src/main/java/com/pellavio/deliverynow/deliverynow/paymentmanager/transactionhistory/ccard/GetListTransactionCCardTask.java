/*
 * Background task that fetches one page of transaction history for a card from DNCloudService. It
 * asks for 15 items of type "deliverynow", starting from the cursor in nextItemId.
 */
package com.pellavio.deliverynow.deliverynow.paymentmanager.transactionhistory.ccard;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.model.CyberCard;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;
import com.pellavio.deliverynow.deliverynow.paymentmanager.transactionhistory.response.ListTransactionResponse;

public class GetListTransactionCCardTask extends BaseAsyncTask<Object, Object, ListTransactionResponse> {
    private CyberCard cyberCard;
    /**
     * Fixed page size that is sent with every request.
     */
    private int requestCount = 15;
    /**
     * "0" is the starting cursor, and it is kept when the callback constructor is used.
     */
    private String nextItemId = "0";
    private String type = "deliverynow";

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * This constructor takes no cursor, so it always requests from "0".
     */
    public GetListTransactionCCardTask(Activity activity, CyberCard cyberCard, OnAsyncTaskCallBack<ListTransactionResponse> taskCallBack) {
        super(activity, taskCallBack);
        this.cyberCard = cyberCard;
    }

    public GetListTransactionCCardTask(Activity activity, CyberCard cyberCard, String nextItemId) {
        super(activity);
        this.cyberCard = cyberCard;
        this.nextItemId = nextItemId;
    }

    @Override
    protected ListTransactionResponse doInBackgroundOverride(Object... params) {
        // cyberCard must be non-null, because its cardId is read here.
        return DNCloudService.getTransactionHistory(cyberCard.cardId, type, requestCount, nextItemId);
    }
}
