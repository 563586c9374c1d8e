/*
 * Background task that requests a page of promotions for one city and category through
 * CloudService.browLatestPromotions and returns the parsed PromotionAndEventResponse to the
 * callback held by BaseAsyncTask. The constructor only stores the query values; all of them, plus
 * the fixed request count, are forwarded unchanged in one call.
 */
package com.pellavio.ui.functions.promotions.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.ui.functions.promotions.response.PromotionAndEventResponse;

public class BrowLatestPromotionTask extends BaseAsyncTask<Void, Void, PromotionAndEventResponse> {
    private String cityId;
    private String categoryPromotionId;
    /**
     * Fixed at 20 and not set by the constructor, so every request asks for the same count.
     */
    private int requestCount = 20;
    /**
     * Paging value passed through unchanged to select where the requested page starts.
     */
    private String nextItemId;

    private String sortType;

    /**
     * Coordinates kept as strings and forwarded as given, alongside sortType.
     */
    private String currentLat;
    private String currentLng;

    public BrowLatestPromotionTask(Activity context, String cityId, String categoryPromotionId, String nextItemId,
                                   String sortType, String currentLat, String currentLng,
                                   OnAsyncTaskCallBack<PromotionAndEventResponse> onAsyncTaskCallBack) {
        super(context, onAsyncTaskCallBack);
        this.cityId = cityId;
        this.categoryPromotionId = categoryPromotionId;
        this.nextItemId = nextItemId;
        this.sortType = sortType;
        this.currentLat = currentLat;
        this.currentLng = currentLng;
    }

    @Override
    protected PromotionAndEventResponse doInBackgroundOverride(Void... params) {
        return CloudService.browLatestPromotions(cityId, categoryPromotionId, requestCount, nextItemId, sortType, currentLat, currentLng);
    }
}
