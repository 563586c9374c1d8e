/*
 * Background task that fetches the place record for one restaurant id and yields it as a
 * PlaceReponse.
 */
package com.pellavio.ui.functions.microsite.loader;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.PlaceReponse;

public class PlaceLoader extends BaseAsyncTask<Object, Object, PlaceReponse> {
    /**
     * Protected so subclasses overriding the load step can read the id.
     */
    protected String resId;

    public PlaceLoader(Activity activity, String resId) {
        super(activity);
        this.resId = resId;
    }

    @Override
    protected PlaceReponse doInBackgroundOverride(Object... params) {
        return CloudService.getPlace(resId);
    }
}
