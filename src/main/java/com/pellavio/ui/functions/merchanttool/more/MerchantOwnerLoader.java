/*
 * Fetches the merchant place response from CloudService.getMerchantPlaceOwner in its
 * doInBackgroundOverride step and ignores the params; MerchantMore subclasses it to handle the
 * result in onPostExecuteOverride.
 */
package com.pellavio.ui.functions.merchanttool.more;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;

public class MerchantOwnerLoader extends BaseAsyncTask<Object, Object, MerchantRestaurantOwnerResponse>
{
    public MerchantOwnerLoader(Activity activity)
    {
        super(activity);
    }

    @Override
    protected MerchantRestaurantOwnerResponse doInBackgroundOverride(Object[] params)
    {
        return CloudService.getMerchantPlaceOwner();
    }

}
