/*
 * Runs a photo search in the background: the constructor stores the search text, city id,
 * next-item id and sort type, and doInBackgroundOverride passes them unchanged to
 * CloudService.searchPhoto and returns its parsed PhotoSearchResponse.
 */
package com.pellavio.ui.functions.search2.groupsearch.photo.task;

import android.app.Activity;

import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.ui.tasks.BaseAsyncTaskResult;

public class PhotoSearchLoader extends BaseAsyncTaskResult<PhotoSearchResponse> {
    private String txtSearch;
    private String cityId;
    private String nextItemId;
    private int sortType;

    public PhotoSearchLoader(Activity activity, String txtSearch, String cityId, String nextItemId, int sortType) {
        super(activity);
        this.txtSearch = txtSearch;
        this.cityId = cityId;
        this.nextItemId = nextItemId;
        this.sortType = sortType;
    }

    @Override
    protected PhotoSearchResponse doInBackgroundOverride(Object[] params) {
        return CloudService.searchPhoto(txtSearch, cityId, nextItemId, sortType);
    }
}
