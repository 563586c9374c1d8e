/*
 * Reports a user through a BaseAsyncTask by sending the user id and report text to
 * CloudService.reportUser, and returns the CloudResponse unchanged.
 */
package com.pellavio.ui.functions.userprofile.loader;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;

public class UserReportLoader extends BaseAsyncTask<Object, Void, CloudResponse> {
    private String userId;
    private String text;
    
    public UserReportLoader(Activity activity, String userId, String text) {
        super(activity);
        this.userId = userId;
        this.text = text;
    }
    @Override
    protected CloudResponse doInBackgroundOverride(Object... params) {
        return CloudService.reportUser(userId, text);
    }

}
