package com.pellavio.tablenow;

/**
 * Holds the host app's handler for opening booking screens; set once when the app starts.
 */
public class TableNowConfigs {
    private static ITableNowInteractor deliveryInteraction;

    public static ITableNowInteractor getDeliveryInteraction() {
        return deliveryInteraction;
    }

    public static void setDeliveryInteraction(ITableNowInteractor deliveryInteraction) {
        TableNowConfigs.deliveryInteraction = deliveryInteraction;
    }
}
