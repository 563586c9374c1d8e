/*
 * Runs a photo suggestion search for the given text and city id through
 * CloudService.photoSuggestSearch on top of BaseAsyncTaskResult, passing the callback to the base
 * class.
 */
package com.pellavio.ui.tasks;

import android.app.Activity;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.PhotoSuggestSearchResponse;

public class PhotoSuggestSearchTask extends BaseAsyncTaskResult<PhotoSuggestSearchResponse>{
    private String mText, mCityId;
    public PhotoSuggestSearchTask(Activity activity, String text, String cityId, OnAsyncTaskCallBack<PhotoSuggestSearchResponse> onAsyncTaskCallBack) {
        super(activity, onAsyncTaskCallBack);
        this.mText = text;
        this.mCityId = cityId;
    }

    @Override
    protected PhotoSuggestSearchResponse doInBackgroundOverride(Object... objects) {
        return CloudService.photoSuggestSearch(mText, mCityId);
    }
}
