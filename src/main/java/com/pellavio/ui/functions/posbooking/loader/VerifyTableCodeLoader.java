/*
 * Checks a table code against a restaurant by passing both values to CloudService.verifyTableCode,
 * and returns its CloudResponse as the task result without inspecting it.
 */
package com.pellavio.ui.functions.posbooking.loader;

import android.app.Activity;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.ui.tasks.BaseAsyncTaskResult;

public class VerifyTableCodeLoader extends BaseAsyncTaskResult<CloudResponse> {
    private String tableCode;
    private String resId;
    public VerifyTableCodeLoader(Activity context, String tableCode, String resId) {
        super(context);
        this.tableCode = tableCode;
        this.resId = resId;
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Object... objects) {
        return CloudService.verifyTableCode(tableCode, resId);
    }
}
