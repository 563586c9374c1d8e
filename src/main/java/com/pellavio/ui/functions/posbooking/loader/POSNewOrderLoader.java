/*
 * Requests a new POS order through CloudService.getNewPOSOrder in the task's background step and
 * returns the response unchanged. The two constructors fill different subsets of the same fields.
 * The first gives a table code and guest count, leaving checkPending false. The second gives the
 * checkPending flag, leaving tableCode null and numGuest 0.
 */
package com.pellavio.ui.functions.posbooking.loader;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.ui.functions.posbooking.response.OrderNewResponse;

public class POSNewOrderLoader extends BaseLoadingAsyncTask<Object, Object, OrderNewResponse> {
    private String resId;
    private String tableCode;
    private int numGuest = 0;
    private String type;
    private boolean checkPending;
    public POSNewOrderLoader(Activity context, String resId, String tableCode, int numGuest, String type) {
        super(context);
        this.resId = resId;
        this.tableCode = tableCode;
        this.numGuest = numGuest;
        this.type = type;
    }

    public POSNewOrderLoader(Activity context, String resId, boolean checkPending, String type) {
        super(context);
        this.resId = resId;
        this.checkPending = checkPending;
        this.type = type;
    }

    @Override
    protected OrderNewResponse doInBackgroundOverride(Object... objects) {
        return CloudService.getNewPOSOrder(resId, tableCode, numGuest, checkPending, type);
    }
}
