package com.pellavio.ui.functions.microsite.loader.offline;

import android.app.Activity;

import com.pellavio.deliverynow.deliverynow.response.TopOrderDeliveryResponse;
import com.pellavio.ui.functions.microsite.loader.TopOrderDeliveryFoodyTask;

/**
 * The most ordered dishes of a place, for a place page opened offline: they are not kept on the
 * device.
 */
public class TopOrderDeliveryOfflineTask extends TopOrderDeliveryFoodyTask {

    public TopOrderDeliveryOfflineTask(Activity activity, String resId) {
        super(activity, resId);
    }

    @Override
    protected TopOrderDeliveryResponse doInBackgroundOverride(Object... params) {
        // Nothing of this part of the page is kept on the device, so offline it stays empty.
        return null;
    }
}
