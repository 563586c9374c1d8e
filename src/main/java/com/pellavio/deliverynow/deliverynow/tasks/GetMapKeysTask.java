/*
 * Fetches the list of map keys from the cloud service as a background task. It takes only a
 * callback and needs no Activity or parameters.
 */
package com.pellavio.deliverynow.deliverynow.tasks;

import com.pellavio.base.task.BaseBackgroundAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;
import com.pellavio.deliverynow.deliverynow.response.ListMapKeyResponse;

public class GetMapKeysTask extends BaseBackgroundAsyncTask<Void, Void, ListMapKeyResponse> {

    public GetMapKeysTask(OnAsyncTaskCallBack<ListMapKeyResponse> onAsyncTaskCallBack) {
        super(onAsyncTaskCallBack);
    }

    @Override
    protected ListMapKeyResponse doInBackgroundOverride(Void... params) {
        // Takes no inputs, so every run makes the same request and returns the service response
        // unchanged.
        ListMapKeyResponse response = DNCloudService.getMapKeyList();
        return response;
    }
}
