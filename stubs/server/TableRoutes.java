// Stand-in API server (see StandInServer): the table area's routes, over data/table.xml.
package server;

/**
 * The table area: table booking and point-of-sale orders.
 */
public final class TableRoutes implements Routes {

    @Override
    public void register(Router router) {
    }
}
