// Stand-in API server (see StandInServer): the table area's routes, over data/table.xml.
package server;

import org.w3c.dom.Element;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The table area: table booking and point-of-sale orders. The booking calls go to the TableNow
 * service's url, else to the country's api link (tablenow.configs.AppConfigs.getApiTableNowUrl):
 * the core metadata's TableNow service carries no url, so the app asks /api, and the table
 * metadata's url is CoreRoutes.TABLE_API; both are served. The point-of-sale calls go to the
 * app's own POS address, /pos/api. Places that take bookings are the data file's
 * res elements, with their deals and the days and hours of each; bookings and orders are posted
 * into the data file, each with the UserId of the user who made it.
 */
public final class TableRoutes implements Routes {

    /** Where the app sends the booking calls (see above). */
    private static final String[] TABLE_APIS = {"/api", CoreRoutes.TABLE_API};
    private static final String POS_API = "/pos/api";

    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss");

    /** Statuses of a booking that is still to come. */
    private static final List<String> OPEN_STATUSES = Arrays.asList("pending", "received", "processing", "confirmed", "edited");

    @Override
    public void register(Router router) {
        for (String api : TABLE_APIS) {
            router.post(api + "/restaurant/tablenow/browse", this::browse);
            router.get(api + "/restaurant/booking/stat", this::summary);
            router.get(api + "/user/tablenow/alert", this::alert);
            router.get(api + "/restaurant/{id}/tablebooking", this::place);
            router.get(api + "/place/{id}/tablebooking", this::place);
            router.post(api + "/restaurant/{id}/book", this::book);
            router.post(api + "/restaurant/{id}/book/{deal}", this::book);
            router.get(api + "/user/tablebooking/upcoming", this::upcoming);
            router.get(api + "/user/tablebooking/history", this::history);
            router.get(api + "/user/tablebooking/restaurant", this::bookedPlaces);
            router.get(api + "/user/tablebooking/{id}", this::booking);
            router.get(api + "/user/tablebooking/{id}/status", this::booking);
            router.post(api + "/user/tablebooking/{id}/cancel", this::cancel);
            router.get(api + "/book/{id}/beginEdit", this::beginEdit);
            router.post(api + "/book/{id}/edit", this::edit);
            router.post(api + "/user/tablebooking/{id}/signal", this::signal);
            router.post(api + "/user/tablebooking/report", this::report);
            router.get(api + "/metadata/tablenow/primary", this::metadata);
        }

        router.post(POS_API + "/restaurant/browse", this::posBrowse);
        router.get(POS_API + "/restaurant/{id}/pos/info", this::posInfo);
        router.get(POS_API + "/restaurant/{id}/menu", this::posMenu);
        router.post(POS_API + "/restaurant/{id}/table/scan", this::scanTable);
        router.post(POS_API + "/restaurant/{id}/order/new", this::newOrder);
        router.post(POS_API + "/order/{id}/submit", this::submitDishes);
        router.post(POS_API + "/order/{id}/complete", this::completeOrder);
        router.post(POS_API + "/order/{id}/cancel", this::cancelOrder);
        router.get(POS_API + "/pos/order/{id}", this::order);
        router.get(POS_API + "/pos/order", this::orders);
        router.post(POS_API + "/restaurant/order/pending", this::pendingOrders);
    }

    private static Data data() {
        return Data.of("table");
    }

    /** The server's clock in its country's time zone (data/core.xml's first country), in which the app reads its times. */
    static LocalDateTime now() {
        return LocalDateTime.now(ZoneId.of(Xml.text(Data.of("core").root(), "Meta/countries/item/@TimeZone")));
    }

    private static String userId(Call call) {
        Element user = call.user();
        return user == null ? null : Xml.text(user, "@id");
    }

    private static Answer notLoggedIn() {
        return Answer.error(401, "Sign in", "Please sign in first.");
    }

    // ---- table booking ----

    /**
     * The booking service's metadata (asked at the start, after the delivery metadata): the
     * service with its call center (data file's TableNowMeta), and each country of data/core.xml's
     * metadata that has the TableNow service, with its cities, the TableNowMeta's sort and cancel
     * options, the place types of the country's bookable places as booking categories, and the
     * cuisines of those places.
     */
    private Answer metadata(Call call) {
        Element meta = data().list("TableNowMeta").get(0);
        Xml response = Xml.response();
        response.add("LastUpdated", meta.getAttribute("LastUpdated"));
        service(response.add("Services"), meta, call);
        Element countries = response.add("Countries");
        Element coreMeta = Xml.child(Data.of("core").root(), "Meta");
        for (Element country : Xml.children(Xml.child(coreMeta, "countries"), "item")) {
            if (Xml.child(Xml.child(country, "Services"), "TableNow") == null) {
                continue;
            }
            Element item = Xml.add(countries, "Item", null);
            copyAttributes(item, country, "Id", "Name", "CountryCode", "TimeZone", "Default");
            Element cities = Xml.add(item, "Cities", null);
            List<String> cityIds = new ArrayList<>();
            for (Element city : Xml.children(Xml.child(country, "Cities"), "Item")) {
                copyAttributes(Xml.add(cities, "Item", null), city, "Id", "Name", "Default");
                cityIds.add(city.getAttribute("Id"));
            }
            Xml.copy(item, Xml.child(meta, "SortOptions"));
            Xml.copy(item, Xml.child(meta, "BookingCancelOptions"));
            List<Element> places = data().list("res", res -> cityIds.contains(Xml.text(res, "city/@Id")));
            Element group = Xml.child(Xml.child(country, "CategoryGroups"), "CategoryGroup");
            Element categories = Xml.add(item, "BookingCategories", null);
            for (Element type : Xml.children(Xml.child(group, "ResTypes"), "Item")) {
                if (places.stream().anyMatch(res -> type.getAttribute("Id").equals(res.getAttribute("Category")))) {
                    copyAttributes(Xml.add(categories, "Category", null), type, "Id", "Name");
                }
            }
            Element cuisines = Xml.add(item, "Cuisines", null);
            int order = 0;
            for (Element style : Xml.children(Xml.child(group, "FoodStyles"), "Item")) {
                if (places.stream().anyMatch(res -> style.getAttribute("Name").equals(Xml.text(res, "Cuisine")))) {
                    Element cuisine = Xml.add(cuisines, "Item", null);
                    cuisine.setAttribute("id", style.getAttribute("Id"));
                    cuisine.setAttribute("name", style.getAttribute("Name"));
                    cuisine.setAttribute("popular", style.hasAttribute("Popular") ? style.getAttribute("Popular") : "no");
                    cuisine.setAttribute("order", String.valueOf(++order));
                }
            }
            service(Xml.add(item, "Services", null), meta, call);
        }
        return Answer.xml(response);
    }

