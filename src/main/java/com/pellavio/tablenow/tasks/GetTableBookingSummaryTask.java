/*
 * Requests the table booking summary from TNCloudService with no arguments and passes the
 * TableBookingSummaryResponse to the callback given to the base loading task; the task holds no
 * state of its own.
 */
package com.pellavio.tablenow.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.tablenow.responses.TableBookingSummaryResponse;
import com.pellavio.tablenow.services.TNCloudService;

public class GetTableBookingSummaryTask extends BaseLoadingAsyncTask<Void, Void, TableBookingSummaryResponse> {

    public GetTableBookingSummaryTask(Activity activity, OnAsyncTaskCallBack<TableBookingSummaryResponse> callBack) {
        super(activity, callBack);
    }

    @Override
    protected TableBookingSummaryResponse doInBackgroundOverride(Void... voids) {
        return TNCloudService.getTableBookingSummaryResponse();
    }
}
