/*
 * Fetches a page of delivery deals for a city and deal type from the cloud service. Two
 * constructors fill either every filter or only the city, type, paging and category values.
 * Everything is stored first and then sent in one service call that returns the deal response.
 */
package com.pellavio.deliverynow.deliverynow.tasks;

import android.support.v4.app.FragmentActivity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;
import com.pellavio.deliverynow.deliverynow.response.DeliveryDealResponse;
import com.google.android.gms.maps.model.LatLng;

public class GetDeliveryDealTask extends BaseAsyncTask<Void, Void, DeliveryDealResponse> {

    private String cityId;
    private String type;
    private String sortType;
    private LatLng latLng;
    /**
     * Defaults to 20. Only the second constructor relies on this, because the first always
     * overwrites it with its argument after the field initializer has run.
     */
    private int requestCount = 20;
    private String nextItemId;
    private String rootCategoryId;
    private String masterRootId;

    /**
     * Full form: every filter, including the sort type, location and page size, comes from the
     * caller. Null values are stored as given.
     */
    public GetDeliveryDealTask(FragmentActivity activity, String cityId, String dealType, String sortType, LatLng latLng, int requestCount, String nextItemId, String rootCategoryId, String masterRootId, OnAsyncTaskCallBack<DeliveryDealResponse> callBack) {
        super(activity, callBack);
        this.cityId = cityId;
        this.type = dealType;
        this.sortType = sortType;
        this.latLng = latLng;
        this.requestCount = requestCount;
        this.nextItemId = nextItemId;
        this.rootCategoryId = rootCategoryId;
        this.masterRootId = masterRootId;
    }

    /**
     * Short form: sortType and latLng are set to null explicitly, and requestCount keeps its
     * default of 20.
     */
    public GetDeliveryDealTask(FragmentActivity activity, String cityId, String dealType, String nextItemId, String rootCategoryId, String masterRootId, OnAsyncTaskCallBack<DeliveryDealResponse> callBack) {
        super(activity, callBack);
        this.cityId = cityId;
        this.type = dealType;
        this.sortType = null;
        this.latLng = null;
        this.nextItemId = nextItemId;
        this.rootCategoryId = rootCategoryId;
        this.masterRootId = masterRootId;
    }

    @Override
    protected DeliveryDealResponse doInBackgroundOverride(Void... params) {
        // All eight values are forwarded in field order. nextItemId and requestCount travel
        // together, so each call fetches one batch.
        DeliveryDealResponse response = DNCloudService.getDeliveryDeals(cityId, type, sortType, latLng, requestCount, nextItemId, rootCategoryId, masterRootId);
        return response;
    }
}