    /** The TableNow service under a Services element: its address on this server and its call center and hours. */
    private static void service(Element services, Element meta, Call call) {
        Element tableNow = Xml.add(services, "TableNow", null);
        tableNow.setAttribute("URI", call.baseUrl() + CoreRoutes.TABLE_API);
        for (String tag : new String[]{"CallCenter", "ServiceEndTime", "CloseTimeWarning"}) {
            Xml.add(tableNow, tag, meta.getAttribute(tag));
        }
    }

    private static void copyAttributes(Element to, Element from, String... names) {
        for (String name : names) {
            if (from.hasAttribute(name)) {
                to.setAttribute(name, from.getAttribute(name));
            }
        }
    }

    /** A bookable place by id, or null. */
    private static Element res(String id) {
        return data().find("res", "@Id", id);
    }

    /** Bookable places, filtered by the browse request's city and booking categories, then sorted. */
    private Answer browse(Call call) {
        String city = attrOf(call.bodyChild("City"), "Id");
        List<String> categories = new ArrayList<>();
        Element bookingCategories = call.bodyChild("BookingCategories");
        if (bookingCategories != null) {
            for (Element category : Xml.children(bookingCategories, "Category")) {
                categories.add(category.getAttribute("Id"));
            }
        }
        List<Element> places = data().list("res", res -> (city == null || city.equals(Xml.text(res, "city/@Id")))
                && (categories.isEmpty() || categories.contains(res.getAttribute("Category"))));
        String sort = call.param("SortType", "1");
        Element position = call.bodyChild("Position");
        if ("2".equals(sort)) {
            // the most deals first
            places.sort(Comparator.comparingInt((Element res) -> -deals(res).size()));
        } else if ("3".equals(sort) && position != null) {
            double lat = Double.parseDouble(position.getAttribute("Lat"));
            double lng = Double.parseDouble(position.getAttribute("Long"));
            places.sort(Comparator.comparingDouble((Element res) -> Math.hypot(
                    Double.parseDouble(Xml.text(res, "Pos/lat")) - lat, Double.parseDouble(Xml.text(res, "Pos/long")) - lng)));
        }
        Xml response = Xml.response();
        int offers = 0;
        for (Element res : places) {
            offers += deals(res).size();
        }
        response.attr("TotalOffer", offers);
        for (Element res : Paging.page(response, places, call)) {
            Element item = placeCopy(response, res, call);
            item.getOwnerDocument().renameNode(item, null, "item");
        }
        return Answer.xml(response);
    }

    /** Copies a place into the answer with its deal counts, as the booking answers carry it. */
    private static Element placeCopy(Xml response, Element res, Call call) {
        Element copy = response.copy(res);
        absoluteImages(copy, call.baseUrl());
        copy.removeAttribute("City");
        copy.removeAttribute("Category");
        copy.setAttribute("TotalOffer", String.valueOf(deals(res).size()));
        Xml.child(copy, "TableBooking").setAttribute("TotalCount", String.valueOf(deals(res).size()));
        // open now or closed by the hours' ranges at the server's time, as the place page's status (CoreRoutes.placeInfo)
        boolean open = CoreRoutes.openAt(Xml.children(Xml.child(copy, "OpenHour"), "Range"), now().toLocalTime().toString().substring(0, 5));
        for (Element status : new Element[]{Xml.set(Xml.child(copy, "OpenHour"), "Status", open ? "Open now" : "Closed"),
                Xml.set(copy, "Operating", open ? "Open now" : "Closed")}) {
            status.setAttribute("Color", open ? "#2ecc71" : "#E53935");
        }
        Xml.child(Xml.child(copy, "OpenHour"), "Status").setAttribute("Code", open ? "open" : "closed");
        return copy;
    }

    /** Makes the image addresses that the data file holds as paths absolute on this server. */
    private static void absoluteImages(Element el, String base) {
        for (Element child : Xml.children(el, null)) {
            if (child.getNodeName().equalsIgnoreCase("img") && child.getTextContent().startsWith("/")) {
                child.setTextContent(base + child.getTextContent());
            } else {
                absoluteImages(child, base);
            }
        }
    }

    private static List<Element> deals(Element res) {
        return Xml.children(Xml.child(res, "TableBooking"), "Deal");
    }

    private static String attrOf(Element el, String name) {
        return el == null || !el.hasAttribute(name) ? null : el.getAttribute(name);
    }

    /** How many places of the city take bookings, and their deals. */
    private Answer summary(Call call) {
        String city = call.param("City");
        int places = 0;
        int offers = 0;
        for (Element res : data().list("res", res -> city == null || city.equals(Xml.text(res, "city/@Id")))) {
            places++;
            offers += deals(res).size();
        }
        Xml response = Xml.response();
        response.add("TotalPlace", places);
        response.add("TotalOffer", offers);
        return Answer.xml(response);
    }

    /** The booking service's notice for the city, when the data file holds one. */
    private Answer alert(Call call) {
        Xml response = Xml.response();
        Element alert = data().find("TableNowAlert", "@City", call.param("city"));
        if (alert != null) {
            Element copy = response.copy(alert);
            copy.removeAttribute("City");
        }
        return Answer.xml(response);
    }

