/*
 * Sends a like or unlike request for one activity item to the cloud service and passes the
 * response to an optional ILikeAction listener. The listener is read only when the result is
 * handled, so it can be set after construction, but a null listener means the response is dropped.
 */
package com.pellavio.ui.functions.userprofile.fragment.activity.loader;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.ui.functions.userprofile.fragment.ActivityFragment;

public class UserprofileActivityLikeLoader extends BaseAsyncTask<Object, Object, CloudResponse> {

    private String type;
    private String id;
    private String action;
    private String resId;
    private ActivityFragment.ILikeAction iLikeAction;

    public UserprofileActivityLikeLoader(Activity activity, String type, String id, boolean isLike, String resId) {
        super(activity);
        this.type = type;
        this.id = id;
        this.resId = resId;
        // The flag becomes the action word sent to the server: true gives "like" and false gives
        // "unlike".
        if(isLike)
            action = "like";
        else
            action = "unlike";
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Object... params) {
        // The argument order differs from the constructor: resId comes first, then type, id and
        // the action word.
        return CloudService.postActionLikeActivity(resId, type, id, action);
    }

    public void setiLikeAction(ActivityFragment.ILikeAction iLikeAction) {
        this.iLikeAction = iLikeAction;
    }

    public ActivityFragment.ILikeAction getiLikeAction() {
        return iLikeAction;
    }

    @Override
    protected void onPostExecuteOverride(CloudResponse cloudResponse) {
        if(iLikeAction != null){
            iLikeAction.onReady(cloudResponse);
        }
    }
}
