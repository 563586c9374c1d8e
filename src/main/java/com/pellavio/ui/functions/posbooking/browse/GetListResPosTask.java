/*
 * Runs the request for restaurants that support POS self order off the main thread. The
 * constructor keeps the given parameters, and doInBackgroundOverride passes them to
 * CloudService.getListResSupportPos and returns the parsed response to the base task.
 */
package com.pellavio.ui.functions.posbooking.browse;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.common.managers.cloudservice.BaseFoodyRequestParams;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;

public class GetListResPosTask extends BaseAsyncTask<Void, Void, ListResPosResponse> {

    private BaseFoodyRequestParams requestParams;

    public GetListResPosTask(Activity act, BaseFoodyRequestParams params) {
        super(act);
        this.requestParams = params;
    }

    @Override
    protected ListResPosResponse doInBackgroundOverride(Void... params) {
        return CloudService.getListResSupportPos(requestParams);
    }
}