    /** A place's booking detail: the place with its deals, and within it the user's bookings still to come there. */
    private Answer place(Call call) {
        Element res = res(call.path("id"));
        if (res == null) {
            return Answer.error(404, "Not found", "This place does not take table bookings.");
        }
        Xml response = Xml.response();
        Element place = placeCopy(response, res, call);
        String userId = userId(call);
        Element mine = Xml.add(place, "Mybooking", null);
        for (Element booking : bookings(userId)) {
            if (res.getAttribute("Id").equals(Xml.text(booking, "Res/@Id")) && isOpen(booking)) {
                Element item = Xml.add(mine, "booking", null);
                item.setAttribute("id", booking.getAttribute("Id"));
                Xml.add(item, "datetime", Xml.text(booking, "DateTime"));
                Element status = Xml.add(item, "status", Xml.text(booking, "Status"));
                status.setAttribute("code", Xml.text(booking, "Status/@Code"));
            }
        }
        return Answer.xml(response);
    }

    /**
     * Books a table: the place (and deal) must exist, the date and time must be ahead and within
     * the deal's days and hours, the party within the deal's limits, and the name and phone given.
     * The booking is kept as received.
     */
    private Answer book(Call call) {
        String userId = userId(call);
        if (userId == null) {
            return notLoggedIn();
        }
        Element res = res(call.path("id"));
        if (res == null) {
            return Answer.error(404, "Not found", "This place does not take table bookings.");
        }
        List<Element> deals = deals(res);
        Element deal = call.path("deal") == null && !deals.isEmpty() ? deals.get(0) : null;
        for (Element d : deals) {
            if (d.getAttribute("Id").equals(call.path("deal"))) {
                deal = d;
            }
        }
        if (deal == null) {
            return Answer.error(404, "Not found", "This offer is no longer available.");
        }
        LocalDateTime when = parseDateTime(call.param("DateTime"));
        int adults = call.intParam("Person", 0);
        int children = call.intParam("Child", 0);
        Answer refused = refusal(deal, when, adults, children);
        if (refused != null) {
            return refused;
        }
        String name = call.param("Name", "");
        String phone = call.param("Phone", "");
        if (name.isEmpty() || phone.isEmpty()) {
            return Answer.error(400, "Booking", "Please give your name and phone number.");
        }

        Element booking = data().add("booking");
        String id = String.valueOf(data().nextId("booking", "@Id"));
        booking.setAttribute("Id", id);
        Xml.add(booking, "Code", "TB" + id);
        Element place = Xml.add(booking, "Res", null);
        place.setAttribute("Id", res.getAttribute("Id"));
        Xml.add(place, "Name", Xml.text(res, "Name"));
        Xml.add(place, "Addr", Xml.text(res, "Addr"));
        copyIfAny(place, Xml.child(res, "Photo"));
        Element bookedDeal = Xml.add(booking, "Deal", null);
        bookedDeal.setAttribute("Id", deal.getAttribute("Id"));
        for (String tag : new String[]{"Title", "Discount", "OfferText", "Desc"}) {
            Xml.add(bookedDeal, tag, Xml.text(deal, tag));
        }
        copyIfAny(bookedDeal, Xml.child(deal, "Tag"));
        Xml.add(booking, "DateTime", when.format(DATE_TIME));
        Xml.add(booking, "Date", when.format(DATE));
        Xml.add(booking, "Time", when.format(TIME));
        Xml.add(booking, "Person", adults);
        Xml.add(booking, "Child", children);
        Xml.add(booking, "Name", name);
        Xml.add(booking, "Phone", phone);
        Xml.add(booking, "Email", call.param("Email", ""));
        Xml.add(booking, "Note", call.param("Note", ""));
        Xml.add(booking, "Confirmation", null).setAttribute("type", attrOf(call.bodyChild("Confirmation"), "type") == null
                ? "sms" : attrOf(call.bodyChild("Confirmation"), "type"));
        String now = now().format(DATE_TIME);
        Xml.add(booking, "SubmitTime", now);
        Xml.add(booking, "CreatedOn", now);
        setStatus(booking, "received", "Received");
        Xml.add(booking, "UserId", userId);
        return bookingAnswer(booking, call);
    }

    /**
     * Why the deal takes no booking at that moment for that party (a booking's and an edit's
     * checks), or null.
     */
    private static Answer refusal(Element deal, LocalDateTime when, int adults, int children) {
        if (when == null) {
            return Answer.error(400, "Booking", "Please choose a date and time.");
        }
        if (!when.isAfter(now())) {
            return Answer.error(400, "Booking", "That time has already passed. Please choose a later time.");
        }
        if (!isBookable(deal, when)) {
            return Answer.error(400, "Booking", "The place takes no bookings for this offer at that time. Please choose another time.");
        }
        if (adults < 1 || adults > intText(deal, "Constraint/MaxAdult", 99) || children < 0
                || children > intText(deal, "Constraint/MaxChildren", 99)) {
            return Answer.error(400, "Booking", "This offer takes at most " + intText(deal, "Constraint/MaxAdult", 99)
                    + " adults and " + intText(deal, "Constraint/MaxChildren", 99) + " children.");
        }
        return null;
    }

    private static void copyIfAny(Element parent, Element from) {
        if (from != null) {
            Xml.copy(parent, from);
        }
    }

