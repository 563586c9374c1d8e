/*
 * Fills in the logged-in user's delivery id from the cloud service when it is missing. The
 * background step makes the request only if a user is logged in and their delivery id is empty.
 * Otherwise it returns null without a request. The post-execute step then stores the returned id
 * on the login user.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.tasks;

import android.text.TextUtils;

import com.pellavio.base.task.BaseBackgroundAsyncTask;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;
import com.pellavio.deliverynow.deliverynow.response.UserIdResponse;
import com.pellavio.login.UserManager;

public class GetUserIdTask extends BaseBackgroundAsyncTask<Void, Void, UserIdResponse> {

    @Override
    protected UserIdResponse doInBackgroundOverride(Void... params) {
        return UserManager.getInstance().isLoggedIn() && TextUtils.isEmpty(UserManager.getInstance().getLoginUser().getUserDeliveryId()) ?
                DNCloudService.getUserId(): null;
    }

    @Override
    protected void onPostExecuteOverride(UserIdResponse userIdResponse) {
        if(CloudUtils.isResponseValid(userIdResponse)){
            // Login is read again on the main thread because it may have changed while the request
            // ran.
            if(UserManager.getInstance().isLoggedIn()){
                String nowId = null;
                // A response without a user id object writes null as the delivery id.
                if(userIdResponse.getUserId() != null){
                    nowId = userIdResponse.getUserId().getNowId();
                }
                UserManager.getInstance().getLoginUser().setUserDeliveryId(nowId);
            }
        }
    }

    public static GetUserIdTask newInstance() {

        GetUserIdTask getUserIdTask = new GetUserIdTask();

        return getUserIdTask;
    }
}
