/*
 * Loads the table alert data through TNCloudService.getTableNowAlertResponse, taking no input, and
 * returns the TableNowAlertResponse to the callback given to the base task.
 */
package com.pellavio.tablenow.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.tablenow.responses.TableNowAlertResponse;
import com.pellavio.tablenow.services.TNCloudService;

public class GetTableNowAlertTask extends BaseAsyncTask<Void, Void, TableNowAlertResponse> {

    public GetTableNowAlertTask(Activity activity, OnAsyncTaskCallBack<TableNowAlertResponse> callBack) {
        super(activity, callBack);
    }

    @Override
    protected TableNowAlertResponse doInBackgroundOverride(Void... voids) {
        return TNCloudService.getTableNowAlertResponse();
    }
}