    /** Whether the deal takes bookings at that moment: within its dates, on a valid day and hour. */
    private static boolean isBookable(Element deal, LocalDateTime when) {
        LocalDateTime start = parseDateTime(Xml.text(deal, "Constraint/StartDate"));
        LocalDateTime end = parseDateTime(Xml.text(deal, "Constraint/EndDate"));
        if ((start != null && when.isBefore(start)) || (end != null && when.isAfter(end))) {
            return false;
        }
        Element weekDays = Xml.child(Xml.child(Xml.child(deal, "Constraint"), "Valid"), "WeekDays");
        // the app numbers the days from Sunday, 0
        int day = when.getDayOfWeek().getValue() % 7;
        for (Element weekDay : weekDays == null ? new ArrayList<Element>() : Xml.children(weekDays, "WeekDay")) {
            if (String.valueOf(day).equals(Xml.text(weekDay, "Day"))) {
                for (Element hour : Xml.children(Xml.child(weekDay, "Time"), "Hour")) {
                    LocalTime from = LocalTime.parse(Xml.text(hour, "From"));
                    LocalTime to = LocalTime.parse(Xml.text(hour, "To"));
                    if (!when.toLocalTime().isBefore(from) && !when.toLocalTime().isAfter(to)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static int intText(Element el, String path, int orElse) {
        try {
            return Integer.parseInt(Xml.text(el, path));
        } catch (Exception e) {
            return orElse;
        }
    }

    /** "2026-12-14 19:00", with or without seconds and zero padding; null when it is not one. */
    private static LocalDateTime parseDateTime(String text) {
        try {
            String[] parts = text.trim().split("\\s+");
            String[] date = parts[0].split("-");
            String[] time = parts[1].split(":");
            return LocalDateTime.of(Integer.parseInt(date[0]), Integer.parseInt(date[1]), Integer.parseInt(date[2]),
                    Integer.parseInt(time[0]), Integer.parseInt(time[1]), time.length > 2 ? Integer.parseInt(time[2]) : 0);
        } catch (Exception e) {
            return null;
        }
    }

    private static void setStatus(Element booking, String code, String text) {
        Xml.set(booking, "Status", text).setAttribute("Code", code);
    }

    private static boolean isOpen(Element booking) {
        return OPEN_STATUSES.contains(Xml.text(booking, "Status/@Code"));
    }

    /** The user's bookings, the latest first. */
    private static List<Element> bookings(String userId) {
        List<Element> list = data().list("booking", b -> userId != null && userId.equals(Xml.text(b, "UserId")));
        list.sort(Comparator.comparing((Element b) -> Xml.text(b, "DateTime")).reversed());
        return list;
    }

    /** Copies a booking into an answer, without its owner. */
    private static Element copyBooking(Xml response, Element booking, Call call) {
        Element copy = response.copy(booking);
        copy.removeChild(Xml.child(copy, "UserId"));
        absoluteImages(copy, call.baseUrl());
        return copy;
    }

    private static Answer bookingAnswer(Element booking, Call call) {
        Xml response = Xml.response();
        copyBooking(response, booking, call);
        return Answer.xml(response);
    }

    /** The user's bookings still to come, the soonest first; only their count when countOnly. */
    private Answer upcoming(Call call) {
        String userId = userId(call);
        if (userId == null) {
            return notLoggedIn();
        }
        String now = now().format(DATE_TIME);
        List<Element> list = new ArrayList<>();
        for (Element booking : bookings(userId)) {
            if (isOpen(booking) && Xml.text(booking, "DateTime").compareTo(now) > 0) {
                list.add(0, booking);
            }
        }
        Xml response = Xml.response();
        response.attr("TotalCount", list.size());
        if (!"yes".equalsIgnoreCase(call.param("countOnly"))) {
            response.attr("ResultCount", list.size());
            for (Element booking : list) {
                copyBooking(response, booking, call);
            }
        }
        return Answer.xml(response);
    }

    /** The user's bookings, filtered by date, place and status, and paged. */
    private Answer history(Call call) {
        String userId = userId(call);
        if (userId == null) {
            return notLoggedIn();
        }
        String from = call.param("fromDate");
        String to = call.param("toDate");
        String resId = call.param("resId");
        List<String> excludes = Arrays.asList(call.param("exclude", "").split(","));
        List<Element> list = new ArrayList<>();
        for (Element booking : bookings(userId)) {
            String date = Xml.text(booking, "Date");
            if ((from == null || date.compareTo(from) >= 0) && (to == null || date.compareTo(to) <= 0)
                    && (resId == null || resId.equals(Xml.text(booking, "Res/@Id")))
                    && !excludes.contains(Xml.text(booking, "Status/@Code"))) {
                list.add(booking);
            }
        }
        Xml response = Xml.response();
        for (Element booking : Paging.page(response, list, call)) {
            copyBooking(response, booking, call);
        }
        return Answer.xml(response);
    }

    /**
     * The places where the user booked, each once with the day of the latest booking there (the
     * search's recent orders), the latest first and paged; the place's list fields from data/core.xml.
     */
    private Answer bookedPlaces(Call call) {
        String userId = userId(call);
        if (userId == null) {
            return notLoggedIn();
        }
        List<Element> latest = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        List<Element> byMade = bookings(userId);
        byMade.sort(Comparator.comparing((Element b) -> Xml.text(b, "CreatedOn")).reversed());
        for (Element booking : byMade) {
            if (!seen.contains(Xml.text(booking, "Res/@Id"))) {
                seen.add(Xml.text(booking, "Res/@Id"));
                latest.add(booking);
            }
        }
        Xml response = Xml.response();
        for (Element booking : Paging.page(response, latest, call)) {
            Element item = corePlaceItem(response, Xml.text(booking, "Res/@Id"), call);
            Xml.add(item, "Date", Xml.text(booking, "CreatedOn"));
        }
        return Answer.xml(response);
    }

    /**
     * A place of data/core.xml as the list answers hold it: {@code <item Id>} with its list fields
     * and its counts of reviews and photos.
     */
    static Element corePlaceItem(Xml response, String id, Call call) {
        Element place = Data.of("core").find("Place", "@Id", id);
        Element item = response.add("item", null);
        item.setAttribute("Id", id);
        for (String tag : Arrays.asList("name", "address", "status", "type", "pos", "photo", "ratings", "openhour")) {
            copyIfAny(item, place == null ? null : Xml.child(place, tag));
        }
        CoreRoutes.placeCounts(item, id);
        absoluteImages(item, call.baseUrl());
        return item;
    }

    private Answer booking(Call call) {
        Element booking = data().find("booking", "@Id", call.path("id"));
        if (booking == null) {
            return Answer.error(404, "Not found", "No such booking.");
        }
        return bookingAnswer(booking, call);
    }

    /** Cancels the user's own booking while it is still to come. */
    private Answer cancel(Call call) {
        String userId = userId(call);
        if (userId == null) {
            return notLoggedIn();
        }
        Element booking = data().find("booking", "@Id", call.path("id"));
        if (booking == null || !userId.equals(Xml.text(booking, "UserId"))) {
            return Answer.error(404, "Not found", "No such booking.");
        }
        if (!isOpen(booking)) {
            return Answer.error(400, "Cancel booking", "This booking can no longer be cancelled.");
        }
        setStatus(booking, "cancelled", "Cancelled");
        Xml response = Xml.response();
        response.add("msg", "Booking " + Xml.text(booking, "Code") + " cancelled.");
        return Answer.xml(response);
    }

    /** Why the user may not edit that booking (not theirs, no longer to come, its deal gone), or null. */
    private static Answer editRefusal(Element booking, String userId) {
        if (booking == null || !userId.equals(Xml.text(booking, "UserId"))) {
            return Answer.error(404, "Not found", "No such booking.");
        }
        if (!isOpen(booking)) {
            return Answer.error(400, "Edit booking", "This booking can no longer be edited.");
        }
        return bookedDeal(booking) == null ? Answer.error(404, "Not found", "This offer is no longer available.") : null;
    }

    /** The booked deal as the place offers it now (TableBooking/Deal), or null. */
    private static Element bookedDeal(Element booking) {
        Element res = res(Xml.text(booking, "Res/@Id"));
        for (Element deal : res == null ? new ArrayList<Element>() : deals(res)) {
            if (deal.getAttribute("Id").equals(Xml.text(booking, "Deal/@Id"))) {
                return deal;
            }
        }
        return null;
    }

    /** Whether the user's booking can be edited; answers the booked deal with its current terms. */
    private Answer beginEdit(Call call) {
        String userId = userId(call);
        if (userId == null) {
            return notLoggedIn();
        }
        Element booking = data().find("booking", "@Id", call.path("id"));
        Answer refused = editRefusal(booking, userId);
        if (refused != null) {
            return refused;
        }
        Element deal = bookedDeal(booking);
        Xml response = Xml.response();
        Element copy = Xml.copy(response.add("TableBooking", null), deal);
        // the booking's own day and hour as the deal's only valid one: the form shows the deal's first valid day
        Element valid = Xml.child(Xml.child(copy, "Constraint"), "Valid");
        while (valid.getFirstChild() != null) {
            valid.removeChild(valid.getFirstChild());
        }
        Element day = Xml.add(Xml.add(valid, "FixDays", null), "FixDay", null);
        Xml.add(day, "Date", Xml.text(booking, "Date"));
        Element hour = Xml.add(Xml.add(day, "Time", null), "Hour", null);
        Xml.add(hour, "From", Xml.text(booking, "Time"));
        Xml.add(hour, "To", Xml.text(booking, "Time"));
        Xml.add(hour, "Step", "30m");
        return Answer.xml(response);
    }

    /**
     * Edits the user's booking still to come: Person, Child and Note (and DateTime, when posted),
     * checked against the deal as a booking is; the booking is kept as edited.
     */
    private Answer edit(Call call) {
        String userId = userId(call);
        if (userId == null) {
            return notLoggedIn();
        }
        Element booking = data().find("booking", "@Id", call.path("id"));
        Answer refused = editRefusal(booking, userId);
        if (refused != null) {
            return refused;
        }
        Element deal = bookedDeal(booking);
        LocalDateTime when = parseDateTime(call.param("DateTime", Xml.text(booking, "DateTime")));
        int adults = call.intParam("Person", 0);
        int children = call.intParam("Child", 0);
        refused = refusal(deal, when, adults, children);
        if (refused != null) {
            return refused;
        }
        Xml.set(booking, "DateTime", when.format(DATE_TIME));
        Xml.set(booking, "Date", when.format(DATE));
        Xml.set(booking, "Time", when.format(TIME));
        Xml.set(booking, "Person", adults);
        Xml.set(booking, "Child", children);
        Xml.set(booking, "Note", call.param("Note", Xml.text(booking, "Note")));
        setStatus(booking, "edited", "Edited");
        return bookingAnswer(booking, call);
    }

    /**
     * The user's answer, once the booking's time has passed, to whether they came (the
     * reservation status's footer; Value positive or negative): the booking is kept as completed
     * or absent, and the answer's Title and Msg are the message that the app shows. The app sends
     * this call without the user's token.
     */
    private Answer signal(Call call) {
        Element booking = data().find("booking", "@Id", call.path("id"));
        if (booking == null) {
            return Answer.error(404, "Not found", "No such booking.");
        }
        String value = call.param("Value", "");
        if (!"positive".equals(value) && !"negative".equals(value)) {
            return Answer.error(400, "Booking", "Please say whether you came.");
        }
        if (!isOpen(booking)) {
            return Answer.error(400, "Booking", "Booking " + Xml.text(booking, "Code") + " is " + Xml.text(booking, "Status")
                    + "; it can no longer be answered.");
        }
        if (parseDateTime(Xml.text(booking, "DateTime")).isAfter(now())) {
            return Answer.error(400, "Booking", "The time of this booking has not come yet.");
        }
        Xml response = Xml.response();
        if ("positive".equals(value)) {
            setStatus(booking, "completed", "Completed");
            response.add("Title", "Thank you");
            response.add("Msg", "We hope you enjoyed your meal at " + Xml.text(booking, "Res/Name") + ".");
        } else {
            setStatus(booking, "absent", "Did not come");
            response.add("Title", "Booking " + Xml.text(booking, "Code"));
            response.add("Msg", "We have noted that you did not come to " + Xml.text(booking, "Res/Name") + ".");
        }
        return Answer.xml(response);
    }

    /**
     * A report on the user's booking (its status screen's Report, shown once the booking is
     * completed, cancelled or missed): the Note is kept with the booking's id as a report.
     */
    private Answer report(Call call) {
        String userId = userId(call);
        if (userId == null) {
            return notLoggedIn();
        }
        Element booking = data().find("booking", "@Id", attrOf(call.bodyChild("Booking"), "Id"));
        if (booking == null || !userId.equals(Xml.text(booking, "UserId"))) {
            return Answer.error(404, "Not found", "No such booking.");
        }
        String note = call.param("Note", "").trim();
        if (note.isEmpty()) {
            return Answer.error(400, "Report", "Please tell us what happened.");
        }
        Element report = data().add("report");
        report.setAttribute("Id", String.valueOf(data().nextId("report", "@Id")));
        report.setAttribute("BookingId", booking.getAttribute("Id"));
        Xml.add(report, "Note", note);
        Xml.add(report, "CreatedOn", now().format(DATE_TIME));
        Xml.add(report, "UserId", userId);
        Xml response = Xml.response();
        Element copy = response.copy(report);
        copy.getOwnerDocument().renameNode(copy, null, "Report");
        copy.removeChild(Xml.child(copy, "UserId"));
        return Answer.xml(response);
    }

    // ---- point of sale ----

    private static Element posRes(String id) {
        return data().find("PosRes", "@Id", id);
    }

    private static Answer noPos() {
        return Answer.error(404, "Not found", "This place takes no orders here.");
    }

    /**
     * The places that take self orders (the POS list), by the City and District that the request
     * posts (data/core.xml's place), the nearest to its Position first with SortType 3, and paged;
     * each with its eat-in and take-away promotions.
     */
    private Answer posBrowse(Call call) {
        String city = attrOf(call.bodyChild("City"), "Id");
        String district = attrOf(call.bodyChild("District"), "Id");
        List<Element> places = new ArrayList<>();
        for (Element pos : data().list("PosRes")) {
            Element place = Data.of("core").find("Place", "@Id", pos.getAttribute("Id"));
            if (place != null && (city == null || city.equals(place.getAttribute("CityId")))
                    && (district == null || district.equals(place.getAttribute("DistrictId")))) {
                places.add(place);
            }
        }
        Element position = call.bodyChild("Position");
        if ("3".equals(call.param("SortType")) && position != null) {
            double lat = Double.parseDouble(position.getAttribute("Lat"));
            double lng = Double.parseDouble(position.getAttribute("Long"));
            places.sort(Comparator.comparingDouble((Element place) -> DeliveryRoutes.distanceKm(place, lat, lng)));
        }
        Xml response = Xml.response();
        for (Element place : Paging.page(response, places, call)) {
            Element item = corePlaceItem(response, place.getAttribute("Id"), call);
            Element pos = Xml.child(posRes(place.getAttribute("Id")), "res");
            copyIfAny(item, Xml.child(pos, "eatin"));
            copyIfAny(item, Xml.child(pos, "takeaway"));
        }
        return Answer.xml(response);
    }

    /** The place's point of sale: its eat-in and take-away sections with their promotions. */
    private Answer posInfo(Call call) {
        Element pos = posRes(call.path("id"));
        if (pos == null) {
            return noPos();
        }
        Xml response = Xml.response();
        response.copy(Xml.child(pos, "res"));
        return Answer.xml(response);
    }

    /** The menu's dish groups served for the order type asked (all without one). */
    private Answer posMenu(Call call) {
        Element pos = posRes(call.path("id"));
        if (pos == null) {
            return noPos();
        }
        String type = call.param("Type");
        Xml response = Xml.response();
        for (Element group : Xml.children(pos, "dish")) {
            if (type == null || Arrays.asList(group.getAttribute("types").split(" ")).contains(type.toLowerCase())) {
                response.copy(group).removeAttribute("types");
            }
        }
        return Answer.xml(response);
    }

    private static Element table(Element pos, String code) {
        for (Element table : Xml.children(pos, "Table")) {
            if (table.getAttribute("code").equalsIgnoreCase(code == null ? "" : code.trim())) {
                return table;
            }
        }
        return null;
    }

    private Answer scanTable(Call call) {
        Element pos = posRes(call.path("id"));
        if (pos == null) {
            return noPos();
        }
        if (table(pos, call.param("Table")) == null) {
            return Answer.error(400, "Table", "There is no table " + call.param("Table", "") + " at this place.");
        }
        return Answer.xml(Xml.response());
    }

    /** The user's unfinished order of that type at the place, or null. */
    private static Element openOrder(String userId, String resId, String type) {
        for (Element order : data().list("order", o -> userId.equals(Xml.text(o, "UserId")))) {
            if (resId.equals(Xml.text(order, "restaurant/@id")) && type.equalsIgnoreCase(order.getAttribute("Type"))
                    && !"yes".equals(Xml.text(order, "status/@finish"))) {
                return order;
            }
        }
        return null;
    }

    /**
     * Starts an order at a table (or takes the open one); with Pending, only answers the user's
     * open order of that type there, if any.
     */
    private Answer newOrder(Call call) {
        String userId = userId(call);
        if (userId == null) {
            return notLoggedIn();
        }
        Element pos = posRes(call.path("id"));
        if (pos == null) {
            return noPos();
        }
        String type = call.param("Type", "eatin");
        Element order = openOrder(userId, call.path("id"), type);
        if (order == null && call.bodyChild("Pending") == null) {
            Element table = table(pos, call.param("Table"));
            if (table == null && "eatin".equalsIgnoreCase(type)) {
                return Answer.error(400, "Table", "Please choose your table.");
            }
            order = createOrder(userId, pos, type, table);
        }
        Xml response = Xml.response();
        if (order != null) {
            copyOrder(response, order);
        }
        return Answer.xml(response);
    }

    private static Element createOrder(String userId, Element pos, String type, Element table) {
        Element order = data().add("order");
        String id = String.valueOf(data().nextId("order", "@id"));
        order.setAttribute("id", id);
        order.setAttribute("Type", type.toLowerCase());
        order.setAttribute("Code", ("takeaway".equalsIgnoreCase(type) ? "TA" : "EI") + id);
        Element restaurant = Xml.add(order, "restaurant", null);
        restaurant.setAttribute("id", pos.getAttribute("Id"));
        Xml.add(restaurant, "name", Xml.text(pos, "res/name"));
        Xml.add(restaurant, "address", Xml.text(pos, "res/addr"));
        if (table != null) {
            Element t = Xml.add(order, "table", null);
            t.setAttribute("id", table.getAttribute("id"));
            t.setAttribute("code", table.getAttribute("code"));
            Xml.add(t, "name", Xml.text(table, "name"));
        }
        Xml.add(order, "createtime", now().format(DATE_TIME));
        Xml.add(order, "orderitems", null);
        setOrderStatus(order, "new", "New", false);
        Xml.add(order, "UserId", userId);
        total(order);
        return order;
    }

    private static void setOrderStatus(Element order, String code, String text, boolean finish) {
        Element status = Xml.set(order, "status", text);
        status.setAttribute("code", code);
        status.setAttribute("finish", finish ? "yes" : "no");
        status.setAttribute("cancellable", finish ? "no" : "yes");
    }

    /**
     * Adds the posted dishes (OrderDish: Quantity, Note, Dish@id, Options/Option@Id/Attributes/
     * Attribute@Id@Count) to the order, priced from the menu; an unknown or out-of-stock dish (status
     * other than 1) or an unknown option is refused before anything is added.
     */
    private static Answer addDishes(Call call, Element pos, Element order) {
        List<Element> posted = call.body() == null ? new ArrayList<>() : Xml.children(call.body(), "OrderDish");
        if (posted.isEmpty()) {
            return Answer.error(400, "Order", "Please choose at least one dish.");
        }
        List<Element> added = new ArrayList<>();
        for (Element item : posted) {
            Element dish = menuDish(pos, attrOf(Xml.child(item, "Dish"), "id"));
            int quantity = intText(item, "Quantity", 0);
            if (dish == null || quantity < 1) {
                return Answer.error(400, "Order", "A dish of this order is not on the menu.");
            }
            if (!"1".equals(Xml.text(dish, "status"))) {
                return Answer.error(400, "Order", Xml.text(dish, "name") + " is out of stock.");
            }
            Element orderDish = call.body().getOwnerDocument().createElement("orderdish");
            long price = Long.parseLong(Xml.text(dish, "price/@value"));
            Element d = Xml.add(orderDish, "dish", null);
            d.setAttribute("id", dish.getAttribute("id"));
            Xml.add(d, "name", Xml.text(dish, "name"));
            Element options = Xml.child(item, "Options");
            if (options != null) {
                Element chosen = Xml.add(orderDish, "options", null);
                for (Element option : Xml.children(options, "Option")) {
                    Element o = Xml.add(chosen, "option", null);
                    o.setAttribute("id", option.getAttribute("Id"));
                    Element attributes = Xml.add(o, "attributes", null);
                    for (Element attribute : Xml.children(Xml.child(option, "Attributes") == null ? option
                            : Xml.child(option, "Attributes"), "Attribute")) {
                        Element menuAttribute = menuAttribute(dish, option.getAttribute("Id"), attribute.getAttribute("Id"));
                        if (menuAttribute == null) {
                            return Answer.error(400, "Order", "An option of " + Xml.text(dish, "name") + " is not on the menu.");
                        }
                        int count = Math.max(1, intText(attribute, "@Count", 1));
                        Element a = Xml.add(attributes, "attribute", null);
                        a.setAttribute("id", attribute.getAttribute("Id"));
                        a.setAttribute("count", String.valueOf(count));
                        Xml.add(a, "name", Xml.text(menuAttribute, "name"));
                        price += count * Long.parseLong(Xml.text(menuAttribute, "price/@value"));
                    }
                }
            }
            Xml.add(orderDish, "quantity", quantity);
            Element p = Xml.add(orderDish, "price", null);
            p.setAttribute("value", String.valueOf(price));
            p.setAttribute("unit", Xml.text(dish, "price/@unit"));
            Xml.add(orderDish, "note", Xml.text(item, "Note") == null ? "" : Xml.text(item, "Note"));
            Xml.add(orderDish, "ordertime", now().format(DATE_TIME));
            Xml.add(orderDish, "status", "received");
            added.add(orderDish);
        }
        Element items = Xml.child(order, "orderitems");
        Element group = Xml.child(items, "ItemGroup");
        if (group == null) {
            group = Xml.add(items, "ItemGroup", null);
            group.setAttribute("name", "Dishes");
        }
        for (Element orderDish : added) {
            Element copy = Xml.copy(group, orderDish);
            copy.setAttribute("id", order.getAttribute("id") + "-" + Xml.children(group, "orderdish").size());
        }
        setOrderStatus(order, "received", "Received", false);
        total(order);
        return null;
    }

    private static Element menuDish(Element pos, String id) {
        for (Element group : Xml.children(pos, "dish")) {
            for (Element dish : Xml.children(Xml.child(group, "dishes"), "dish")) {
                if (dish.getAttribute("id").equals(id)) {
                    return dish;
                }
            }
        }
        return null;
    }

    private static Element menuAttribute(Element dish, String optionId, String attributeId) {
        for (Element option : Xml.children(Xml.child(dish, "options") == null ? dish : Xml.child(dish, "options"), "option")) {
            if (option.getAttribute("id").equals(optionId)) {
                for (Element attribute : Xml.children(Xml.child(option, "attributes"), "attribute")) {
                    if (attribute.getAttribute("id").equals(attributeId)) {
                        return attribute;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Sets the order's dish count, item group totals, order value, discount and final value from its
     * dishes (unit price times quantity).
     */
    private static void total(Element order) {
        long sum = 0;
        int dishes = 0;
        String unit = "Rp";
        for (Element group : Xml.children(Xml.child(order, "orderitems"), "ItemGroup")) {
            long groupSum = 0;
            for (Element orderDish : Xml.children(group, "orderdish")) {
                groupSum += Long.parseLong(Xml.text(orderDish, "price/@value")) * intText(orderDish, "quantity", 0);
                dishes += intText(orderDish, "quantity", 0);
                unit = Xml.text(orderDish, "price/@unit");
            }
            // shown as it is beside the dishes' "135,000 Rp" (POSOrderDetailItem)
            group.setAttribute("totalvalue", String.format(Locale.US, "%,d", groupSum) + " " + unit);
            sum += groupSum;
        }
        Xml.child(order, "orderitems").setAttribute("totalCount", String.valueOf(dishes));
        // the place's deal for the order's kind (res/eatin or res/takeaway), its discount a percent of the order value
        Element pos = posRes(Xml.text(order, "restaurant/@id"));
        String deal = "res/" + order.getAttribute("Type") + "/Promotion/deal/";
        String percent = Xml.text(pos, deal + "discount");
        long off = percent == null ? 0 : sum * Long.parseLong(percent.replace("%", "")) / 100;
        if (percent != null) {
            Element discount = Xml.add(Xml.set(order, "discounts", null), "discount", null);
            discount.setAttribute("code", Xml.text(pos, deal + "@id"));
            Xml.add(discount, "name", Xml.text(pos, deal + "title"));
            Xml.add(discount, "value", percent);
            Xml.add(discount, "cost", String.format(Locale.US, "%,d", off) + " " + unit);
        }
        for (String tag : new String[]{"ordervalue", "finalvalue"}) {
            Element value = Xml.set(order, tag, null);
            value.setAttribute("value", String.valueOf(tag.equals("ordervalue") ? sum : sum + off));
            value.setAttribute("unit", unit);
        }
    }

    /** Dishes for the user's open order (eat-in or take-away), which order/new started. */
    private Answer submitDishes(Call call) {
        String userId = userId(call);
        if (userId == null) {
            return notLoggedIn();
        }
        Element order = data().find("order", "@id", call.path("id"));
        if (order == null || !userId.equals(Xml.text(order, "UserId"))) {
            return Answer.error(404, "Not found", "No such order.");
        }
        if ("yes".equals(Xml.text(order, "status/@finish"))) {
            return Answer.error(400, "Order", "This order is already finished.");
        }
        Answer refused = addDishes(call, posRes(Xml.text(order, "restaurant/@id")), order);
        if (refused != null) {
            return refused;
        }
        Xml response = Xml.response();
        copyOrder(response, order);
        return Answer.xml(response);
    }

    /** The user's open order by id, or null. */
    private static Element openOrderById(Call call, String userId) {
        Element order = data().find("order", "@id", call.path("id"));
        return order == null || !userId.equals(Xml.text(order, "UserId")) || "yes".equals(Xml.text(order, "status/@finish"))
                ? null : order;
    }

    /** Request the bill: the user's open order with dishes is finished, to be paid at the counter. */
    private Answer completeOrder(Call call) {
        String userId = userId(call);
        if (userId == null) {
            return notLoggedIn();
        }
        Element order = openOrderById(call, userId);
        if (order == null || Xml.children(Xml.child(order, "orderitems"), "ItemGroup").isEmpty()) {
            return Answer.error(400, "Order", "This order has no dishes to pay for.");
        }
        setOrderStatus(order, "complete", "Bill requested", true);
        Xml.set(order, "FinishTime", now().format(DATE_TIME));
        return Answer.xml(Xml.response());
    }

    /** Cancels the user's open order. */
    private Answer cancelOrder(Call call) {
        String userId = userId(call);
        if (userId == null) {
            return notLoggedIn();
        }
        Element order = openOrderById(call, userId);
        if (order == null) {
            return Answer.error(400, "Order", "This order can no longer be cancelled.");
        }
        setOrderStatus(order, "cancelled", "Cancelled", true);
        return Answer.xml(Xml.response());
    }

    private static Element copyOrder(Xml response, Element order) {
        Element copy = response.copy(order);
        copy.removeChild(Xml.child(copy, "UserId"));
        return copy;
    }

    private Answer order(Call call) {
        String userId = userId(call);
        Element order = data().find("order", "@id", call.path("id"));
        if (order == null || userId == null || !userId.equals(Xml.text(order, "UserId"))) {
            return Answer.error(404, "Not found", "No such order.");
        }
        Xml response = Xml.response();
        copyOrder(response, order);
        return Answer.xml(response);
    }

    /** The user's orders (with dishes only, or also those still empty), the latest first, filtered by date. */
    private static List<Element> userOrders(Call call, String userId, boolean withDishes) {
        String from = call.param("fromDate");
        String to = call.param("toDate");
        List<Element> list = data().list("order", o -> userId.equals(Xml.text(o, "UserId"))
                && (!withDishes || !Xml.children(Xml.child(o, "orderitems"), "ItemGroup").isEmpty())
                && (from == null || Xml.text(o, "createtime").substring(0, 10).compareTo(from) >= 0)
                && (to == null || Xml.text(o, "createtime").substring(0, 10).compareTo(to) <= 0));
        list.sort(Comparator.comparing((Element o) -> Xml.text(o, "createtime")).reversed());
        return list;
    }

    private Answer orders(Call call) {
        String userId = userId(call);
        if (userId == null) {
            return notLoggedIn();
        }
        Xml response = Xml.response();
        for (Element order : Paging.page(response, userOrders(call, userId, true), call)) {
            copyOrder(response, order);
        }
        return Answer.xml(response);
    }

    /**
     * The user's orders still open, those with no dishes yet too (the Orders tab reopens the menu
     * for them); only their count when countOnly is yes.
     */
    private Answer pendingOrders(Call call) {
        String userId = userId(call);
        if (userId == null) {
            return notLoggedIn();
        }
        List<Element> open = new ArrayList<>();
        for (Element order : userOrders(call, userId, false)) {
            if (!"yes".equals(Xml.text(order, "status/@finish"))) {
                open.add(order);
            }
        }
        Xml response = Xml.response();
        response.attr("TotalCount", open.size());
        if (!"yes".equalsIgnoreCase(call.param("countOnly"))) {
            response.attr("ResultCount", open.size());
            for (Element order : open) {
                copyOrder(response, order);
            }
        }
        return Answer.xml(response);
    }
}
