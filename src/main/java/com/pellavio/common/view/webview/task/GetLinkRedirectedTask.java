/*
 * Background task that sends one prebuilt CloudRequest through CommonCloudService.sendRequest and
 * returns the CloudResponse to the callback given to the base task. It adds no error handling or
 * result checks of its own.
 */
package com.pellavio.common.view.webview.task;

import com.pellavio.base.task.BaseBackgroundAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudRequest;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.cloud.CommonCloudService;

public class GetLinkRedirectedTask extends BaseBackgroundAsyncTask<Void, Void, CloudResponse> {
    private CloudRequest cloudRequest;

    public GetLinkRedirectedTask(CloudRequest request, OnAsyncTaskCallBack<CloudResponse> taskCallBack) {
        super(taskCallBack);
        cloudRequest = request;
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Void... voids) {
        return CommonCloudService.sendRequest(cloudRequest);
    }
}
