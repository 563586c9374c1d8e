/*
 * Asks DNCloudService for one page of a brand's restaurants in a city, using a page size and a
 * nextItemId cursor, and hands the response to the callback given at construction.
 */
package com.pellavio.deliverynow.deliverynow.funtions.allresofbrand;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;
import com.pellavio.deliverynow.deliverynow.response.ListResDeliveryResponse;

public class GetAllResOfBrandTask extends BaseAsyncTask<Void, Void, ListResDeliveryResponse> {

    private String brandId;
    private String nextItemId;
    private String cityId;
    /**
     * Defaults to 20; only the first constructor replaces it.
     */
    private int requestCount = 20;

    public GetAllResOfBrandTask(Activity activity, String brandId,
                                int requestCount,
                                String nextItemId,
                                String cityId,
                                OnAsyncTaskCallBack<ListResDeliveryResponse> callBack) {
        super(activity, callBack);
        this.brandId = brandId;
        this.requestCount = requestCount;
        this.nextItemId = nextItemId;
        this.cityId = cityId;
    }

    /**
     * Takes no page size, so requests built with this constructor keep the default of 20.
     */
    public GetAllResOfBrandTask(Activity activity,
                                String brandId,
                                String nextItemId,
                                String cityId,
                                OnAsyncTaskCallBack<ListResDeliveryResponse> callBack) {
        super(activity, callBack);
        this.brandId = brandId;
        this.nextItemId = nextItemId;
        this.cityId = cityId;
    }

    @Override
    protected ListResDeliveryResponse doInBackgroundOverride(Void... voids) {
        // brandId, nextItemId and cityId are forwarded exactly as given, including null values.
        return DNCloudService.getAllResOfBrand(brandId, requestCount, nextItemId, cityId);
    }



}
