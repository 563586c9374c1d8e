/*
 * Background task that fetches the secondary microsite data for one restaurant through a single
 * CloudService call.
 */
package com.pellavio.ui.functions.microsite.loader;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;

public class SecondaryDataMicrositeLoader extends
        BaseAsyncTask<Object, Object, SecondaryDataMicrositeRespone> {

    /**
     * Protected so subclasses replacing the load step can use the same id.
     */
    protected String resId;

    public SecondaryDataMicrositeLoader(Activity activity, String resId) {
        super(activity);
        this.resId = resId;
    }

    @Override
    protected SecondaryDataMicrositeRespone doInBackgroundOverride(Object... params) {
        return CloudService.getSecondaryMicrositeData(resId);
    }
}
