/*
 * TopOrderDeliveryTask subclass that keeps its own copy of the restaurant id and otherwise loads
 * exactly as its parent does.
 */
package com.pellavio.ui.functions.microsite.loader;

import android.app.Activity;

import com.pellavio.deliverynow.deliverynow.response.TopOrderDeliveryResponse;
import com.pellavio.deliverynow.deliverynow.tasks.TopOrderDeliveryTask;

public class TopOrderDeliveryFoodyTask extends TopOrderDeliveryTask {

    /**
     * Holds the same value that was already passed to super, so subclasses can read it here.
     */
    protected String restaurantId;

    public TopOrderDeliveryFoodyTask(Activity activity, String restaurantId) {
        super(activity, restaurantId);
        this.restaurantId = restaurantId;
    }

    @Override
    protected TopOrderDeliveryResponse doInBackgroundOverride(Object... params) {
        // Delegates straight to the parent, so the result is identical to TopOrderDeliveryTask's.
        return super.doInBackgroundOverride(params);
    }


}
