/*
 * Fetches the primary metadata from DNCloudService and returns the raw MetaDataResponse as the
 * task result, leaving status checks and caching to the caller; the callback goes to
 * BaseLoadingAsyncTask.
 */
package com.pellavio.deliverynow.common.services.updatemeta;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.common.responses.MetaDataResponse;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;

public class GetPriMetadataTask extends BaseLoadingAsyncTask<Object, Void, MetaDataResponse> {

    public GetPriMetadataTask(Activity activity, OnAsyncTaskCallBack<MetaDataResponse> onAsyncTaskCallBack ) {
        super(activity, onAsyncTaskCallBack);
    }

    @Override
    protected MetaDataResponse doInBackgroundOverride(Object... params) {
        MetaDataResponse response = null;
        try {
            response = DNCloudService.getMetaData();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return response;
    }

}
