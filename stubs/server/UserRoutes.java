// Stand-in API server (see StandInServer): the user area's routes, over data/user.xml.
package server;

/**
 * The user area: login and sign-up, reviews, uploads, collections, profile, notifications, events and news.
 */
public final class UserRoutes implements Routes {

    @Override
    public void register(Router router) {
    }
}
