/*
 * Background task that reads one page of recently viewed items from the CacheRecentManager
 * singleton and returns it wrapped in a WrapperPaging.
 */
package com.pellavio.deliverynow.deliverynow.funtions.searches.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.common.manager.cacherecentview.CacheRecentManager;
import com.pellavio.deliverynow.common.manager.cacherecentview.WrapperPaging;

public class GetRecentViewTask extends BaseAsyncTask<Void, Void, WrapperPaging> {

    /**
     * The constructor always sets this, so the zero initializer is overwritten.
     */
    private int page=0;

    public GetRecentViewTask(Activity activity, int page, OnAsyncTaskCallBack<WrapperPaging> asyncTaskCallBack) {
        super(activity, asyncTaskCallBack);
        this.page = page;
    }
    @Override
    protected WrapperPaging doInBackgroundOverride(Void... voids) {
        return CacheRecentManager.getInstance().getPaging(page);

    }
}
