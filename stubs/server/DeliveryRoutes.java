// Stand-in API server (see StandInServer): the delivery area's routes, over data/delivery.xml.
package server;

import org.w3c.dom.Element;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * The delivery area: delivery browse, menu, cart, orders, addresses and express.
 *
 * <p>The app reaches the delivery service at the address that the metadata hands out (the country's
 * Services/Delivery/@URI, read by deliverynow.AppConfigs.getApiDeliveryNowUrl) and the courier
 * service at the ExpressNow category's Api (getApiExpressNowUrl). Both are this server with a path
 * prefix: {@link #DELIVERY} and {@link #EXPRESS}. The calls that the app makes on its main address
 * (getApiUrl) go under /api.
 *
 * <p>Orders are kept as Order elements of the data file: a draft per user and place (the cart),
 * lines per member, the address, fee, coupon and payment chosen; submitting checks the time slot,
 * the address's distance, the minimum, the coupon and the payment (cash goes through; PayNow credit
 * is taken from the PayNow balance; a gateway leaves the order pending payment, not paid). A
 * submitted order's status follows its steps, one step each {@link #STEP_MILLIS} after submitting,
 * up to Picked, where it waits for the user to say it has come.
 */
public final class DeliveryRoutes implements Routes {

    /** The delivery service's path prefix. */
    public static final String DELIVERY = "/delivery/api";
    /** The same service for another country than the default one (CoreRoutes hands it out). */
    static final String COUNTRY_DELIVERY = "/delivery/{country}/api";
    /** The courier (express) service's path prefix. */
    public static final String EXPRESS = "/express/api";

    static final long STEP_MILLIS = 2 * 60 * 1000;
    static final String[] STEPS = {"Submitted", "Verified", "Assigned", "Picked", "Delivered"};
    /** The status screen's step of each of STEPS, as the metadata's six ProcessSteps number them (received, processing, verified, assigned, picked, delivered). */
    static final int[] ORDER_STEPS = {1, 3, 4, 5, 6};
    /** The paid option of cash on delivery (the delivery screens number them as DNConfigs does). */
    static final String CASH = "1";
    /** PayNow credit, as the delivery screens number it (DNConfigs' paid option numbers). */
    static final String DELIPAY = "2";

    private static Data data() {
        return Data.of("delivery");
    }

    @Override
    public void register(Router engine) {
        Guarded router = new Guarded(engine);
        String d = DELIVERY;
        router.get(d + "/metadata/deliverynow/primary", this::metadata);
        router.get(d + "/user/delivery/info", call -> {
            Element user = needUser(call);
            Xml response = Xml.response();
            Element u = response.add("User");
            u.setAttribute("foodyId", Xml.text(user, "@id"));
            u.setAttribute("nowId", Xml.text(user, "@id"));
            return Answer.xml(response);
        });

        // browse, search, place, menu
        router.post(d + "/delivery/browse", call -> places(call, null));
        router.post(d + "/delivery/delivery_search", call -> places(call, keywords(call)));
        router.get(d + "/delivery/{id}/delivery", call -> info(call, place(call.path("id"), false)));
        router.get(d + "/restaurant/{id}/delivery", call -> info(call, place(call.path("id"), true)));
        router.get(d + "/delivery/{id}/delivery/dish", call -> menu(place(call.path("id"), false)));
        router.get(d + "/restaurant/{id}/delivery/dish", call -> menu(place(call.path("id"), true)));
        router.post(d + "/delivery/{id}/fav", this::fav);
        // Turn notification on/off of a place's menu: kept as SubscribedBy, answered as the place's Subscribed
        router.post(d + "/delivery/{id}/subscribe", call -> subscribe(call, place(call.path("id"), false)));
        router.post(d + "/restaurant/{id}/subscribe", call -> subscribe(call, place(call.path("id"), true)));
        // a place page's top dishes: its dishes by how many were ordered, the most first
        router.get(d + "/restaurant/{id}/delivery/dish/top", call -> topDishes(call, place(call.path("id"), true)));
        // the city's delivery alert: the data's DeliveryAlert of the city, else closed outside the service's hours
        router.get(d + "/user/delivery/alert", this::alert);
        // the places' photos (their img, which the answers make absolute), drawn as the core area's photos are
        router.get("/media/delivery/{file}", call -> {
            String id = call.path("file").replace(".jpg", "");
            Element place = data().find("res", "photo/@id", id);
            return place == null ? Answer.error(404, "Not found", "No such file.")
                    : Answer.bytes("image/jpeg", UserRoutes.picture(Xml.child(Xml.child(place, "photo"), "img"), id));
        });
        router.get(d + "/user/delivery/fav", call -> {
            String user = userId(needUser(call));
            return placeList(call, data().list("res", r -> hasFav(r, user)));
        });
        // a delivery menu's related places (its strip under the dishes, the push-down list, the busy alert's list)
        router.get(d + "/delivery/{id}/related", this::related);

        // collections and preferred merchants
        router.get(d + "/collection/browse", call -> collections(call, null));
        router.get(d + "/collection/{id}", call -> collections(call, call.path("id")));
        router.get(d + "/collection/{id}/restaurant", this::collectionMore);
        router.get(d + "/delivery/prefermerchant", call -> {
            String city = call.param("City", "");
            List<Element> places = new ArrayList<>();
            for (Element m : data().list("PreferMerchant")) {
                Element place = place(m.getAttribute("place"), false);
                if (city.isEmpty() || city.equals(Xml.text(place, "City/@Id"))) {
                    places.add(place);
                }
            }
            return placeList(call, places);
        });

        // deals
        router.get(d + "/delivery/delivery_deal", call -> deals(call, data().list("Promotion", p -> {
            Element place = place(p.getAttribute("place"), false);
            String city = call.param("city", "");
            String root = call.param("RootCategory", "");
            return (city.isEmpty() || city.equals(Xml.text(place, "City/@Id")))
                    && (root.isEmpty() || root.equals(place.getAttribute("rootCategory")));
        })));
        // the running deals of the main app's place rows (ResIds: restaurant ids), each place's under its Res
        router.get(d + "/foody/delivery/deal", this::dealsOfRestaurants);
        router.get(d + "/delivery/{id}/deal", call -> deals(call, data().list("Promotion",
                p -> p.getAttribute("place").equals(call.path("id")))));
        router.get(d + "/restaurant/{id}/deal", call -> {
            Element place = place(call.path("id"), true);
            String deliveryId = place == null ? null : place.getAttribute("deliveryId");
            return deals(call, data().list("Promotion", p -> p.getAttribute("place").equals(deliveryId)));
        });

        // the cart (a draft order), the address, the coupon and submitting
        router.post(d + "/user/delivery/order/new", call -> order(call, draft(call, "single")));
        router.post(d + "/user/delivery/order/{id}/set", call -> order(call, setLines(call)));
        router.post(d + "/user/delivery/order/{id}/edit", call -> order(call, editLine(call)));
        router.post(d + "/user/delivery/order/{id}/ship", call -> order(call, ship(call, myOrder(call))));
        router.post(d + "/user/delivery/order/{id}/coupon", call -> order(call, coupon(call, myOrder(call))));
        router.post(d + "/user/delivery/order/{id}/submit", call -> order(call, submit(call)));
        // Edit order: checkupdate answers the order as the edit would leave it, update keeps the edit
        router.post(d + "/user/delivery/order/{id}/checkupdate", call -> order(call, update(call, false)));
        router.post(d + "/user/delivery/order/{id}/update", call -> order(call, update(call, true)));
        router.post(d + "/user/delivery/order/{id}/cancel", this::cancel);
        router.post(d + "/user/delivery/order/{id}/signal", this::signal);
        // the contact phone of an order under way (the order's detail), kept on its address
        router.post(d + "/user/delivery/order/{id}/deliverInfo/update", call -> {
            Element order = myOrder(call);
            String phone = call.bodyChild("DeliverAddress") == null ? null : Xml.text(call.bodyChild("DeliverAddress"), "Phone");
            if (stepIndex(order) < 0 || "Delivered".equals(order.getAttribute("status")) || Xml.child(order, "Address") == null) {
                return Answer.error(400, "Order", "The order is not on its way");
            }
            if (phone == null || !phone.matches("\\+?[0-9]{8,15}")) {
                return Answer.error(400, "Phone", "Enter a phone number of 8 to 15 digits");
            }
            Xml.set(Xml.child(order, "Address"), "Phone", phone);
            return Answer.xml(Xml.response());
        });
        // the shipper's position on the status map: on the way to the place, then from it to the address
        router.post(d + "/shipper/{id}/location", this::shipperLocation);
        // the tip for the shipper of a delivered order, kept with its rating (Report/Tip)
        router.post(d + "/delivery/tip", this::tip);
        router.post(d + "/user/delivery/order/{id}/reset", call -> {
            Element order = myOrder(call);
            if (!"Draft".equals(order.getAttribute("status"))) {
                return Answer.error(400, "Order", "The order was already submitted");
            }
            for (Element line : Xml.children(order, "Line")) {
                order.removeChild(line);
            }
            return Answer.xml(Xml.response());
        });
        // order again: the past order's dishes in a new draft at its place
        router.post(d + "/user/order/{id}/renew", call -> {
            Element past = myOrder(call);
            String user = userId(call.user());
            Element order = newDraft(user, placeOf(past), "single");
            for (Element line : Xml.children(past, "Line")) {
                if (user.equals(line.getAttribute("user"))) {
                    order.appendChild(line.cloneNode(true));
                }
            }
            return order(call, order);
        });
        router.post(d + "/user/order/{id}/delete", call -> {
            Element order = myOrder(call);
            if ("Draft".equals(order.getAttribute("status")) || stepIndex(order) >= 0 && !"Delivered".equals(order.getAttribute("status"))) {
                return Answer.error(400, "Order", "Only a delivered or cancelled order leaves the history");
            }
            data().remove(order);
            return Answer.xml(Xml.response());
        });
        // before /user/order/{id}, which would take "upcoming" for an order id
        router.get(d + "/user/order/upcoming", this::upcoming);
        router.get(d + "/user/order/{id}", call -> order(call, myOrder(call)));
        router.get(d + "/user/order/{id}/status", call -> order(call, myOrder(call)));
        router.get(d + "/user/delivery/order", this::history);
        router.get(d + "/user/delivery/restaurant", this::orderedPlaces);
        // the drafts list's Delete all: the user's own drafts go, and they leave the group drafts they joined
        router.post(d + "/user/delivery/order/draft/deleteAll", call -> {
            String user = userId(needUser(call));
            for (Element o : data().list("Order", o -> "Draft".equals(o.getAttribute("status")) && isMember(o, user))) {
                leave(o, user);
            }
            return Answer.xml(Xml.response());
        });
        router.get(d + "/user/delivery/order/draft", call -> {
            String user = userId(needUser(call));
            Xml response = Xml.response();
            for (Element o : Paging.page(response, data().list("Order",
                    o -> "Draft".equals(o.getAttribute("status")) && isMember(o, user)), call)) {
                render(response.root(), o);
            }
            return Answer.xml(response);
        });

        // group orders
        router.post(d + "/user/delivery/group/order/draft/new", call -> order(call, draft(call, "group")));
        router.post(d + "/user/delivery/group/order/draft", call -> order(call, toGroup(call)));
        router.post(d + "/user/delivery/group/order/draft/join", call -> order(call, join(call)));
        router.post(d + "/user/delivery/group/order/{id}/set", call -> order(call, setLines(call)));
        router.post(d + "/user/delivery/group/order/{id}/edit", call -> order(call, editLine(call)));
        router.post(d + "/user/delivery/group/order/draft/{id}/done", call -> {
            Element o = setLines(call);
            memberOf(o, userId(call.user())).setAttribute("status", "done");
            return Answer.xml(Xml.response());
        });
        router.get(d + "/user/delivery/group/order/{id}", call -> order(call, myOrder(call)));
        // a cart's Clear cart: the caller's dishes go (Clear all carts resets the order, order/{id}/reset);
        // the host cart's Done marks the members named done
        router.post(d + "/user/delivery/group/order/draft/{id}/reset", call -> {
            Element order = groupDraft(call, false);
            String user = userId(call.user());
            for (Element line : Xml.children(order, "Line")) {
                if (user.equals(line.getAttribute("user"))) {
                    order.removeChild(line);
                }
            }
            memberOf(order, user).setAttribute("status", "pending");
            return order(call, order);
        });
        router.post(d + "/user/delivery/group/order/{id}/done", call -> {
            Element order = groupDraft(call, true);
            for (String id : call.param("UserIds", "").split("\\s*,\\s*")) {
                Element m = memberOf(order, id);
                if (m == null) {
                    return Answer.error(404, "Not found", "No such member of the group order");
                }
                m.setAttribute("status", "done");
            }
            return Answer.xml(Xml.response());
        });
        // Delete group: the host's deletes the draft, a member's leaves it
        router.post(d + "/user/delivery/group/order/draft/{id}/delete", call -> {
            leave(groupDraft(call, false), userId(call.user()));
            return Answer.xml(Xml.response());
        });
        // Edit order of a submitted group order, as a single order's (checkupdate keeps nothing)
        router.post(d + "/user/delivery/group/order/{id}/checkupdate", call -> order(call, update(call, false)));
        router.post(d + "/user/delivery/group/order/{id}/update", call -> order(call, update(call, true)));
        router.post(d + "/user/delivery/group/order/{id}/ship", call -> order(call, ship(call, myOrder(call))));
        router.post(d + "/user/delivery/group/order/{id}/coupon", call -> order(call, coupon(call, myOrder(call))));

        // the user's delivery addresses and invoice addresses
        router.get(d + "/user/delivery/address", call -> addresses(call, false));
        router.get(d + "/user/delivery/order/address", call -> addresses(call, true));
        // the addresses that the confirm screen's delivery details offer: the user's, latest used first
        router.get(d + "/user/delivery/suggestAddress", call -> addresses(call, true));
        router.post(d + "/user/delivery/address/new", call -> {
            String user = userId(needUser(call));
            String id = String.valueOf(data().nextId("DeliverAddress", "@id"));
            Element a = data().add("DeliverAddress");
            a.setAttribute("id", id);
            a.setAttribute("user", user);
            a.setAttribute("status", "Verified");
            return fillAddress(call, a);
        });
        router.post(d + "/user/delivery/address/{id}/edit", call -> fillAddress(call, myAddress(call)));
        router.post(d + "/user/delivery/address/{id}/delete", call -> {
            data().remove(myAddress(call));
            return Answer.xml(Xml.response());
        });
        router.post(d + "/user/delivery/address/{id}/fav", call -> {
            Element a = myAddress(call);
            if (Xml.child(a, "Fav") == null) {
                Xml.add(a, "Fav", null);
            } else {
                a.removeChild(Xml.child(a, "Fav"));
            }
            return Answer.xml(Xml.response());
        });
        router.get(d + "/user/delivery/invoice", call -> {
            String user = userId(needUser(call));
            Xml response = Xml.response();
            for (Element i : data().list("InvoiceAddress", i -> user.equals(i.getAttribute("user")))) {
                response.copy(i).removeAttribute("user");
            }
            return Answer.xml(response);
        });
        router.post(d + "/user/delivery/invoice/new", call -> {
            String user = userId(needUser(call));
            String id = String.valueOf(data().nextId("InvoiceAddress", "@Id"));
            Element i = data().add("InvoiceAddress");
            i.setAttribute("Id", id);
            i.setAttribute("user", user);
            return fillInvoice(call, i);
        });
        router.post(d + "/user/delivery/invoice/{id}/update", call -> fillInvoice(call, myInvoice(call)));
        router.post(d + "/user/delivery/invoice/{id}/delete", call -> {
            data().remove(myInvoice(call));
            return Answer.xml(Xml.response());
        });

        // rating and reporting an order
        router.post(d + "/delivery/report", this::report);

        // blogs and help
        router.get("/api/article/{id}", call -> {
            Element article = data().find("article", "@id", call.path("id"));
            if (article == null) {
                return Answer.error(404, "Not found", "No such article");
            }
            Xml response = Xml.response();
            response.copy(article);
            return Answer.xml(response);
        });

        // the user's avatar and the photos of an order or a report (multipart uploads), kept as Upload
        router.post(d + "/user/profile/avatar", call -> upload(call, "avatar", userId(needUser(call))));
        router.post(d + "/user/order/{id}/upload", call -> upload(call, "order", myOrder(call).getAttribute("Id")));
        router.post(d + "/delivery/report/{id}/upload", call -> upload(call, "report", myOrder(call).getAttribute("Id")));

        // express (courier) orders
        String e = EXPRESS;
        router.post(e + "/user/expressnow/ship", call -> {
            Xml response = Xml.response();
            expressFee(response.add("DeliveryFees"), expressKm(call));
            return Answer.xml(response);
        });
        router.post(e + "/expressnow/order", this::express);
        router.get(e + "/expressnow/order/{id}", call -> expressAnswer(myExpress(call)));
        router.get(e + "/expressnow/order/{id}/status", call -> expressAnswer(myExpress(call)));
        router.post(e + "/user/expressnow/order/{id}/cancel", call -> {
            Element order = myExpress(call);
            if (stepIndex(order) > 1) {
                return Answer.error(400, "Order", "The order can no longer be cancelled");
            }
            order.setAttribute("status", "Cancelled");
            return Answer.xml(Xml.response());
        });
        router.get(e + "/user/expressnow/order", call -> expressList(call, false));
        router.get(e + "/user/expressnow/order/processing", call -> expressList(call, true));
        // the shops that the user sends from (ResOwnerShipResponse), and the fee for cash collected on delivery
        router.get(e + "/user/expressnow/place", call -> {
            String user = userId(needUser(call));
            Xml response = Xml.response();
            for (Element shop : Paging.page(response, data().list("ExpressShop", m -> user.equals(m.getAttribute("user"))), call)) {
                Element item = response.add("item");
                item.setAttribute("Id", shop.getAttribute("Id"));
                for (Element child : Xml.children(shop, null)) {
                    Xml.copy(item, child);
                }
            }
            return Answer.xml(response);
        });
        router.get(e + "/user/expressnow/cod", call -> {
            String user = userId(needUser(call));
            Element shop = data().find("ExpressShop", "@Id", call.param("merchant"));
            if (shop == null || !user.equals(shop.getAttribute("user"))) {
                return Answer.error(404, "Not found", "Cash on delivery is for your own shops");
            }
            Xml response = Xml.response();
            codFee(response.root(), "cod", call.doubleParam("cod", 0));
            return Answer.xml(response);
        });
    }

