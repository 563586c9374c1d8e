// Stand-in API server (see StandInServer): the route files of the areas.
package server;

import java.util.Arrays;
import java.util.List;

/**
 * One area's routes. Each area has its route file and its data file, written side by side.
 */
public interface Routes {

    /** Every area, in the order their routes are tried. */
    List<Routes> AREAS = Arrays.asList(new CoreRoutes(), new UserRoutes(), new PaymentRoutes(),
            new TableRoutes(), new DeliveryRoutes());

    void register(Router router);
}
