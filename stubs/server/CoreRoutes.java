// Stand-in API server (see StandInServer): the core area's routes, over data/core.xml.
package server;

/**
 * The core area: the start's calls, home, search, place page, maps, settings and background.
 */
public final class CoreRoutes implements Routes {

    @Override
    public void register(Router router) {
    }
}
