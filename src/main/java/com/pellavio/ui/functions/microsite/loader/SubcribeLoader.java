/*
 * Background task with a loading indicator that subscribes to or unsubscribes from one restaurant.
 * It can forward the response to an optional SubcribeImpl.IAction listener.
 */
package com.pellavio.ui.functions.microsite.loader;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.ui.functions.microsite.impl.SubcribeImpl;

public class SubcribeLoader extends BaseLoadingAsyncTask<Object, Object, CloudResponse> {
    private String resId;
    private boolean isSubCribe;

    /**
     * Read only in onPostExecuteOverride, so setiAction has to be called before the task completes
     * for the listener to be notified.
     */
    SubcribeImpl.IAction iAction;

    public void setiAction(SubcribeImpl.IAction iAction) {
        this.iAction = iAction;
    }

    public SubcribeLoader(Activity activity, String resId, boolean isSubCribe) {
        super(activity);
        this.resId = resId;
        this.isSubCribe = isSubCribe;
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Object... objects) {
        // The boolean from the constructor chooses the subscription direction and is passed
        // unchanged to the service.
        return CloudService.postSubscribeRestaurant(resId, isSubCribe);
    }

    @Override
    protected void onPostExecuteOverride(CloudResponse cloudResponse) {
        // The base post-execute step runs first, then the listener; when iAction is null the
        // result is simply dropped.
        super.onPostExecuteOverride(cloudResponse);
        if (iAction != null) {
            iAction.onReady(cloudResponse);
        }
    }
}