    // ---------------------------------------------------------------- metadata

    /** The delivery metadata of the address's country (the first one, the default, at DELIVERY). */
    private Answer metadata(Call call) {
        String country = call.path("country");
        Element metadata = metadataOf(call);
        if (metadata == null) {
            return Answer.error(404, "Not found", "No delivery metadata for the country " + country);
        }
        Xml response = Xml.response();
        for (Element child : Xml.children(metadata, null)) {
            response.copy(child);
        }
        String text = response.toString()
                .replace("{delivery}", call.baseUrl() + (country == null ? DELIVERY : COUNTRY_DELIVERY.replace("{country}", country)))
                .replace("{express}", call.baseUrl() + EXPRESS);
        return Answer.text(200, "text/xml; charset=utf-8", text);
    }

    /** A date format at the time of the default country (its TimeZone, hours from GMT), at which the app reads the times. */
    private static SimpleDateFormat clock(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("GMT+" + Xml.text(data().list("Metadata").get(0), "Countries/Item/@TimeZone")));
        return format;
    }

    /** The delivery metadata of the address's country, or null. */
    private static Element metadataOf(Call call) {
        String country = call.path("country");
        return country == null ? data().list("Metadata").get(0) : data().find("Metadata", "@CountryCode", country.toUpperCase());
    }

    // ---------------------------------------------------------------- places

    /** The place by its delivery id, or by its restaurant id when byRes. */
    private static Element place(String id, boolean byRes) {
        return data().find("res", byRes ? "@id" : "@deliveryId", id);
    }

    private static Element placeOf(Element order) {
        return data().find("res", "@deliveryId", order.getAttribute("place"));
    }

    private static String keywords(Call call) {
        Element keywords = call.bodyChild("Keywords");
        return keywords == null ? "" : keywords.getTextContent().replaceAll("<[^>]*>", "").trim();
    }

    /**
     * The places of the request's city that match its categories and keyword and, when it gives a
     * position, deliver there (within the place's Radius); nearest first for sort type 3, the most
     * ordered first (submitted orders) for 1 (Top), the newest (the highest delivery id) first for 2.
     */
    private Answer places(Call call, String keyword) {
        String city = call.param("city");
        Element cityEl = call.bodyChild("City");
        if (cityEl != null) {
            city = cityEl.getAttribute("Id");
        }
        Element position = call.bodyChild("Position");
        if (position == null && call.user() != null) {
            position = chosenAddress(userId(call.user()));
        }
        double lat = position == null ? 0 : Double.parseDouble(position.getAttribute("Lat"));
        double lng = position == null ? 0 : Double.parseDouble(position.getAttribute("Long"));
        // a chip's categories within the root category (or, with no root, the ids that the app sends as the root): a place has both
        List<String> categories = new ArrayList<>();
        Element cats = call.bodyChild("Categories");
        if (cats != null) {
            for (Element c : Xml.children(cats, "Category")) {
                categories.add(c.getAttribute("Id"));
            }
        }
        Element root = call.bodyChild("RootCategory");
        List<String> roots = root == null || root.getAttribute("Id").isEmpty() ? new ArrayList<>()
                : Arrays.asList(root.getAttribute("Id").split("\\s*,\\s*"));
        final String cityId = city;
        final Element at = position;
        List<Element> found = data().list("res", r ->
                (cityId == null || cityId.isEmpty() || cityId.equals(Xml.text(r, "City/@Id")))
                && (categories.isEmpty() || hasCategory(r, categories))
                && (roots.isEmpty() || hasCategory(r, roots))
                && (keyword == null || keyword.isEmpty() || matches(r, keyword))
                && (at == null || distanceKm(r, lat, lng) <= radius(r)));
        if ("3".equals(call.param("SortType")) && at != null) {
            found.sort(Comparator.comparingDouble(r -> distanceKm(r, lat, lng)));
        } else if ("1".equals(call.param("SortType"))) {
            found.sort(Comparator.comparingInt(r -> -data().list("Order", o -> r.getAttribute("deliveryId").equals(o.getAttribute("place"))
                    && !"Draft".equals(o.getAttribute("status"))).size()));
        } else if ("2".equals(call.param("SortType"))) {
            found.sort(Comparator.comparingInt(r -> -Integer.parseInt(r.getAttribute("deliveryId"))));
        }
        return placeList(call, found);
    }

    /**
     * The places related to the path's one (by its delivery id): the other delivery places of its
     * city, in the data's order, as a page of list items.
     */
    private Answer related(Call call) {
        Element place = place(call.path("id"), false);
        if (place == null) {
            return Answer.error(404, "Not found", "No such place");
        }
        String city = Xml.text(place, "City/@Id");
        return placeList(call, data().list("res", r -> !r.getAttribute("deliveryId").equals(place.getAttribute("deliveryId"))
                && city.equals(Xml.text(r, "City/@Id"))));
    }

    /**
     * The position (Lat, Long attributes) of the address that the user chose last: that of their
     * latest order with one, else their favourite or first saved address; null when none.
     */
    private static Element chosenAddress(String user) {
        Element chosen = null;
        for (Element o : data().list("Order", o -> user.equals(o.getAttribute("user")) && Xml.child(o, "Address") != null)) {
            chosen = Xml.child(o, "Address");
        }
        if (chosen == null) {
            for (Element a : data().list("DeliverAddress", a -> user.equals(a.getAttribute("user")))) {
                if (chosen == null || Xml.child(a, "Fav") != null) {
                    chosen = a;
                }
            }
        }
        if (chosen == null) {
            return null;
        }
        Element position = Xml.newDocument().createElement("Position");
        position.setAttribute("Lat", Xml.text(chosen, "pos/lat"));
        position.setAttribute("Long", Xml.text(chosen, "pos/long"));
        return position;
    }

    private static boolean hasCategory(Element place, List<String> ids) {
        for (Element c : Xml.children(place, "Category")) {
            if (ids.contains(c.getTextContent().trim())) {
                return true;
            }
        }
        return false;
    }

    private static boolean matches(Element place, String keyword) {
        String k = keyword.toLowerCase(Locale.ROOT);
        if (Xml.text(place, "name").toLowerCase(Locale.ROOT).contains(k)
                || String.valueOf(Xml.text(place, "Categories")).toLowerCase(Locale.ROOT).contains(k)) {
            return true;
        }
        for (Element dish : dishes(place)) {
            if (Xml.text(dish, "name").toLowerCase(Locale.ROOT).contains(k)) {
                return true;
            }
        }
        return false;
    }

    /** A page of places as list items (ListResDeliveryResponse's /response/item). */
    private Answer placeList(Call call, List<Element> places) {
        Xml response = Xml.response();
        String user = call.user() == null ? null : userId(call.user());
        for (Element r : Paging.page(response, places, call)) {
            placeItem(response.root(), r, user);
        }
        CoreRoutes.absoluteImages(response.root(), call.baseUrl());
        return Answer.xml(response);
    }

    /**
     * The delivery alert (DeliveryAlertResponse) of the request's city and master category: the
     * data's DeliveryAlert of the city, or, outside the service's hours (the delivery metadata's
     * ServiceStartTime and ServiceEndTime, at the country's TimeZone), a closed one; none otherwise.
     */
    private Answer alert(Call call) {
        String city = call.param("city", "");
        String root = call.param("MasterRoot", "");
        Xml response = Xml.response();
        Element alert = null;
        for (Element a : data().list("DeliveryAlert")) {
            if (a.getAttribute("city").equals(city) && (root.isEmpty() || a.getAttribute("MasterRoot").equals(root))) {
                alert = response.copy(a);
                alert.removeAttribute("city");
                alert.removeAttribute("MasterRoot");
            }
        }
        Element metadata = data().list("Metadata").get(0);
        Element delivery = Xml.child(Xml.child(metadata, "Services"), "Delivery");
        String start = Xml.text(delivery, "ServiceStartTime");
        String end = Xml.text(delivery, "ServiceEndTime");
        String now = clock("HH:mm").format(new Date());
        if (alert == null && (now.compareTo(start) < 0 || now.compareTo(end) >= 0)) {
            alert = response.add("DeliveryAlert");
            alert.setAttribute("Type", "closed");
            Xml.add(alert, "Title", "Delivery is closed");
            Xml.add(alert, "Message", "Orders are delivered from " + start + " to " + end + ".");
        }
        return Answer.xml(response);
    }

    /**
     * A place's dishes by the count ordered in its submitted orders (monthOrders: those of the last
     * 30 days), the most first, up to requestCount (TopOrderDeliveryResponse's /response/dishes/dish).
     */
    private Answer topDishes(Call call, Element place) {
        if (place == null) {
            return Answer.error(404, "Not found", "No such place");
        }
        long monthAgo = System.currentTimeMillis() - 30L * 24 * 60 * 60 * 1000;
        List<Element> dishes = dishes(place);
        Map<String, int[]> counts = new HashMap<>();
        for (Element o : data().list("Order", o -> place.getAttribute("deliveryId").equals(o.getAttribute("place"))
                && !o.getAttribute("submitted").isEmpty())) {
            boolean recent = Long.parseLong(o.getAttribute("submitted")) >= monthAgo;
            for (Element line : Xml.children(o, "Line")) {
                int[] c = counts.computeIfAbsent(line.getAttribute("dish"), k -> new int[2]);
                c[0] += Integer.parseInt(line.getAttribute("quantity"));
                c[1] += recent ? Integer.parseInt(line.getAttribute("quantity")) : 0;
            }
        }
        dishes.sort(Comparator.comparingInt(dish -> -counts.getOrDefault(dish.getAttribute("id"), new int[2])[0]));
        Xml response = Xml.response();
        Element list = response.add("dishes");
        for (Element dish : dishes.subList(0, Math.min(dishes.size(), call.intParam("requestCount", 5)))) {
            Element copy = Xml.copy(list, dish);
            copy.getOwnerDocument().renameNode(copy, null, "dish");
            Xml.add(copy, "monthOrders", counts.getOrDefault(dish.getAttribute("id"), new int[2])[1]);
        }
        CoreRoutes.absoluteImages(response.root(), call.baseUrl());
        return Answer.xml(response);
    }

    /** A place as a list item under parent, its id the delivery id (the favourites' REMOVE posts it to delivery/{id}/fav). */
    private static void placeItem(Element parent, Element r, String user) {
        Element item = Xml.add(parent, "item", null);
        item.setAttribute("id", r.getAttribute("deliveryId"));
        item.setAttribute("deliveryId", r.getAttribute("deliveryId"));
        Xml.add(item, "name", Xml.text(r, "name"));
        Xml.add(item, "address", Xml.text(r, "addr"));
        Xml.add(item, "categories", Xml.text(r, "Categories"));
        Xml.copy(item, Xml.child(r, "photo"));
        operating(Xml.copy(item, Xml.child(Xml.child(r, "delivery"), "operating")), r);
        Xml.copy(item, Xml.child(r, "pos"));
        Xml.add(item, "MinValue", Xml.text(r, "delivery/minvalue"));
        // the place's deals, whose PlainTitle the list's row shows in place of its categories
        Element promotions = Xml.add(item, "Promotions", null);
        for (Element deal : data().list("Promotion", p -> p.getAttribute("place").equals(r.getAttribute("deliveryId")))) {
            Xml.copy(promotions, deal).removeAttribute("place");
        }
        if (user != null && hasFav(r, user)) {
            Xml.add(item, "Fav", null);
        }
    }

    /** The collection's places of the request's city (all of them when it names none). */
    private static List<Element> collectionPlaces(Call call, Element collection) {
        String city = call.param("City", "");
        List<Element> places = new ArrayList<>();
        for (Element ref : Xml.children(collection, "Place")) {
            Element place = place(ref.getTextContent().trim(), false);
            if (place != null && (city.isEmpty() || city.equals(Xml.text(place, "City/@Id")))) {
                places.add(place);
            }
        }
        return places;
    }

    /**
     * Collections with a place in the request's city (ListCollectionInfoResponse), each with its
     * first places; one collection (CollectionInfoResponse) when id is given.
     */
    private Answer collections(Call call, String id) {
        Xml response = Xml.response();
        List<Element> found = data().list("Collection", c -> (id == null || id.equals(c.getAttribute("id")))
                && !collectionPlaces(call, c).isEmpty());
        if (id != null && found.isEmpty()) {
            return Answer.error(404, "Not found", "No such collection");
        }
        String user = call.user() == null ? null : userId(call.user());
        for (Element c : id == null ? Paging.page(response, found, call) : found) {
            Element collection = response.add("collection");
            collection.setAttribute("id", c.getAttribute("id"));
            Xml.add(collection, "name", Xml.text(c, "name"));
            List<Element> places = collectionPlaces(call, c);
            Element items = Xml.add(collection, "items", null);
            // the card's "N locations" (CollectionInfo's item counter): all the collection's places, which it opens with
            items.setAttribute("totalcount", String.valueOf(Xml.children(c, "Place").stream()
                    .filter(ref -> place(ref.getTextContent().trim(), false) != null).count()));
            items.setAttribute("resultcount", String.valueOf(places.size()));
            for (Element place : places) {
                placeItem(items, place, user);
            }
        }
        CoreRoutes.absoluteImages(response.root(), call.baseUrl());
        return Answer.xml(response);
    }

    /** A page of a collection's places (CollectionInfoMoreResponse's /response/items/item). */
    private Answer collectionMore(Call call) {
        Element c = data().find("Collection", "@id", call.path("id"));
        if (c == null) {
            return Answer.error(404, "Not found", "No such collection");
        }
        Xml response = Xml.response();
        Xml page = Xml.response();
        List<Element> places = Paging.page(page, collectionPlaces(call, c), call);
        Element items = response.add("items");
        for (String attr : new String[] {"TotalCount", "ResultCount", "NextItemId"}) {
            if (page.root().hasAttribute(attr)) {
                items.setAttribute(attr, page.root().getAttribute(attr));
            }
        }
        String user = call.user() == null ? null : userId(call.user());
        for (Element place : places) {
            placeItem(items, place, user);
        }
        CoreRoutes.absoluteImages(response.root(), call.baseUrl());
        return Answer.xml(response);
    }

    /** The place's delivery details (ResDeliveryInfoResponse's /response/res), Fav when the user's. */
    private Answer info(Call call, Element place) {
        if (place == null) {
            return Answer.error(404, "Not found", "No such place");
        }
        Xml response = Xml.response();
        Element res = response.copy(place);
        operating(Xml.child(Xml.child(res, "delivery"), "operating"), place);
        for (String internal : new String[] {"Menu", "Radius", "Category", "FavBy", "SubscribedBy"}) {
            for (Element el : Xml.children(res, internal)) {
                res.removeChild(el);
            }
        }
        if (call.user() != null && hasFav(place, userId(call.user()))) {
            Xml.add(res, "Fav", null);
        }
        if (call.user() != null && marked(place, "SubscribedBy", userId(call.user()))) {
            Xml.add(res, "Subscribed", null);
        }
        CoreRoutes.absoluteImages(response.root(), call.baseUrl());
        return Answer.xml(response);
    }

    /** The place's menu (ListGroupDishResponse's /response/group). */
    private Answer menu(Element place) {
        if (place == null) {
            return Answer.error(404, "Not found", "No such place");
        }
        Xml response = Xml.response();
        for (Element group : kids(Xml.child(place, "Menu"), "group")) {
            // an Options element on every dish, empty for a dish without options: a kept draft's
            // lines are mapped onto the menu dishes' options (LoadDraftDishesUtils)
            for (Element dish : kids(Xml.child(response.copy(group), "dishes"), "Dish")) {
                if (Xml.child(dish, "Options") == null) {
                    Xml.add(dish, "Options", null);
                }
            }
        }
        return Answer.xml(response);
    }

    private static List<Element> dishes(Element place) {
        List<Element> all = new ArrayList<>();
        for (Element group : kids(Xml.child(place, "Menu"), "group")) {
            all.addAll(kids(Xml.child(group, "dishes"), "Dish"));
        }
        return all;
    }

    /** The names of the dishes on the delivery menu of the core area's place of the id (its resId); none without one. */
    static List<String> dishNames(String resId) {
        List<String> names = new ArrayList<>();
        Element place = data().find("res", "@resId", resId);
        for (Element dish : place == null ? new ArrayList<Element>() : dishes(place)) {
            names.add(Xml.text(dish, "name"));
        }
        return names;
    }

    private static Element dish(Element place, String id) {
        for (Element dish : dishes(place)) {
            if (dish.getAttribute("id").equals(id)) {
                return dish;
            }
        }
        return null;
    }

    private static boolean hasFav(Element place, String user) {
        return marked(place, "FavBy", user);
    }

    /** Whether the place has the user under tag (FavBy, SubscribedBy). */
    private static boolean marked(Element place, String tag, String user) {
        for (Element f : Xml.children(place, tag)) {
            if (user.equals(f.getTextContent().trim())) {
                return true;
            }
        }
        return false;
    }

    /** Adds or removes the user under the place's tag. */
    private static void mark(Element place, String tag, String user, boolean on) {
        if (marked(place, tag, user) != on) {
            if (on) {
                Xml.add(place, tag, user);
            } else {
                for (Element f : Xml.children(place, tag)) {
                    if (user.equals(f.getTextContent().trim())) {
                        place.removeChild(f);
                    }
                }
            }
        }
    }

    private Answer fav(Call call) throws Refused {
        String user = userId(needUser(call));
        Element place = place(call.path("id"), false);
        if (place == null) {
            return Answer.error(404, "Not found", "No such place");
        }
        mark(place, "FavBy", user, !"Off".equalsIgnoreCase(call.param("Action", "On")));
        return Answer.xml(Xml.response());
    }

    /** Action subscribe or unsubscribe: the user's notification of the place, kept as SubscribedBy. */
    private Answer subscribe(Call call, Element place) throws Refused {
        String user = userId(needUser(call));
        if (place == null) {
            return Answer.error(404, "Not found", "No such place");
        }
        String action = call.param("Action", "");
        if (!"subscribe".equals(action) && !"unsubscribe".equals(action)) {
            return Answer.error(400, "Notification", "Action is subscribe or unsubscribe");
        }
        mark(place, "SubscribedBy", user, "subscribe".equals(action));
        return Answer.xml(Xml.response());
    }

    /** The children with the tag of parent, none when parent is absent. */
    private static List<Element> kids(Element parent, String tag) {
        return parent == null ? new ArrayList<>() : Xml.children(parent, tag);
    }

    /** A page of deals (DeliveryDealResponse's /response/Promotion), each with its place. */
    private Answer deals(Call call, List<Element> deals) {
        Xml response = Xml.response();
        for (Element p : Paging.page(response, deals, call)) {
            Element promotion = response.copy(p);
            promotion.removeAttribute("place");
            Element place = place(p.getAttribute("place"), false);
            Element res = Xml.add(promotion, "Res", null);
            // the delivery id, by which a deal's row opens the place's menu (LoadMenuDeliveryActivity)
            res.setAttribute("Id", place.getAttribute("deliveryId"));
            Xml.add(res, "Name", Xml.text(place, "name"));
            Xml.add(res, "Addr", Xml.text(place, "addr"));
            // the place's photo, which the deal box's row reads
            Element photo = Xml.add(res, "Photo", null);
            photo.setAttribute("Id", Xml.text(place, "photo/@id"));
            Element img = Xml.add(photo, "Img", Xml.text(place, "photo/img"));
            img.setAttribute("Width", Xml.text(place, "photo/img/@width"));
            img.setAttribute("Height", Xml.text(place, "photo/img/@height"));
            Xml.copy(res, Xml.child(place, "pos"));
        }
        CoreRoutes.absoluteImages(response.root(), call.baseUrl());
        return Answer.xml(response);
    }

    /**
     * The deals of the places whose restaurant ids the request's ResIds lists (DeliveryDiscountResponse:
     * /response/Res with its Promotions); with Status active, those running today. A place without one is left out.
     */
    private Answer dealsOfRestaurants(Call call) {
        String today = clock("yyyy-MM-dd").format(new Date());
        boolean active = "active".equalsIgnoreCase(call.param("Status", ""));
        Xml response = Xml.response();
        for (String id : call.param("ResIds", "").split(",")) {
            Element place = place(id.trim(), true);
            List<Element> deals = place == null ? new ArrayList<>() : data().list("Promotion", p -> p.getAttribute("place").equals(place.getAttribute("deliveryId"))
                    && (!active || Xml.text(p, "StartDate").compareTo(today) <= 0 && Xml.text(p, "ExpireDate").compareTo(today) >= 0));
            if (!deals.isEmpty()) {
                Element res = response.add("Res");
                res.setAttribute("id", place.getAttribute("id"));
                Element promotions = Xml.add(res, "Promotions", null);
                for (Element p : deals) {
                    Element promotion = Xml.copy(promotions, p);
                    promotion.removeAttribute("place");
                }
            }
        }
        return Answer.xml(response);
    }

    static double radius(Element place) {
        return Double.parseDouble(Xml.text(place, "Radius"));
    }

    /** The distance in km from the place to a point. */
    static double distanceKm(Element place, double lat, double lng) {
        return CoreRoutes.distanceKm(Double.parseDouble(Xml.text(place, "pos/lat")),
                Double.parseDouble(Xml.text(place, "pos/long")), lat, lng);
    }

    // ---------------------------------------------------------------- users

    /** The logged-in user; a call without one ends in an error answer. */
    private static Element needUser(Call call) throws Refused {
        Element user = call.user();
        if (user == null) {
            throw new Refused(Answer.error(401, "Login", "Please log in"));
        }
        return user;
    }

    private static String userId(Element user) {
        return Xml.text(user, "@id");
    }

    private static String userName(String id) {
        Element user = Data.of("user").find("User", "@id", id);
        return user == null ? "" : Xml.text(user, "Name");
    }

    /** An answer that ends a handler early (an error). */
    static final class Refused extends Exception {
        final Answer answer;

        Refused(Answer answer) {
            super(null, null, false, false);
            this.answer = answer;
        }
    }

    private Answer order(Call call, Element order) {
        Xml response = Xml.response();
        render(response.root(), order);
        return Answer.xml(response);
    }

    /** Registers routes whose handlers may end in Refused, which answers its error. */
    private static final class Guarded {
        private final Router router;

        Guarded(Router router) {
            this.router = router;
        }

        /** A delivery route is also taken at another country's address (COUNTRY_DELIVERY). */
        void get(String pattern, Router.Handler handler) {
            router.get(pattern, guarded(handler));
            if (pattern.startsWith(DELIVERY + "/")) {
                router.get(COUNTRY_DELIVERY + pattern.substring(DELIVERY.length()), guarded(handler));
            }
        }

        void post(String pattern, Router.Handler handler) {
            router.post(pattern, guarded(handler));
            if (pattern.startsWith(DELIVERY + "/")) {
                router.post(COUNTRY_DELIVERY + pattern.substring(DELIVERY.length()), guarded(handler));
            }
        }

        private static Router.Handler guarded(Router.Handler handler) {
            return call -> {
                try {
                    return handler.handle(call);
                } catch (Refused refused) {
                    return refused.answer;
                }
            };
        }
    }

    // ---------------------------------------------------------------- orders

    /** The order of the path's id that the user is a member of (host or joined). */
    private static Element myOrder(Call call) throws Refused {
        String user = userId(needUser(call));
        Element order = data().find("Order", "@Id", call.path("id"));
        if (order == null || !isMember(order, user)) {
            throw new Refused(Answer.error(404, "Not found", "No such order"));
        }
        advance(order);
        return order;
    }

    /**
     * The group draft of the path's id that the user is a member of (the host's alone when
     * hostOnly); refused when it is not a group draft.
     */
    private static Element groupDraft(Call call, boolean hostOnly) throws Refused {
        Element order = myOrder(call);
        if (!"group".equals(order.getAttribute("type")) || !"Draft".equals(order.getAttribute("status"))) {
            throw new Refused(Answer.error(400, "Order", "The order was already submitted"));
        }
        if (hostOnly && !userId(call.user()).equals(order.getAttribute("user"))) {
            throw new Refused(Answer.error(403, "Order", "Only the host manages the group order"));
        }
        return order;
    }

    /** The user leaves a draft with their dishes; the host's leaving deletes it. */
    private static void leave(Element order, String user) {
        if (user.equals(order.getAttribute("user"))) {
            data().remove(order);
            return;
        }
        for (Element line : Xml.children(order, "Line")) {
            if (user.equals(line.getAttribute("user"))) {
                order.removeChild(line);
            }
        }
        order.removeChild(memberOf(order, user));
    }

    private static boolean isMember(Element order, String user) {
        return memberOf(order, user) != null;
    }

    private static Element memberOf(Element order, String user) {
        for (Element m : Xml.children(order, "Member")) {
            if (m.getAttribute("user").equals(user)) {
                return m;
            }
        }
        return null;
    }

    /**
     * The user's draft for the request's place (Res or Delivery id), kept from an earlier visit,
     * or a new one.
     */
    private Element draft(Call call, String type) throws Refused {
        String user = userId(needUser(call));
        Element place = call.bodyChild("Res") != null
                ? place(call.bodyChild("Res").getAttribute("Id"), true)
                : call.bodyChild("Delivery") != null ? place(call.bodyChild("Delivery").getAttribute("Id"), false) : null;
        if (place == null) {
            throw new Refused(Answer.error(404, "Not found", "No such place"));
        }
        // with no type: the user's group draft at the place, else their single one
        for (String t : type == null ? new String[] {"group", "single"} : new String[] {type}) {
            for (Element o : data().list("Order")) {
                if ("Draft".equals(o.getAttribute("status")) && user.equals(o.getAttribute("user"))
                        && t.equals(o.getAttribute("type"))
                        && place.getAttribute("deliveryId").equals(o.getAttribute("place"))) {
                    return o;
                }
            }
        }
        return newDraft(user, place, type == null ? "single" : type);
    }

    /** A new, empty draft of the user at the place. */
    private static Element newDraft(String user, Element place, String type) {
        int id = data().nextId("Order", "@Id");
        Element o = data().add("Order");
        o.setAttribute("Id", String.valueOf(id));
        o.setAttribute("code", (type.equals("group") ? "G" : "N") + (1000 + id));
        o.setAttribute("type", type);
        o.setAttribute("user", user);
        o.setAttribute("place", place.getAttribute("deliveryId"));
        o.setAttribute("status", "Draft");
        o.setAttribute("created", String.valueOf(System.currentTimeMillis()));
        Element member = Xml.add(o, "Member", null);
        member.setAttribute("user", user);
        member.setAttribute("status", "pending");
        return o;
    }

    /**
     * A single draft made a group order (its lines become the host's); with no order named (the
     * menu asks so as it opens, and turns to the group only for a group), the user's draft there.
     */
    private Element toGroup(Call call) throws Refused {
        Element orderId = call.bodyChild("Order");
        if (orderId == null) {
            return draft(call, null);
        }
        Element order = data().find("Order", "@Id", orderId.getAttribute("Id"));
        String user = userId(needUser(call));
        // a member's cart asks for the group order it joined: answered as it is, 400 once submitted
        if (order != null && "group".equals(order.getAttribute("type")) && !user.equals(order.getAttribute("user"))
                && isMember(order, user)) {
            if (!"Draft".equals(order.getAttribute("status"))) {
                throw new Refused(Answer.error(400, "Order", "The order was already submitted"));
            }
            return order;
        }
        if (order == null || !user.equals(order.getAttribute("user"))
                || !"Draft".equals(order.getAttribute("status"))) {
            throw new Refused(Answer.error(404, "Not found", "No such draft"));
        }
        order.setAttribute("type", "group");
        order.setAttribute("code", "G" + (1000 + Integer.parseInt(order.getAttribute("Id"))));
        return order;
    }

    /** A member joins a group draft by its id or code. */
    private Element join(Call call) throws Refused {
        String user = userId(needUser(call));
        String id = call.param("OrderId");
        String code = call.param("OrderCode");
        Element order = id != null ? data().find("Order", "@Id", id) : data().find("Order", "@code", code);
        if (order == null || !"group".equals(order.getAttribute("type")) || !"Draft".equals(order.getAttribute("status"))) {
            throw new Refused(Answer.error(404, "Not found", "No such group order"));
        }
        if (!isMember(order, user)) {
            Element member = Xml.add(order, "Member", null);
            member.setAttribute("user", user);
            member.setAttribute("status", "pending");
        }
        return order;
    }

    /**
     * Sets the calling user's lines of a draft from the request's OrderDish elements (dish,
     * quantity, note, options); every dish and option must be the place's.
     */
    private Element setLines(Call call) throws Refused {
        Element order = myOrder(call);
        String user = userId(call.user());
        if (!"Draft".equals(order.getAttribute("status"))) {
            throw new Refused(Answer.error(400, "Order", "The order was already submitted"));
        }
        Element place = placeOf(order);
        for (Element line : Xml.children(order, "Line")) {
            if (user.equals(line.getAttribute("user"))) {
                order.removeChild(line);
            }
        }
        int n = 0;
        for (Element od : Xml.children(call.body(), "OrderDish")) {
            Element dishRef = Xml.child(od, "Dish");
            Element dish = dishRef == null ? null : dish(place, dishRef.getAttribute("Id"));
            int quantity = Integer.parseInt(Xml.text(od, "Quantity"));
            if (dish == null) {
                throw new Refused(Answer.error(400, "Menu", "The dish is not on this place's menu"));
            }
            if (quantity <= 0) {
                continue;
            }
            Element line = Xml.add(order, "Line", null);
            line.setAttribute("user", user);
            line.setAttribute("id", user + "-" + (++n));
            line.setAttribute("dish", dish.getAttribute("id"));
            line.setAttribute("quantity", String.valueOf(quantity));
            if (Xml.text(od, "Note") != null) {
                line.setAttribute("note", Xml.text(od, "Note"));
            }
            for (Element option : kids(Xml.child(od, "Options"), "Option")) {
                for (Element a : kids(Xml.child(option, "Attributes"), "Attribute")) {
                    if (attribute(dish, option.getAttribute("Id"), a.getAttribute("Id")) == null) {
                        throw new Refused(Answer.error(400, "Menu", "No such option for " + Xml.text(dish, "name")));
                    }
                    Element attr = Xml.add(line, "Attr", null);
                    attr.setAttribute("option", option.getAttribute("Id"));
                    attr.setAttribute("id", a.getAttribute("Id"));
                    attr.setAttribute("count", a.getAttribute("Count").isEmpty() ? "1" : a.getAttribute("Count"));
                }
            }
        }
        return order;
    }

    /**
     * Edits one line of the calling user's draft from the request's OrderDish (the line's Id and
     * its new Quantity as attributes, a Note child): its quantity and note; 0 takes it off. An
     * edit without an OrderDish leaves the lines as they are.
     */
    private Element editLine(Call call) throws Refused {
        Element order = myOrder(call);
        String user = userId(call.user());
        if (!"Draft".equals(order.getAttribute("status"))) {
            throw new Refused(Answer.error(400, "Order", "The order was already submitted"));
        }
        Element od = call.bodyChild("OrderDish");
        if (od == null) {
            return order;
        }
        for (Element line : Xml.children(order, "Line")) {
            if (user.equals(line.getAttribute("user")) && line.getAttribute("id").equals(od.getAttribute("Id"))) {
                int quantity = Integer.parseInt(od.getAttribute("Quantity"));
                if (quantity <= 0) {
                    order.removeChild(line);
                } else {
                    line.setAttribute("quantity", String.valueOf(quantity));
                }
                if (Xml.text(od, "Note") != null) {
                    line.setAttribute("note", Xml.text(od, "Note"));
                } else {
                    line.removeAttribute("note");
                }
                return order;
            }
        }
        throw new Refused(Answer.error(404, "Not found", "No such dish in the order"));
    }

    private static Element attribute(Element dish, String optionId, String attributeId) {
        for (Element option : kids(Xml.child(dish, "Options"), "Option")) {
            if (option.getAttribute("Id").equals(optionId)) {
                for (Element a : kids(Xml.child(option, "Attributes"), "Attribute")) {
                    if (a.getAttribute("Id").equals(attributeId)) {
                        return a;
                    }
                }
            }
        }
        return null;
    }

    /** The dish's price for one: its discount price when it has one, plus the options chosen. */
    private static double unitPrice(Element place, Element line) {
        Element dish = dish(place, line.getAttribute("dish"));
        String discount = Xml.text(dish, "DiscountPrice/@value");
        double price = Double.parseDouble(discount != null ? discount : Xml.text(dish, "price/@value"));
        for (Element attr : Xml.children(line, "Attr")) {
            Element a = attribute(dish, attr.getAttribute("option"), attr.getAttribute("id"));
            price += Double.parseDouble(Xml.text(a, "Price/@value")) * Integer.parseInt(attr.getAttribute("count"));
        }
        return price;
    }

    private static double dishesTotal(Element order) {
        Element place = placeOf(order);
        double total = 0;
        for (Element line : Xml.children(order, "Line")) {
            total += unitPrice(place, line) * Integer.parseInt(line.getAttribute("quantity"));
        }
        return total;
    }

    /** The shipping fee to the order's address: the place's rate per km, at least its minimum. */
    private static double shipFee(Element order) {
        Element place = placeOf(order);
        Element fee = (Element) place.getElementsByTagName("shippingfee").item(0);
        double minimum = Double.parseDouble(fee.getAttribute("minimum"));
        String km = order.getAttribute("distance");
        if (km.isEmpty()) {
            return Double.parseDouble(fee.getAttribute("value"));
        }
        return Math.max(minimum, Math.ceil(Double.parseDouble(km)) * Double.parseDouble(fee.getAttribute("rate")));
    }

    /** What the user pays for the order: its dishes and shipping, less the coupon's discount. */
    private static double finalValue(Element order) {
        return dishesTotal(order) + shipFee(order) - discount(order);
    }

    private static double discount(Element order) {
        Element coupon = data().find("Coupon", "@code", order.getAttribute("coupon"));
        if (coupon == null) {
            return 0;
        }
        double off = dishesTotal(order) * Double.parseDouble(coupon.getAttribute("percent")) / 100;
        return Math.min(off, Double.parseDouble(coupon.getAttribute("Max")));
    }

    /** Sets the delivery address (kept as the request sends it) and its distance from the place. */
    private Element ship(Call call, Element order) throws Refused {
        Element address = call.bodyChild("DeliverAddress");
        if (address != null) {
            setAddress(call, order, address);
        }
        return order;
    }

    private static void setAddress(Call call, Element order, Element address) throws Refused {
        Element kept = address;
        if (!address.getAttribute("Id").isEmpty() && Xml.child(address, "pos") == null) {
            Element saved = data().find("DeliverAddress", "@id", address.getAttribute("Id"));
            if (saved != null) {
                kept = saved;
            }
        }
        double lat = Double.parseDouble(Xml.text(kept, "pos/lat"));
        double lng = Double.parseDouble(Xml.text(kept, "pos/long"));
        Element place = placeOf(order);
        double km = distanceKm(place, lat, lng);
        if (km > radius(place)) {
            throw new Refused(Answer.error(400, "Address", Xml.text(place, "name") + " does not deliver to this address"));
        }
        Element old = Xml.child(order, "Address");
        if (old != null) {
            order.removeChild(old);
        }
        Element a = Xml.add(order, "Address", null);
        a.setAttribute("id", kept.getAttribute("Id").isEmpty() ? kept.getAttribute("id") : kept.getAttribute("Id"));
        Xml.add(a, "name", first(kept, "Name", "name"));
        Xml.add(a, "Address", first(kept, "Address", "address"));
        Xml.add(a, "ContactName", first(kept, "ContactName", "contactname"));
        Xml.add(a, "Phone", first(kept, "Phone", "phone"));
        Element pos = Xml.add(a, "pos", null);
        Xml.add(pos, "lat", lat);
        Xml.add(pos, "long", lng);
        order.setAttribute("distance", String.format(Locale.ROOT, "%.2f", km));
    }

    private static String first(Element el, String... tags) {
        for (String tag : tags) {
            String text = Xml.text(el, tag);
            if (text != null) {
                return text;
            }
        }
        return "";
    }

    /** Checks the request's coupon against the order; an unknown or unmet one is refused. */
    private Element coupon(Call call, Element order) throws Refused {
        String code = call.param("Coupon", "");
        if (code.isEmpty()) {
            order.removeAttribute("coupon");
            return order;
        }
        Element coupon = data().find("Coupon", "@code", code.toUpperCase(Locale.ROOT));
        if (coupon == null) {
            throw new Refused(Answer.error(400, "Promo code", "The promo code " + code + " is not valid"));
        }
        if (dishesTotal(order) < Double.parseDouble(coupon.getAttribute("Min"))) {
            throw new Refused(Answer.error(400, "Promo code", "The promo code needs an order of "
                    + money(Double.parseDouble(coupon.getAttribute("Min")))));
        }
        order.setAttribute("coupon", coupon.getAttribute("code"));
        return order;
    }

    /**
     * Submits a draft: the address within reach, the time slot within the place's hours, the
     * place's minimum, the coupon and the payment checked. Cash goes through; PayNow credit is
     * taken from the PayNow balance; any other paid option (a gateway) is billing and leaves the
     * order pending payment.
     */
    private Element submit(Call call) throws Refused {
        Element order = myOrder(call);
        String user = userId(call.user());
        if (!user.equals(order.getAttribute("user"))) {
            throw new Refused(Answer.error(403, "Order", "Only the host submits the order"));
        }
        if (!"Draft".equals(order.getAttribute("status"))) {
            throw new Refused(Answer.error(400, "Order", "The order was already submitted"));
        }
        if (Xml.children(order, "Line").isEmpty()) {
            throw new Refused(Answer.error(400, "Order", "The cart is empty"));
        }
        Element place = placeOf(order);
        Element address = call.bodyChild("DeliverAddress");
        if (address != null) {
            setAddress(call, order, address);
        }
        if (Xml.child(order, "Address") == null) {
            throw new Refused(Answer.error(400, "Address", "Choose a delivery address"));
        }
        double min = Double.parseDouble(Xml.text(place, "delivery/minvalue/@value"));
        if (dishesTotal(order) < min) {
            throw new Refused(Answer.error(400, "Order", "The minimum order is " + money(min)));
        }
        Calendar when = Calendar.getInstance(clock("HH:mm").getTimeZone());
        String deliverTime = call.param("DeliverTime", "");
        if (!deliverTime.isEmpty()) {
            try {
                when.setTime(clock("yyyy-MM-dd HH:mm:ss").parse(deliverTime));
            } catch (Exception e) {
                throw new Refused(Answer.error(400, "Time", "Not a delivery time: " + deliverTime));
            }
        }
        if (!isOpen(place, when)) {
            throw new Refused(Answer.error(400, "Time", Xml.text(place, "name") + " does not deliver at that time"));
        }
        if (call.bodyChild("Coupon") != null) {
            coupon(call, order);
        }
        pay(order, user, call.param("PaidOption", CASH));
        order.setAttribute("deliverTime", clock("yyyy-MM-dd HH:mm:ss").format(when.getTime()));
        if (call.param("Note") != null) {
            Xml.set(order, "Note", call.param("Note"));
        }
        order.setAttribute("status", "Submitted");
        order.setAttribute("submitted", String.valueOf(System.currentTimeMillis()));
        return order;
    }

    /**
     * Pays the order by the paid option: cash goes through; PayNow credit is taken from the PayNow
     * balance; any other (a gateway) is billing and leaves the order pending payment.
     */
    private static void pay(Element order, String user, String paid) throws Refused {
        if (DELIPAY.equals(paid) && !PaymentRoutes.pay(user, false, Math.round(finalValue(order)),
                "Rp", "Delivery order " + order.getAttribute("Id"))) {
            throw new Refused(Answer.error(402, "Not enough credits", "Your PayNow balance does not cover this order."));
        }
        order.setAttribute("paid", paid);
        if (!CASH.equals(paid) && !DELIPAY.equals(paid)) {
            order.setAttribute("pendingPayment", "true");
        } else {
            order.removeAttribute("pendingPayment");
        }
    }

    /**
     * Edits a submitted order of the host before a shipper is assigned (Edit order): the promo
     * code, the note and a new paid option as posted; the totals follow from them as at submit.
     * With keep false (checkupdate) a copy is edited and answered, and nothing is paid.
     */
    private Element update(Call call, boolean keep) throws Refused {
        Element order = myOrder(call);
        int step = stepIndex(order);
        if (!userId(call.user()).equals(order.getAttribute("user")) || step < 0 || step > 1) {
            throw new Refused(Answer.error(400, "Order", "The order can no longer be changed"));
        }
        Element edited = keep ? order : (Element) order.cloneNode(true);
        if (call.bodyChild("Coupon") != null) {
            coupon(call, edited);
        }
        if (call.param("Note") != null) {
            Xml.set(edited, "Note", call.param("Note"));
        }
        String paid = call.param("PaidOption");
        if (paid != null && keep) {
            pay(edited, userId(call.user()), paid);
        } else if (paid != null) {
            edited.setAttribute("paid", paid);
        }
        return edited;
    }

    /** The place's delivery status (operating) now, by its weekday hours: Open, else Closed. */
    private static void operating(Element operating, Element place) {
        boolean open = isOpen(place, Calendar.getInstance(clock("HH:mm").getTimeZone()));
        operating.setAttribute("code", open ? "Open" : "Closed");
        operating.setAttribute("color", open ? "#2db36b" : "#E53935");
        operating.setTextContent(open ? "Open" : "Closed");
    }

    /** Whether the place delivers at the time (its weekday hours; weekday 0 is Sunday, as the app reads them). */
    static boolean isOpen(Element place, Calendar when) {
        String weekday = String.valueOf(when.get(Calendar.DAY_OF_WEEK) - 1);
        String time = String.format(Locale.ROOT, "%02d:%02d", when.get(Calendar.HOUR_OF_DAY), when.get(Calendar.MINUTE));
        for (Element item : Xml.children((Element) place.getElementsByTagName("weekday").item(0), "item")) {
            if (item.getAttribute("weekday").equals(weekday) && time.compareTo(item.getAttribute("start")) >= 0
                    && time.compareTo(item.getAttribute("end")) < 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * A submitted order (not cancelled, not delivered, not pending payment) goes one step on each STEP_MILLIS
     * up to Picked; a delivery order (with its delivery time) stays on its way there for the user's answer,
     * which the app asks once that time has passed: I have received it (signal) marks it delivered. A courier
     * order goes on to Delivered by itself.
     */
    private static void advance(Element order) {
        String status = order.getAttribute("status");
        if ("Draft".equals(status) || "Cancelled".equals(status) || "Delivered".equals(status)
                || "true".equals(order.getAttribute("pendingPayment"))) {
            return;
        }
        int last = STEPS.length - (order.getAttribute("deliverTime").isEmpty() ? 1 : 2);
        int step = (int) Math.min(last, (System.currentTimeMillis() - Long.parseLong(order.getAttribute("submitted"))) / STEP_MILLIS);
        order.setAttribute("status", STEPS[step]);
    }

    private Answer cancel(Call call) throws Refused {
        Element order = myOrder(call);
        if (!userId(call.user()).equals(order.getAttribute("user")) || stepIndex(order) > 1) {
            return Answer.error(400, "Order", "The order can no longer be cancelled");
        }
        order.setAttribute("status", "Cancelled");
        // the reason picked (Reason's text) and the time, which the cancelled step shows
        order.setAttribute("reason", call.param("Reason", ""));
        order.setAttribute("updated", clock("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return Answer.xml(Xml.response());
    }

    /**
     * The user's word on an order under way: "positive" (I have received it) marks it delivered,
     * "negative" (not received yet) is kept on it; the app shows the answer's title and msg.
     */
    private Answer signal(Call call) throws Refused {
        Element order = myOrder(call);
        int step = stepIndex(order);
        if (step < 0 || step == STEPS.length - 1) {
            return Answer.error(400, "Order", "The order is not on its way");
        }
        Xml response = Xml.response();
        if ("positive".equals(call.param("Value"))) {
            order.setAttribute("status", "Delivered");
            response.add("title", "Order " + order.getAttribute("code"));
            response.add("msg", "Thank you, the order is marked as delivered.");
        } else {
            order.setAttribute("notReceived", String.valueOf(System.currentTimeMillis()));
            response.add("title", "Order " + order.getAttribute("code"));
            response.add("msg", "We have told the place that the order has not reached you yet.");
        }
        return Answer.xml(response);
    }

    private static int stepIndex(Element order) {
        String status = order.getAttribute("status");
        for (int i = 0; i < STEPS.length; i++) {
            if (STEPS[i].equals(status)) {
                return i;
            }
        }
        return -1;
    }

    /** The user's submitted orders, newest first, by status (a list of names) and place. */
    private Answer history(Call call) throws Refused {
        String user = userId(needUser(call));
        String status = call.param("status", "");
        String delivery = call.param("deliveryId", "");
        List<Element> found = data().list("Order", o -> !"Draft".equals(o.getAttribute("status")) && isMember(o, user));
        found.removeIf(o -> {
            advance(o);
            return !status.isEmpty() && !status.toLowerCase(Locale.ROOT).contains(o.getAttribute("status").toLowerCase(Locale.ROOT))
                    || !delivery.isEmpty() && !delivery.equals(o.getAttribute("place")) || !inDates(call, o);
        });
        found.sort(Comparator.comparingLong((Element o) -> Long.parseLong(o.getAttribute("submitted"))).reversed());
        Xml response = Xml.response();
        for (Element o : Paging.page(response, found, call)) {
            render(response.root(), o);
        }
        return Answer.xml(response);
    }

    /**
     * The places of the user's orders, each once with the time of the latest order there (the
     * search's recent orders), the latest first and paged; the place's list fields from data/core.xml.
     */
    private Answer orderedPlaces(Call call) throws Refused {
        String user = userId(needUser(call));
        List<Element> found = data().list("Order", o -> !"Draft".equals(o.getAttribute("status")) && isMember(o, user));
        found.sort(Comparator.comparingLong((Element o) -> Long.parseLong(o.getAttribute("submitted"))).reversed());
        List<String> seen = new ArrayList<>();
        found.removeIf(o -> placeOf(o) == null || seen.contains(o.getAttribute("place")) || !seen.add(o.getAttribute("place")));
        Xml response = Xml.response();
        for (Element o : Paging.page(response, found, call)) {
            Element item = TableRoutes.corePlaceItem(response, placeOf(o).getAttribute("id"), call);
            Xml.add(item, "Date", clock("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(o.getAttribute("submitted")))));
        }
        return Answer.xml(response);
    }

    /** The user's orders on their way (submitted, not yet delivered nor cancelled). */
    private Answer upcoming(Call call) throws Refused {
        String user = userId(needUser(call));
        Xml response = Xml.response();
        for (Element o : data().list("Order", o -> !"Draft".equals(o.getAttribute("status")) && isMember(o, user))) {
            advance(o);
            String status = o.getAttribute("status");
            if (!"Delivered".equals(status) && !"Cancelled".equals(status)) {
                render(response.root(), o);
            }
        }
        return Answer.xml(response);
    }

    /** The tip for a delivered order's shipper (Order Id, Tip in Rp), kept as its Report's Tip. */
    private Answer tip(Call call) throws Refused {
        String user = userId(needUser(call));
        Element ref = call.bodyChild("Order");
        Element order = ref == null ? null : data().find("Order", "@Id", ref.getAttribute("Id"));
        if (order == null || !isMember(order, user)) {
            return Answer.error(404, "Not found", "No such order");
        }
        advance(order);
        int tip = call.intParam("Tip", 0);
        if (!"Delivered".equals(order.getAttribute("status"))) {
            return Answer.error(400, "Tip", "A tip is given once the order has been delivered");
        }
        if (tip <= 0) {
            return Answer.error(400, "Tip", "Choose the tip's amount");
        }
        Element report = Xml.child(order, "Report");
        if (report == null) {
            report = Xml.add(order, "Report", null);
        }
        Xml.set(report, "Tip", null).setAttribute("amount", String.valueOf(tip));
        return Answer.xml(Xml.response());
    }

    /** The courier of the data's that takes an order (by its number), or null when the data has none. */
    private static Element courier(Element order) {
        List<Element> couriers = data().list("Courier");
        return couriers.isEmpty() ? null : couriers.get(Integer.parseInt(order.getAttribute("Id")) % couriers.size());
    }

    /**
     * Where the shipper is (ShipperLocationResponse's /response/Position): with the latest delivery
     * order that they carry, at the place while it is Assigned, then on the straight way from the
     * place to the address, by the time gone of that from the pickup to the delivery time.
     */
    private Answer shipperLocation(Call call) throws Refused {
        needUser(call);
        Element carried = null;
        for (Element o : data().list("Order", o -> !o.getAttribute("submitted").isEmpty())) {
            advance(o);
            Element c = courier(o);
            int step = stepIndex(o);
            if (c != null && call.path("id").equals(Xml.text(c, "User/@Id")) && (step == 2 || step == 3)) {
                carried = o;
            }
        }
        if (carried == null || Xml.child(carried, "Address") == null) {
            return Answer.error(404, "Not found", "The shipper is not on a delivery");
        }
        Element place = placeOf(carried);
        double fromLat = Double.parseDouble(Xml.text(place, "pos/lat"));
        double fromLng = Double.parseDouble(Xml.text(place, "pos/long"));
        double toLat = Double.parseDouble(Xml.text(carried, "Address/pos/lat"));
        double toLng = Double.parseDouble(Xml.text(carried, "Address/pos/long"));
        double done = 0;
        if (stepIndex(carried) == 3) {
            long picked = Long.parseLong(carried.getAttribute("submitted")) + 3 * STEP_MILLIS;
            try {
                long due = clock("yyyy-MM-dd HH:mm:ss").parse(carried.getAttribute("deliverTime")).getTime();
                done = due <= picked ? 1 : Math.min(1, (System.currentTimeMillis() - picked) / (double) (due - picked));
            } catch (ParseException e) {
                done = 1;
            }
        }
        Xml response = Xml.response();
        Element position = response.add("Position");
        position.setAttribute("lat", String.format(Locale.ROOT, "%.6f", fromLat + (toLat - fromLat) * done));
        position.setAttribute("long", String.format(Locale.ROOT, "%.6f", fromLng + (toLng - fromLng) * done));
        return Answer.xml(response);
    }

    // ---------------------------------------------------------------- the order's answer

    /** Whether the user has a line in the order. */
    private static boolean hasLines(Element order, String user) {
        for (Element line : Xml.children(order, "Line")) {
            if (line.getAttribute("user").equals(user)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The order under parent as OrderResponse and GroupOrderResponse read it: a single order's
     * dishes under OrderItem/Items, a group order's under OrderItem/UserOrders per member too.
     */
    private static void render(Element parent, Element order) {
        Element place = placeOf(order);
        boolean group = "group".equals(order.getAttribute("type"));
        Element o = Xml.add(parent, "order", null);
        o.setAttribute("Id", order.getAttribute("Id"));
        o.setAttribute("code", order.getAttribute("code"));
        o.setAttribute("type", order.getAttribute("type"));
        // the host's id as the order's HostUser, which decides who may rate and report it
        o.setAttribute("HostUser", order.getAttribute("user"));
        int step = stepIndex(order);
        Element status = Xml.add(o, "Status", order.getAttribute("status"));
        if (step >= 0) {
            status.setAttribute("StepIndex", String.valueOf(ORDER_STEPS[step]));
        }
        status.setAttribute("IsCancellable", String.valueOf("Draft".equals(order.getAttribute("status")) || step == 0 || step == 1));
        status.setAttribute("IsPendingPayment", String.valueOf("true".equals(order.getAttribute("pendingPayment"))));
        // the colour that the order's detail draws its status in (Color.parseColor)
        status.setAttribute("Color", "Cancelled".equals(order.getAttribute("status")) ? "#e53935" : "#2db36b");
        if (order.hasAttribute("updated")) {
            status.setAttribute("UpdateTime", order.getAttribute("updated"));
            status.setAttribute("Reason", order.getAttribute("reason"));
        }
        // from Assigned on, the shipper (one of the data's couriers), whom the status map shows while on the way
        Element shipper = courier(order);
        status.setAttribute("shipperLocation", String.valueOf(shipper != null && (step == 2 || step == 3)));
        if (shipper != null && step >= 2) {
            Xml.copy(Xml.add(o, "Assignee", null), Xml.child(shipper, "User"));
        }
        String time = order.getAttribute("submitted").isEmpty() ? order.getAttribute("created") : order.getAttribute("submitted");
        Xml.add(o, "OrderTime", clock("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(time))));
        if (!order.getAttribute("deliverTime").isEmpty()) {
            Xml.add(o, "DeliverTime", order.getAttribute("deliverTime"));
        }
        Element host = Xml.add(o, "Host", null);
        host.setAttribute("Id", order.getAttribute("user"));
        Xml.add(host, "Name", userName(order.getAttribute("user")));

        Element delivery = Xml.add(o, "Delivery", null);
        delivery.setAttribute("Id", place.getAttribute("deliveryId"));
        delivery.setAttribute("resId", place.getAttribute("id"));
        Xml.add(delivery, "Name", Xml.text(place, "name"));
        Xml.add(delivery, "Address", Xml.text(place, "addr"));
        Xml.add(delivery, "DeliveryType", Xml.text(place, "delivery/@type")); // the app's Order.isDeliveryNow reads it here
        Element dpos = Xml.add(delivery, "Pos", null);
        Xml.add(dpos, "Lat", Xml.text(place, "pos/lat"));
        Xml.add(dpos, "Long", Xml.text(place, "pos/long"));

        Element address = Xml.child(order, "Address");
        if (address != null) {
            Element a = Xml.copy(o, address);
            o.getOwnerDocument().renameNode(a, null, "DeliverAddress");
        }

        Element item = Xml.add(Xml.add(o, "OrderItems", null), "OrderItem", null);
        Element restaurant = Xml.add(item, "Restaurant", null);
        restaurant.setAttribute("id", place.getAttribute("id"));
        restaurant.setAttribute("deliveryId", place.getAttribute("deliveryId"));
        restaurant.setAttribute("name", Xml.text(place, "name"));
        restaurant.setAttribute("address", Xml.text(place, "addr"));
        restaurant.setAttribute("cityId", Xml.text(place, "City/@Id"));
        Xml.add(restaurant, "name", Xml.text(place, "name"));
        Xml.add(restaurant, "Address", Xml.text(place, "addr"));
        // every order's UserOrders, with the count of its dishes (totalItem: the draft list's "N items",
        // GroupOrder.getTotalOrderCount, reads it of a single draft too); a group order's members under it
        List<Element> members = Xml.children(order, "Member");
        Element userOrders = Xml.add(item, "UserOrders", null);
        userOrders.setAttribute("totalCount", String.valueOf(members.size()));
        int dishCount = 0;
        for (Element line : Xml.children(order, "Line")) {
            dishCount += Integer.parseInt(line.getAttribute("quantity"));
        }
        userOrders.setAttribute("totalItem", String.valueOf(dishCount));
        if (group) {
            for (Element m : members) {
                if (!hasLines(order, m.getAttribute("user"))) {
                    continue; // no UserOrder for a member with no dishes yet: the app reads a UserOrder's dishes as a list
                }
                Element uo = Xml.add(userOrders, "UserOrder", null);
                uo.setAttribute("status", m.getAttribute("status"));
                Element u = Xml.add(uo, "User", null);
                u.setAttribute("id", m.getAttribute("user"));
                u.setAttribute("name", userName(m.getAttribute("user")));
                Element items = Xml.add(uo, "Items", null);
                double total = 0;
                int count = 0;
                for (Element line : Xml.children(order, "Line")) {
                    if (line.getAttribute("user").equals(m.getAttribute("user"))) {
                        total += renderLine(items, place, line, true);
                        count += Integer.parseInt(line.getAttribute("quantity"));
                    }
                }
                items.setAttribute("totalCount", String.valueOf(count));
                cost(items, "TotalAmount", total).setAttribute("unit", "Rp");
            }
        }
        // every order's dishes under Items, a group order's too: OrderResponse (the history's rows) reads no UserOrders;
        // its totalCount is the count of dishes (the rows' "N items", Order.getTotalOrderCount), not of lines
        Element items = Xml.add(item, "Items", null);
        items.setAttribute("totalCount", String.valueOf(dishCount));
        for (Element line : Xml.children(order, "Line")) {
            renderLine(items, place, line, false);
        }

        double dishes = dishesTotal(order);
        cost(o, "OrderValue", dishes);
        Element fees = Xml.add(o, "DeliveryFees", null);
        Element ship = Xml.add(fees, "Fee", null);
        ship.setAttribute("code", "ship");
        Xml.add(ship, "Name", "Shipping fee");
        double fee = shipFee(order);
        Xml.add(ship, "Cost", money(fee));
        // the distance, which the fee's row, its detail (DetailShipFeeFragment) and the checkout's time line show
        Xml.add(ship, "Value", order.getAttribute("distance").isEmpty() ? "" : order.getAttribute("distance") + " km");
        double off = discount(order);
        if (off > 0) {
            Element discount = Xml.add(Xml.add(o, "Discounts", null), "Discount", null);
            discount.setAttribute("code", "coupon");
            Xml.add(discount, "Name", "Promo code " + order.getAttribute("coupon"));
            Xml.add(discount, "Value", order.getAttribute("coupon")); // the code, which the app reads back as the order's promo code
            Xml.add(discount, "Cost", money(off)).setAttribute("value", plain(off));
        }
        cost(o, "FinalValue", finalValue(order));
        if (!order.getAttribute("paid").isEmpty()) {
            Xml.add(o, "PaidOption", order.getAttribute("paid"));
        }
        if (Xml.child(order, "Note") != null) {
            Xml.add(o, "Note", Xml.text(order, "Note"));
        }
        Element report = Xml.child(order, "Report");
        if (report != null) {
            Xml.copy(o, report);
        }
    }

    /** One line of the order; answers its total (quantity times the price for one). */
    private static double renderLine(Element items, Element place, Element line, boolean group) {
        Element dish = dish(place, line.getAttribute("dish"));
        double unit = unitPrice(place, line);
        int quantity = Integer.parseInt(line.getAttribute("quantity"));
        Element od = Xml.add(items, "OrderDish", null);
        od.setAttribute("id", line.getAttribute("id"));
        Element d = Xml.add(od, "Dish", null);
        d.setAttribute("id", dish.getAttribute("id"));
        Xml.add(d, "Name", Xml.text(dish, "name"));
        cost(d, group ? "Price" : "price", Double.parseDouble(Xml.text(dish, "price/@value")));
        Xml.add(od, "Quantity", quantity);
        if (line.hasAttribute("note")) {
            Xml.add(od, group ? "note" : "Note", line.getAttribute("note"));
        }
        cost(od, group ? "Price" : "price", unit);
        List<Element> attrs = Xml.children(line, "Attr");
        // an Options element on every line, empty for a dish without options: the menu reads a
        // kept draft's lines' options (LoadDraftDishesUtils) and failed on a line without
        Element options = Xml.add(od, "Options", null);
        if (!attrs.isEmpty()) {
            for (Element attr : attrs) {
                Element option = Xml.add(options, "Option", null);
                option.setAttribute(group ? "id" : "Id", attr.getAttribute("option"));
                Element a = attribute(dish, attr.getAttribute("option"), attr.getAttribute("id"));
                Element av = Xml.add(Xml.add(option, "Attributes", null), "Attribute", null);
                av.setAttribute(group ? "id" : "Id", attr.getAttribute("id"));
                av.setAttribute(group ? "count" : "Count", attr.getAttribute("count"));
                Xml.add(av, "name", Xml.text(a, "name"));
                if (!group) {
                    cost(av, "Price", Double.parseDouble(Xml.text(a, "Price/@value")));
                }
            }
        }
        return unit * quantity;
    }

    private static Element cost(Element parent, String tag, double value) {
        Element c = Xml.add(parent, tag, money(value));
        c.setAttribute("value", plain(value));
        c.setAttribute("Unit", "Rp");
        return c;
    }

    private static String plain(double value) {
        return String.valueOf(Math.round(value));
    }

    /** 45000 as "Rp 45.000", as the app's data writes money. */
    static String money(double value) {
        return "Rp " + String.format(Locale.GERMANY, "%,d", Math.round(value));
    }

    // ---------------------------------------------------------------- addresses

    private static Element myAddress(Call call) throws Refused {
        String user = userId(needUser(call));
        Element a = data().find("DeliverAddress", "@id", call.path("id"));
        if (a == null || !user.equals(a.getAttribute("user"))) {
            throw new Refused(Answer.error(404, "Not found", "No such address"));
        }
        return a;
    }

    /** The user's addresses (DeliveryAddressResponse); latest: those of their last orders first. */
    private Answer addresses(Call call, boolean latest) throws Refused {
        String user = userId(needUser(call));
        List<Element> found = data().list("DeliverAddress", a -> user.equals(a.getAttribute("user")));
        if (latest) {
            List<String> used = new ArrayList<>();
            for (Element o : data().list("Order", o -> user.equals(o.getAttribute("user")) && Xml.child(o, "Address") != null)) {
                used.add(0, Xml.child(o, "Address").getAttribute("id"));
            }
            found.sort(Comparator.comparingInt(a -> used.contains(a.getAttribute("id")) ? used.indexOf(a.getAttribute("id")) : used.size()));
        }
        Xml response = Xml.response();
        for (Element a : Paging.page(response, found, call)) {
            response.copy(a).removeAttribute("user");
        }
        return Answer.xml(response);
    }

    private Answer fillAddress(Call call, Element a) {
        Xml.set(a, "name", call.param("Name", ""));
        Xml.set(a, "address", call.param("Address", ""));
        Element pos = call.bodyChild("pos");
        if (pos != null) {
            Element p = Xml.child(a, "pos");
            if (p != null) {
                a.removeChild(p);
            }
            p = Xml.add(a, "pos", null);
            Xml.add(p, "lat", Xml.text(pos, "lat"));
            Xml.add(p, "long", Xml.text(pos, "long"));
        }
        Xml.set(a, "phone", call.param("Phone", "")).setAttribute("status", "verified");
        Xml.set(a, "contactname", call.param("ContactName", ""));
        Xml.set(a, "email", call.param("Email", ""));
        Xml response = Xml.response();
        response.copy(a).removeAttribute("user");
        return Answer.xml(response);
    }

    private static Element myInvoice(Call call) throws Refused {
        String user = userId(needUser(call));
        Element i = data().find("InvoiceAddress", "@Id", call.path("id"));
        if (i == null || !user.equals(i.getAttribute("user"))) {
            throw new Refused(Answer.error(404, "Not found", "No such invoice address"));
        }
        return i;
    }

    private Answer fillInvoice(Call call, Element i) {
        for (String field : new String[] {"CompanyName", "Address", "TaxNumber"}) {
            if (call.param(field) != null) {
                Xml.set(i, field, call.param(field));
            }
        }
        return Answer.xml(Xml.response());
    }

    /** Keeps an upload's file (its name, type and size) for what it belongs to. */
    private Answer upload(Call call, String kind, String of) throws Refused {
        String user = userId(needUser(call));
        for (Call.Part part : call.parts()) {
            if (part.fileName != null) {
                Element upload = data().add("Upload");
                upload.setAttribute("kind", kind);
                upload.setAttribute("of", of);
                upload.setAttribute("user", user);
                upload.setAttribute("file", part.fileName);
                upload.setAttribute("type", String.valueOf(part.contentType));
                upload.setAttribute("size", String.valueOf(part.content.length));
                return Answer.xml(Xml.response());
            }
        }
        return Answer.error(400, "Upload", "No image was sent");
    }

    // ---------------------------------------------------------------- express

    static final double EXPRESS_BASE = 15000;
    static final double EXPRESS_PER_KM = 4000;
    static final double EXPRESS_MAX_KM = 20;
    static final double EXPRESS_COD_RATE = 0.01;
    static final double EXPRESS_COD_MIN = 5000;
    /** The courier screens' step (1 to 4: placed, shipper assigned, delivering, delivered) of each of STEPS. */
    static final int[] EXPRESS_STEPS = {1, 1, 2, 3, 4};

    /** The distance in km between the request's PickAddress and DeliverAddress; refused beyond the limit. */
    private static double expressKm(Call call) throws Refused {
        Element pick = call.bodyChild("PickAddress");
        Element deliver = call.bodyChild("DeliverAddress");
        if (pick == null || deliver == null || Xml.child(pick, "pos") == null || Xml.child(deliver, "pos") == null) {
            throw new Refused(Answer.error(400, "Address", "Choose where to pick up and where to deliver"));
        }
        Element from = Xml.newDocument().createElement("res");
        Element pos = Xml.add(from, "pos", null);
        Xml.add(pos, "lat", Xml.text(pick, "pos/lat"));
        Xml.add(pos, "long", Xml.text(pick, "pos/long"));
        double km = distanceKm(from, Double.parseDouble(Xml.text(deliver, "pos/lat")), Double.parseDouble(Xml.text(deliver, "pos/long")));
        if (km > EXPRESS_MAX_KM) {
            throw new Refused(Answer.error(400, "Address", "Couriers go up to " + (int) EXPRESS_MAX_KM + " km"));
        }
        return km;
    }

    /** The courier's fee: the base for the first 3 km, then a rate per km begun. */
    private static double expressFee(Element fees, double km) {
        double fee = EXPRESS_BASE + Math.max(0, Math.ceil(km - 3)) * EXPRESS_PER_KM;
        Element f = Xml.add(fees, "Fee", null);
        f.setAttribute("Code", "ship");
        Xml.add(f, "Name", String.format(Locale.ROOT, "Shipping fee (%.1f km)", km));
        // the distance, as the map's fee marker and the fee's detail show it; the detail, the fee's make-up
        Element value = Xml.add(f, "Value", String.format(Locale.ROOT, "%.1f km", km));
        value.setAttribute("Value", plain(fee));
        value.setAttribute("Unit", "Rp");
        Xml.add(f, "Detail", money(EXPRESS_BASE) + " for the first 3 km, " + money(EXPRESS_PER_KM) + " a km after");
        Xml.add(f, "Cost", money(fee));
        return fee;
    }

    /** The fee for the cash that the courier collects: a rate of it, at least a minimum. */
    private static double codFee(Element parent, String code, double cod) {
        double fee = Math.max(EXPRESS_COD_MIN, Math.ceil(cod * EXPRESS_COD_RATE / 1000) * 1000);
        Element f = Xml.add(parent, "Fee", null);
        f.setAttribute("Code", code);
        Xml.add(f, "Name", "Cash collection fee");
        Element value = Xml.add(f, "Value", "1% of the cash, at least " + money(EXPRESS_COD_MIN));
        value.setAttribute("Color", "#e53935");
        Xml.add(f, "Cost", money(fee));
        return fee;
    }

    /** A courier order, kept with the addresses, times and note that it was asked with. */
    private Answer express(Call call) throws Refused {
        String user = userId(needUser(call));
        double km = expressKm(call);
        if (call.param("COD") != null && !call.param("COD").matches("\\d+(\\.\\d+)?")) {
            return Answer.error(400, "Cash on delivery", "The cash to collect is an amount in Rp");
        }
        Element order = data().add("ExpressOrder");
        int id = data().nextId("ExpressOrder", "@Id");
        order.setAttribute("Id", String.valueOf(id));
        order.setAttribute("Code", "E" + (1000 + id));
        order.setAttribute("user", user);
        order.setAttribute("status", "Submitted");
        order.setAttribute("submitted", String.valueOf(System.currentTimeMillis()));
        order.setAttribute("distance", String.format(Locale.ROOT, "%.2f", km));
        for (String tag : new String[] {"PickAddress", "DeliverAddress"}) {
            Element from = call.bodyChild(tag);
            Element a = Xml.add(order, tag, null);
            Xml.add(a, "Address", Xml.text(from, "Address"));
            Xml.add(a, "ContactName", Xml.text(from, "ContactName"));
            Xml.add(a, "Phone", Xml.text(from, "Phone"));
            Element pos = Xml.add(a, "Pos", null);
            Xml.add(pos, "Lat", Xml.text(from, "pos/lat"));
            Xml.add(pos, "Long", Xml.text(from, "pos/long"));
        }
        for (String tag : new String[] {"PickType", "PickTime", "DeliverType", "DeliverTime", "Note", "COD", "Type", "ShipFee"}) {
            if (call.param(tag) != null) {
                Xml.add(order, tag, call.param(tag));
            }
        }
        return expressAnswer(order);
    }

    private static Element myExpress(Call call) throws Refused {
        String user = userId(needUser(call));
        Element order = data().find("ExpressOrder", "@Id", call.path("id"));
        if (order == null || !user.equals(order.getAttribute("user"))) {
            throw new Refused(Answer.error(404, "Not found", "No such order"));
        }
        advance(order);
        return order;
    }

    private Answer expressList(Call call, boolean processing) throws Refused {
        String user = userId(needUser(call));
        String status = call.param("status", "");
        List<Element> found = data().list("ExpressOrder", o -> user.equals(o.getAttribute("user")));
        found.removeIf(o -> {
            advance(o);
            String s = o.getAttribute("status");
            return processing ? "Delivered".equals(s) || "Cancelled".equals(s)
                    : !status.isEmpty() && !status.toLowerCase(Locale.ROOT).contains(s.toLowerCase(Locale.ROOT)) || !inDates(call, o);
        });
        found.sort(Comparator.comparingLong((Element o) -> Long.parseLong(o.getAttribute("submitted"))).reversed());
        Xml response = Xml.response();
        for (Element o : Paging.page(response, found, call)) {
            renderExpress(response.root(), o);
        }
        return Answer.xml(response);
    }

    /** Whether an order was submitted within the request's fromDate and toDate (yyyy-MM-dd, both days in). */
    private static boolean inDates(Call call, Element order) {
        String day = clock("yyyy-MM-dd").format(new Date(Long.parseLong(order.getAttribute("submitted"))));
        return day.compareTo(call.param("fromDate", day)) >= 0 && day.compareTo(call.param("toDate", day)) <= 0;
    }

    private Answer expressAnswer(Element order) {
        Xml response = Xml.response();
        renderExpress(response.root(), order);
        return Answer.xml(response);
    }

    /** A courier order as ExpressNowOrderResponse reads it. */
    private static void renderExpress(Element parent, Element order) {
        Element o = Xml.add(parent, "order", null);
        o.setAttribute("Id", order.getAttribute("Id"));
        o.setAttribute("Code", order.getAttribute("Code"));
        int step = stepIndex(order);
        Element status = Xml.add(o, "Status", order.getAttribute("status"));
        if (step >= 0) {
            status.setAttribute("StepIndex", String.valueOf(EXPRESS_STEPS[step]));
        }
        status.setAttribute("isCancellable", step == 0 || step == 1 ? "yes" : "no");
        for (Element child : Xml.children(order, null)) {
            Xml.copy(o, child);
        }
        // the receiver, and from Assigned on the courier (one of the data's, by the order's number)
        Element customer = Xml.add(o, "Customer", null);
        Xml.add(customer, "Name", Xml.text(order, "DeliverAddress/ContactName"));
        Xml.add(customer, "Phone", Xml.text(order, "DeliverAddress/Phone"));
        Element courier = courier(order);
        if (step >= 2 && courier != null) {
            Xml.copy(Xml.add(o, "Assignee", null), Xml.child(courier, "User"));
        }
        Xml.add(o, "Distance", order.getAttribute("distance"));
        Element fees = Xml.add(o, "DeliveryFees", null);
        double ship = expressFee(fees, Double.parseDouble(order.getAttribute("distance")));
        // the ship fee is paid by whom the order names (ShipFee), the collection fee by the sender;
        // the receiver also pays the cash collected
        boolean senderPays = "sender".equals(Xml.text(order, "ShipFee"));
        Element shipFee = Xml.child(fees, "Fee");
        Xml.add(shipFee, "SenderCost", money(senderPays ? ship : 0)).setAttribute("percent", senderPays ? "100%" : "0%");
        Xml.add(shipFee, "RecipientCost", money(senderPays ? 0 : ship)).setAttribute("percent", senderPays ? "0%" : "100%");
        String cod = Xml.text(order, "COD");
        double cash = cod == null || cod.isEmpty() ? 0 : Double.parseDouble(cod);
        double collection = cash > 0 ? codFee(fees, "cod_service", cash) : 0;
        if (cash > 0) {
            // the cash as money, as the app shows the text beside the fees (DetailExpressNowPresenter)
            Xml.child(o, "COD").setTextContent(money(cash));
        }
        double fee = ship + collection;
        double sender = (senderPays ? ship : 0) + collection;
        double receiver = (senderPays ? 0 : ship) + cash;
        Element senderTotal = Xml.add(o, "SenderTotal", money(sender));
        senderTotal.setAttribute("value", plain(sender));
        senderTotal.setAttribute("unit", "Rp");
        Element receiverTotal = Xml.add(o, "ReceiverTotal", money(receiver));
        receiverTotal.setAttribute("value", plain(receiver));
        receiverTotal.setAttribute("unit", "Rp");
        Element total = Xml.add(o, "FinalValue", money(fee));
        total.setAttribute("value", plain(fee));
        total.setAttribute("unit", "Rp");
    }

    // ---------------------------------------------------------------- rating and reporting

    /** Rates or reports a submitted order of the user; kept on the order. */
    private Answer report(Call call) throws Refused {
        String user = userId(needUser(call));
        Element ref = call.bodyChild("Order");
        String id = ref != null && !ref.getAttribute("Id").isEmpty() ? ref.getAttribute("Id") : call.param("OrderId");
        Element order = id == null ? null : data().find("Order", "@Id", id);
        if (order == null || !isMember(order, user) || "Draft".equals(order.getAttribute("status"))) {
            return Answer.error(404, "Not found", "No such order");
        }
        Element old = Xml.child(order, "Report");
        if (old != null) {
            order.removeChild(old);
        }
        Element report = Xml.add(order, "Report", null);
        if (old != null && Xml.child(old, "Tip") != null) {
            report.appendChild(Xml.child(old, "Tip"));
        }
        Element rating = call.bodyChild("Rating");
        Element r = Xml.add(report, "Rating", null);
        if (rating != null) {
            r.setAttribute("cs", String.valueOf(Xml.text(rating, "CS")).replace("null", ""));
            r.setAttribute("shipper", String.valueOf(Xml.text(rating, "Shipper")).replace("null", ""));
        }
        Xml.add(report, "Text", call.param("Note", ""));
        Element options = call.bodyChild("Options");
        for (Element option : options == null ? new ArrayList<Element>() : Xml.children(options, "Item")) {
            Xml.add(report, "Option", option.getAttribute("Id"));
        }
        Xml response = Xml.response();
        response.add("Report").setAttribute("Id", id);
        return Answer.xml(response);
    }
}
