// Stand-in API server (see StandInServer): the core area's routes, over data/core.xml.
//
// Service addresses that the core metadata hands out (each is this server's own address, taken
// from the request, plus a prefix that the area's route file serves):
//   delivery  <base>/delivery/api   (meta/other: Services/Delivery/@uri; the delivery metadata,
//                                    /metadata/deliverynow/primary, gives it as Services/Delivery/@URI)
//   express   <base>/express/api    (the delivery metadata's NowServices/MasterCategory/@Api)
//   table     <base>/table/api      (the table metadata's Services/TableNow/@URI; before it is
//                                    known the app asks <base>/api/metadata/tablenow/primary)
//   pos       <base>/pos/api        (meta/other: Services/Pos/@URI)
//   api, media, payment, push, report: <base>/api, /media/api, /payment/api, /push/api, /feedback/api
package server;

import org.w3c.dom.Element;

/**
 * The core area: the start's calls, home, search, place page, maps, settings and background.
 */
public final class CoreRoutes implements Routes {

    /** The prefixes of the service addresses that the metadata hands out (see the top of the file). */
    public static final String DELIVERY_API = "/delivery/api";
    public static final String EXPRESS_API = "/express/api";
    public static final String TABLE_API = "/table/api";

    private static Data data() {
        return Data.of("core");
    }

    @Override
    public void register(Router router) {
        router.get("/api/meta/v3", CoreRoutes::meta);
        router.get("/api/meta/v3/update", CoreRoutes::metaUpdate);
        router.get("/api/meta/other", CoreRoutes::otherMeta);
        router.get("/api/location/city", CoreRoutes::detectCity);
    }

    /** meta/v3: the metadata document, each country's links on this server. */
    private static Answer meta(Call call) {
        Xml response = Xml.response();
        Element meta = Xml.child(data().root(), "Meta");
        for (Element child : Xml.children(meta, null)) {
            response.copy(child);
        }
        String base = call.baseUrl();
        for (Element country : Xml.children(Xml.child(response.root(), "countries"), "item")) {
            country.setAttribute("api", base + "/api");
            country.setAttribute("media", base + "/media/api");
            country.setAttribute("PAYMENT", base + "/payment/api");
            country.setAttribute("PUSH", base + "/push/api");
            country.setAttribute("REPORT", base + "/feedback/api");
        }
        return Answer.xml(response);
    }

    /** meta/v3/update: the stamps of the metadata and of the other metadata. */
    private static Answer metaUpdate(Call call) {
        Xml response = Xml.response();
        response.add("LastUpdated", Xml.text(data().root(), "Meta/LastUpdated"));
        response.add("Last2ndUpdated", Xml.text(data().root(), "OtherMeta/LastUpdated"));
        return Answer.xml(response);
    }

    /** meta/other?country=: the other metadata of that country; the services on this server. */
    private static Answer otherMeta(Call call) {
        Element other = data().find("OtherMeta", "@CountryCode", call.param("country", "").toUpperCase());
        if (other == null) {
            return Answer.error(404, "Not found", "No metadata for the country " + call.param("country"));
        }
        Xml response = Xml.response();
        for (Element child : Xml.children(other, null)) {
            response.copy(child);
        }
        String base = call.baseUrl();
        for (Element country : Xml.children(Xml.child(response.root(), "countries"), "item")) {
            Element services = Xml.child(country, "Services");
            if (services != null && Xml.child(services, "Delivery") != null) {
                Xml.child(services, "Delivery").setAttribute("uri", base + DELIVERY_API);
            }
            if (services != null && Xml.child(services, "Pos") != null) {
                Xml.child(services, "Pos").setAttribute("URI", base + "/pos/api");
            }
        }
        return Answer.xml(response);
    }

    /** location/city?latitude=&longitude=: the city whose districts' places lie nearest. */
    private static Answer detectCity(Call call) {
        double lat = call.doubleParam("latitude", Double.NaN);
        double lng = call.doubleParam("longitude", Double.NaN);
        if (Double.isNaN(lat) || Double.isNaN(lng)) {
            return Answer.error(400, "Bad request", "latitude and longitude are needed");
        }
        Element nearest = null;
        double best = Double.MAX_VALUE;
        for (Element city : data().list("City")) {
            double d = distanceKm(lat, lng, Double.parseDouble(Xml.text(city, "@Lat")),
                    Double.parseDouble(Xml.text(city, "@Long")));
            if (d < best) {
                best = d;
                nearest = city;
            }
        }
        Xml response = Xml.response();
        Element country = response.add("country");
        country.setAttribute("id", Xml.text(nearest, "@CountryId"));
        country.setAttribute("name", Xml.text(nearest, "@CountryName"));
        country.setAttribute("CountryCode", Xml.text(nearest, "@CountryCode"));
        Element city = response.add("city");
        city.setAttribute("id", Xml.text(nearest, "@Id"));
        city.setAttribute("name", Xml.text(nearest, "@Name"));
        return Answer.xml(response);
    }

    /** The distance in km between two positions (haversine). */
    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
