/*
 * Sends one CloudService request as a BaseAsyncTask: the constructor stores the lists to add and
 * remove plus resId, and doInBackgroundOverride hands them to addRestaurantToListGroup and returns
 * its CloudResponse.
 */
package com.pellavio.ui.dialogs.savelistcollection.saveplaceloader;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.model.CollectionItem;

import java.util.List;

public class SaveToListLoader extends BaseAsyncTask<Object, Object, com.pellavio.cloudservice.CloudResponse> {
	/**
	 * The task keeps the caller's list references rather than copies, so changes the caller makes
	 * before the request runs are what gets sent.
	 */
	private List<String> listAdd;
    private String resId;
    private List<String> listRemove;
    protected CollectionItem item;

    public SaveToListLoader(Activity activity, List<String> listAdd,
            String resId, List<String> listRemove, CollectionItem item) {
        super(activity);
        this.listAdd = listAdd;
        this.resId = resId;
        this.listRemove = listRemove;
        this.item = item;
    }

    @Override
    protected com.pellavio.cloudservice.CloudResponse doInBackgroundOverride(Object... params) {
        // Only the constructor's values are used, and the varargs params are ignored.
        com.pellavio.cloudservice.CloudResponse response = CloudService.addRestaurantToListGroup(listAdd, resId, listRemove);
        return response;
    }
}
