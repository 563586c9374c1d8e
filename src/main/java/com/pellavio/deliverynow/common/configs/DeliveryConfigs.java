package com.pellavio.deliverynow.common.configs;

import com.pellavio.deliverynow.common.listeners.IDeliveryInteraction;

/**
 * Holds the handler through which the delivery module opens the host app's screens; the
 * application registers it at start.
 */
public class DeliveryConfigs {

    private static IDeliveryInteraction deliveryInteraction;

    public static IDeliveryInteraction getDeliveryInteraction() {
        return deliveryInteraction;
    }

    public static void setDeliveryInteraction(IDeliveryInteraction deliveryInteraction) {
        DeliveryConfigs.deliveryInteraction = deliveryInteraction;
    }
}
