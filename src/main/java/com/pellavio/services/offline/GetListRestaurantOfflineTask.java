package com.pellavio.services.offline;

import com.pellavio.base.task.BaseBackgroundAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.ListResIdOfflineResponse;

/**
 * Asks the server which places the user keeps for offline use.
 */
public class GetListRestaurantOfflineTask extends BaseBackgroundAsyncTask<Void, Void, ListResIdOfflineResponse> {

    private final String userId;

    public GetListRestaurantOfflineTask(String userId, OnAsyncTaskCallBack<ListResIdOfflineResponse> callBack) {
        super(callBack);
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    protected ListResIdOfflineResponse doInBackgroundOverride(Void... params) {
        return CloudService.getListResIdOffline(userId);
    }
}
