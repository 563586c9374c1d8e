/*
 * Background task that requests promotion categories for one city through
 * CloudService.browPromotions and returns the parsed CategoryPromotionResponse, which
 * BaseAsyncTask passes to the callback given at construction.
 */
package com.pellavio.ui.functions.promotions.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.ui.functions.promotions.response.CategoryPromotionResponse;

public class BrowCategoryPromotionTask extends BaseAsyncTask<Void, Void, CategoryPromotionResponse> {
    private String cityId;

    public BrowCategoryPromotionTask(Activity context, String cityId, OnAsyncTaskCallBack<CategoryPromotionResponse> onAsyncTaskCallBack) {
        super(context, onAsyncTaskCallBack);
        this.cityId = cityId;
    }

    @Override
    protected CategoryPromotionResponse doInBackgroundOverride(Void... params) {
        // cityId is passed on as given; no check is made here for null or empty.
        return CloudService.browPromotions(cityId);
    }
}
