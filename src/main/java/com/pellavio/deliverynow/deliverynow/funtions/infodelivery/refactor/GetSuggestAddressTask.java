/*
 * Fetches suggested delivery addresses off the main thread. The base task runs
 * doInBackgroundOverride, which asks DNCloudService for a batch of suggestions, and the resulting
 * DeliveryAddressResponse goes to the callback passed in.
 */
package com.pellavio.deliverynow.deliverynow.funtions.infodelivery.refactor;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;
import com.pellavio.deliverynow.deliverynow.response.DeliveryAddressResponse;

public class GetSuggestAddressTask extends BaseAsyncTask<Void, Void, DeliveryAddressResponse> {

    public static final String TYPE_DELIVERY    = "deliverynow";
    public static final String TYPE_EXPRESS     = "expressnow";

    private int         requestCount;
    private String      nextItemId;
    private String      type;

    public GetSuggestAddressTask(Activity activity, int requestCount, OnAsyncTaskCallBack<DeliveryAddressResponse> onAsyncTaskCallBack) {
        super(activity, onAsyncTaskCallBack);
        this.type           = TYPE_DELIVERY;
        this.requestCount   = requestCount;
    }

    /**
     * Same as the other constructor, but it asks for 20 suggestions.
     */
    public GetSuggestAddressTask(Activity activity, OnAsyncTaskCallBack<DeliveryAddressResponse> onAsyncTaskCallBack) {
        super(activity, onAsyncTaskCallBack);
        this.type           = TYPE_DELIVERY;
        this.requestCount   = 20;
    }

    @Override
    protected DeliveryAddressResponse doInBackgroundOverride(Void... params) {
        // Runs on the background thread. The type is always TYPE_DELIVERY, because both
        // constructors set it and nothing here changes it. The last argument is passed as null.
        return DNCloudService.getSuggestAddress(requestCount, nextItemId, type, null);
    }
}
