/*
 * Fetches top-member search results for a text query on a background thread and passes the
 * TopMembersSearchResponse to the callback held by BaseAsyncTask.
 */
package com.pellavio.ui.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.TopMembersSearchResponse;

public class SearchTopMemberTask extends BaseAsyncTask<Void, Void, TopMembersSearchResponse> {

    private String mText, mNextItemId;
    private int sortType;

    /**
     * The sort value comes last, after the callback, and goes unchanged to
     * CloudService.searchTopMember together with the text and the next-item id.
     */
    public SearchTopMemberTask(Activity activity, String text, String nextItemId,
                               OnAsyncTaskCallBack<TopMembersSearchResponse> onAsyncTaskCallBack, int sort) {
        super(activity, onAsyncTaskCallBack);
        this.mText = text;
        this.mNextItemId = nextItemId;
        this.sortType = sort;
    }


    @Override
    protected TopMembersSearchResponse doInBackgroundOverride(Void... args) {
        return CloudService.searchTopMember(mText, mNextItemId, sortType);
    }
}
