/*
 * Loads one page of coupon programs through CloudService.browsingCouponPrograms. Every filter, the
 * coordinates and the paging values are fixed at construction. The params passed to the task are
 * ignored.
 */
package com.pellavio.ui.functions.ecoupon.couponmarket.loader;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.ui.functions.ecoupon.model.ListProgramResponse;

public class ProgramsLoader extends BaseAsyncTask<Object, Object, ListProgramResponse> {
    String cityId;
    String categoryGroupId;
    String categoryId;
    String merchantId;
    String sortType;
    double lat;
    double lng;
    /**
     * requestCount and nextItemId go to the service call unchanged, so their paging meaning is
     * decided there.
     */
    int requestCount;
    String nextItemId;

    public ProgramsLoader(Activity activity, String cityId, String categoryGroupId, String categoryId, String merchantId, String sortType, double lat, double lng, int requestCount, String nextItemId) {
        super(activity);
        this.cityId = cityId;
        this.categoryGroupId = categoryGroupId;
        this.categoryId = categoryId;
        this.merchantId = merchantId;
        this.sortType = sortType;
        this.lat = lat;
        this.lng = lng;
        this.requestCount = requestCount;
        this.nextItemId = nextItemId;
    }

    @Override
    protected ListProgramResponse doInBackgroundOverride(Object[] params) {
        // The fields are not final and are read only here, so a change made after construction but
        // before this runs alters the request.
        return CloudService.browsingCouponPrograms(cityId, categoryGroupId, categoryId, merchantId, sortType, lat, lng, requestCount, nextItemId);
    }
}
