// Stand-in API server (see StandInServer): the delivery area's routes, over data/delivery.xml.
package server;

/**
 * The delivery area: delivery browse, menu, cart, orders, addresses and express.
 */
public final class DeliveryRoutes implements Routes {

    @Override
    public void register(Router router) {
    }
}
