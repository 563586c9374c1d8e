/*
 * Requests top-member suggestions for a text query within a city on a background thread and hands
 * the TopMembersSearchResponse to the callback through BaseAsyncTask.
 */
package com.pellavio.ui.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.TopMembersSearchResponse;

public class SuggestSearchTopMemberTask extends BaseAsyncTask<Void, Void, TopMembersSearchResponse> {
    private String mCityId;
    private String mText;

    public SuggestSearchTopMemberTask(Activity activity, String text, String cityId, OnAsyncTaskCallBack<TopMembersSearchResponse> onAsyncTaskCallBack) {
        super(activity, onAsyncTaskCallBack);
        this.mText = text;
        this.mCityId = cityId;
    }

    @Override
    protected TopMembersSearchResponse doInBackgroundOverride(Void... args) {
        // Text and city id are passed exactly as given, so a null value reaches
        // CloudService.getSuggestTopMember unchanged.
        return CloudService.getSuggestTopMember(mText, mCityId);
    }
}
