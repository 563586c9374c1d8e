// Stand-in API server (see StandInServer): the payment area's routes, over data/payment.xml.
package server;

/**
 * The payment area: e-coupons, e-cards, bank offers, cards, wallets and the account balance.
 */
public final class PaymentRoutes implements Routes {

    @Override
    public void register(Router router) {
    }
}
