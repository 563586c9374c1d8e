// Stand-in API server (see StandInServer): the core area's routes, over data/core.xml.
//
// Service addresses that the core metadata hands out (each is this server's own address, taken
// from the request, plus a prefix that the area's route file serves):
//   delivery  <base>/delivery/api   (meta/other: Services/Delivery/@uri; the delivery metadata,
//                                    /metadata/deliverynow/primary, gives it as Services/Delivery/@URI;
//                                    another country than the default: <base>/delivery/{code}/api)
//   express   <base>/express/api    (the delivery metadata's NowServices/MasterCategory/@Api)
//   table     <base>/table/api      (the table metadata's Services/TableNow/@URI; before it is
//                                    known the app asks <base>/api/metadata/tablenow/primary)
//   pos       <base>/pos/api        (meta/other: Services/Pos/@URI)
//   api, media, payment, push, report: <base>/api, /media/api, /payment/api, /push/api, /feedback/api
package server;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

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
        // home, search and the map: lists of places, filtered and sorted as the request asks
        router.post("/api/directory/discover", CoreRoutes::placeList);
        router.post("/api/directory/search", CoreRoutes::placeList);
        router.post("/api/directory/map", CoreRoutes::placeList);
        router.post("/api/directory/nearby", CoreRoutes::placeList);
        router.post("/api/directory/browse", CoreRoutes::placeList);
        router.get("/api/restaurant/top", CoreRoutes::topPlaces);
        router.get("/api/restaurant/featured", CoreRoutes::topPlaces);
        router.get("/api/home/ad/banner", CoreRoutes::banners);
        // the banners' and campaigns' pictures (their img), drawn as the photos are
        router.get("/media/banner/{file}", CoreRoutes::picture);
        router.get("/media/campaign/{file}", CoreRoutes::picture);
        // the static map images (a place page's map): the size asked, a pin at the marker's point
        router.get("/maps/api/staticmap", CoreRoutes::staticMap);
        router.get("/api/restaurant/suggest", CoreRoutes::suggest);
        router.get("/api/brand/{id}/restaurant", CoreRoutes::branches);
        router.get("/api/brand/{id}", CoreRoutes::brand); // a place page's Other branches
        // the search tab's photos: by the words of their title or their place's name
        router.post("/api/photo/search", CoreRoutes::photoSearch);
        router.get("/api/photo/suggest/keyword", CoreRoutes::photoSearch);
        // hashtags: the review form's suggestions; a review's hashtag opens its reviews and places
        router.get("/api/hashtag/suggest/keyword", CoreRoutes::hashtagSuggest);
        router.get("/api/hashtag/{id}/mention", CoreRoutes::hashtagReviews);
        router.get("/api/hashtag/{id}/places", CoreRoutes::hashtagPlaces);
        // the place page
        router.get("/api/restaurant/{id}", CoreRoutes::placeInfo);
        router.get("/api/place/{id}", CoreRoutes::placeInfo);
        router.get("/api/place/{id}/promotions", CoreRoutes::placePromotions);
        router.get("/api/place/{id}/featured_photos", CoreRoutes::photos);
        router.get("/api/restaurant/{id}/info", CoreRoutes::facilities);
        router.get("/api/restaurant/{id}/menu", CoreRoutes::menu);
        router.get("/pos/api/place/{id}/menu", CoreRoutes::menu); // the menu screen asks here when the metadata has the Pos service
        router.get("/api/restaurant/{id}/mediaAlbum", CoreRoutes::albums);
        router.get("/api/restaurant/{id}/photos", CoreRoutes::photos);
        router.get("/api/restaurant/{id}/album/{album}", CoreRoutes::photos);
        router.get("/api/restaurant/{id}/dish/photo/popular", CoreRoutes::dishPhotos);
        router.get("/api/restaurant/menu/dish/{dish}/photo", CoreRoutes::menuDishPhotos);
        router.get("/api/restaurant/{id}/review", CoreRoutes::reviews);
        router.get("/api/restaurant/{id}/top_reviews", CoreRoutes::reviews);
        router.post("/api/restaurant/{id}/report", CoreRoutes::report);
        router.post("/api/restaurant/{id}/subscribe", CoreRoutes::subscribe); // MORE's Turn on notifications
        router.get("/api/restaurant/{id}/latest", CoreRoutes::otherPhotos); // the photo viewer's other photos
        router.post("/api/restaurant/{id}/network/add", CoreRoutes::addWifi); // More info's Add wifi
        router.post("/api/restaurant/{id}/hide", CoreRoutes::hide); // a place row's MORE: Hide this place
        router.get("/api/restaurant/{id}/articles", CoreRoutes::placeArticles); // More info's Articles
        router.get("/api/prarticle/{id}", CoreRoutes::placeArticle);
        // background: the device's push registration and the offline places
        router.post("/push/api/device/register", CoreRoutes::registerDevice);
        router.get("/api/user/{id}/list/offline", CoreRoutes::offlinePlaces);
        // settings and search filters: the cities of a country and the districts of a city
        router.get("/api/city/stats", CoreRoutes::cityStats);
        router.get("/api/city/{id}/stats", CoreRoutes::districtStats);
        // settings: the offices of the country (contact), the device's notification settings
        router.get("/api/contact", CoreRoutes::offices);
        router.get("/push/api/device/{id}/setting", CoreRoutes::deviceSettings);
        router.post("/push/api/device/{id}/setting", CoreRoutes::deviceSettings);
        // campaigns: a place row's campaign opens its landing screen (places, rule, boards)
        router.get("/api/campaign/{id}", CoreRoutes::campaignInfo);
        router.get("/api/campaign/{id}/rule", CoreRoutes::campaignRule);
        router.get("/api/campaign/{id}/vendor", CoreRoutes::campaignPlaces);
        router.get("/api/campaign/{id}/banner", CoreRoutes::campaignBanners);
        router.get("/api/campaign/{id}/board", CoreRoutes::campaignBoard);
        router.get("/api/campaign/{id}/board/weekly", CoreRoutes::campaignWeeklyBoard);
        router.get("/api/user/campaign/{id}/achievement", CoreRoutes::campaignAchievement);
    }

    /** The metadata's city elements of a country (all countries when countryId is null). */
    private static List<Element> metaCities(String countryId) {
        List<Element> cities = new ArrayList<>();
        Element countries = Xml.child(Xml.child(data().root(), "Meta"), "countries");
        for (Element country : Xml.children(countries, "item")) {
            if (countryId == null || countryId.equals(country.getAttribute("Id"))) {
                cities.addAll(Xml.children(Xml.child(country, "Cities"), "Item"));
            }
        }
        return cities;
    }

    /** The metadata's city element of the id, or null. */
    private static Element metaCity(String cityId) {
        for (Element city : metaCities(null)) {
            if (city.getAttribute("Id").equals(cityId)) {
                return city;
            }
        }
        return null;
    }

    /** Adds a city's districts, each with the number of its places, under parent. */
    private static void addDistricts(Element parent, Element city) {
        Element districts = Xml.add(parent, "districts", null);
        List<Element> items = Xml.children(Xml.child(city, "Districts"), "Item");
        districts.setAttribute("resultcount", String.valueOf(items.size()));
        for (Element district : items) {
            Element item = Xml.add(districts, "item", null);
            item.setAttribute("id", district.getAttribute("Id"));
            item.setAttribute("name", district.getAttribute("Name"));
            item.setAttribute("rescount", String.valueOf(data().list("Place",
                    p -> district.getAttribute("Id").equals(p.getAttribute("DistrictId"))).size()));
            // the district's streets, each with the number of its places (the area filter's streets)
            List<Element> streets = data().list("Street", s -> district.getAttribute("Id").equals(s.getAttribute("DistrictId")));
            Element streetsEl = Xml.add(item, "Streets", null);
            streetsEl.setAttribute("totalcount", String.valueOf(streets.size()));
            for (Element street : streets) {
                Element el = Xml.add(streetsEl, "Street", null);
                el.setAttribute("id", street.getAttribute("Id"));
                el.setAttribute("name", street.getAttribute("Name"));
                el.setAttribute("resCount", String.valueOf(data().list("Place", p -> onStreet(p, street)).size()));
            }
        }
    }

    /** Whether the place is on the street: its address names the street. */
    private static boolean onStreet(Element place, Element street) {
        return Xml.text(place, "address").startsWith(street.getAttribute("Name") + " ");
    }

    /** city/stats?countryId=: the country's cities with their districts and review counts. */
    private static Answer cityStats(Call call) {
        List<Element> cities = metaCities(call.param("countryId"));
        if (cities.isEmpty()) {
            return Answer.error(404, "Not found", "No country with the id " + call.param("countryId"));
        }
        Xml response = Xml.response();
        for (Element city : cities) {
            Element el = response.add("city");
            el.setAttribute("id", city.getAttribute("Id"));
            el.setAttribute("name", city.getAttribute("Name"));
            addDistricts(el, city);
            List<Element> places = data().list("Place", p -> city.getAttribute("Id").equals(p.getAttribute("CityId")));
            int reviews = 0;
            for (Element place : places) {
                reviews += data().list("review", r -> place.getAttribute("Id").equals(r.getAttribute("ResId"))).size();
            }
            Xml.add(el, "reviews", null).setAttribute("totalcount", String.valueOf(reviews));
        }
        return Answer.xml(response);
    }

    /** city/{id}/stats: the city's districts with the number of their places. */
    private static Answer districtStats(Call call) {
        for (Element city : metaCities(null)) {
            if (city.getAttribute("Id").equals(call.path("id"))) {
                Xml response = Xml.response();
                response.attr("id", city.getAttribute("Id"));
                response.attr("name", city.getAttribute("Name"));
                addDistricts(response.root(), city);
                return Answer.xml(response);
            }
        }
        return Answer.error(404, "Not found", "No city with the id " + call.path("id"));
    }

    /** contact?country=: the offices of the country (by its id). */
    private static Answer offices(Call call) {
        String country = call.param("country", "");
        Xml response = Xml.response();
        for (Element office : data().list("Office", o -> country.equals(o.getAttribute("CountryId")))) {
            Element copy = response.copy(office);
            copy.setAttribute("id", office.getAttribute("Id"));
        }
        return Answer.xml(response);
    }

    private static final List<String> PUSH_SETTINGS = Arrays.asList("ReceivePush", "EventPush", "PlacePush",
            "SystemPush", "CityPush", "PromotionPush");

    /**
     * device/{id}/setting: the registered device's push settings (all on until set, ReceivePush
     * as the app's yes/no: its user's, else yes); a POST sets those it sends.
     */
    private static Answer deviceSettings(Call call) {
        Element device = data().find("Device", "@Id", call.path("id"));
        if (device == null) {
            return Answer.error(404, "Not found", "No device with the id " + call.path("id"));
        }
        Element user = Data.of("user").find("User", "@id", device.getAttribute("UserId"));
        String receive = user == null ? "yes" : Xml.text(user, "ReceivePush");
        Xml response = Xml.response();
        for (String name : PUSH_SETTINGS) {
            if (call.method().equals("POST") && call.param(name) != null) {
                device.setAttribute(name, call.param(name));
            }
            String unset = name.equals("ReceivePush") ? receive : "1";
            response.add(name, device.hasAttribute(name) ? device.getAttribute(name) : unset);
        }
        return Answer.xml(response);
    }

    /** device/register: keeps the device (by UniqueId) with its push token, city and user; answers its id. */
    private static Answer registerDevice(Call call) {
        String unique = call.param("UniqueId", call.param("DeviceToken", ""));
        Element device = data().find("Device", "@UniqueId", unique);
        if (device == null) {
            device = data().add("Device");
            device.setAttribute("Id", String.valueOf(data().nextId("Device", "@Id")));
            device.setAttribute("UniqueId", unique);
        }
        device.setAttribute("DeviceToken", call.param("DeviceToken", ""));
        device.setAttribute("CityId", call.param("CityId", ""));
        device.setAttribute("UserId", call.user() == null ? "" : call.user().getAttribute("id"));
        Xml response = Xml.response();
        response.add("DeviceId", device.getAttribute("Id"));
        return Answer.xml(response);
    }

    /** user/{id}/list/offline: the ids of the places that the user keeps offline, comma separated. */
    private static Answer offlinePlaces(Call call) {
        Element list = data().find("OfflineList", "@UserId", call.path("id"));
        Xml response = Xml.response();
        response.root().setTextContent(list == null ? "" : list.getTextContent().trim());
        return Answer.xml(response);
    }

    /** The place of the path's id, or null. */
    private static Element place(Call call) {
        Element place = data().find("Place", "@Id", call.path("id"));
        // else a place that a user added, which its preview opens
        return place != null ? place : UserRoutes.newPlace(call.path("id"));
    }

    private static Answer noPlace(Call call) {
        return Answer.error(404, "Not found", "No place with the id " + call.path("id"));
    }

    /** An id that the request gives as a parameter or as the Id attribute of a body element. */
    static String idParam(Call call, String name) {
        Element el = call.bodyChild(name);
        if (el != null && el.hasAttribute("Id")) {
            return el.getAttribute("Id");
        }
        String value = call.param(name);
        return value == null || value.isEmpty() ? null : value;
    }

    /** The ids of a filter: an Id attribute ("1,2"), or Item children, or a plain value. */
    private static List<String> ids(Call call, String name) {
        List<String> ids = new ArrayList<>();
        Element el = call.bodyChild(name);
        if (el != null && !Xml.children(el, "Item").isEmpty()) {
            for (Element item : Xml.children(el, "Item")) {
                ids.add(item.getTextContent().trim());
            }
            return ids;
        }
        String value = idParam(call, name);
        if (value != null) {
            for (String id : value.split(",")) {
                if (!id.trim().isEmpty()) {
                    ids.add(id.trim());
                }
            }
        }
        return ids;
    }

    /**
     * The search words: the text of Keywords' Item (sent either as an element or as escaped text),
     * or the suggestions' contains (whose spaces the app sends as "%20").
     */
    static String keyword(Call call) {
        Element el = call.bodyChild("Keywords");
        String text = el != null ? el.getTextContent() : call.param("contains", "");
        text = Xml.unescape(text.replaceAll("<[^>]*>", ""));
        return text.replace('+', ' ').replace("%20", " ").trim().toLowerCase();
    }

    /** A place answers a search's words by its name, its address or one of its dishes' names (those of its delivery menu too). */
    private static boolean holds(Element place, String keyword) {
        List<String> texts = new ArrayList<>(List.of(Xml.text(place, "name"), Xml.text(place, "address")));
        texts.addAll(DeliveryRoutes.dishNames(place.getAttribute("Id")));
        NodeList dishes = place.getElementsByTagName("dish");
        for (int i = 0; i < dishes.getLength(); i++) {
            texts.add(Xml.text((Element) dishes.item(i), "name"));
        }
        return texts.stream().anyMatch(text -> text.toLowerCase().contains(keyword));
    }

    private static double lat(Element place) {
        return Double.parseDouble(Xml.text(place, "pos/lat"));
    }

    private static double lng(Element place) {
        return Double.parseDouble(Xml.text(place, "pos/long"));
    }

    private static double avg(Element place) {
        return Double.parseDouble(Xml.text(place, "ratings/avg"));
    }

    /**
     * Places filtered by the request: keyword, IgnoredList and the places that the user hid (left
     * out), DeliveryOnly (those that a delivery place links by its resId), city, district, street,
     * type, cuisine (ResStyle or Styles), brand
     * and position with its range (in its unit; the map and nearby lists take 5 km without one);
     * sorted by SortType (3, 7, 8: nearest; 2: newest; 5: popular; else best rated), and paged.
     */
    private static Answer placeList(Call call) {
        String keyword = keyword(call);
        String city = idParam(call, "City");
        List<String> districts = ids(call, "District");
        List<String> streets = ids(call, "Street");
        List<String> types = ids(call, "Type");
        List<String> ignored = ids(call, "IgnoredList");
        List<String> cuisines = ids(call, "ResStyle");
        cuisines.addAll(ids(call, "Styles"));
        Element position = call.bodyChild("Position");
        boolean hasPosition = position != null && !position.getAttribute("Lat").isEmpty();
        double lat = hasPosition ? Double.parseDouble(position.getAttribute("Lat")) : 0;
        double lng = hasPosition ? Double.parseDouble(position.getAttribute("Long")) : 0;
        boolean aroundCall = call.path().endsWith("/map") || call.path().endsWith("/nearby");
        boolean deliveryOnly = call.bodyChild("DeliveryOnly") != null;
        // the range is sent as a number in its Unit ("m" or "km"), e.g. <Range Unit="m">500.0</Range>
        Element rangeEl = call.bodyChild("Range");
        double rangeKm = call.doubleParam("Range", aroundCall ? 5000 : 0)
                / (rangeEl != null && rangeEl.getAttribute("Unit").equalsIgnoreCase("km") ? 1 : 1000.0);
        List<Element> found = data().list("Place", place ->
                (keyword.isEmpty() || holds(place, keyword))
                        && !ignored.contains(place.getAttribute("Id")) && !hidden(call, place)
                        && (!deliveryOnly || Data.of("delivery").find("res", "@resId", place.getAttribute("Id")) != null)
                        && (city == null || city.equals(place.getAttribute("CityId")))
                        && (districts.isEmpty() || districts.contains(place.getAttribute("DistrictId")))
                        && (streets.isEmpty() || data().list("Street", street -> streets.contains(street.getAttribute("Id")))
                                .stream().anyMatch(street -> onStreet(place, street)))
                        && (types.isEmpty() || types.contains(place.getAttribute("TypeId")))
                        && (cuisines.isEmpty() || cuisines.contains(place.getAttribute("CuisineId")))
                        && (!hasPosition || rangeKm <= 0 || distanceKm(lat, lng, lat(place), lng(place)) <= rangeKm));
        String sort = call.param("SortType", "1");
        if (hasPosition && (sort.equals("3") || sort.equals("7") || sort.equals("8") || aroundCall)) {
            found.sort(Comparator.comparingDouble(place -> distanceKm(lat, lng, lat(place), lng(place))));
        } else if (sort.equals("2")) {
            found.sort(Comparator.comparing((Element place) -> place.getAttribute("Id")).reversed());
        } else if (sort.equals("5")) {
            // popular: the most reviews and photos first, then the best rated
            found.sort(Comparator.comparingInt(CoreRoutes::popularity).reversed()
                    .thenComparing(Comparator.comparingDouble(CoreRoutes::avg).reversed()));
        } else {
            found.sort(Comparator.comparingDouble(CoreRoutes::avg).reversed());
        }
        Xml response = Xml.response();
        for (Element place : Paging.page(response, found, call, true)) {
            Element item = listItem(response.root(), place, call.baseUrl());
            if (call.path().endsWith("/discover")) {
                latestReview(item, place.getAttribute("Id"), call.baseUrl());
            }
        }
        return Answer.xml(response);
    }

    /** The discover list's latest activity of a place: its newest review (by its date) under the item's reviews. */
    private static void latestReview(Element item, String id, String base) {
        List<Element> reviews = UserRoutes.newestFirst(data().list("review", r -> id.equals(r.getAttribute("ResId"))));
        reviews.sort(Comparator.comparing((Element review) -> Xml.text(review, UserRoutes.tag(review, "date"))).reversed());
        if (!reviews.isEmpty()) {
            Xml.copy(Xml.child(item, "reviews"), reviews.get(0)).setAttribute("id", reviews.get(0).getAttribute("Id"));
            absoluteImages(item, base);
        }
    }

    /** restaurant/top?cityId= and restaurant/featured?city=: the city's best rated places, paged. */
    private static Answer topPlaces(Call call) {
        String city = call.param("cityId", call.param("city"));
        List<Element> found = data().list("Place", place -> city == null || city.equals(place.getAttribute("CityId")));
        found.sort(Comparator.comparingDouble(CoreRoutes::avg).reversed());
        Xml response = Xml.response();
        for (Element place : Paging.page(response, found, call)) {
            listItem(response.root(), place, call.baseUrl());
        }
        return Answer.xml(response);
    }

    /** A picture that an img of the data names by its path, at that img's size. */
    private static Answer picture(Call call) throws Exception {
        NodeList imgs = data().root().getElementsByTagName("img");
        for (int i = 0; i < imgs.getLength(); i++) {
            if (call.path().equals(imgs.item(i).getTextContent())) {
                return Answer.bytes("image/jpeg", UserRoutes.picture((Element) imgs.item(i), call.path("file")));
            }
        }
        return Answer.error(404, "Not found", "No such file.");
    }

    /**
     * maps/api/staticmap?center=lat,lng&zoom=&size=WxH&markers=lat,lng: a plain map of that size,
     * its pin where the marker's point lies from the centre at that zoom (Web Mercator, 256 pixels a
     * tile); no marker, no pin.
     */
    private static Answer staticMap(Call call) throws Exception {
        String[] size = call.param("size", "400x200").split("x");
        java.awt.image.BufferedImage map = new java.awt.image.BufferedImage(Integer.parseInt(size[0]),
                Integer.parseInt(size[1]), java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D pen = map.createGraphics();
        pen.setColor(new java.awt.Color(240, 237, 229));
        pen.fillRect(0, 0, map.getWidth(), map.getHeight());
        String marker = call.param("markers", "");
        if (!marker.isEmpty()) {
            double[] centre = mercator(call.param("center", marker), Double.parseDouble(call.param("zoom", "15")));
            double[] pin = mercator(marker.substring(marker.lastIndexOf('|') + 1), Double.parseDouble(call.param("zoom", "15")));
            pen.setColor(new java.awt.Color(229, 57, 53));
            pen.fillOval((int) Math.round(map.getWidth() / 2.0 + pin[0] - centre[0]) - 8,
                    (int) Math.round(map.getHeight() / 2.0 + pin[1] - centre[1]) - 8, 16, 16);
        }
        pen.dispose();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(map, "png", out);
        return Answer.bytes("image/png", out.toByteArray());
    }

    /** The world pixel of "lat,lng" at the zoom (Web Mercator). */
    private static double[] mercator(String latLng, double zoom) {
        String[] point = latLng.split(",");
        double scale = 256 * Math.pow(2, zoom);
        double lat = Math.toRadians(Double.parseDouble(point[0].trim()));
        return new double[]{(Double.parseDouble(point[1].trim()) + 180) / 360 * scale,
                (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2 * scale};
    }

    /** home/ad/banner?Groupkey=&Location=: the banners of that group for the city. */
    private static Answer banners(Call call) {
        String group = call.param("Groupkey", "");
        String city = call.param("Location", "");
        Xml response = Xml.response();
        for (Element banner : data().list("Banner", b -> group.equalsIgnoreCase(b.getAttribute("GroupKey"))
                && (city.isEmpty() || city.equals(b.getAttribute("CityId"))))) {
            Element copy = response.add("banner");
            copy.setAttribute("id", banner.getAttribute("Id"));
            for (Element child : Xml.children(banner, null)) {
                Xml.copy(copy, child);
            }
            absoluteImages(copy, call.baseUrl());
        }
        return Answer.xml(response);
    }

    /** restaurant/suggest?contains=&city=&maxItem=: the places of the city whose names hold the words. */
    private static Answer suggest(Call call) {
        if (call.param("Delivery") != null || call.param("booking") != null) {
            return null; // the delivery and table areas' suggestions
        }
        String keyword = keyword(call);
        String city = call.param("city");
        int max = call.intParam("maxItem", 10);
        Xml response = Xml.response();
        int n = 0;
        for (Element place : data().list("Place")) {
            if (n < max && !keyword.isEmpty() && holds(place, keyword)
                    && (city == null || city.isEmpty() || city.equals(place.getAttribute("CityId")))) {
                listItem(response.root(), place, call.baseUrl());
                n++;
            }
        }
        return Answer.xml(response);
    }

    /**
     * photo/search (Keywords, City, SortType: 1 newest, 2 most liked) and photo/suggest/keyword
     * (contains, city; the first ten): the photos of the city's places whose title or place's name
     * holds the words, each with its place and poster.
     */
    private static Answer photoSearch(Call call) {
        String keyword = keyword(call);
        String city = idParam(call, "City") != null ? idParam(call, "City") : call.param("city");
        List<Element> found = data().list("Photo", photo -> {
            Element place = data().find("Place", "@Id", photo.getAttribute("ResId"));
            return place != null && (city == null || city.equals(place.getAttribute("CityId")))
                    && (Xml.text(photo, "title").toLowerCase().contains(keyword)
                            || Xml.text(place, "name").toLowerCase().contains(keyword));
        });
        found.sort(Comparator.comparing((Element photo) -> Xml.text(photo, "date")).reversed());
        if (call.intParam("SortType", 1) == 2) {
            found.sort(Comparator.comparingInt((Element photo) -> Xml.children(photo, "Like").size()).reversed());
        }
        Xml response = Xml.response();
        List<Element> page = call.path().contains("/suggest/") ? found.subList(0, Math.min(10, found.size()))
                : Paging.page(response, found, call);
        for (Element photo : page) {
            Element item = UserRoutes.photo(response.root(), photo, call);
            item.setAttribute("id", photo.getAttribute("Id"));
            Element place = data().find("Place", "@Id", photo.getAttribute("ResId"));
            Element res = Xml.add(item, "res", null);
            res.setAttribute("id", place.getAttribute("Id"));
            Xml.add(res, "name", Xml.text(place, "name"));
            Xml.add(res, "address", Xml.text(place, "address"));
        }
        return Answer.xml(response);
    }

    /** hashtag/suggest/keyword?contains=&maxItem=: the hashtags whose names hold the words. */
    private static Answer hashtagSuggest(Call call) {
        String keyword = keyword(call).replace("#", "");
        List<Element> found = data().list("HashTag", tag -> tag.getTextContent().toLowerCase().contains(keyword));
        Xml response = Xml.response();
        response.attr("ResultCount", Math.min(found.size(), call.intParam("maxItem", 20)));
        for (Element tag : found.subList(0, Math.min(found.size(), call.intParam("maxItem", 20)))) {
            response.add("hashtag", tag.getTextContent()).setAttribute("id", tag.getAttribute("Id"));
        }
        return Answer.xml(response);
    }

    /** The published reviews that carry the path's hashtag, of the city's places when one is sent. */
    private static List<Element> hashtagged(Call call) {
        String city = call.param("city", "");
        return data().list("review", review -> Xml.child(review, "hashtags") != null
                && Xml.children(Xml.child(review, "hashtags"), "hashtag").stream().anyMatch(tag -> call.path("id").equals(tag.getAttribute("id")))
                && data().find("Place", "@Id", review.getAttribute("ResId")) != null
                && (city.isEmpty() || city.equals(data().find("Place", "@Id", review.getAttribute("ResId")).getAttribute("CityId"))));
    }

    /** hashtag/{id}/mention: the reviews with the hashtag, newest first, each with its place. */
    private static Answer hashtagReviews(Call call) {
        if (data().find("HashTag", "@Id", call.path("id")) == null) {
            return Answer.error(404, "Hashtag", "No such hashtag.");
        }
        List<Element> found = hashtagged(call);
        found.sort(Comparator.comparing((Element review) -> Xml.text(review, UserRoutes.tag(review, "date"))).reversed());
        Xml response = Xml.response();
        for (Element review : Paging.page(response, found, call)) {
            UserRoutes.placeRes(UserRoutes.review(response.root(), review, call), review.getAttribute("ResId"));
        }
        return Answer.xml(response);
    }

    /** hashtag/{id}/places: the places of the reviews with the hashtag. */
    private static Answer hashtagPlaces(Call call) {
        if (data().find("HashTag", "@Id", call.path("id")) == null) {
            return Answer.error(404, "Hashtag", "No such hashtag.");
        }
        List<Element> places = new ArrayList<>();
        for (Element review : hashtagged(call)) {
            Element place = data().find("Place", "@Id", review.getAttribute("ResId"));
            if (!places.contains(place)) {
                places.add(place);
            }
        }
        Xml response = Xml.response();
        for (Element place : Paging.page(response, places, call)) {
            listItem(response.root(), place, call.baseUrl());
        }
        return Answer.xml(response);
    }

    /** brand/{id}/restaurant?city=: the branches of a brand (in the city when given). */
    private static Answer branches(Call call) {
        String brand = call.path("id");
        String city = call.param("city");
        List<Element> found = data().list("Place", place -> brand.equals(place.getAttribute("BrandId"))
                && (city == null || city.isEmpty() || city.equals(place.getAttribute("CityId"))));
        Xml response = Xml.response();
        for (Element place : Paging.page(response, found, call)) {
            listItem(response.root(), place, call.baseUrl());
        }
        return Answer.xml(response);
    }

    /**
     * brand/{id}: the brand's name and photo, the counts of its places, their reviews and photos, and
     * the cities of its places, each with the number of them there.
     */
    private static Answer brand(Call call) {
        String id = call.path("id");
        Element brand = data().find("Brand", "@Id", id);
        if (brand == null) {
            return Answer.error(404, "Not found", "No brand with the id " + id);
        }
        List<Element> places = data().list("Place", place -> id.equals(place.getAttribute("BrandId")));
        List<String> placeIds = new ArrayList<>();
        for (Element place : places) {
            placeIds.add(place.getAttribute("Id"));
        }
        Xml response = Xml.response();
        Element el = response.add("brand");
        for (Element child : Xml.children(brand, null)) {
            Xml.copy(el, child);
        }
        Xml.add(el, "restaurants", null).setAttribute("totalcount", String.valueOf(places.size()));
        Xml.add(el, "reviews", null).setAttribute("totalcount", String.valueOf(data().list("review",
                r -> placeIds.contains(r.getAttribute("ResId"))).size()));
        Xml.add(el, "photos", null).setAttribute("totalcount", String.valueOf(data().list("Photo",
                p -> placeIds.contains(p.getAttribute("ResId"))).size()));
        Element cities = Xml.add(el, "cities", null);
        for (Element city : data().list("City", c -> places.stream().anyMatch(
                place -> c.getAttribute("Id").equals(place.getAttribute("CityId"))))) {
            Element cityEl = Xml.add(cities, "city", null);
            cityEl.setAttribute("id", city.getAttribute("Id"));
            cityEl.setAttribute("name", city.getAttribute("Name"));
            cityEl.setAttribute("NameEn", city.getAttribute("Name"));
            cityEl.setAttribute("totalrestaurants", String.valueOf(places.stream().filter(
                    place -> city.getAttribute("Id").equals(place.getAttribute("CityId"))).count()));
        }
        absoluteImages(el, call.baseUrl());
        return Answer.xml(response);
    }

    /** A place as the list answers hold it: {@code <item id>} with its list fields. */
    static Element listItem(Element parent, Element place, String base) {
        String id = place.getAttribute("Id");
        Element item = Xml.add(parent, "item", null);
        item.setAttribute("id", id);
        for (String tag : Arrays.asList("name", "address", "status", "type", "pos", "photo", "ratings", "campaigns")) {
            if (Xml.child(place, tag) != null) {
                Xml.copy(item, Xml.child(place, tag));
            }
        }
        placeCounts(item, id);
        absoluteImages(item, base);
        return item;
    }

    /** A place's popularity: its reviews and photos, as placeCounts counts them. */
    private static int popularity(Element place) {
        String id = place.getAttribute("Id");
        return countOf("review", id) + countOf("Photo", id);
    }

    /** How many of the data's elements with the tag (review, Photo) are of the place. */
    private static int countOf(String tag, String id) {
        return data().list(tag, el -> id.equals(el.getAttribute("ResId"))).size();
    }

    /** The place's counts as the place lists give them: reviews and photos @totalcount under item. */
    static void placeCounts(Element item, String id) {
        Xml.add(item, "reviews", null).setAttribute("totalcount", String.valueOf(countOf("review", id)));
        Xml.add(item, "photos", null).setAttribute("totalcount", String.valueOf(countOf("Photo", id)));
    }

    /** Makes the image addresses that the data file holds as paths absolute on this server. */
    static void absoluteImages(Element el, String base) {
        for (Element child : Xml.children(el, null)) {
            if (child.getNodeName().equalsIgnoreCase("img") && child.getTextContent().startsWith("/")) {
                child.setTextContent(base + child.getTextContent());
            } else {
                absoluteImages(child, base);
            }
        }
    }

    /**
     * restaurant/{id} and place/{id}: the place page's info: address, phones, city and district,
     * position, opening hours, ratings, its photos, albums, latest reviews, whether it has a menu and
     * its brand's branches.
     */
    private static Answer placeInfo(Call call) {
        if (!call.path("id").matches("\\d+")) {
            return null; // another area's /restaurant/<name> call
        }
        Element place = place(call);
        if (place == null) {
            return noPlace(call);
        }
        String id = place.getAttribute("Id");
        Xml response = Xml.response();
        Element res = response.add("res");
        res.setAttribute("id", id);
        res.setAttribute("albumid", id + "1");
        for (Element child : Xml.children(place, null)) {
            if (child.getNodeName().equals("address")) {
                Xml.add(res, "addr", child.getTextContent());
            } else if (child.getNodeName().equals("phone")) {
                Xml.copy(res, child);
                Xml.add(Xml.add(res, "phones", null), "phone", child.getTextContent());
            } else if (!Arrays.asList("menu", "facilities", "infos").contains(child.getNodeName())) {
                Xml.copy(res, child);
            }
        }
        Element openhour = Xml.child(res, "openhour");
        if (openhour != null) {
            // open now or closed by the hours' ranges at the server's time (Jakarta), which the page shows under its counts
            boolean open = openAt(Xml.children(openhour, "range"), TableRoutes.now().toLocalTime().toString().substring(0, 5));
            Element status = Xml.add(openhour, "status", open ? "Open now" : "Closed");
            status.setAttribute("code", open ? "open" : "closed");
            status.setAttribute("color", open ? "#0EA103" : "#E53935");
        }
        Element city = data().find("City", "@Id", place.getAttribute("CityId"));
        Element cityEl = Xml.add(res, "city", null);
        cityEl.setAttribute("id", city.getAttribute("Id"));
        cityEl.setAttribute("Name", city.getAttribute("Name"));
        Element districtEl = Xml.add(res, "district", null);
        districtEl.setAttribute("id", place.getAttribute("DistrictId"));
        Element metaCity = metaCity(place.getAttribute("CityId"));
        List<Element> metaDistricts = metaCity == null ? new ArrayList<>()
                : Xml.children(Xml.child(metaCity, "Districts"), "Item");
        for (Element district : metaDistricts) {
            if (district.getAttribute("Id").equals(place.getAttribute("DistrictId"))) {
                districtEl.setAttribute("Name", district.getAttribute("Name"));
            }
        }
        if (Xml.child(place, "menu") != null) {
            Xml.add(res, "menu", null); // the place has a menu (restaurant/{id}/menu gives it)
        }
        List<Element> photos = data().list("Photo", p -> id.equals(p.getAttribute("ResId")));
        Element photosEl = Xml.add(res, "photos", null);
        photosEl.setAttribute("totalcount", String.valueOf(photos.size()));
        for (Element photo : photos) {
            Element copy = Xml.add(photosEl, "photo", null);
            copy.setAttribute("id", photo.getAttribute("Id"));
            copy.setAttribute("albumid", photo.getAttribute("AlbumId"));
            Xml.copy(copy, Xml.child(photo, "img"));
        }
        Element albums = Xml.add(res, "albums", null);
        for (Element album : data().list("Album", a -> id.equals(a.getAttribute("ResId")))) {
            Element copy = Xml.add(albums, "album", null);
            // its number within the place, as mediaAlbum gives it (3, the menu, offers the menu's photo tab)
            copy.setAttribute("id", album.getAttribute("Id").substring(id.length()));
            copy.setAttribute("name", album.getAttribute("Name"));
            copy.setAttribute("totalcount", String.valueOf(albumPhotos(album.getAttribute("Id")).size()));
        }
        List<Element> reviews = data().list("review", r -> id.equals(r.getAttribute("ResId")));
        Element reviewsEl = Xml.add(res, "reviews", null);
        reviewsEl.setAttribute("totalcount", String.valueOf(reviews.size()));
        for (Element review : reviews) {
            Element copy = Xml.copy(reviewsEl, review);
            copy.setAttribute("id", review.getAttribute("Id"));
        }
        // the reviews counted by their level (reviewLevel), each group with the level by which the
        // reviews list (restaurant/{id}/review?level=) filters
        Element ratings = Xml.child(res, "ratings");
        String[] groups = {"ExelReviews", "goodReviews", "avgReviews", "badReviews"};
        int[] counts = new int[groups.length];
        for (Element review : reviews) {
            counts[reviewLevel(review)]++;
        }
        for (int i = 0; ratings != null && i < groups.length; i++) {
            Element group = Xml.add(ratings, groups[i], null);
            group.setAttribute("totalCount", String.valueOf(counts[i]));
            group.setAttribute("level", REVIEW_LEVELS[i]);
        }
        // the latest of the place's articles, by which its page offers them
        if (!articles(id).isEmpty()) {
            Xml.add(res, "article", Xml.text(articles(id).get(0), "title"));
        }
        // the wifis that users added, the latest first
        List<Element> wifis = data().list("Wifi", w -> id.equals(w.getAttribute("ResId")));
        if (!wifis.isEmpty()) {
            Element networks = Xml.add(res, "networks", null);
            networks.setAttribute("TotalCount", String.valueOf(wifis.size()));
            networks.setAttribute("ResultCount", String.valueOf(wifis.size()));
            for (Element wifi : UserRoutes.newestFirst(wifis)) {
                Xml.copy(networks, wifi).setAttribute("Id", wifi.getAttribute("Id"));
            }
        }
        // the check-ins that users made here (the user area's)
        Xml.add(res, "checkin", null).setAttribute("totalcount", String.valueOf(UserRoutes.checkins(id).size()));
        // the collections (of all users) that hold the place: its saves
        Xml.add(res, "Lists", null).setAttribute("totalCount", String.valueOf(Data.of("user").list("List",
                l -> Xml.children(l, "Res").stream().anyMatch(r -> id.equals(r.getAttribute("Id")))).size()));
        String brand = place.getAttribute("BrandId");
        if (!brand.isEmpty()) {
            Element branches = Xml.add(res, "branches", null);
            branches.setAttribute("brandId", brand);
            // the brand's other places: the place page shows "N Other branches"
            branches.setAttribute("totalcount", String.valueOf(data().list("Place",
                    p -> brand.equals(p.getAttribute("BrandId")) && !id.equals(p.getAttribute("Id"))).size()));
        }
        absoluteImages(res, call.baseUrl());
        return Answer.xml(response);
    }
    /** Whether the time (HH:mm) falls in one of the opening ranges (from to to, past midnight when to is the earlier). */
    /** Whether the time (HH:mm) falls in one of the openhour's ranges (from to to, past midnight when to is the earlier). */
    static boolean openAt(List<Element> ranges, String time) {
        for (Element range : ranges) {
            String from = range.getAttribute("from");
            String to = range.getAttribute("to");
            boolean after = time.compareTo(from) >= 0;
            boolean before = time.compareTo(to) <= 0;
            if (from.compareTo(to) <= 0 ? after && before : after || before) {
                return true;
            }
        }
        return false;
    }

    /**
     * place/{id}/promotions: the place's offers (the places here have none), Subscribed when the
     * user subscribes to it, its Card when it takes the e-card (payment.xml's ECardPlace), and its
     * Delivery when a delivery place is its (resId).
     */
    private static Answer placePromotions(Call call) {
        Element place = place(call);
        if (place == null) {
            return noPlace(call);
        }
        Xml response = Xml.response();
        if (subscription(call) != null) {
            response.add("Subscribed");
        }
        PaymentRoutes.placeCardOffer(response.root(), place.getAttribute("Id"), call.user());
        Element delivery = Data.of("delivery").find("res", "@resId", place.getAttribute("Id"));
        if (delivery != null) {
            response.add("Delivery").setAttribute("deliveryId", delivery.getAttribute("deliveryId"));
        }
        return Answer.xml(response);
    }

    /** restaurant/{id}/latest?currentAlbumId=: the place's photos outside the album being viewed, newest first, paged. */
    private static Answer otherPhotos(Call call) {
        if (place(call) == null) {
            return noPlace(call);
        }
        String album = call.path("id") + call.param("currentAlbumId", "");
        List<Element> found = data().list("Photo", p -> call.path("id").equals(p.getAttribute("ResId"))
                && !album.equals(p.getAttribute("AlbumId")) && !call.param("currentAlbumId", "").equals(p.getAttribute("AlbumId")));
        java.util.Collections.reverse(found);
        return photoList(call, found);
    }

    /** restaurant/{id}/network/add: the user's wifi (Name, Password) kept as the place's, which its page then lists. */
    private static Answer addWifi(Call call) {
        if (place(call) == null) {
            return noPlace(call);
        }
        Element user = call.user();
        if (user == null) {
            return UserRoutes.notLoggedIn();
        }
        if (call.param("Name", "").trim().isEmpty()) {
            return Answer.error(400, "Wifi", "Please enter the wifi's name.");
        }
        Element wifi = data().add("Wifi");
        wifi.setAttribute("Id", String.valueOf(data().nextId("Wifi", "@Id")));
        wifi.setAttribute("ResId", call.path("id"));
        Xml.add(wifi, "name", call.param("Name").trim());
        Xml.add(wifi, "password", call.param("Password", ""));
        Xml.add(wifi, "date", UserRoutes.now());
        Element poster = Xml.add(wifi, "user", null);
        poster.setAttribute("Id", user.getAttribute("id"));
        Xml.add(poster, "name", Xml.text(user, "Name"));
        return Answer.xml(Xml.response());
    }

    /** The place's own articles (PRArticle), the latest first. */
    private static List<Element> articles(String resId) {
        return UserRoutes.newestFirst(data().list("PRArticle", a -> resId.equals(a.getAttribute("ResId"))));
    }

    /** Adds an article as the article list and detail read it: {@code <article id>} with title, descriptions and photo. */
    private static void article(Element parent, Element article, String base) {
        Element item = Xml.add(parent, "article", null);
        item.setAttribute("id", article.getAttribute("Id"));
        for (Element child : Xml.children(article, null)) {
            Xml.copy(item, child);
        }
        absoluteImages(item, base);
    }

    /** restaurant/{id}/articles: the place's articles, the latest first, paged. */
    private static Answer placeArticles(Call call) {
        if (place(call) == null) {
            return noPlace(call);
        }
        Xml response = Xml.response();
        for (Element article : Paging.page(response, articles(call.path("id")), call)) {
            article(response.root(), article, call.baseUrl());
        }
        return Answer.xml(response);
    }

    /** prarticle/{id}: one of a place's articles. */
    private static Answer placeArticle(Call call) {
        Element article = data().find("PRArticle", "@Id", call.path("id"));
        if (article == null) {
            return Answer.error(404, "Not found", "No article with the id " + call.path("id"));
        }
        Xml response = Xml.response();
        article(response.root(), article, call.baseUrl());
        return Answer.xml(response);
    }

    /** Whether the logged-in user hid the place (restaurant/{id}/hide): it is left out of the user's place lists. */
    private static boolean hidden(Call call, Element place) {
        Element user = call.user();
        return user != null && !data().list("Hidden", h -> place.getAttribute("Id").equals(h.getAttribute("ResId"))
                && user.getAttribute("id").equals(h.getAttribute("UserId"))).isEmpty();
    }

    /** restaurant/{id}/hide: Action hide keeps the place hidden for the user, unhide shows it again. */
    private static Answer hide(Call call) {
        Element place = place(call);
        if (place == null) {
            return noPlace(call);
        }
        Element user = call.user();
        if (user == null) {
            return UserRoutes.notLoggedIn();
        }
        String action = call.param("Action", "");
        if ("hide".equalsIgnoreCase(action)) {
            if (!hidden(call, place)) {
                Element kept = data().add("Hidden");
                kept.setAttribute("ResId", place.getAttribute("Id"));
                kept.setAttribute("UserId", user.getAttribute("id"));
            }
        } else if ("unhide".equalsIgnoreCase(action)) {
            data().list("Hidden", h -> place.getAttribute("Id").equals(h.getAttribute("ResId"))
                    && user.getAttribute("id").equals(h.getAttribute("UserId"))).forEach(h -> data().remove(h));
        } else {
            return Answer.error(400, "Action", "Unknown action: " + action);
        }
        return Answer.xml(Xml.response());
    }

    /** The logged-in user's subscription to the path's place, or null. */
    private static Element subscription(Call call) {
        Element user = call.user();
        return user == null ? null : data().list("Subscription", s -> call.path("id").equals(s.getAttribute("ResId"))
                && user.getAttribute("id").equals(s.getAttribute("UserId"))).stream().findFirst().orElse(null);
    }

    /** restaurant/{id}/subscribe: Action subscribe keeps the user's Subscription to the place, unsubscribe drops it. */
    private static Answer subscribe(Call call) {
        if (place(call) == null) {
            return noPlace(call);
        }
        Element user = call.user();
        if (user == null) {
            return UserRoutes.notLoggedIn();
        }
        String action = call.param("Action", "");
        Element kept = subscription(call);
        if ("subscribe".equalsIgnoreCase(action)) {
            if (kept == null) {
                kept = data().add("Subscription");
                kept.setAttribute("ResId", call.path("id"));
                kept.setAttribute("UserId", user.getAttribute("id"));
            }
        } else if ("unsubscribe".equalsIgnoreCase(action)) {
            if (kept != null) {
                data().remove(kept);
            }
        } else {
            return Answer.error(400, "Action", "Unknown action: " + action);
        }
        return Answer.xml(Xml.response());
    }

    /** restaurant/{id}/info: the place's facilities and other infos. */
    private static Answer facilities(Call call) {
        Element place = place(call);
        if (place == null) {
            return noPlace(call);
        }
        Xml response = Xml.response();
        Element res = response.add("res");
        for (Element part : Xml.children(place, null)) {
            if (Arrays.asList("facilities", "infos").contains(part.getNodeName())) {
                Xml.copy(res, part);
            }
        }
        return Answer.xml(response);
    }

    /**
     * restaurant/{id}/menu and pos/api/place/{id}/menu: the menu's groups of dishes, paged, their prices as money; a dish with
     * photos carries the first one's address (Photo), by which a tap opens the dish's photos.
     */
    private static Answer menu(Call call) {
        Element place = place(call);
        if (place == null) {
            return noPlace(call);
        }
        Xml response = Xml.response();
        for (Element group : Paging.page(response, Xml.children(Xml.child(place, "menu"), "group"), call)) {
            for (Element dish : Xml.children(Xml.child(response.copy(group), "dishes"), "dish")) {
                // the price as the app shows it (RestaurantMenuResponse keeps its text): 90000 as "Rp 90.000"
                Xml.set(dish, "price", DeliveryRoutes.money(Double.parseDouble(Xml.text(dish, "price"))));
                Element photo = data().find("Photo", "@DishId", dish.getAttribute("id"));
                if (photo != null) {
                    Xml.add(dish, "Photo", call.baseUrl() + Xml.text(photo, "img"));
                }
            }
        }
        return Answer.xml(response);
    }

    private static List<Element> albumPhotos(String albumId) {
        return data().list("Photo", p -> albumId.equals(p.getAttribute("AlbumId")));
    }

    /**
     * restaurant/{id}/mediaAlbum: the place's albums with their photo counts. An album's id here is
     * its number within the place (its data Id after the place's: 10011 is place 1001's album 1),
     * the album kind by which the album screen names its tab (1 Space, 2 Food) and asks its photos.
     */
    private static Answer albums(Call call) {
        Element place = place(call);
        if (place == null) {
            return noPlace(call);
        }
        Xml response = Xml.response();
        for (Element album : data().list("Album", a -> call.path("id").equals(a.getAttribute("ResId")))) {
            Element copy = response.add("album");
            copy.setAttribute("id", album.getAttribute("Id").substring(call.path("id").length()));
            copy.setAttribute("name", album.getAttribute("Name"));
            copy.setAttribute("totalcount", String.valueOf(albumPhotos(album.getAttribute("Id")).size()));
        }
        return Answer.xml(response);
    }

    /** restaurant/{id}/photos, place/{id}/featured_photos and restaurant/{id}/album/{album} (its number in the place): the photos, paged. */
    private static Answer photos(Call call) {
        if (place(call) == null) {
            return noPlace(call);
        }
        String album = call.path("album");
        return photoList(call, data().list("Photo", p -> call.path("id").equals(p.getAttribute("ResId"))
                && (album == null || (call.path("id") + album).equals(p.getAttribute("AlbumId")))));
    }

    /** restaurant/{id}/dish/photo/popular: the photos of the place's food albums, paged. */
    private static Answer dishPhotos(Call call) {
        if (place(call) == null) {
            return noPlace(call);
        }
        return photoList(call, data().list("Photo", p -> call.path("id").equals(p.getAttribute("ResId"))
                && data().find("Album", "@Id", p.getAttribute("AlbumId")) != null
                && "Food".equals(data().find("Album", "@Id", p.getAttribute("AlbumId")).getAttribute("Name"))));
    }

    /** restaurant/menu/dish/{dish}/photo: the photos of a menu's dish (their DishId), paged. */
    private static Answer menuDishPhotos(Call call) {
        return photoList(call, data().list("Photo", p -> call.path("dish").equals(p.getAttribute("DishId"))));
    }

    private static Answer photoList(Call call, List<Element> found) {
        Xml response = Xml.response();
        for (Element photo : Paging.page(response, found, call)) {
            Element copy = response.copy(photo);
            copy.setAttribute("id", photo.getAttribute("Id"));
            absoluteImages(copy, call.baseUrl());
        }
        return Answer.xml(response);
    }

    /** The review levels of a place's page, best first (its ratings' groups). */
    private static final String[] REVIEW_LEVELS = {"excellent", "good", "average", "bad"};

    /** A review's level by its rating: excellent (8 and up), good (6 to 8), average (4 to 6), bad. */
    private static int reviewLevel(Element review) {
        return Math.min(3, Math.max(0, (int) Math.ceil((8 - avg(review)) / 2)));
    }

    /**
     * restaurant/{id}/review and restaurant/{id}/top_reviews: the place's reviews (but exceptId, and
     * of the level when given), newest first, paged.
     */
    private static Answer reviews(Call call) {
        if (place(call) == null) {
            return noPlace(call);
        }
        String except = call.param("exceptId", "");
        String level = call.param("level", "");
        List<Element> found = data().list("review", r -> call.path("id").equals(r.getAttribute("ResId"))
                && !except.equals(r.getAttribute("Id"))
                && (level.isEmpty() || level.equals(REVIEW_LEVELS[reviewLevel(r)])));
        found.sort(Comparator.comparingInt((Element r) -> Integer.parseInt(r.getAttribute("Id"))).reversed());
        Xml response = Xml.response();
        for (Element review : Paging.page(response, found, call)) {
            Element copy = response.copy(review);
            UserRoutes.writerCounts(copy);
            absoluteImages(copy, call.baseUrl());
        }
        return Answer.xml(response);
    }

    /** restaurant/{id}/report: a report of wrong info, kept as a Report of the place. */
    private static Answer report(Call call) {
        if (place(call) == null) {
            return noPlace(call);
        }
        Element report = data().add("Report");
        report.setAttribute("ResId", call.path("id"));
        if (call.body() != null) {
            for (Element child : Xml.children(call.body(), null)) {
                Xml.copy(report, child);
            }
        }
        return Answer.xml(Xml.response());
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

    /** The campaign of the path's id, or null. */
    private static Element campaign(Call call) {
        return data().find("Campaign", "@Id", call.path("id"));
    }

    private static Answer noCampaign(Call call) {
        return Answer.error(404, "Not found", "No campaign with the id " + call.path("id"));
    }

    /** The campaign's unlocks (of the user, when userId is not null). */
    private static List<Element> unlocks(String campaignId, String userId) {
        return data().list("Unlock", u -> campaignId.equals(u.getAttribute("CampaignId"))
                && (userId == null || userId.equals(u.getAttribute("UserId"))));
    }

    /** campaign/{id}: the campaign's name, promo photo and logo. */
    private static Answer campaignInfo(Call call) {
        Element campaign = campaign(call);
        if (campaign == null) {
            return noCampaign(call);
        }
        Xml response = Xml.response();
        Element copy = response.copy(campaign);
        copy.setAttribute("id", campaign.getAttribute("Id"));
        copy.setAttribute("code", campaign.getAttribute("Code"));
        copy.removeChild(Xml.child(copy, "desc"));
        absoluteImages(copy, call.baseUrl());
        return Answer.xml(response);
    }

    /** campaign/{id}/rule: the campaign's rule text. */
    private static Answer campaignRule(Call call) {
        Element campaign = campaign(call);
        if (campaign == null) {
            return noCampaign(call);
        }
        Xml response = Xml.response();
        response.add("desc", Xml.text(campaign, "desc"));
        return Answer.xml(response);
    }

    /**
     * campaign/{id}/vendor?city=: the campaign's places in the city, each with its count of unlocks
     * and, for the logged-in user who unlocked it, unlock; nearest first when Lat and Long are given.
     */
    private static Answer campaignPlaces(Call call) {
        Element campaign = campaign(call);
        if (campaign == null) {
            return noCampaign(call);
        }
        String id = campaign.getAttribute("Id");
        String city = call.param("city");
        List<Element> found = data().list("Place", p -> (city == null || city.equals(p.getAttribute("CityId")))
                && Xml.child(p, "campaigns") != null && Xml.children(Xml.child(p, "campaigns"), "campaign").stream().anyMatch(c -> id.equals(c.getAttribute("id"))));
        double lat = call.doubleParam("Lat", Double.NaN);
        double lng = call.doubleParam("Long", Double.NaN);
        if (!Double.isNaN(lat) && !Double.isNaN(lng)) {
            found.sort(Comparator.comparingDouble(p -> distanceKm(lat, lng, lat(p), lng(p))));
        }
        Element user = call.user();
        Xml response = Xml.response();
        for (Element place : Paging.page(response, found, call)) {
            Element item = listItem(response.root(), place, call.baseUrl());
            List<Element> unlocks = data().list("Unlock", u -> id.equals(u.getAttribute("CampaignId"))
                    && place.getAttribute("Id").equals(u.getAttribute("ResId")));
            Xml.add(item, "unlocks", null).setAttribute("totalCount", String.valueOf(unlocks.size()));
            if (user != null && unlocks.stream().anyMatch(u -> user.getAttribute("id").equals(u.getAttribute("UserId")))) {
                Xml.add(item, "unlock", null);
            }
        }
        return Answer.xml(response);
    }

    /** campaign/{id}/banner: the banners of the campaign (by their CampaignId). */
    private static Answer campaignBanners(Call call) {
        if (campaign(call) == null) {
            return noCampaign(call);
        }
        Xml response = Xml.response();
        for (Element banner : data().list("Banner", b -> call.path("id").equals(b.getAttribute("CampaignId")))) {
            Element copy = response.add("banner");
            copy.setAttribute("id", banner.getAttribute("Id"));
            for (Element child : Xml.children(banner, null)) {
                Xml.copy(copy, child);
            }
            absoluteImages(copy, call.baseUrl());
        }
        return Answer.xml(response);
    }

    /** Adds the users of the unlocks under parent as {@code <user>}, the most unlocks first. */
    private static void rankUsers(Element parent, List<Element> unlocks, Call call) {
        java.util.Map<String, Integer> counts = new java.util.LinkedHashMap<>();
        for (Element unlock : unlocks) {
            counts.merge(unlock.getAttribute("UserId"), 1, Integer::sum);
        }
        List<String> ids = new ArrayList<>(counts.keySet());
        ids.sort(Comparator.comparing((String u) -> counts.get(u)).reversed());
        Element viewer = call.user();
        for (String userId : ids) {
            Element user = Data.of("user").find("User", "@id", userId);
            Element el = Xml.add(parent, "user", null);
            el.setAttribute("id", userId);
            el.setAttribute("status", user == null ? "active" : user.getAttribute("status"));
            Xml.add(el, "name", user == null ? "" : Xml.text(user, "Name"));
            Xml.add(el, "unlocks", null).setAttribute("totalcount", String.valueOf(counts.get(userId)));
            if (viewer != null && !Data.of("user").list("Follow", f -> viewer.getAttribute("id").equals(f.getAttribute("user"))
                    && userId.equals(f.getAttribute("target"))).isEmpty()) {
                Xml.add(el, "following", null);
            }
        }
    }

    /** campaign/{id}/board: the members ranked by their unlocks in the whole campaign. */
    private static Answer campaignBoard(Call call) {
        if (campaign(call) == null) {
            return noCampaign(call);
        }
        Xml response = Xml.response();
        rankUsers(response.root(), unlocks(call.path("id"), null), call);
        return Answer.xml(response);
    }

    /** campaign/{id}/board/weekly: the weeks (Monday to Sunday) with unlocks, newest first, each with its ranking; paged. */
    private static Answer campaignWeeklyBoard(Call call) {
        if (campaign(call) == null) {
            return noCampaign(call);
        }
        List<Element> unlocks = unlocks(call.path("id"), null);
        java.util.TreeMap<java.time.LocalDate, List<Element>> weeks = new java.util.TreeMap<>(Comparator.reverseOrder());
        for (Element unlock : unlocks) {
            java.time.LocalDate day = java.time.LocalDate.parse(unlock.getAttribute("Date"));
            weeks.computeIfAbsent(day.minusDays(day.getDayOfWeek().getValue() - 1), w -> new ArrayList<>()).add(unlock);
        }
        Xml response = Xml.response();
        List<Element> all = new ArrayList<>();
        for (java.time.LocalDate monday : weeks.keySet()) {
            Element week = response.add("week");
            Xml.add(week, "name", "Week of " + monday);
            Element range = Xml.add(week, "DateRange", null);
            Xml.add(range, "From", monday.toString());
            Xml.add(range, "To", monday.plusDays(6).toString());
            rankUsers(Xml.add(week, "ranking", null), weeks.get(monday), call);
            all.add(week);
        }
        List<Element> page = Paging.page(response, all, call);
        all.stream().filter(w -> !page.contains(w)).forEach(w -> response.root().removeChild(w));
        return Answer.xml(response);
    }

    /** user/campaign/{id}/achievement?city=: the logged-in user's unlocks of the campaign in the city. */
    private static Answer campaignAchievement(Call call) {
        if (campaign(call) == null) {
            return noCampaign(call);
        }
        Element user = call.user();
        String city = call.param("city");
        List<Element> mine = user == null ? new ArrayList<>() : unlocks(call.path("id"), user.getAttribute("id"));
        mine.removeIf(u -> city != null && data().find("Place", "@Id", u.getAttribute("ResId")) != null
                && !city.equals(data().find("Place", "@Id", u.getAttribute("ResId")).getAttribute("CityId")));
        Xml response = Xml.response();
        Xml.add(response.root(), "Unlocks", null).setAttribute("totalCount", String.valueOf(mine.size()));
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
                // another country than the default one has its own delivery address (its delivery metadata)
                Xml.child(services, "Delivery").setAttribute("uri", base + ("yes".equals(country.getAttribute("Default"))
                        ? DELIVERY_API : "/delivery/" + country.getAttribute("CountryCode").toLowerCase() + "/api"));
            }
            if (services != null && Xml.child(services, "Pos") != null) {
                Xml.child(services, "Pos").setAttribute("URI", base + "/pos/api");
            }
            for (Element city : Xml.children(Xml.child(country, "Cities"), "Item")) {
                Element campaigns = Xml.add(city, "campaigns", null);
                for (Element campaign : data().list("Campaign", c -> Arrays.asList(c.getAttribute("CityIds").split(","))
                        .contains(city.getAttribute("Id")))) {
                    Element copy = Xml.copy(campaigns, campaign);
                    copy.setAttribute("id", campaign.getAttribute("Id"));
                    copy.setAttribute("code", campaign.getAttribute("Code"));
                    copy.removeChild(Xml.child(copy, "desc"));
                    absoluteImages(copy, base);
                }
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
