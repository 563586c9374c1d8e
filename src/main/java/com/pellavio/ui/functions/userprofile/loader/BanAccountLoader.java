/*
 * Bans one account through a BaseAsyncTask by calling CloudService.banAccount with the user id and
 * ban type given to the constructor, and returns the raw CloudResponse.
 */
package com.pellavio.ui.functions.userprofile.loader;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;

public class BanAccountLoader extends BaseAsyncTask<Object,Void,CloudResponse>{
    private String userId;
    private String banType;
    public BanAccountLoader(Activity activity, String userId, String banType){
        super(activity);
        this.userId = userId;
        this.banType = banType;
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Object... params) {
       return CloudService.banAccount(userId, banType);
    }
}
