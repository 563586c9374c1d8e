// Stand-in API server (see StandInServer): the user area's routes, over data/user.xml.
package server;

import org.w3c.dom.Element;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user area: login and sign-up, reviews, uploads, collections, profile, notifications, events and news.
 */
public final class UserRoutes implements Routes {

    private static final String API = "/api";
    private static final String MEDIA = "/media/api";
    private static final String PUSH = "/push/api";
    private static final String FEEDBACK = "/feedback/api";

    /** The uploaded files by photo id, served back at /media/photo/ID.jpg. */
    private static final Map<String, byte[]> FILES = new HashMap<>();

    @Override
    public void register(Router router) {
        registerLogin(router);
        registerEventsAndNews(router);
        registerFollow(router);
        registerMembers(router);
        registerReviews(router);
        registerUploads(router);
        registerCollections(router);
        registerNotifications(router);
        registerPhotoViewer(router);
        registerCheckins(router);
        registerAddresses(router);
        registerNewPlaces(router);
        registerCampaigns(router);
        registerFeedback(router);
    }

    /** The server's date as the app reads it, "yyyy-MM-dd HH:mm:ss", on the country's clock. */
    static String now() {
        return TableRoutes.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /** A copy of list, newest (last added) first. */
    static List<Element> newestFirst(List<Element> list) {
        List<Element> copy = new ArrayList<>(list);
        Collections.reverse(copy);
        return copy;
    }

    /**
     * A collection (of places or of photos) in a browse tab: the user's own (me), those they follow
     * (subscribed), else the public ones.
     */
    static boolean inBrowseTab(Element list, String category, String userId) {
        return "me".equals(category) ? userId.equals(list.getAttribute("owner"))
                : "subscribed".equals(category) ? Xml.children(list, "Subscriber").stream().anyMatch(sub -> userId.equals(sub.getAttribute("user")))
                : "public".equals(Xml.text(list, "Type"));
    }

    /** A user as a list item holds them: id, status, name and photo (the follow list's rows show it). */
    static Element userItem(Element parent, Element user) {
        Element item = Xml.add(parent, "User", null);
        item.setAttribute("Id", user.getAttribute("id"));
        item.setAttribute("status", user.getAttribute("status"));
        Xml.add(item, "Name", Xml.text(user, "Name"));
        Xml.add(item, "UserName", Xml.text(user, "UserName"));
        if (Xml.child(user, "photo") != null) {
            Xml.copy(item, Xml.child(user, "photo"));
        }
        return item;
    }

    /** A place of the core area's data by id, or null. */
    static Element place(String resId) {
        return Data.of("core").find("Place", "@Id", resId);
    }

    /** The core area's photo that a photo collection keeps (its Photo's Id), or null. */
    static Element corePhoto(Element kept) {
        return Data.of("core").find("Photo", "@Id", kept.getAttribute("Id"));
    }

    /**
     * Copies a Photo of the data under parent, with its img's address on this server (and without
     * the likes and comments that it keeps).
     */
    static Element photo(Element parent, Element photo, Call call) {
        Element copy = Xml.copy(parent, photo);
        for (Element img : Xml.children(copy, null)) {
            if ("img".equalsIgnoreCase(img.getNodeName()) && img.getTextContent().startsWith("/")) {
                img.setTextContent(call.baseUrl() + img.getTextContent());
            } else if ("Like".equals(img.getNodeName()) || "Comment".equals(img.getNodeName())) {
                copy.removeChild(img);
            }
        }
        return copy;
    }

    private static Data data() {
        return Data.of("user");
    }

    // ---------------------------------------------------------------- login, sign-up, profile

    private void registerLogin(Router router) {
        // 3.2, 3.62 and 3.82: the app sends Password as typed when it has no key to encrypt it
        // with; an EPassword can't be read here, so it never matches. Email holds the user's email
        // or user name (the form keeps the user name after a sign-out).
        Router.Handler login = call -> {
            String name = call.param("Email", "").trim();
            Element user = data().find("User", "Email", name);
            if (user == null) {
                user = data().find("User", "UserName", name);
            }
            if (user == null || call.param("Password") == null
                    || !call.param("Password").equals(Xml.text(user, "Password"))) {
                return Answer.error(401, "Login failed", "The email or password is not correct.");
            }
            session(user, call);
            return Answer.xml(profile(user, call, true));
        };
        router.post(API + "/user/login", login);
        router.post(API + "/user/auth", login);
        router.post(API + "/user/service/now/auth", login);

        // 3.63 and 3.83: the profile of the token's user (kept sessions start with this).
        Router.Handler byToken = call -> {
            Element user = call.user();
            return user == null ? notLoggedIn() : Answer.xml(profile(user, call, true));
        };
        router.get(API + "/user/userprofile", byToken);
        router.get(API + "/user/service/now/userProfile", byToken);

        // 3.4: another user's profile, with the Following flag when the caller follows them.
        router.get(API + "/user/{id}/profile", call -> {
            Element user = data().find("User", "@id", call.path("id"));
            return user == null ? Answer.error(404, "Not found", "No such user.") : Answer.xml(profile(user, call, false));
        });

        // 3.1: sign-up keeps a new user, logged in with a new token, in the shape of the data
        // set's users (an empty photo, no phones and no addresses yet).
        router.post(API + "/user/register", call -> {
            String email = call.param("Email", "").trim();
            String password = call.param("Password");
            if (email.isEmpty() || password == null || password.isEmpty()) {
                return Answer.error(400, "Sign-up failed", "An email and a password are needed.");
            }
            if (data().find("User", "Email", email) != null) {
                return Answer.error(409, "Sign-up failed", "This email already has an account.");
            }
            int id = data().nextId("User", "@id");
            Element user = data().add("User");
            user.setAttribute("id", String.valueOf(id));
            user.setAttribute("status", "active");
            Xml.set(user, "Name", call.param("DisplayName", email.split("@")[0]));
            Xml.set(user, "UserName", email.split("@")[0]);
            Xml.add(user, "photo", null);
            Xml.set(user, "Email", email);
            Xml.set(user, "JoinDate", java.time.LocalDate.now().toString());
            Xml.add(user, "Phones", null);
            Xml.add(user, "Addresses", null);
            Xml.set(user, "Token", "tok-" + java.util.UUID.randomUUID());
            Xml.set(user, "Password", password);
            Xml response = Xml.response();
            Xml.add(response.root(), "User", null).setAttribute("Id", String.valueOf(id));
            return Answer.xml(response);
        });

        // 3.31: forgot password; the mail itself can't go out here.
        router.post(API + "/user/forgetPass", call -> {
            String email = call.param("Email", "").trim();
            return data().find("User", "Email", email) == null
                    ? Answer.error(404, "Forgot password", "No account has this email.")
                    : Answer.xml(Xml.response());
        });

        // 3.26: a new password for the token's user. The account settings' change (DNCloudService)
        // sends the old one as typed (OldPassword), which must match; an encrypted one
        // (EOldPassword) can't be read here, so it isn't checked.
        router.post(API + "/user/action", call -> {
            Element me = call.user();
            if (me == null) {
                return notLoggedIn();
            }
            if (!"set_password".equalsIgnoreCase(call.param("Action", "")) || call.param("Password", "").isEmpty()) {
                return Answer.error(400, "Password", "No new password given.");
            }
            if (call.param("OldPassword") != null && !call.param("OldPassword").equals(Xml.text(me, "Password"))) {
                return Answer.error(400, "Password", "The current password is not correct.");
            }
            Xml.set(me, "Password", call.param("Password"));
            return Answer.xml(Xml.response());
        });

        // 3.68: a password (and name) for a user signed in another way.
        router.post(API + "/user/profile/register", call -> {
            Element me = call.user();
            if (me == null) {
                return notLoggedIn();
            }
            if (call.param("Password", "").isEmpty()) {
                return Answer.error(400, "Password", "No password given.");
            }
            Xml.set(me, "Password", call.param("Password"));
            copyParams(call, me, "Email", "DisplayName:Name", "Username:UserName", "Gender");
            return Answer.xml(Xml.response());
        });

        // 3.6: the account settings: names, birthday, gender, description, contact info.
        router.post(API + "/user/profile", call -> {
            Element me = call.user();
            if (me == null) {
                return notLoggedIn();
            }
            copyParams(call, me, "FirstName", "LastName", "MaritalStatus", "Birthday", "Gender", "Description",
                    "DisplayContact", "Email", "City", "District", "Address", "Phone", "Username:UserName");
            // the name shown (profile, account tab) follows the names given
            if (!call.param("FirstName", "").isEmpty() || !call.param("LastName", "").isEmpty()) {
                Xml.set(me, "Name", (Xml.text(me, "FirstName") + " " + Xml.text(me, "LastName")).trim());
            }
            return Answer.xml(Xml.response());
        });

        // 3.7: the other profile: work and study, hobbies (kept as the user's WorkEdu and Hobby),
        // and the contact addresses by Id (each Id begins an address of Contact); the contact form
        // (App settings, Personal information and contact) sends none of these.
        router.post(API + "/user/profile/other", call -> {
            Element me = call.user();
            if (me == null) {
                return notLoggedIn();
            }
            for (String section : new String[]{"WorkEdu", "Hobby"}) {
                Element posted = call.bodyChild(section);
                if (posted != null) {
                    Element kept = Xml.set(me, section, null);
                    for (Element field : Xml.children(posted, null)) {
                        Xml.set(kept, field.getNodeName(), field.getTextContent());
                    }
                }
            }
            Element contact = call.bodyChild("Contact");
            Element address = null;
            for (Element field : contact == null ? new ArrayList<Element>() : Xml.children(contact, null)) {
                if ("Id".equals(field.getNodeName())) {
                    address = null;
                    for (Element item : Xml.children(Xml.child(me, "Addresses"), "Item")) {
                        if (item.getAttribute("Id").equals(field.getTextContent())) {
                            address = item;
                        }
                    }
                    if (address == null) {
                        return Answer.error(404, "Contact", "No such address.");
                    }
                } else if (address != null) {
                    Xml.set(address, field.getNodeName(), field.getTextContent());
                }
            }
            return Answer.xml(Xml.response());
        });

        // 3.5: logout; the app clears its own session, and the device's login session ends. The
        // user's token stays, as the other areas' runs use the data set's tokens.
        router.post(API + "/user/logout", call -> {
            for (Element session : data().list("Session", s -> call.token() != null && call.token().equals(s.getAttribute("Token")))) {
                data().remove(session);
            }
            return Answer.xml(Xml.response());
        });

        // 3.51: the user's login sessions (App settings, Manage sessions), the latest first; the
        // one of the calling device is Current.
        router.get(API + "/user/session", call -> {
            Element me = call.user();
            if (me == null) {
                return notLoggedIn();
            }
            List<Element> sessions = data().list("Session", s -> me.getAttribute("id").equals(s.getAttribute("user")));
            sessions.sort((a, b) -> Xml.text(b, "LastUpdate").compareTo(Xml.text(a, "LastUpdate")));
            Xml response = Xml.response();
            for (Element session : Paging.page(response, sessions, call)) {
                Element copy = response.copy(session);
                copy.removeAttribute("user");
                copy.removeAttribute("Token");
                copy.setAttribute("Current", String.valueOf(call.token().equals(session.getAttribute("Token"))));
            }
            return Answer.xml(response);
        });

        // 3.52: ends one of the user's sessions (another device's; the app logs out of its own).
        router.get(API + "/user/session/{id}/invalidate", call -> {
            Element me = call.user();
            if (me == null) {
                return notLoggedIn();
            }
            Element session = data().find("Session", "@Id", call.path("id"));
            if (session == null || !me.getAttribute("id").equals(session.getAttribute("user"))) {
                return Answer.error(404, "Sessions", "No such login session.");
            }
            data().remove(session);
            return Answer.xml(Xml.response());
        });

        // 3.61: ends all the user's sessions, but the calling device's when ExcludeMe is sent.
        router.post(API + "/user/session/invalidate", call -> {
            Element me = call.user();
            if (me == null) {
                return notLoggedIn();
            }
            boolean excludeMe = call.bodyChild("ExcludeMe") != null;
            for (Element session : data().list("Session", s -> me.getAttribute("id").equals(s.getAttribute("user")))) {
                if (!excludeMe || !call.token().equals(session.getAttribute("Token"))) {
                    data().remove(session);
                }
            }
            return Answer.xml(Xml.response());
        });
    }

    /** The login session of the user's token (this device), brought up to date or begun. */
    private static void session(Element user, Call call) {
        String token = Xml.text(user, "Token");
        Element session = data().find("Session", "@Token", token);
        if (session == null) {
            session = data().add("Session");
            session.setAttribute("Id", String.valueOf(data().nextId("Session", "@Id")));
            session.setAttribute("user", user.getAttribute("id"));
            session.setAttribute("Token", token);
            session.setAttribute("Type", "app");
            Xml.add(session, "Location", "Jakarta, Indonesia");
            Xml.add(session, "Device", "Android phone");
            Xml.add(session, "IP", "127.0.0.1");
        }
        Xml.set(session, "LastUpdate", now());
    }

    // ---------------------------------------------------------------- events, news and articles

    private void registerEventsAndNews(Router router) {
        // 13.4: the events of a city (and CategoryGroup when given) by type: unregister (running,
        // not registered by the caller), registered (the caller's) or expired (their day passed).
        router.get(API + "/event/feed", call -> {
            Element me = call.user();
            String type = call.param("type", "unregister");
            List<Element> events = data().list("Event", e -> inCityAndGroup(e, call));
            events.removeIf(e -> !type.equals(eventType(e, me)));
            events.sort((a, b) -> Xml.text(a, "date").compareTo(Xml.text(b, "date")));
            Xml response = Xml.response();
            for (Element e : Paging.page(response, events, call)) {
                event(response.root(), e, me, call);
            }
            return Answer.xml(response);
        });

        // 13.3: an event by id.
        router.get(API + "/event/{id}", call -> {
            Element e = data().find("Event", "@Id", call.path("id"));
            if (e == null) {
                return Answer.error(404, "Event", "No such event.");
            }
            Xml response = Xml.response();
            event(response.root(), e, call.user(), call);
            return Answer.xml(response);
        });

        // 13.2: registering for a running event keeps the caller's registration; the event's
        // ReviewRequired is the count of reviews that the caller must have written.
        router.post(API + "/event/{id}/register", call -> {
            Element me = call.user();
            Element e = data().find("Event", "@Id", call.path("id"));
            if (me == null) {
                return notLoggedIn();
            }
            if (e == null || !"unregister".equals(eventType(e, me))) {
                return Answer.error(400, "Event", "This event takes no registration.");
            }
            int required = Integer.parseInt(e.getAttribute("ReviewRequired"));
            int written = reviews().list("review", r -> me.getAttribute("id").equals(r.getAttribute("owner"))
                    || me.getAttribute("id").equals(Xml.text(r, "user/@Id"))).size();
            if (written < required) {
                return Answer.error(403, "Event", "This event is for members with " + required
                        + " reviews; you have written " + written + ".");
            }
            Element reg = data().add("EventRegister");
            reg.setAttribute("event", e.getAttribute("Id"));
            reg.setAttribute("user", me.getAttribute("id"));
            return Answer.xml(Xml.response());
        });

        // 14.2: the latest articles of a city (and CategoryGroup when given) by scope: foody
        // (newest first), topview (most viewed first) or saved (the caller's saved ones).
        router.get(API + "/article/browse/latest", call -> {
            Element me = call.user();
            String scope = call.param("scope", "foody");
            if ("saved".equals(scope) && me == null) {
                return notLoggedIn();
            }
            List<Element> articles = data().list("Article", a -> inCityAndGroup(a, call)
                    && (!"saved".equals(scope) || marked("ArticleSave", a, me)));
            articles.sort("topview".equals(scope)
                    ? (a, b) -> Integer.parseInt(b.getAttribute("Views")) - Integer.parseInt(a.getAttribute("Views"))
                    : (a, b) -> Xml.text(b, "date").compareTo(Xml.text(a, "date")));
            Xml response = Xml.response();
            for (Element a : Paging.page(response, articles, call)) {
                article(response.root(), a, me, call, false);
            }
            return Answer.xml(response);
        });

        // 14.3: an article by id; reading it counts a view. Another's is left to the delivery
        // area (the delivery blog's articles, asked at the same address).
        router.get(API + "/article/{id}", call -> {
            Element a = data().find("Article", "@Id", call.path("id"));
            if (a == null) {
                return null;
            }
            a.setAttribute("Views", String.valueOf(Integer.parseInt(a.getAttribute("Views")) + 1));
            Xml response = Xml.response();
            article(response.root(), a, call.user(), call, true);
            return Answer.xml(response);
        });

        // 14.9: the other articles of the article's city, newest first.
        router.get(API + "/article/{id}/related", call -> {
            Element a = data().find("Article", "@Id", call.path("id"));
            if (a == null) {
                return Answer.error(404, "Article", "No such article.");
            }
            List<Element> others = data().list("Article", o -> o != a && a.getAttribute("CityId").equals(o.getAttribute("CityId")));
            others.sort((x, y) -> Xml.text(y, "date").compareTo(Xml.text(x, "date")));
            Xml response = Xml.response();
            for (Element o : Paging.page(response, others, call)) {
                article(response.root(), o, call.user(), call, false);
            }
            return Answer.xml(response);
        });

        // 14.7: an article's comments, oldest first.
        router.get(API + "/article/{id}/all_comment", call -> {
            List<Element> comments = data().list("ArticleComment", c -> call.path("id").equals(c.getAttribute("article")));
            Xml response = Xml.response();
            for (Element c : Paging.page(response, comments, call)) {
                Element comment = Xml.add(response.root(), "comment", null);
                comment.setAttribute("id", c.getAttribute("Id"));
                Element user = data().find("User", "@id", c.getAttribute("user"));
                if (user != null) {
                    Element u = Xml.add(comment, "user", null);
                    u.setAttribute("id", user.getAttribute("id"));
                    u.setAttribute("status", user.getAttribute("status"));
                    Xml.add(u, "name", Xml.text(user, "Name"));
                    Xml.copy(u, Xml.child(user, "photo"));
                }
                Xml.add(comment, "date", Xml.text(c, "date"));
                Xml.add(comment, "text", Xml.text(c, "text"));
            }
            return Answer.xml(response);
        });

        // 14.4, 14.8, 14.13: commenting keeps the comment; liking and saving keep (or drop) the
        // caller's mark.
        router.post(API + "/article/{id}/comment", call -> {
            Element me = call.user();
            if (me == null) {
                return notLoggedIn();
            }
            if (data().find("Article", "@Id", call.path("id")) == null || call.param("Text", "").trim().isEmpty()) {
                return Answer.error(400, "Comment", "No article or no text.");
            }
            Element c = data().add("ArticleComment");
            c.setAttribute("Id", String.valueOf(data().nextId("ArticleComment", "@Id")));
            c.setAttribute("article", call.path("id"));
            c.setAttribute("user", me.getAttribute("id"));
            Xml.add(c, "date", now());
            Xml.add(c, "text", call.param("Text").trim());
            return Answer.xml(Xml.response());
        });
        // 15.4 and 15.5: the writer edits (Text) or deletes their comment on an article.
        Router.Handler change = call -> {
            Element c = data().find("ArticleComment", "@Id", call.path("comment"));
            return changeComment(call, c != null && call.path("id").equals(c.getAttribute("article")) ? c : null, "text");
        };
        router.post(API + "/article/{id}/comment/{comment}/edit", change);
        router.post(API + "/article/{id}/comment/{comment}/delete", change);
        router.post(API + "/article/{id}/like", call -> mark(call, "ArticleLike", "like"));
        router.post(API + "/article/{id}/save", call -> mark(call, "ArticleSave", "save"));

        // 22.4 and 22.3: the search tab's articles: those of the city whose title or summary holds
        // the words, newest first (SortType 2: most viewed); the suggestions are the first ten.
        Router.Handler search = call -> {
            String keyword = CoreRoutes.keyword(call);
            String cityId = CoreRoutes.idParam(call, "City") != null ? CoreRoutes.idParam(call, "City") : call.param("city", "");
            List<Element> articles = data().list("Article", a -> (cityId.isEmpty() || cityId.equals(a.getAttribute("CityId")))
                    && (Xml.text(a, "title").toLowerCase().contains(keyword) || Xml.text(a, "shortdesc").toLowerCase().contains(keyword)));
            articles.sort(call.intParam("SortType", 1) == 2
                    ? (a, b) -> Integer.parseInt(b.getAttribute("Views")) - Integer.parseInt(a.getAttribute("Views"))
                    : (a, b) -> Xml.text(b, "date").compareTo(Xml.text(a, "date")));
            Xml response = Xml.response();
            for (Element a : call.path().contains("/suggest/") ? articles.subList(0, Math.min(10, articles.size()))
                    : Paging.page(response, articles, call)) {
                article(response.root(), a, call.user(), call, false);
            }
            return Answer.xml(response);
        };
        router.post(API + "/article/search", search);
        router.get(API + "/article/suggest/keyword", search);

        // 15.2: the running promotions of a city (and CategoryGroup when given), sorted as asked:
        // newest (latest start first), nearby (nearest to lat/long), popular (most viewed) or
        // expiring (soonest end first).
        router.get(API + "/promotion/browse/latest", call -> {
            String sort = call.param("sort", "newest");
            double lat = call.doubleParam("lat", Double.NaN);
            double lng = call.doubleParam("long", Double.NaN);
            List<Element> promotions = data().list("Promotion", p -> inCityAndGroup(p, call)
                    && Xml.text(p, "enddate").compareTo(now()) >= 0);
            if ("nearby".equals(sort) && !Double.isNaN(lat) && !Double.isNaN(lng)) {
                promotions.sort(java.util.Comparator.comparingDouble(p -> {
                    Element place = place(p.getAttribute("ResId"));
                    return CoreRoutes.distanceKm(lat, lng, Double.parseDouble(Xml.text(place, "pos/lat")),
                            Double.parseDouble(Xml.text(place, "pos/long")));
                }));
            } else if ("popular".equals(sort)) {
                promotions.sort((a, b) -> Integer.parseInt(b.getAttribute("Views")) - Integer.parseInt(a.getAttribute("Views")));
            } else if ("expiring".equals(sort)) {
                promotions.sort((a, b) -> Xml.text(a, "enddate").compareTo(Xml.text(b, "enddate")));
            } else {
                promotions.sort((a, b) -> Xml.text(b, "startdate").compareTo(Xml.text(a, "startdate")));
            }
            return promotions(call, promotions);
        });

        // 19.2 and 19.4: the promotions that users shared, of a city (and CategoryGroup), newest
        // first; and those of one user.
        router.get(API + "/user_promotion/browse", call -> {
            List<Element> promotions = data().list("Promotion", p -> inCityAndGroup(p, call));
            promotions.sort((a, b) -> Xml.text(b, "startdate").compareTo(Xml.text(a, "startdate")));
            return promotions(call, promotions);
        });
        router.get(API + "/user/{id}/user_promotion", call -> {
            List<Element> promotions = data().list("Promotion", p -> call.path("id").equals(p.getAttribute("UserId")));
            promotions.sort((a, b) -> Xml.text(b, "startdate").compareTo(Xml.text(a, "startdate")));
            return promotions(call, promotions);
        });

        // 19.3: a promotion by id; reading it counts a view.
        router.get(API + "/user_promotion/{id}", call -> {
            Element p = data().find("Promotion", "@Id", call.path("id"));
            if (p == null) {
                return Answer.error(404, "Promotion", "No such promotion.");
            }
            p.setAttribute("Views", String.valueOf(Integer.parseInt(p.getAttribute("Views")) + 1));
            Xml response = Xml.response();
            promotion(response.root(), p, call);
            return Answer.xml(response);
        });
    }

    /** True when the user has a mark (ArticleLike, ArticleSave) on the article. */
    private static boolean marked(String tag, Element article, Element user) {
        return user != null && !data().list(tag, m -> article.getAttribute("Id").equals(m.getAttribute("article"))
                && user.getAttribute("id").equals(m.getAttribute("user"))).isEmpty();
    }

    /** Sets or clears the caller's mark on the article as its Action asks (on, or "un" + on). */
    private static Answer mark(Call call, String tag, String on) {
        Element me = call.user();
        Element article = data().find("Article", "@Id", call.path("id"));
        if (me == null) {
            return notLoggedIn();
        }
        if (article == null) {
            return Answer.error(404, "Article", "No such article.");
        }
        for (Element m : data().list(tag, m -> article.getAttribute("Id").equals(m.getAttribute("article"))
                && me.getAttribute("id").equals(m.getAttribute("user")))) {
            data().remove(m);
        }
        if (on.equals(call.param("Action", ""))) {
            Element m = data().add(tag);
            m.setAttribute("article", article.getAttribute("Id"));
            m.setAttribute("user", me.getAttribute("id"));
        }
        return Answer.xml(Xml.response());
    }

    /**
     * An article as ListLatestArticleResponse and ArticleResponse read it; its description (the
     * whole text) in the detail alone, as a list row shows the description in place of the title.
     */
    private static void article(Element parent, Element a, Element user, Call call, boolean detail) {
        Element item = Xml.add(parent, "article", null);
        String id = a.getAttribute("Id");
        item.setAttribute("id", id);
        for (String tag : detail ? new String[]{"title", "date", "shortdesc", "description"} : new String[]{"title", "date", "shortdesc"}) {
            Xml.add(item, tag, Xml.text(a, tag));
        }
        Element place = place(a.getAttribute("ResId"));
        if (place != null) {
            photo(item, Xml.child(place, "photo"), call);
        }
        Xml.add(item, "views", null).setAttribute("totalCount", a.getAttribute("Views"));
        Xml.add(item, "likes", null).setAttribute("totalCount", String.valueOf(data().list("ArticleLike", m -> id.equals(m.getAttribute("article"))).size()));
        Xml.add(item, "comments", null).setAttribute("totalCount", String.valueOf(data().list("ArticleComment", m -> id.equals(m.getAttribute("article"))).size()));
        Xml.add(item, "url", call.baseUrl() + "/article/" + id);
        if (marked("ArticleLike", a, user)) {
            Xml.add(item, "userlike", "1");
        }
        if (marked("ArticleSave", a, user)) {
            Xml.add(item, "usersave", "1");
        }
    }

    /** A page of promotions. */
    private static Answer promotions(Call call, List<Element> promotions) {
        Xml response = Xml.response();
        for (Element p : Paging.page(response, promotions, call)) {
            promotion(response.root(), p, call);
        }
        return Answer.xml(response);
    }

    /**
     * A promotion as PromotionAndEventResponse, BrowsingUserPromotionsResponse and
     * NewPromotionDetailResponse read it: dates, texts, its place (with the place's photo), its
     * type with the value of its one field, and the user who shared it.
     */
    private static void promotion(Element parent, Element p, Call call) {
        Element item = Xml.add(parent, "Promotion", null);
        item.setAttribute("Id", p.getAttribute("Id"));
        for (String tag : new String[]{"title", "startdate", "enddate", "shortdesc", "desc"}) {
            Xml.add(item, tag, Xml.text(p, tag));
        }
        Xml.add(item, "Views", null).setAttribute("TotalCount", p.getAttribute("Views"));
        Element place = place(p.getAttribute("ResId"));
        if (place != null) {
            photo(item, Xml.child(place, "photo"), call);
            photo(Xml.add(item, "photos", null), Xml.child(place, "photo"), call);
            Element res = Xml.add(item, "Res", null);
            res.setAttribute("Id", place.getAttribute("Id"));
            Xml.add(res, "Name", Xml.text(place, "name"));
            Xml.add(res, "Address", Xml.text(place, "address"));
            Xml.add(res, "city", null).setAttribute("id", place.getAttribute("CityId"));
        }
        Element type = Xml.add(item, "type", null);
        type.setAttribute("id", p.getAttribute("TypeId"));
        type.setAttribute("name", p.getAttribute("TypeName"));
        Element input = Xml.add(type, "input", Xml.text(p, "value"));
        input.setAttribute("id", "1");
        input.setAttribute("code", "value");
        input.setAttribute("name", p.getAttribute("TypeName"));
        input.setAttribute("type", "text");
        Element user = data().find("User", "@id", p.getAttribute("UserId"));
        if (user != null) {
            Element u = Xml.add(item, "user", null);
            u.setAttribute("id", user.getAttribute("id"));
            Xml.add(u, "name", Xml.text(user, "Name"));
        }
    }

    /** True when the item (an Event, Article, Promotion or Campaign) is of the call's city and CategoryGroup. */
    private static boolean inCityAndGroup(Element item, Call call) {
        String city = call.param("city", "");
        String group = call.param("CategoryGroup", "");
        return (city.isEmpty() || city.equals(item.getAttribute("CityId")))
                && (group.isEmpty() || group.equals(item.getAttribute("CategoryGroup")));
    }

    private static boolean registered(Element event, Element user) {
        return user != null && data().list("EventRegister", r -> event.getAttribute("Id").equals(r.getAttribute("event"))
                && user.getAttribute("id").equals(r.getAttribute("user"))).size() > 0;
    }

    /** The feed's type of an event for the user: registered, expired or unregister. */
    private static String eventType(Element event, Element user) {
        return registered(event, user) ? "registered" : Xml.text(event, "date").compareTo(now()) < 0 ? "expired" : "unregister";
    }

    /** An event as EventResponse and EventDetailResponse read it, with its place and registrations. */
    private static void event(Element parent, Element e, Element user, Call call) {
        Element item = Xml.add(parent, "event", null);
        item.setAttribute("id", e.getAttribute("Id"));
        for (String tag : new String[]{"title", "date", "summary", "description"}) {
            Xml.add(item, tag, Xml.text(e, tag));
        }
        Element place = place(e.getAttribute("ResId"));
        if (place != null) {
            photo(item, Xml.child(place, "photo"), call);
            Element res = Xml.add(item, "res", null);
            res.setAttribute("id", place.getAttribute("Id"));
            Xml.add(res, "name", Xml.text(place, "name"));
            Xml.add(res, "address", Xml.text(place, "address"));
        }
        Xml.add(item, "userregister", data().list("EventRegister", r -> e.getAttribute("Id").equals(r.getAttribute("event"))).size());
        Xml.add(item, "ReviewRequired", e.getAttribute("ReviewRequired"));
        Xml.add(item, "url", call.baseUrl() + "/event/" + e.getAttribute("Id"));
        if (registered(e, user)) {
            Xml.add(item, "registered", "1");
        }
        if (Xml.text(e, "date").compareTo(now()) < 0) {
            Xml.add(item, "expired", "1");
        }
    }

    /** Copies the call's parameters that are given into the user: "Param" or "Param:Element". */
    private static void copyParams(Call call, Element user, String... names) {
        for (String name : names) {
            String[] pair = name.split(":");
            String value = call.param(pair[0]);
            if (value != null && !value.isEmpty()) {
                Xml.set(user, pair.length > 1 ? pair[1] : pair[0], value);
            }
        }
    }

    /** The answer of a 401 for a call that needs a logged-in user. */
    static Answer notLoggedIn() {
        return Answer.error(401, "Login", "Please log in first.");
    }

    /**
     * A user as the profile answer holds it: the data's User without its Token and Password, its
     * counts worked out from the data, the Following flag when the caller follows them, and, for the
     * user's own login, AuthorizedToken.
     */
    Xml profile(Element user, Call call, boolean own) {
        Xml response = Xml.response();
        Element copy = response.copy(user);
        copy.removeChild(Xml.child(copy, "Token"));
        copy.removeChild(Xml.child(copy, "Password"));
        String id = user.getAttribute("id");
        Xml.add(copy, "FollowerCount", data().list("Follow", f -> id.equals(f.getAttribute("target"))).size());
        Xml.add(copy, "FollowingCount", data().list("Follow", f -> id.equals(f.getAttribute("user"))).size());
        // the cities of the user's reviews, check-ins and uploads, as the profile's filters
        List<Element> reviews = reviews().list("review", r -> id.equals(r.getAttribute("owner")) || id.equals(Xml.text(r, "user/@Id")));
        List<Element> photos = reviews().list("Photo", p -> id.equals(Xml.text(p, "user/@id")));
        cities(copy, "ReviewCities", reviews);
        cities(copy, "CheckinCities", data().list("Checkin", c -> id.equals(c.getAttribute("owner"))));
        cities(copy, "UploadCities", photos);
        Xml.add(copy, "Reviews", null).setAttribute("TotalCount", String.valueOf(reviews.size()));
        Xml.add(copy, "Photos", null).setAttribute("TotalCount", String.valueOf(photos.size()));
        Xml.add(copy, "Lists", null).setAttribute("TotalCount", String.valueOf(data().list("List", l -> id.equals(l.getAttribute("owner"))).size()));
        Xml.add(copy, "suggestPlaces", null).setAttribute("totalcount", String.valueOf(data().list("NewPlace", p -> id.equals(p.getAttribute("owner"))).size()));
        Element viewer = call.user();
        if (!own && viewer != null && isFollowing(viewer.getAttribute("id"), id)) {
            Xml.add(copy, "Following", null);
        }
        if (own) {
            PaymentRoutes.addAccountBalance(copy, id);
            PaymentRoutes.addMerchantRole(copy, id);
            response.add("AuthorizedToken", Xml.text(user, "Token"));
        }
        return response;
    }

    /** A list of the cities of the items' places (by ResId), each with its count of items. */
    private static void cities(Element user, String tag, List<Element> items) {
        Map<String, Integer> counts = new java.util.LinkedHashMap<>();
        for (Element item : items) {
            Element place = place(item.hasAttribute("ResId") ? item.getAttribute("ResId") : item.getAttribute("resId"));
            if (place != null) {
                counts.merge(place.getAttribute("CityId"), 1, Integer::sum);
            }
        }
        Element list = Xml.add(user, tag, null);
        for (Map.Entry<String, Integer> count : counts.entrySet()) {
            Element city = Xml.add(list, "City", count.getValue());
            city.setAttribute("Id", count.getKey());
            Element known = Data.of("core").find("City", "@Id", count.getKey());
            city.setAttribute("Name", known == null ? count.getKey() : known.getAttribute("Name"));
        }
    }

    static boolean isFollowing(String userId, String targetId) {
        return !data().list("Follow", f -> userId.equals(f.getAttribute("user"))
                && targetId.equals(f.getAttribute("target"))).isEmpty();
    }

    // ---------------------------------------------------------------- follow

    private void registerFollow(Router router) {
        // 3.21: follow, unfollow; the profile's FollowerCount counts them.
        router.post(API + "/user/{id}/action", call -> {
            Element me = call.user();
            if (me == null) {
                return notLoggedIn();
            }
            String target = call.path("id");
            if (data().find("User", "@id", target) == null) {
                return Answer.error(404, "Not found", "No such user.");
            }
            String action = call.param("Action", "");
            String myId = me.getAttribute("id");
            if ("follow".equalsIgnoreCase(action)) {
                if (!myId.equals(target) && !isFollowing(myId, target)) {
                    Element follow = data().add("Follow");
                    follow.setAttribute("user", myId);
                    follow.setAttribute("target", target);
                }
            } else if ("unfollow".equalsIgnoreCase(action)) {
                for (Element f : data().list("Follow", f -> myId.equals(f.getAttribute("user"))
                        && target.equals(f.getAttribute("target")))) {
                    data().remove(f);
                }
            } else {
                return Answer.error(400, "Action", "Unknown action: " + action);
            }
            return Answer.xml(Xml.response());
        });

        // 3.38 and 3.39: the users whom a user follows, and their followers.
        router.get(API + "/user/{id}/following", call -> friends(call, "user", "target"));
        router.get(API + "/user/{id}/follower", call -> friends(call, "target", "user"));
    }

    private Answer friends(Call call, String side, String other) {
        String id = call.path("id");
        if (data().find("User", "@id", id) == null) {
            return Answer.error(404, "Not found", "No such user.");
        }
        List<Element> users = new ArrayList<>();
        for (Element f : newestFirst(data().list("Follow", f -> id.equals(f.getAttribute(side))))) {
            Element user = data().find("User", "@id", f.getAttribute(other));
            if (user != null) {
                users.add(user);
            }
        }
        Xml response = Xml.response();
        Element viewer = call.user();
        for (Element user : Paging.page(response, users, call)) {
            Element item = userItem(response.root(), user);
            memberCounts(item, user);
            if (viewer != null && isFollowing(viewer.getAttribute("id"), user.getAttribute("id"))) {
                Xml.add(item, "Following", null);
            }
        }
        return Answer.xml(response);
    }

    // ---------------------------------------------------------------- members

    private void registerMembers(Router router) {
        // 2.2: the search tab's members: the users whose name or user name holds the words, by
        // name (SortType 1), most followed (2) or most reviews (3); the suggestions are the first ten.
        Router.Handler search = call -> {
            String keyword = CoreRoutes.keyword(call);
            List<Element> users = data().list("User", u -> Xml.text(u, "Name").toLowerCase().contains(keyword)
                    || Xml.text(u, "UserName").toLowerCase().contains(keyword));
            users.sort(java.util.Comparator.comparing(u -> Xml.text(u, "Name")));
            int sort = call.intParam("SortType", 1);
            if (sort == 2) {
                users.sort(java.util.Comparator.comparingInt((Element u) -> data().list("Follow",
                        f -> u.getAttribute("id").equals(f.getAttribute("target"))).size()).reversed());
            } else if (sort == 3) {
                users.sort(java.util.Comparator.comparingInt((Element u) -> memberReviews(u).size()).reversed());
            }
            return members(call, call.path().contains("/suggest/") ? users.subList(0, Math.min(10, users.size())) : users);
        };
        router.post(API + "/user/search", search);
        router.get(API + "/user/suggest/keyword", search);

        // 3.29 and 3.48: the city's top members by group (week, month or year; the home feed's
        // box, which sends none, this week's): the users with reviews or photos at the city's
        // places, most in the period to now first, then most in all.
        router.get(API + "/user/top", call -> members(call, topMembers(call.param("cityId", ""), call.param("group", "week"))));
        router.get(API + "/user/top/follow", call -> members(call, topMembers(call.param("cityId", ""), "week")));
    }

    /** The users with reviews or photos at the places of the city, ranked by their count since the group's start, then in all. */
    private static List<Element> topMembers(String cityId, String group) {
        String since = TableRoutes.now().minusDays("year".equals(group) ? 365 : "month".equals(group) ? 30 : 7)
                .format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        Map<String, int[]> counts = new HashMap<>();
        List<Element> posts = reviews().list("review");
        posts.addAll(reviews().list("Photo"));
        for (Element post : posts) {
            Element place = place(post.getAttribute("ResId"));
            String userId = post.hasAttribute("owner") ? post.getAttribute("owner")
                    : Xml.text(post, "review".equals(post.getNodeName()) ? "user/@Id" : "user/@id");
            if (place != null && cityId.equals(place.getAttribute("CityId")) && userId != null) {
                int[] count = counts.computeIfAbsent(userId, u -> new int[2]);
                String date = Xml.text(post, tag(post, "date"));
                count[0] += date != null && date.compareTo(since) >= 0 ? 1 : 0;
                count[1]++;
            }
        }
        List<Element> users = data().list("User", u -> counts.containsKey(u.getAttribute("id")));
        users.sort(java.util.Comparator.comparingInt((Element u) -> counts.get(u.getAttribute("id"))[0])
                .thenComparingInt(u -> counts.get(u.getAttribute("id"))[1]).reversed());
        return users;
    }

    /** The published reviews of a user. */
    private static List<Element> memberReviews(Element user) {
        String id = user.getAttribute("id");
        return reviews().list("review", r -> id.equals(r.getAttribute("owner")) || id.equals(Xml.text(r, "user/@Id")));
    }

    /** A user's counts of reviews and photos, as the member rows and a review's writer read them. */
    private static void memberCounts(Element item, Element user) {
        Xml.add(item, "Reviews", null).setAttribute("TotalCount", String.valueOf(memberReviews(user).size()));
        Xml.add(item, "Photos", null).setAttribute("TotalCount", String.valueOf(reviews().list("Photo",
                p -> user.getAttribute("id").equals(Xml.text(p, "user/@id"))).size()));
    }

    /** A copied review's writer with the writer's counts (review/user/reviews and photos). */
    static void writerCounts(Element copy) {
        Element writer = Xml.child(copy, tag(copy, "user"));
        Element user = writer == null ? null : data().find("User", "@id", writer.getAttribute("Id"));
        if (user != null) {
            memberCounts(writer, user);
        }
    }

    /** A page of users as the member lists read them: their counts of reviews and photos, and Following. */
    private static Answer members(Call call, List<Element> users) {
        Xml response = Xml.response();
        Element viewer = call.user();
        for (Element user : Paging.page(response, users, call)) {
            Element item = userItem(response.root(), user);
            memberCounts(item, user);
            if (viewer != null && isFollowing(viewer.getAttribute("id"), user.getAttribute("id"))) {
                Xml.add(item, "Following", null);
            }
        }
        return Answer.xml(response);
    }

    // ---------------------------------------------------------------- reviews

    private Router.Handler detail;

    private void registerReviews(Router router) {
        // The place's review list is the core area's (restaurant/{id}/review, over core.xml's
        // review elements): a published review is kept there, with its counts and photos.

        // 4.2, 4.3 and 4.11: one review (a draft only to its writer), with its place.
        detail = call -> {
            Element review = findReview(call.path("id"));
            Element me = call.user();
            if (review == null || ("draft".equals(review.getAttribute("status"))
                    && (me == null || !me.getAttribute("id").equals(review.getAttribute("owner"))))
                    || (call.path("resId") != null && !call.path("resId").equals(review.getAttribute("ResId")))) {
                return Answer.error(404, "Review", "No such review.");
            }
            Xml response = Xml.response();
            placeRes(review(response.root(), review, call), review.getAttribute("ResId"));
            return Answer.xml(response);
        };
        router.get(API + "/review/{id}/detail", detail);
        router.get(API + "/restaurant/{resId}/review/{id}", detail);
        router.get(API + "/review/{id}", detail);

        // 4.22: the review detail's further photos, paged.
        router.get(API + "/review/{id}/detail/photos", call -> {
            Element review = findReview(call.path("id"));
            if (review == null) {
                return Answer.error(404, "Review", "No such review.");
            }
            Xml response = Xml.response();
            for (Element photo : Paging.page(response, reviewPhotos(review), call)) {
                Xml.copy(response.root(), photo);
            }
            return Answer.xml(response);
        });

        // 2.22: a review's comments, oldest first (latest_comment: the last requestCount of them).
        Router.Handler comments = call -> {
            Element review = findReview(call.path("id"));
            if (review == null) {
                return Answer.error(404, "Review", "No such review.");
            }
            List<Element> all = Xml.children(review, "Comment");
            if (call.path().endsWith("latest_comment")) {
                int count = call.intParam("requestCount", 3);
                all = all.subList(Math.max(0, all.size() - count), all.size());
            }
            return commentList(call, all);
        };
        router.get(API + "/restaurant/{resId}/review/{id}/latest_comment", comments);
        router.get(API + "/restaurant/{resId}/review/{id}/all_comment", comments);

        // 4.5: a new review starts as the user's draft; its photos are uploaded to it, then it
        // is published.
        router.post(API + "/review/draft", call -> {
            Element me = call.user();
            if (me == null) {
                return notLoggedIn();
            }
            String resId = call.param("ResId", "");
            if (resId.isEmpty()) {
                return Answer.error(400, "Review", "No place given.");
            }
            String id = String.valueOf(Math.max(data().nextId("Review", "@Id"), reviews().nextId("review", "@Id")));
            Element review = data().add("Review");
            review.setAttribute("Id", id);
            review.setAttribute("ResId", resId);
            review.setAttribute("Type", "review");
            review.setAttribute("owner", me.getAttribute("id"));
            review.setAttribute("status", "draft");
            writeReview(review, call, me);
            Xml response = Xml.response();
            Xml.add(response.root(), "Review", null).setAttribute("Id", id);
            return Answer.xml(response);
        });

        // 4.6: editing the user's own review or draft.
        router.post(API + "/review/{id}/edit", call -> {
            Element review = ownReview(call);
            if (review == null) {
                return call.user() == null ? notLoggedIn() : Answer.error(404, "Review", "No such review.");
            }
            writeReview(review, call, call.user());
            Xml response = Xml.response();
            Xml.add(response.root(), "Review", null).setAttribute("Id", review.getAttribute("Id"));
            return Answer.xml(response);
        });

        // 4.9: publishing moves the draft into the core area's reviews, at the top of the place's.
        router.post(API + "/review/{id}/publish", call -> {
            Element draft = ownReview(call);
            if (draft == null || !"draft".equals(draft.getAttribute("status"))) {
                return call.user() == null ? notLoggedIn() : Answer.error(404, "Review", "No such draft.");
            }
            Element review = reviews().add("review");
            for (String name : new String[] {"Id", "ResId", "Type", "owner"}) {
                review.setAttribute(name, draft.getAttribute(name));
            }
            for (Element child : Xml.children(draft, null)) {
                Xml.copy(review, child);
            }
            Xml.set(review, "Date", now());
            recount(review);
            data().remove(draft);
            // its reward points wait for approval (the reward points' list, activity/{id}/point)
            Element activity = Data.of("payment").add("RewardActivity");
            activity.setAttribute("Id", review.getAttribute("Id"));
            activity.setAttribute("UserId", review.getAttribute("owner"));
            activity.setAttribute("Month", now().substring(0, 7));
            Element res = Xml.add(activity, "res", null);
            res.setAttribute("id", review.getAttribute("ResId"));
            Xml.add(res, "name", placeName(review.getAttribute("ResId")));
            Xml.add(activity, "status", "Unapprove");
            reviewPoints(activity, review);
            Xml response = Xml.response();
            Xml.add(response.root(), "Activity", null).setAttribute("id", review.getAttribute("Id"));
            return Answer.xml(response);
        });

        // 4.4: the points of the user's published review (the activity that publish answers), as
        // the review is now: with photos or without, until they are approved.
        router.get(API + "/activity/{id}/point", call -> {
            Element me = call.user();
            Element activity = Data.of("payment").find("RewardActivity", "@Id", call.path("id"));
            if (me == null || activity == null || !me.getAttribute("id").equals(activity.getAttribute("UserId"))) {
                return me == null ? notLoggedIn() : Answer.error(404, "Activity", "No such activity.");
            }
            Element review = findReview(activity.getAttribute("Id"));
            if (review != null && "Unapprove".equals(Xml.text(activity, "status"))) {
                reviewPoints(activity, review);
            }
            Xml answer = Xml.root("activity").attr("id", activity.getAttribute("Id"));
            for (Element child : Xml.children(activity, null)) {
                answer.copy(child);
            }
            return Answer.xml(answer);
        });

        // 4.10: the user's drafts (all, or of one place).
        router.get(API + "/review/draft/list", call -> {
            Element me = call.user();
            if (me == null) {
                return notLoggedIn();
            }
            String resId = call.param("resId", "");
            List<Element> drafts = newestFirst(data().list("Review", r -> "draft".equals(r.getAttribute("status"))
                    && me.getAttribute("id").equals(r.getAttribute("owner"))
                    && (resId.isEmpty() || resId.equals(r.getAttribute("ResId")))));
            Xml response = Xml.response();
            for (Element review : Paging.page(response, drafts, call)) {
                review(response.root(), review, call);
            }
            return Answer.xml(response);
        });

        router.get(API + "/review/draft/{id}", detail);

        // 4.8: deleting drafts.
        router.post(API + "/review/draft/delete", call -> {
            Element me = call.user();
            if (me == null) {
                return notLoggedIn();
            }
            for (String id : call.param("Reviews", "").split(",")) {
                Element review = data().find("Review", "@Id", id.trim());
                if (review != null && "draft".equals(review.getAttribute("status"))
                        && me.getAttribute("id").equals(review.getAttribute("owner"))) {
                    data().remove(review);
                }
            }
            return Answer.xml(Xml.response());
        });

        // 2.20: like or unlike a review.
        router.post(API + "/restaurant/{resId}/review/{id}/like", call -> {
            Element me = call.user();
            if (me == null) {
                return notLoggedIn();
            }
            Element review = findReview(call.path("id"));
            if (review == null || !call.path("resId").equals(review.getAttribute("ResId"))) {
                return Answer.error(404, "Review", "No such review.");
            }
            Answer refused = like(review, me, call.param("Action", ""));
            if (refused != null) {
                return refused;
            }
            recount(review);
            return Answer.xml(Xml.response());
        });

        // 2.21: a comment on a review.
        router.post(API + "/restaurant/{resId}/review/{id}/comment", call -> {
            Element me = call.user();
            if (me == null) {
                return notLoggedIn();
            }
            Element review = findReview(call.path("id"));
            if (review == null) {
                return Answer.error(404, "Review", "No such review.");
            }
            String text = call.param("Text", "").trim();
            if (text.isEmpty()) {
                return Answer.error(400, "Comment", "The comment is empty.");
            }
            if ("1".equals(review.getAttribute("block")) && !me.getAttribute("id").equals(review.getAttribute("owner"))
                    && !me.getAttribute("id").equals(Xml.text(review, "user/@Id"))) {
                return Answer.error(403, "Comment", "The writer does not allow comments on this review.");
            }
            Element comment = Xml.add(review, "Comment", null);
            comment.setAttribute("id", nextCommentId(review, review.getAttribute("Id")));
            comment.setAttribute("user", me.getAttribute("id"));
            Xml.add(comment, "Text", text);
            Xml.add(comment, "Date", now());
            recount(review);
            Xml response = Xml.response();
            Xml.add(response.root(), "Comment", null).setAttribute("id", comment.getAttribute("id"));
            return Answer.xml(response);
        });

        // 2.24: before the edit screen opens, the writer's own published review as the detail reads it.
        router.post(API + "/restaurant/{resId}/review/{id}/beginEdit", call -> {
            Element review = ownReview(call);
            if (review == null || !call.path("resId").equals(review.getAttribute("ResId"))) {
                return reviewRefused(call);
            }
            Xml response = Xml.response();
            placeRes(review(response.root(), review, call), review.getAttribute("ResId"));
            return Answer.xml(response);
        });

        // 2.25: the edit screen's Post: title, text and ratings of the writer's published review.
        router.post(API + "/restaurant/{resId}/review/{id}/edit", call -> {
            Element review = ownReview(call);
            if (review == null || !call.path("resId").equals(review.getAttribute("ResId"))) {
                return reviewRefused(call);
            }
            if (call.param("Text", "").trim().isEmpty()) {
                return Answer.error(400, "Review", "Please write your review.");
            }
            writeReview(review, call, call.user());
            review.setAttribute("block", call.param("CommentBlock") != null ? "1" : "0");
            return Answer.xml(Xml.response());
        });

        // 2.27: deleting the writer's published review: gone from the place's and the user's lists,
        // with the photos it holds.
        router.post(API + "/restaurant/{resId}/review/{id}/delete", call -> {
            Element review = ownReview(call);
            if (review == null || !call.path("resId").equals(review.getAttribute("ResId"))) {
                return reviewRefused(call);
            }
            for (Element photo : reviewPhotos(review)) {
                Element kept = reviews().find("Photo", "@Id", photo.getAttribute("id"));
                if (kept != null) {
                    reviews().remove(kept);
                }
            }
            review.getParentNode().removeChild(review);
            return Answer.xml(Xml.response());
        });

        // 2.26: the edit screen's remove of one of the review's photos (the place's photo goes too).
        router.post(API + "/restaurant/{resId}/review/{id}/photo/{photo}/delete", call -> {
            Element review = ownReview(call);
            Element photo = review == null ? null : reviewPhotos(review).stream()
                    .filter(p -> call.path("photo").equals(p.getAttribute("id"))).findFirst().orElse(null);
            if (photo == null) {
                return review == null ? reviewRefused(call) : Answer.error(404, "Photo", "No such photo.");
            }
            Element photos = Xml.child(review, "Photos");
            photos.removeChild(photo);
            photos.setAttribute("TotalCount", String.valueOf(Xml.children(photos, "Photo").size()));
            Element kept = reviews().find("Photo", "@Id", call.path("photo"));
            if (kept != null) {
                reviews().remove(kept);
            }
            return Answer.xml(Xml.response());
        });

        // 2.38: the writer's MORE: Block comments (Action block) or allow them again (unblock).
        router.post(API + "/review/{id}/action", call -> {
            Element review = ownReview(call);
            if (review == null) {
                return reviewRefused(call);
            }
            String action = call.param("Action", "");
            if (!"block".equalsIgnoreCase(action) && !"unblock".equalsIgnoreCase(action)) {
                return Answer.error(400, "Action", "Unknown action: " + action);
            }
            review.setAttribute("block", "block".equalsIgnoreCase(action) ? "1" : "0");
            return Answer.xml(Xml.response());
        });

        // 4.20: a report of another's review: the written Note, or an admin's Action (unpublic,
        // spam, qa), kept as a Report on the review.
        router.post(API + "/review/{id}/report", call -> {
            Element me = call.user();
            if (me == null) {
                return notLoggedIn();
            }
            Element review = findReview(call.path("id"));
            if (review == null) {
                return Answer.error(404, "Review", "No such review.");
            }
            if (call.param("Action", "").isEmpty() && call.param("Note", "").trim().isEmpty()) {
                return Answer.error(400, "Report", "Please write what is wrong.");
            }
            Element report = Xml.add(review, "Report", null);
            report.setAttribute("user", me.getAttribute("id"));
            report.setAttribute("action", call.param("Action", ""));
            Xml.add(report, "Note", call.param("Note", ""));
            Xml.add(report, "Date", now());
            return Answer.xml(Xml.response());
        });

        // 2.39 and 2.40: the writer of a comment edits it; its writer or the review's deletes it.
        router.post(API + "/review/{id}/comment/{comment}/edit", call -> editComment(call, findReview(call.path("id"))));
        router.post(API + "/review/{id}/comment/{comment}/delete", call -> deleteComment(call, findReview(call.path("id"))));

        // 4.12 and 4.16: like or unlike a comment, found by its id (commentById): a review's or a
        // check-in's, and an upload's too, are sent under review/; a photo's or a collection's as
        // comment/{id}/like. The like is kept on the comment.
        Router.Handler likeComment = call -> {
            Element me = call.user();
            if (me == null) {
                return notLoggedIn();
            }
            Element comment = commentById(call.path("comment"));
            if (comment == null) {
                return Answer.error(404, "Comment", "No such comment.");
            }
            Answer refused = like(comment, me, call.path("action"));
            return refused != null ? refused : Answer.xml(Xml.response());
        };
        router.post(API + "/{type}/comment/{comment}/{action}", call ->
                "review".equals(call.path("type")) || "checkin".equals(call.path("type")) ? likeComment.handle(call) : null);
        router.post(API + "/comment/{comment}/{action}", likeComment);
    }

    /**
     * The comment that a comment id names: a check-in's (c and its id, then a dash), an upload's
     * (u), a collection's (l), else a photo's or a review's (the item's id, a dash, a number); or null.
     */
    private static Element commentById(String id) {
        String item = id.split("-")[0];
        switch (id.charAt(0)) {
            case 'c':
                return comment(data().find("Checkin", "@id", item.substring(1)), id);
            case 'u':
                return comment(data().find("Upload", "@id", item.substring(1)), id);
            case 'l':
                return comment(data().find("List", "@id", item.substring(1)), id);
            default:
                Element photo = comment(reviews().find("Photo", "@Id", item), id);
                return photo != null ? photo : comment(findReview(item), id);
        }
    }

    /** The comment of the id that a review or a check-in (parent, which may be null) holds, or null. */
    private static Element comment(Element parent, String id) {
        return parent == null ? null : Xml.children(parent, "Comment").stream()
                .filter(c -> id.equals(c.getAttribute("id"))).findFirst().orElse(null);
    }

    /** A review's or a check-in's comment of the path's id that the caller may change (its writer's; delete: the owner's too), else the answer that refuses it. */
    private static Object ownComment(Call call, Element parent, boolean delete) {
        Element me = call.user();
        if (me == null) {
            return notLoggedIn();
        }
        Element comment = comment(parent, call.path("comment"));
        if (comment == null) {
            return Answer.error(404, "Comment", "No such comment.");
        }
        String myId = me.getAttribute("id");
        boolean owner = myId.equals(parent.getAttribute("owner")) || myId.equals(Xml.text(parent, "user/@Id"));
        if (!myId.equals(comment.getAttribute("user")) && !(delete && owner)) {
            return Answer.error(403, "Comment", "This is not your comment.");
        }
        return comment;
    }

    private static Answer editComment(Call call, Element parent) {
        Object comment = ownComment(call, parent, false);
        if (comment instanceof Answer) {
            return (Answer) comment;
        }
        String text = call.param("Text", "").trim();
        if (text.isEmpty()) {
            return Answer.error(400, "Comment", "The comment is empty.");
        }
        Xml.set((Element) comment, "Text", text);
        return Answer.xml(Xml.response());
    }

    private static Answer deleteComment(Call call, Element parent) {
        Object comment = ownComment(call, parent, true);
        if (comment instanceof Answer) {
            return (Answer) comment;
        }
        parent.removeChild((Element) comment);
        if ("review".equalsIgnoreCase(parent.getNodeName())) {
            recount(parent);
        }
        return Answer.xml(Xml.response());
    }

    /** The next comment id of an item that keeps Comment children: its id, a dash and one more than its comments' largest number. */
    private static String nextCommentId(Element parent, String id) {
        int max = 0;
        for (Element c : Xml.children(parent, "Comment")) {
            String n = c.getAttribute("id").substring(c.getAttribute("id").lastIndexOf('-') + 1);
            max = Math.max(max, n.matches("\\d+") ? Integer.parseInt(n) : 0);
        }
        return id + "-" + (max + 1);
    }

    /** The Photo elements that the review holds. */
    private static List<Element> reviewPhotos(Element review) {
        Element photos = Xml.child(review, "Photos");
        return photos == null ? new ArrayList<>() : Xml.children(photos, "Photo");
    }

    /** The answer to a change of a review that is not the caller's own. */
    private static Answer reviewRefused(Call call) {
        return call.user() == null ? notLoggedIn() : Answer.error(404, "Review", "No such review of yours.");
    }

    /** The core area's data, which holds the places, their photos and published reviews. */
    static Data reviews() {
        return Data.of("core");
    }

    /** Sets a review's reward activity's action and points (payment.xml's RewardRule): with photos or without. */
    private static void reviewPoints(Element activity, Element review) {
        String action = reviewPhotos(review).isEmpty() ? "Review" : "Review with photos";
        Xml.set(activity, "action", action);
        Xml.set(activity, "point", Xml.text(Data.of("payment").find("RewardRule", "@action", action), "@point"));
    }

    /** A published review (core area) or a draft (user area) by id, or null. */
    static Element findReview(String id) {
        Element review = reviews().find("review", "@Id", id);
        return review != null ? review : data().find("Review", "@Id", id);
    }

    /** Sets a review's Likes and Comments totals from its Like and Comment elements. */
    static void recount(Element review) {
        Xml.set(review, "Likes", null).setAttribute("TotalCount", String.valueOf(Xml.children(review, "Like").size()));
        Xml.set(review, "Comments", null).setAttribute("TotalCount", String.valueOf(Xml.children(review, "Comment").size()));
    }

    /**
     * Keeps (action like) or drops (unlike, dislike) the user's Like on a review, a check-in or a
     * comment; answers the error of an unknown action, else null.
     */
    static Answer like(Element liked, Element me, String action) {
        List<Element> mine = Xml.children(liked, "Like");
        mine.removeIf(l -> !me.getAttribute("id").equals(l.getAttribute("user")));
        if ("like".equalsIgnoreCase(action)) {
            if (mine.isEmpty()) {
                Xml.add(liked, "Like", null).setAttribute("user", me.getAttribute("id"));
            }
        } else if ("unlike".equalsIgnoreCase(action) || "dislike".equalsIgnoreCase(action)) {
            mine.forEach(liked::removeChild);
        } else {
            return Answer.error(400, "Action", "Unknown action: " + action);
        }
        return null;
    }

    /** The user's own review (or draft) of the path's id, or null. */
    private static Element ownReview(Call call) {
        Element me = call.user();
        Element review = findReview(call.path("id"));
        // the data set's reviews name their writer in user/@Id, those written here in owner
        return me == null || review == null || !(me.getAttribute("id").equals(review.getAttribute("owner"))
                || me.getAttribute("id").equals(Xml.text(review, "user/@Id"))) ? null : review;
    }

    /** The name of the review's child as it is spelled there (the data set's reviews spell theirs in lower case), else name. */
    static String tag(Element review, String name) {
        return Xml.children(review, null).stream().map(Element::getNodeName).filter(name::equalsIgnoreCase).findFirst().orElse(name);
    }

    /** Title, text, ratings, hashtags and More information of the request, into the review. */
    private static void writeReview(Element review, Call call, Element me) {
        Element user = Xml.child(review, tag(review, "User"));
        if (user == null) {
            user = Xml.add(review, "User", null);
            user.setAttribute("Id", me.getAttribute("id"));
            Xml.add(user, "Name", Xml.text(me, "Name"));
            // The user's avatar (none in the data set): the review lists read the author's photo.
            Xml.add(user, "Photo", null);
        }
        Xml.set(review, tag(review, "Date"), now());
        Xml.set(review, tag(review, "Title"), call.param("Title", ""));
        Xml.set(review, tag(review, "Text"), call.param("Text", ""));
        Element ratings = call.bodyChild("Ratings");
        if (ratings != null) {
            Element kept = Xml.child(review, "ratings");
            if (kept != null) {
                review.removeChild(kept);
            }
            kept = Xml.add(review, "ratings", null);
            double sum = 0;
            String[][] names = {{"Position", "position"}, {"Price", "price"}, {"Food", "food"}, {"Service", "service"}, {"View", "space"}};
            for (String[] name : names) {
                String value = Xml.text(ratings, name[0]);
                double rate = value == null ? 0 : Double.parseDouble(value);
                sum += rate;
                Xml.add(kept, name[1], (int) rate);
            }
            double avg = sum / names.length;
            Xml.add(kept, "avg", String.format(java.util.Locale.ROOT, "%.1f", avg));
            Xml.add(kept, "level", avg >= 8 ? "excellent" : avg >= 6 ? "good" : avg >= 4 ? "average" : "bad");
        }
        // the hashtags as the data set's reviews hold them, and the More information's choices
        // (PersonCount, Cost, ComeBack: their Id, named as the metadata's ReviewOptions name it)
        for (String name : new String[] {"hashtags", "PersonCount", "Cost", "ComeBack"}) {
            Element sent = call.bodyChild("hashtags".equals(name) ? "HashTags" : name);
            Element kept = Xml.child(review, name);
            if (kept != null) {
                review.removeChild(kept);
            }
            if (sent != null && "hashtags".equals(name)) {
                kept = Xml.add(review, name, null);
                for (Element tag : Xml.children(sent, "HashTag")) {
                    Xml.add(kept, "hashtag", tag.getTextContent().trim()).setAttribute("id", tag.getAttribute("id"));
                }
            } else if (sent != null) {
                Element options = (Element) Data.of("core").root().getElementsByTagName(name).item(0);
                Element item = options == null ? null : Xml.children(options, "metaitem").stream()
                        .filter(m -> m.getAttribute("id").equals(sent.getAttribute("Id"))).findFirst().orElse(null);
                Xml.add(review, name, item == null ? "" : item.getAttribute("name")).setAttribute("Id", sent.getAttribute("Id"));
            }
        }
    }

    /**
     * A review as the review detail reads it: the kept review with its counts and photos, without
     * its Like and Comment elements, and UserLike when the caller liked it.
     */
    static Element review(Element parent, Element review, Call call) {
        recount(review);
        Element copy = Xml.copy(parent, review);
        writerCounts(copy);
        for (Element kept : Xml.children(copy, null)) {
            if ("Like".equals(kept.getNodeName()) || "Comment".equals(kept.getNodeName())) {
                copy.removeChild(kept);
            }
        }
        if (Xml.child(copy, "Photos") == null) {
            // the edit screen reads the review's photos, none as an empty list
            Xml.add(copy, "Photos", null).setAttribute("TotalCount", "0");
        }
        Element viewer = call.user();
        if (viewer != null) {
            for (Element like : Xml.children(review, "Like")) {
                if (viewer.getAttribute("id").equals(like.getAttribute("user"))) {
                    Xml.add(copy, "UserLike", null);
                }
            }
        }
        return copy;
    }

    // ---------------------------------------------------------------- uploads

    private void registerUploads(Router router) {
        // The upload service posts each file as the multipart part "picture" (or "video") to the
        // media address; the photo then shows in its review, the place's photos and the user's.
        router.post(MEDIA + "/review/{id}/photo", call -> {
            Element review = ownReview(call);
            return review == null ? reviewUploadRefused(call) : upload(call, review.getAttribute("ResId"), review.getAttribute("Id"));
        });
        router.post(MEDIA + "/restaurant/{resId}/review/{id}/photo", call -> {
            Element review = ownReview(call);
            return review == null ? reviewUploadRefused(call) : upload(call, review.getAttribute("ResId"), review.getAttribute("Id"));
        });
        router.post(MEDIA + "/restaurant/{resId}/photo/upload", call -> {
            // a photo of the upload screen names its upload (uploadAlbum/new) in the group header
            Element group = data().find("Upload", "@id", call.header("X-Foody-Photo-Group-Id"));
            String id = String.valueOf(reviews().nextId("Photo", "@Id"));
            Answer answer = upload(call, call.path("resId"), null);
            Element photo = reviews().find("Photo", "@Id", id);
            if (photo != null && group != null && group.getAttribute("owner").equals(photo.getAttribute("owner"))) {
                photo.setAttribute("UploadId", group.getAttribute("id"));
            }
            return answer;
        });
        // 2.35: the upload screen's Post starts the user's upload at the place (its UploadAlbum and
        // Activity id), to which the photos are then sent.
        router.post(API + "/restaurant/{resId}/uploadAlbum/new", call -> {
            Element me = call.user();
            if (me == null) {
                return notLoggedIn();
            }
            if (place(call.path("resId")) == null) {
                return Answer.error(404, "Upload", "No such place.");
            }
            Element upload = data().add("Upload");
            upload.setAttribute("id", String.valueOf(data().nextId("Upload", "@id")));
            upload.setAttribute("resId", call.path("resId"));
            upload.setAttribute("owner", me.getAttribute("id"));
            Xml.add(upload, "date", now());
            Xml response = Xml.response();
            response.add("UploadAlbum").setAttribute("id", upload.getAttribute("id"));
            response.add("Activity").setAttribute("id", upload.getAttribute("id"));
            return Answer.xml(response);
        });
        // 2.70: one upload, as the upload detail reads it: its writer, place and photos.
        router.get(API + "/upload/{id}", call -> {
            Element upload = data().find("Upload", "@id", call.path("id"));
            if (upload == null) {
                return Answer.error(404, "Upload", "No such upload.");
            }
            Xml response = Xml.response();
            userAction(response.root(), upload, "upload", "UploadId", call);
            return Answer.xml(response);
        });
        // 28.1 to 28.7: the upload's comments, posted, edited and deleted by their writer.
        commentRoutes(router, "/upload", "u", call -> data().find("Upload", "@id", call.path("id")), "Upload");
        // The upload detail's like (Action like) or unlike.
        router.post(API + "/upload/{id}/like", call -> {
            Element me = call.user();
            Element upload = data().find("Upload", "@id", call.path("id"));
            if (me == null || upload == null) {
                return me == null ? notLoggedIn() : Answer.error(404, "Upload", "No such upload.");
            }
            Answer refused = like(upload, me, call.param("Action", ""));
            return refused != null ? refused : Answer.xml(Xml.response());
        });
        // 5.x: the poster edits an uploaded photo (the review form's photos, once uploaded): the
        // title and album (the editor's category) of its description part, and the picture when
        // one is sent again.
        router.post(MEDIA + "/photo/{id}/edit", call -> {
            Element me = call.user();
            Element photo = reviews().find("Photo", "@Id", call.path("id"));
            if (me == null || photo == null) {
                return me == null ? notLoggedIn() : Answer.error(404, "Photo", "No such photo.");
            }
            if (!me.getAttribute("id").equals(Xml.text(photo, "user/@id"))) {
                return Answer.error(403, "Photo", "Only its poster can edit this photo.");
            }
            for (Call.Part part : call.parts()) {
                java.util.regex.Matcher title = java.util.regex.Pattern.compile("<title>(.*?)</title>", java.util.regex.Pattern.DOTALL).matcher(part.text());
                if ("description".equals(part.name)) {
                    if (title.find()) {
                        Xml.set(photo, "title", Xml.unescape(title.group(1)));
                    }
                    photo.setAttribute("AlbumId", albumId(photo.getAttribute("ResId"), part.text(), photo.getAttribute("AlbumId")));
                } else if ("picture".equals(part.name) && part.fileName != null && part.content.length > 0) {
                    FILES.put(photo.getAttribute("Id"), part.content);
                }
            }
            Xml response = Xml.response();
            photo(response.root(), photo, call).setAttribute("id", photo.getAttribute("Id"));
            return Answer.xml(response);
        });
        // 2.75: before posting a file the upload service asks whether its UniqueId is already
        // kept: 200 with the photo if so; 401 tells it to post the file itself.
        router.get(API + "/restaurant/{resId}/photo/upload", call -> {
            if (call.user() == null) {
                return notLoggedIn();
            }
            String uniqueId = call.param("UniqueId", "");
            Element photo = uniqueId.isEmpty() ? null : reviews().find("Photo", "@UniqueId", uniqueId);
            if (photo == null) {
                return Answer.error(401, "Upload", "No photo with this UniqueId yet.");
            }
            Xml response = Xml.response();
            photo(response.root(), photo, call).setAttribute("id", photo.getAttribute("Id"));
            return Answer.xml(response);
        });

        // The uploaded files themselves; a photo of the data set is drawn at its size (its img's
        // width and height), in a shade of its id.
        router.get("/media/photo/{file}", call -> {
            String id = call.path("file").replace(".jpg", "");
            byte[] file = FILES.get(id);
            Element photo = file == null ? reviews().find("Photo", "@Id", id) : null;
            if (photo != null) {
                file = picture(Xml.child(photo, "img"), id);
            }
            return file == null ? Answer.error(404, "Not found", "No such file.") : Answer.bytes("image/jpeg", file);
        });

        // 2.x: the user's activity on the profile: their reviews (type review), check-ins (type
        // checkin) or photos (type photo), of a city when given, newest first.
        router.get(API + "/user/{id}/activity", call -> {
            String id = call.path("id");
            if (data().find("User", "@id", id) == null) {
                return Answer.error(404, "Not found", "No such user.");
            }
            String type = call.param("type", "review");
            String cityId = call.param("cityId", "");
            java.util.function.Predicate<Element> inCity = item -> {
                Element place = place(item.hasAttribute("ResId") ? item.getAttribute("ResId") : item.getAttribute("resId"));
                return cityId.isEmpty() || (place != null && cityId.equals(place.getAttribute("CityId")));
            };
            Xml response = Xml.response();
            if ("photo".equalsIgnoreCase(type)) {
                List<Element> photos = newestFirst(reviews().list("Photo", p -> id.equals(Xml.text(p, "user/@id")) && inCity.test(p)));
                for (Element p : Paging.page(response, photos, call)) {
                    photoActivity(response.root(), p, call);
                }
            } else if ("review".equalsIgnoreCase(type)) {
                List<Element> found = reviews().list("review", r -> (id.equals(r.getAttribute("owner")) || id.equals(Xml.text(r, "user/@Id"))) && inCity.test(r));
                found.sort(java.util.Comparator.comparingInt((Element r) -> Integer.parseInt(r.getAttribute("Id"))).reversed());
                for (Element r : Paging.page(response, found, call)) {
                    placeRes(review(response.root(), r, call), r.getAttribute("ResId"));
                }
            } else if ("checkin".equalsIgnoreCase(type)) {
                List<Element> found = newestFirst(data().list("Checkin", c -> id.equals(c.getAttribute("owner")) && inCity.test(c)));
                for (Element c : Paging.page(response, found, call)) {
                    checkinActivity(response.root(), c, call);
                }
            } else if ("all_activity".equalsIgnoreCase(type)) {
                // the profile's first list: reviews, check-ins (with their photos) and the other
                // photos (not a review's own) together, by date, newest first
                List<Element> found = reviews().list("review", r -> (id.equals(r.getAttribute("owner")) || id.equals(Xml.text(r, "user/@Id"))) && inCity.test(r));
                found.addAll(data().list("Checkin", c -> id.equals(c.getAttribute("owner")) && inCity.test(c)));
                found.addAll(reviews().list("Photo", p -> id.equals(Xml.text(p, "user/@id")) && !p.hasAttribute("CheckinId") && inCity.test(p)
                        && reviews().list("review", r -> reviewPhotos(r).stream().anyMatch(k -> p.getAttribute("Id").equals(k.getAttribute("id")))).isEmpty()));
                found.sort(java.util.Comparator.comparing((Element e) -> Xml.text(e, Xml.child(e, "Date") != null ? "Date" : "date")).reversed());
                for (Element e : Paging.page(response, found, call)) {
                    if ("Checkin".equals(e.getNodeName())) {
                        checkinActivity(response.root(), e, call);
                    } else if ("Photo".equals(e.getNodeName())) {
                        photoActivity(response.root(), e, call);
                    } else {
                        placeRes(review(response.root(), e, call), e.getAttribute("ResId"));
                    }
                }
            } else {
                Paging.page(response, new ArrayList<>(), call);
            }
            return Answer.xml(response);
        });

        // 3.50: the places of the user's activity (the profile's "location" list): those of the
        // user's reviews, check-ins and photos (by the type asked), of a city when
        // given, each with its photo, rating, position and its counts of reviews and photos.
        router.get(API + "/user/{id}/activity/restaurant", call -> {
            String id = call.path("id");
            if (data().find("User", "@id", id) == null) {
                return Answer.error(404, "Not found", "No such user.");
            }
            String type = call.param("type", "all");
            String city = call.param("city", "");
            java.util.Set<String> resIds = new java.util.LinkedHashSet<>();
            if ("all".equalsIgnoreCase(type) || "review".equalsIgnoreCase(type)) {
                reviews().list("review", r -> id.equals(r.getAttribute("owner")) || id.equals(Xml.text(r, "user/@Id")))
                        .forEach(r -> resIds.add(r.getAttribute("ResId")));
            }
            if ("all".equalsIgnoreCase(type) || "photo".equalsIgnoreCase(type)) {
                reviews().list("Photo", p -> id.equals(Xml.text(p, "user/@id"))).forEach(p -> resIds.add(p.getAttribute("ResId")));
            }
            if ("all".equalsIgnoreCase(type) || "checkin".equalsIgnoreCase(type)) {
                data().list("Checkin", c -> id.equals(c.getAttribute("owner"))).forEach(c -> resIds.add(c.getAttribute("resId")));
            }
            List<Element> places = new ArrayList<>();
            for (String resId : resIds) {
                Element place = place(resId);
                if (place != null && (city.isEmpty() || city.equals(place.getAttribute("CityId")))) {
                    places.add(place);
                }
            }
            Xml response = Xml.response();
            for (Element place : Paging.page(response, places, call)) {
                String resId = place.getAttribute("Id");
                Element item = Xml.add(response.root(), "Item", null);
                item.setAttribute("Id", resId);
                Xml.add(item, "Name", Xml.text(place, "name"));
                Xml.add(item, "Address", Xml.text(place, "address"));
                for (String tag : new String[] {"ratings", "pos"}) {
                    if (Xml.child(place, tag) != null) {
                        Xml.copy(item, Xml.child(place, tag));
                    }
                }
                if (Xml.child(place, "photo") != null) {
                    photo(item, Xml.child(place, "photo"), call);
                }
                Xml.add(item, "Reviews", null).setAttribute("TotalCount",
                        String.valueOf(reviews().list("review", r -> resId.equals(r.getAttribute("ResId"))).size()));
                Xml.add(item, "Photos", null).setAttribute("TotalCount",
                        String.valueOf(reviews().list("Photo", p -> resId.equals(p.getAttribute("ResId"))).size()));
            }
            return Answer.xml(response);
        });

        // 3.16: the user's photos, newest first.
        router.get(API + "/user/{id}/photo", call -> {
            String id = call.path("id");
            if (data().find("User", "@id", id) == null) {
                return Answer.error(404, "Not found", "No such user.");
            }
            List<Element> photos = newestFirst(reviews().list("Photo", p -> id.equals(Xml.text(p, "user/@id"))));
            Xml response = Xml.response();
            response.attr("PhotoCount", photos.size());
            for (Element p : Paging.page(response, photos, call)) {
                photo(response.root(), p, call).setAttribute("id", p.getAttribute("Id"));
            }
            return Answer.xml(response);
        });

        // 3.14: the user's photos by place (a group's id is its place's), the latest first, each
        // with its place and photos; 3.15 (photogroup/{group}/photo): the user's photos of that place.
        router.get(API + "/user/{id}/photogroup", call -> {
            String id = call.path("id");
            if (data().find("User", "@id", id) == null) {
                return Answer.error(404, "Not found", "No such user.");
            }
            List<Element> photos = newestFirst(reviews().list("Photo", p -> id.equals(Xml.text(p, "user/@id"))));
            List<Element> places = new ArrayList<>();
            for (Element p : photos) {
                Element place = place(p.getAttribute("ResId"));
                if (place != null && !places.contains(place)) {
                    places.add(place);
                }
            }
            Xml response = Xml.response();
            for (Element place : Paging.page(response, places, call)) {
                String resId = place.getAttribute("Id");
                Element group = Xml.add(response.root(), "photogroup", null);
                group.setAttribute("id", resId);
                Element res = Xml.add(group, "res", null);
                res.setAttribute("id", resId);
                for (String tag : new String[]{"name", "address", "pos"}) {
                    Xml.copy(res, Xml.child(place, tag));
                }
                Element groupPhotos = Xml.add(group, "photos", null);
                List<Element> ofPlace = new ArrayList<>();
                photos.stream().filter(p -> resId.equals(p.getAttribute("ResId"))).forEach(ofPlace::add);
                groupPhotos.setAttribute("totalcount", String.valueOf(ofPlace.size()));
                for (Element p : ofPlace) {
                    photo(groupPhotos, p, call).setAttribute("id", p.getAttribute("Id"));
                }
            }
            return Answer.xml(response);
        });
        router.get(API + "/user/{id}/photogroup/{group}/photo", call -> {
            String id = call.path("id");
            if (data().find("User", "@id", id) == null) {
                return Answer.error(404, "Not found", "No such user.");
            }
            List<Element> photos = newestFirst(reviews().list("Photo", p -> id.equals(Xml.text(p, "user/@id"))
                    && call.path("group").equals(p.getAttribute("ResId"))));
            Xml response = Xml.response();
            for (Element p : Paging.page(response, photos, call)) {
                photo(response.root(), p, call).setAttribute("id", p.getAttribute("Id"));
            }
            return Answer.xml(response);
        });
    }

    private static Answer reviewUploadRefused(Call call) {
        return call.user() == null ? notLoggedIn() : Answer.error(404, "Review", "No such review.");
    }

    /** A photo of the data set as a JPEG: a picture of its img's width and height, in a shade of its id. */
    static byte[] picture(Element img, String id) throws java.io.IOException {
        java.awt.image.BufferedImage picture = new java.awt.image.BufferedImage(Integer.parseInt(img.getAttribute("width")),
                Integer.parseInt(img.getAttribute("height")), java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D pen = picture.createGraphics();
        pen.setColor(java.awt.Color.getHSBColor(Math.abs(id.hashCode()) * 37 % 360 / 360f, 0.5f, 0.8f));
        pen.fillRect(0, 0, picture.getWidth(), picture.getHeight());
        pen.dispose();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(picture, "jpg", out);
        return out.toByteArray();
    }

    /**
     * The AlbumId of a photo at the place whose description names its album (category) N:
     * the place's id and N, as the data's albums are numbered (10031: place 1003's album 1); else
     * kept, the photo's AlbumId so far.
     */
    private static String albumId(String resId, String description, String kept) {
        java.util.regex.Matcher album = java.util.regex.Pattern.compile("<album>(\\d+)</album>").matcher(description);
        return album.find() ? resId + album.group(1) : kept;
    }

    /** Keeps the call's "picture" part as a photo of the place (and review) by the user. */
    private Answer upload(Call call, String resId, String reviewId) {
        Element me = call.user();
        if (me == null) {
            return notLoggedIn();
        }
        Call.Part file = null;
        String description = "";
        for (Call.Part part : call.parts()) {
            if ("picture".equals(part.name) && part.fileName != null) {
                file = part;
            } else if ("description".equals(part.name)) {
                description = part.text();
            }
        }
        if (file == null || file.content.length == 0) {
            return Answer.error(400, "Upload", "No picture in the upload.");
        }
        // kept as the core area's Photo of the place, so that it shows in the place's photos
        String id = String.valueOf(reviews().nextId("Photo", "@Id"));
        Element photo = reviews().add("Photo");
        photo.setAttribute("Id", id);
        photo.setAttribute("ResId", resId);
        photo.setAttribute("AlbumId", albumId(resId, description, ""));
        photo.setAttribute("owner", me.getAttribute("id"));
        java.util.regex.Matcher uniqueId = java.util.regex.Pattern.compile("<UniqueId>(.*?)</UniqueId>").matcher(description);
        photo.setAttribute("UniqueId", uniqueId.find() ? uniqueId.group(1) : "");
        java.util.regex.Matcher title = java.util.regex.Pattern.compile("<title>(.*?)</title>", java.util.regex.Pattern.DOTALL).matcher(description);
        Xml.add(photo, "title", title.find() ? Xml.unescape(title.group(1)) : "");
        Xml.add(photo, "date", now());
        Element img = Xml.add(photo, "img", "/media/photo/" + id + ".jpg");
        try {
            java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(file.content));
            img.setAttribute("width", String.valueOf(image == null ? 0 : image.getWidth()));
            img.setAttribute("height", String.valueOf(image == null ? 0 : image.getHeight()));
        } catch (Exception e) {
            img.setAttribute("width", "0");
            img.setAttribute("height", "0");
        }
        Element user = Xml.add(photo, "user", null);
        user.setAttribute("id", me.getAttribute("id"));
        Xml.add(user, "name", Xml.text(me, "Name"));
        FILES.put(id, file.content);
        Element review = reviewId == null ? null : findReview(reviewId);
        if (review != null) {
            // the review lists copy the review as kept, so its photos hold their full address
            Element photos = Xml.child(review, "Photos");
            if (photos == null) {
                photos = Xml.add(review, "Photos", null);
            }
            Element copy = photo(photos, photo, call);
            copy.setAttribute("id", id);
            photos.setAttribute("TotalCount", String.valueOf(Xml.children(photos, "Photo").size()));
        }
        Xml response = Xml.response();
        photo(response.root(), photo, call).setAttribute("id", id);
        return Answer.xml(response);
    }

    // ---------------------------------------------------------------- collections

    private void registerCollections(Router router) {
        // 3.80: what the user saved (the Saved tab's All), newest first, grouped by the day of
        // saving: each place kept in the user's collections and each photo kept in their photo
        // collections (of the city asked), with those collections, and the collections of places
        // and of photos that they follow (holding a place of the city asked).
        router.get(API + "/user/saved", call -> {
            Element me = call.user();
            if (me == null) {
                return notLoggedIn();
            }
            String cityId = call.param("cityId", "");
            Map<String, List<Element>> listsOfPlace = new java.util.LinkedHashMap<>();
            Map<String, String> savedOn = new HashMap<>();
            Xml saved = Xml.root("Saved");
            for (Element place : savedPlaces(me, cityId, listsOfPlace, savedOn)) {
                String resId = place.getAttribute("Id");
                Element object = savedAction(saved, "place", savedOn.get(resId), resId, Xml.text(place, "name"), listsOfPlace.get(resId));
                Xml.add(object, "Address", Xml.text(place, "address"));
                if (Xml.child(place, "photo") != null) {
                    photo(object, Xml.child(place, "photo"), call);
                }
            }
            Map<String, List<Element>> listsOfPhoto = new java.util.LinkedHashMap<>();
            for (Element list : data().list("PhotoList", l -> me.getAttribute("id").equals(l.getAttribute("owner")))) {
                for (Element kept : Xml.children(list, "Photo")) {
                    if (inCity(kept, cityId)) {
                        listsOfPhoto.computeIfAbsent(kept.getAttribute("Id"), k -> new ArrayList<>()).add(list);
                        savedOn.merge(kept.getAttribute("Id"), kept.getAttribute("date"), (a, b) -> a.compareTo(b) >= 0 ? a : b);
                    }
                }
            }
            for (String photoId : listsOfPhoto.keySet()) {
                Element core = Data.of("core").find("Photo", "@Id", photoId);
                Element object = savedAction(saved, "photo", savedOn.get(photoId), photoId, Xml.text(core, "title"), listsOfPhoto.get(photoId));
                photo(object, core, call);
                Xml.copy((Element) object.getParentNode(), Xml.child(core, "user"));
            }
            for (String kind : new String[] {"List", "PhotoList"}) {
                for (Element list : data().list(kind, l -> inBrowseTab(l, "subscribed", me.getAttribute("id")))) {
                    // the latest kept of the city asked is its cover; none: the collection is of other cities
                    Element kept = Xml.children(list, "List".equals(kind) ? "Res" : "Photo").stream()
                            .filter(k -> inCity(k, cityId)).reduce((a, b) -> b).orElse(null);
                    if (kept != null) {
                        Element sub = Xml.children(list, "Subscriber").stream().filter(s -> me.getAttribute("id").equals(s.getAttribute("user"))).findFirst().get();
                        Element object = savedAction(saved, "List".equals(kind) ? "collection" : "photocollection", sub.getAttribute("date"),
                                list.getAttribute("id"), Xml.text(list, "Name"), List.of());
                        Element cover = "List".equals(kind) ? Xml.child(place(kept.getAttribute("Id")), "photo") : corePhoto(kept);
                        if (cover != null) {
                            photo(object, cover, call);
                        }
                        userItem((Element) object.getParentNode(), data().find("User", "@id", list.getAttribute("owner")));
                    }
                }
            }
            List<Element> actions = Xml.children(saved.root(), "SavedAction");
            actions.sort((a, b) -> Xml.text(b, "Date").compareTo(Xml.text(a, "Date")));
            Xml response = Xml.response();
            Element day = null;
            for (Element action : Paging.page(response, actions, call)) {
                String date = Xml.text(action, "Date");
                if (day == null || !date.startsWith(day.getAttribute("date"))) {
                    day = Xml.add(response.root(), "Day", null);
                    day.setAttribute("date", date.length() >= 10 ? date.substring(0, 10) : date);
                }
                Xml.copy(day, action);
            }
            return Answer.xml(response);
        });

        // 8.36: the places that the user saved (the Saved tab's places), of the city asked, by the
        // sort asked: 1 latest saved, 2 nearest to Lat/Long, 3 best rated; with their collections.
        router.get(API + "/user/restaurant/saved", call -> {
            Element me = call.user();
            if (me == null) {
                return notLoggedIn();
            }
            Map<String, List<Element>> listsOfPlace = new java.util.LinkedHashMap<>();
            List<Element> places = savedPlaces(me, call.param("cityId", ""), listsOfPlace, new HashMap<>());
            if ("2".equals(call.param("sort")) && call.param("Lat") != null && call.param("Long") != null) {
                double lat = Double.parseDouble(call.param("Lat"));
                double lon = Double.parseDouble(call.param("Long"));
                places.sort(java.util.Comparator.comparingDouble((Element p) -> Math.hypot(
                        Double.parseDouble(Xml.text(p, "pos/lat")) - lat, Double.parseDouble(Xml.text(p, "pos/long")) - lon)));
            } else if ("3".equals(call.param("sort"))) {
                places.sort(java.util.Comparator.comparingDouble((Element p) -> Double.parseDouble(Xml.text(p, "ratings/avg"))).reversed());
            }
            Xml response = Xml.response();
            for (Element place : Paging.page(response, places, call)) {
                String resId = place.getAttribute("Id");
                Element item = Xml.add(response.root(), "Item", null);
                item.setAttribute("Id", resId);
                Xml.add(item, "Name", Xml.text(place, "name"));
                Xml.add(item, "Address", Xml.text(place, "address"));
                for (String tag : new String[] {"ratings", "pos"}) {
                    Xml.copy(item, Xml.child(place, tag));
                }
                if (Xml.child(place, "photo") != null) {
                    photo(item, Xml.child(place, "photo"), call);
                }
                Xml.add(item, "Reviews", null).setAttribute("TotalCount",
                        String.valueOf(reviews().list("review", r -> resId.equals(r.getAttribute("ResId"))).size()));
                Element saved = Xml.add(item, "SavedList", null);
                saved.setAttribute("TotalCount", String.valueOf(listsOfPlace.get(resId).size()));
                for (Element list : listsOfPlace.get(resId)) {
                    Element kept = Xml.add(saved, "List", null);
                    kept.setAttribute("Id", list.getAttribute("id"));
                    Xml.add(kept, "Name", Xml.text(list, "Name"));
                    Xml.add(kept, "Type", Xml.text(list, "Type"));
                }
            }
            return Answer.xml(response);
        });

        // 8.4: a new collection of places.
        router.post(API + "/list/create", call -> createList(call, "List"));

        // 8.32: adds the place to, and removes it from, the user's collections.
        router.post(API + "/restaurant/{resId}/collection", call -> {
            Element me = call.user();
            if (me == null || call.body() == null) {
                return me == null ? notLoggedIn() : Answer.error(400, "Collection", "No collections given.");
            }
            String resId = call.path("resId");
            for (Element change : Xml.children(call.body(), "List")) {
                Element list = ownList(me, change.getAttribute("Id"));
                if (list == null) {
                    return Answer.error(404, "Collection", "No such collection: " + change.getAttribute("Id"));
                }
                removeRes(list, resId);
                if ("add".equalsIgnoreCase(change.getAttribute("action"))) {
                    addRes(list, resId);
                }
            }
            return Answer.xml(Xml.response());
        });

        // 8.7: adds a place to a collection (the create dialog, once the new collection is made).
        router.post(API + "/list/{id}/add", call -> {
            Element me = call.user();
            Element list = me == null ? null : ownList(me, call.path("id"));
            if (list == null) {
                return me == null ? notLoggedIn() : Answer.error(404, "Collection", "No such collection.");
            }
            for (Element res : call.body() == null ? List.<Element>of() : Xml.children(call.body(), "Res")) {
                removeRes(list, res.getAttribute("Id"));
                addRes(list, res.getAttribute("Id"));
            }
            return Answer.xml(Xml.response());
        });

        // 8.8: removes places from a collection.
        router.post(API + "/list/{id}/remove", call -> {
            Element me = call.user();
            Element list = me == null ? null : ownList(me, call.path("id"));
            if (list == null) {
                return me == null ? notLoggedIn() : Answer.error(404, "Collection", "No such collection.");
            }
            if (call.body() != null) {
                for (Element res : Xml.children(call.body(), "Res")) {
                    removeRes(list, res.getAttribute("Id"));
                }
            }
            return Answer.xml(Xml.response());
        });

        // 8.x: deletes a collection.
        router.post(API + "/list/{id}/delete", call -> {
            Element me = call.user();
            Element list = me == null ? null : ownList(me, call.path("id"));
            if (list == null) {
                return me == null ? notLoggedIn() : Answer.error(404, "Collection", "No such collection.");
            }
            data().remove(list);
            return Answer.xml(Xml.response());
        });

        // 8.31: a user's own collections ("Me") or those they follow ("Following"), each marked
        // Include when it holds the place asked about (resId, the save dialog's list).
        // 23.6 (category photo, a profile's Photos, Collections): the user's photo collections,
        // each with its count of photos and its latest photo.
        router.get(API + "/user/{id}/collection", call -> {
            String userId = call.path("id");
            if ("photo".equals(call.param("category", ""))) {
                Xml response = Xml.response();
                for (Element list : Paging.page(response, newestFirst(data().list("PhotoList", l -> userId.equals(l.getAttribute("owner")))), call)) {
                    Element item = photoListItem(response, list);
                    List<Element> photos = collectionPhotos(list);
                    if (!photos.isEmpty()) {
                        photo(item, photos.get(0), call);
                    }
                    Xml.add(item, "photos", null).setAttribute("totalcount", String.valueOf(photos.size()));
                }
                return Answer.xml(response);
            }
            String type = call.param("type", "Me");
            List<Element> lists = newestFirst(data().list("List", l -> "Following".equalsIgnoreCase(type)
                    ? Xml.children(l, "Subscriber").stream().anyMatch(s -> userId.equals(s.getAttribute("user")))
                    : userId.equals(l.getAttribute("owner"))));
            return collections(call, lists, call.param("resId", ""));
        });

        // 8.40: the creator's other collections (a collection's page), less the one open (collectionId).
        router.get(API + "/user/{id}/collection/other", call -> {
            String userId = call.path("id");
            String open = call.param("collectionId", "");
            return collections(call, newestFirst(data().list("List", l -> userId.equals(l.getAttribute("owner"))
                    && !open.equals(l.getAttribute("id")))), "");
        });

        // 8.40: the collections of the browse tabs: the user's own (me), those they follow
        // (subscribed), else the public ones, newest (foody) or most followed (topview) first; those
        // holding a place of the city when one is sent.
        router.get(API + "/collection/browse", call -> {
            Element me = call.user();
            String userId = me == null ? "" : me.getAttribute("id");
            String category = call.param("category", "topview");
            String cityId = call.param("city", "");
            List<Element> lists = newestFirst(data().list("List", l -> inBrowseTab(l, category, userId)
                    && (cityId.isEmpty() || Xml.children(l, "Res").stream().anyMatch(res -> place(res.getAttribute("Id")) != null
                            && cityId.equals(place(res.getAttribute("Id")).getAttribute("CityId"))))));
            if ("topview".equals(category)) {
                lists.sort(java.util.Comparator.comparingInt((Element l) -> Xml.children(l, "Subscriber").size()).reversed());
            }
            return collections(call, lists, "");
        });

        // 8.34: the home feed's collection box: the public collections holding a place of the city,
        // most followed first, each with its count of places, its cover, its owner and its
        // followers (UserSaved), as CollectionEntryResponse reads them.
        router.get(API + "/discover/collection", call -> {
            String cityId = call.param("city", "");
            List<Element> lists = newestFirst(data().list("List", l -> inBrowseTab(l, "public", "")
                    && (cityId.isEmpty() || Xml.children(l, "Res").stream().anyMatch(res -> place(res.getAttribute("Id")) != null
                            && cityId.equals(place(res.getAttribute("Id")).getAttribute("CityId"))))));
            lists.sort(java.util.Comparator.comparingInt((Element l) -> Xml.children(l, "Subscriber").size()).reversed());
            Xml response = Xml.response();
            for (Element list : Paging.page(response, lists, call)) {
                Element item = response.add("List");
                item.setAttribute("Id", list.getAttribute("id"));
                List<Element> places = Xml.children(list, "Res");
                item.setAttribute("TotalCount", String.valueOf(places.size()));
                Xml.add(item, "Name", Xml.text(list, "Name"));
                Xml.add(item, "Type", Xml.text(list, "Type"));
                cover(item, places, call);
                Xml.copy(item, Xml.child(list, "User"));
                Xml.add(item, "UserSaved", null).setAttribute("TotalCount", String.valueOf(Xml.children(list, "Subscriber").size()));
            }
            return Answer.xml(response);
        });

        // 23.15: the photo collections of the browse tabs, chosen as collection/browse chooses the
        // places' ones: the user's own (me), those they follow (subscribed), else the public ones;
        // those holding a photo of a place of the city when one is sent.
        router.get(API + "/photocollection/browse", call -> {
            Element me = call.user();
            String userId = me == null ? "" : me.getAttribute("id");
            String category = call.param("category", "topview");
            String cityId = call.param("city", "");
            List<Element> lists = newestFirst(data().list("PhotoList", l -> inBrowseTab(l, category, userId)
                    && (cityId.isEmpty() || Xml.children(l, "Photo").stream().anyMatch(p -> corePhoto(p) != null
                            && place(corePhoto(p).getAttribute("ResId")) != null
                            && cityId.equals(place(corePhoto(p).getAttribute("ResId")).getAttribute("CityId"))))));
            Xml response = Xml.response();
            for (Element list : Paging.page(response, lists, call)) {
                Element item = photoListItem(response, list);
                Element owner = data().find("User", "@id", list.getAttribute("owner"));
                Element user = Xml.add(item, "user", null);
                user.setAttribute("id", list.getAttribute("owner"));
                Xml.add(user, "name", owner == null ? "" : Xml.text(owner, "Name"));
                Element photos = Xml.add(item, "Photos", null);
                for (Element saved : Xml.children(list, "Photo")) {
                    if (corePhoto(saved) != null) {
                        photo(photos, corePhoto(saved), call);
                    }
                }
                photos.setAttribute("totalCount", String.valueOf(Xml.children(photos, null).size()));
                photos.setAttribute("resultCount", String.valueOf(Xml.children(photos, null).size()));
                Xml.add(item, "Subscribes", null).setAttribute("TotalCount", String.valueOf(Xml.children(list, "Subscriber").size()));
            }
            return Answer.xml(response);
        });

        // 23.17: the photos kept in the user's photo collections, the latest saved first, each with
        // the collections that keep it.
        router.get(API + "/user/saved/photos", call -> {
            Element me = call.user();
            if (me == null) {
                return notLoggedIn();
            }
            List<Element> mine = data().list("PhotoList", l -> me.getAttribute("id").equals(l.getAttribute("owner")));
            List<Element> saved = new ArrayList<>();
            for (Element list : mine) {
                for (Element kept : Xml.children(list, "Photo")) {
                    if (corePhoto(kept) != null && saved.stream().noneMatch(s -> s.getAttribute("Id").equals(kept.getAttribute("Id")))) {
                        saved.add(kept);
                    }
                }
            }
            saved.sort((a, b) -> b.getAttribute("date").compareTo(a.getAttribute("date")));
            Xml response = Xml.response();
            for (Element kept : Paging.page(response, saved, call)) {
                Element core = corePhoto(kept);
                Element item = response.add("photo");
                item.setAttribute("id", core.getAttribute("Id"));
                item.setAttribute("albumid", core.getAttribute("AlbumId"));
                Xml.add(item, "title", Xml.text(core, "title"));
                Element img = Xml.add(item, "img", call.baseUrl() + Xml.text(core, "img"));
                img.setAttribute("width", Xml.text(core, "img/@width"));
                img.setAttribute("height", Xml.text(core, "img/@height"));
                Xml.add(item, "date", Xml.text(core, "date"));
                Element lists = Xml.add(item, "savedlist", null);
                for (Element list : mine) {
                    for (Element in : Xml.children(list, "Photo")) {
                        if (in.getAttribute("Id").equals(kept.getAttribute("Id"))) {
                            Element entry = Xml.add(lists, "list", null);
                            entry.setAttribute("id", list.getAttribute("id"));
                            Xml.add(entry, "name", Xml.text(list, "Name"));
                            Xml.add(entry, "type", Xml.text(list, "Type"));
                            Xml.add(entry, "savedtime", in.getAttribute("date"));
                        }
                    }
                }
                lists.setAttribute("totalCount", String.valueOf(Xml.children(lists, "list").size()));
            }
            return Answer.xml(response);
        });

        // 23.4: a photo collection by id: its name, type, description, owner, saves (its
        // subscribers) and the first page of its photos, the latest saved first; 23.5
        // (photocollection/{id}/photo) pages the same photos as asked.
        router.get(API + "/photocollection/{id}/detail", call -> {
            Element list = data().find("PhotoList", "@id", call.path("id"));
            if (list == null) {
                return Answer.error(404, "Collection", "No such collection.");
            }
            Xml response = Xml.response();
            Element item = response.add("list");
            item.setAttribute("id", list.getAttribute("id"));
            Xml.add(item, "name", Xml.text(list, "Name"));
            Xml.add(item, "type", Xml.text(list, "Type"));
            Xml.add(item, "desc", Xml.text(list, "Description"));
            Xml.add(item, "createddate", Xml.text(list, "CreatedDate"));
            Element owner = data().find("User", "@id", list.getAttribute("owner"));
            Element user = Xml.add(item, "user", null);
            user.setAttribute("id", list.getAttribute("owner"));
            Xml.add(user, "name", owner == null ? "" : Xml.text(owner, "Name"));
            Xml.add(user, "username", owner == null ? "" : Xml.text(owner, "UserName"));
            Xml.add(item, "usersaved", null).setAttribute("totalcount", String.valueOf(Xml.children(list, "Subscriber").size()));
            List<Element> kept = collectionPhotos(list);
            Element photos = Xml.add(item, "Photos", null);
            int count = Math.max(1, call.intParam("requestCount", Paging.DEFAULT_COUNT));
            photos.setAttribute("TotalCount", String.valueOf(kept.size()));
            photos.setAttribute("ResultCount", String.valueOf(Math.min(count, kept.size())));
            if (kept.size() > count) {
                photos.setAttribute("NextItemId", String.valueOf(count));
            }
            for (Element core : kept.subList(0, Math.min(count, kept.size()))) {
                collectionPhoto(photos, core, call);
            }
            return Answer.xml(response);
        });
        router.get(API + "/photocollection/{id}/photo", call -> {
            Element list = data().find("PhotoList", "@id", call.path("id"));
            if (list == null) {
                return Answer.error(404, "Collection", "No such collection.");
            }
            Xml response = Xml.response();
            for (Element core : Paging.page(response, collectionPhotos(list), call)) {
                collectionPhoto(response.root(), core, call);
            }
            return Answer.xml(response);
        });

        // 23.13: the owner edits a photo collection (a Name or Type left out is kept).
        router.post(API + "/photocollection/{id}/edit", call -> {
            Element me = call.user();
            Element list = me == null ? null : ownPhotoList(me, call.path("id"));
            if (list == null) {
                return me == null ? notLoggedIn() : Answer.error(404, "Collection", "No such collection.");
            }
            if (!call.param("Name", "").trim().isEmpty()) {
                Xml.set(list, "Name", call.param("Name").trim());
            }
            Xml.set(list, "Description", call.param("Description", ""));
            if (!call.param("Type", "").isEmpty()) {
                Xml.set(list, "Type", call.param("Type"));
            }
            return Answer.xml(Xml.response());
        });

        // 23.14: the owner deletes a photo collection.
        router.post(API + "/photocollection/{id}/delete", call -> {
            Element me = call.user();
            Element list = me == null ? null : ownPhotoList(me, call.path("id"));
            if (list == null) {
                return me == null ? notLoggedIn() : Answer.error(404, "Collection", "No such collection.");
            }
            data().remove(list);
            return Answer.xml(Xml.response());
        });

        // 23.2: adds the photo to, and removes it from, the user's photo collections (List Id and
        // action); an added photo is saved now.
        router.post(API + "/photo/{id}/photocollection", call -> {
            Element me = call.user();
            if (me == null || call.body() == null) {
                return me == null ? notLoggedIn() : Answer.error(400, "Collection", "No collections given.");
            }
            String photoId = call.path("id");
            if (Data.of("core").find("Photo", "@Id", photoId) == null) {
                return Answer.error(404, "Photo", "No such photo.");
            }
            for (Element change : Xml.children(call.body(), "List")) {
                Element list = ownPhotoList(me, change.getAttribute("Id"));
                if (list == null) {
                    return Answer.error(404, "Collection", "No such collection: " + change.getAttribute("Id"));
                }
                for (Element in : Xml.children(list, "Photo")) {
                    if (photoId.equals(in.getAttribute("Id"))) {
                        list.removeChild(in);
                    }
                }
                if ("add".equalsIgnoreCase(change.getAttribute("action"))) {
                    Element added = Xml.add(list, "Photo", null);
                    added.setAttribute("Id", photoId);
                    added.setAttribute("date", now());
                }
            }
            return Answer.xml(Xml.response());
        });

        // 8.33: the public collections that hold a place (its saves), newest first.
        router.get(API + "/collection/public/contain", call -> {
            String resId = call.param("resId", "");
            List<Element> lists = newestFirst(data().list("List", l -> "public".equals(Xml.text(l, "Type"))
                    && Xml.children(l, "Res").stream().anyMatch(res -> resId.equals(res.getAttribute("Id")))));
            return collections(call, lists, resId);
        });

        // 8.17: the user's collections, each marked Include when it holds the place.
        router.get(API + "/list/contain", call -> {
            Element me = call.user();
            if (me == null) {
                return notLoggedIn();
            }
            List<Element> lists = newestFirst(data().list("List", l -> me.getAttribute("id").equals(l.getAttribute("owner"))));
            return collections(call, lists, call.param("resId", ""));
        });

        // 8.41: a collection's page: its owner, counts and its places of the city, sorted by
        // name (sortType 1) or as added.
        router.get(API + "/collection/{id}/v34", call -> {
            Element list = data().find("List", "@id", call.path("id"));
            if (list == null) {
                return Answer.error(404, "Collection", "No such collection.");
            }
            // A user with no city of their own (the save dialog's count) sends the word "null": all cities.
            String cityId = call.param("cityId", "").replace("null", "");
            List<Element> places = newestFirst(Xml.children(list, "Res"));
            places.removeIf(res -> {
                Element place = place(res.getAttribute("Id"));
                String city = place == null ? null : Xml.text(place, "@CityId");
                return !cityId.isEmpty() && city != null && !city.equals(cityId);
            });
            if (call.intParam("sortType", 0) == 1) {
                places.sort(java.util.Comparator.comparing(res -> placeName(res.getAttribute("Id"))));
            }
            Xml response = Xml.response();
            Element copy = response.copy(list);
            for (Element kept : Xml.children(copy, null)) {
                if (List.of("Res", "Subscriber", "Liker", "Comment").contains(kept.getNodeName())) {
                    copy.removeChild(kept);
                }
            }
            cover(copy, Xml.children(list, "Res"), call);
            Xml.add(copy, "Subscribes", null).setAttribute("TotalCount", String.valueOf(Xml.children(list, "Subscriber").size()));
            Xml.add(copy, "Likes", null).setAttribute("TotalCount", String.valueOf(Xml.children(list, "Liker").size()));
            Xml.add(copy, "Comments", null).setAttribute("TotalCount", String.valueOf(Xml.children(list, "Comment").size()));
            Element me = call.user();
            if (me != null && Xml.children(list, "Subscriber").stream().anyMatch(sub -> me.getAttribute("id").equals(sub.getAttribute("user")))) {
                Xml.add(copy, "Subscribed", null);
            }
            if (me != null && Xml.children(list, "Liker").stream().anyMatch(like -> me.getAttribute("id").equals(like.getAttribute("user")))) {
                Xml.add(copy, "UserLike", null);
            }
            Element city = Xml.add(Xml.add(copy, "Cites", null), "City", null);
            city.setAttribute("Id", cityId);
            Element restaurants = Xml.add(city, "Restaurants", null);
            int count = Math.max(1, call.intParam("requestCount", Paging.DEFAULT_COUNT));
            restaurants.setAttribute("TotalCount", String.valueOf(places.size()));
            restaurants.setAttribute("ResultCount", String.valueOf(Math.min(count, places.size())));
            if (places.size() > count) {
                restaurants.setAttribute("NextItemId", String.valueOf(count));
            }
            // Each place as the place lists give it (photo, ratings and counts), which the rows draw.
            for (Element res : places.subList(0, Math.min(count, places.size()))) {
                CoreRoutes.listItem(restaurants, place(res.getAttribute("Id")), call.baseUrl());
            }
            return Answer.xml(response);
        });

        // 8.24: like or subscribe to a collection (subscribed collections are the user's "Following").
        router.post(API + "/collection/{id}/action", call -> {
            Element me = call.user();
            Element list = data().find("List", "@id", call.path("id"));
            if (me == null || list == null) {
                return me == null ? notLoggedIn() : Answer.error(404, "Collection", "No such collection.");
            }
            String action = call.param("Action", "").toLowerCase();
            String tag = action.endsWith("subscribe") ? "Subscriber" : action.endsWith("like") ? "Liker" : null;
            if (tag == null) {
                return Answer.error(400, "Action", "Unknown action: " + action);
            }
            for (Element kept : Xml.children(list, tag)) {
                if (me.getAttribute("id").equals(kept.getAttribute("user"))) {
                    list.removeChild(kept);
                }
            }
            if (!action.startsWith("un")) {
                Element kept = Xml.add(list, tag, null);
                kept.setAttribute("user", me.getAttribute("id"));
                kept.setAttribute("date", now());
            }
            return Answer.xml(Xml.response());
        });

        // 8.19: the places of a collection.
        router.get(API + "/collection/{id}/detail", call -> {
            Element list = data().find("List", "@id", call.path("id"));
            if (list == null) {
                return Answer.error(404, "Collection", "No such collection.");
            }
            Xml response = Xml.response();
            for (Element res : Paging.page(response, newestFirst(Xml.children(list, "Res")), call)) {
                placeItem(response.root(), res.getAttribute("Id"));
            }
            return Answer.xml(response);
        });

        // 8.38: a collection's places of a city (the save dialog's count opens them; the page's
        // load more), the latest saved first, or nearest to Lat/Long (sortType 2), as list items.
        router.get(API + "/collection/{id}/restaurant", call -> {
            Element list = data().find("List", "@id", call.path("id"));
            if (list == null) {
                return Answer.error(404, "Collection", "No such collection.");
            }
            String cityId = call.param("city", "");
            List<Element> places = new ArrayList<>();
            for (Element res : newestFirst(Xml.children(list, "Res"))) {
                Element place = place(res.getAttribute("Id"));
                if (place != null && (cityId.isEmpty() || cityId.equals(place.getAttribute("CityId")))) {
                    places.add(place);
                }
            }
            double lat = call.doubleParam("Lat", Double.NaN);
            double lng = call.doubleParam("Long", Double.NaN);
            if (call.intParam("sortType", 1) == 2 && !Double.isNaN(lat) && !Double.isNaN(lng)) {
                places.sort(java.util.Comparator.comparingDouble(p -> CoreRoutes.distanceKm(lat, lng,
                        Double.parseDouble(Xml.text(p, "pos/lat")), Double.parseDouble(Xml.text(p, "pos/long")))));
            }
            Xml response = Xml.response();
            for (Element place : Paging.page(response, places, call)) {
                CoreRoutes.listItem(response.root(), place, call.baseUrl());
            }
            return Answer.xml(response);
        });

        // 8.39 and 22.1: the search tab's collections: the public ones (and the caller's own) whose
        // name or description holds the words, of the city (a place there), sorted by SortType: 1
        // newest, 2 most followed, 22 most places; the suggestions are the first ten.
        Router.Handler search = call -> {
            Element me = call.user();
            String keyword = CoreRoutes.keyword(call);
            String cityId = CoreRoutes.idParam(call, "City") != null ? CoreRoutes.idParam(call, "City") : call.param("city", "");
            List<Element> lists = newestFirst(data().list("List", l -> ("public".equals(Xml.text(l, "Type"))
                    || (me != null && me.getAttribute("id").equals(l.getAttribute("owner"))))
                    && (Xml.text(l, "Name").toLowerCase().contains(keyword) || Xml.text(l, "Description").toLowerCase().contains(keyword))
                    && (cityId.isEmpty() || Xml.children(l, "Res").stream().anyMatch(res -> place(res.getAttribute("Id")) != null
                            && cityId.equals(place(res.getAttribute("Id")).getAttribute("CityId"))))));
            int sort = call.intParam("SortType", 1);
            if (sort == 2) {
                lists.sort(java.util.Comparator.comparingInt((Element l) -> Xml.children(l, "Subscriber").size()).reversed());
            } else if (sort == 22) {
                lists.sort(java.util.Comparator.comparingInt((Element l) -> Xml.children(l, "Res").size()).reversed());
            }
            return collections(call, call.path().contains("/suggest/") ? lists.subList(0, Math.min(10, lists.size())) : lists, "");
        };
        router.post(API + "/collection/search", search);
        router.get(API + "/collection/suggest/keyword", search);

        // 8.39: the save dialog's search among the user's own collections (by name), each marked
        // Include when it holds the place.
        router.get(API + "/user/{id}/collection/search", call -> {
            Element me = call.user();
            if (me == null || !me.getAttribute("id").equals(call.path("id"))) {
                return notLoggedIn();
            }
            String contains = call.param("contains", "").trim().toLowerCase();
            List<Element> lists = newestFirst(data().list("List", l -> me.getAttribute("id").equals(l.getAttribute("owner"))
                    && Xml.text(l, "Name").toLowerCase().contains(contains)));
            return collections(call, lists, call.param("resId", ""));
        });

        // 8.29 and 8.28: the users who like a collection, and those who follow it, latest first.
        router.get(API + "/collection/{id}/like", call -> collectionUsers(call, "Liker"));
        router.get(API + "/collection/{id}/subscribe", call -> collectionUsers(call, "Subscriber"));

        // 8.22 and 8.23: a collection's comments; 8.20, 8.30, 8.21: a comment posted, and its
        // writer's edit and delete.
        commentRoutes(router, "/collection", "l", call -> data().find("List", "@id", call.path("id")), "Collection");

        // 23.1: a new photo collection of the user's; 23.x (user/{id}/photocollection/search): the
        // save dialog's list of the user's photo collections whose name holds the words, each
        // marked Include when it keeps the photo.
        router.post(API + "/photocollection/create", call -> createList(call, "PhotoList"));
        router.get(API + "/user/{id}/photocollection/search", call -> {
            Element me = call.user();
            if (me == null || !me.getAttribute("id").equals(call.path("id"))) {
                return notLoggedIn();
            }
            String contains = call.param("contains", "").trim().toLowerCase();
            String photoId = call.param("photoId", "");
            List<Element> lists = newestFirst(data().list("PhotoList", l -> me.getAttribute("id").equals(l.getAttribute("owner"))
                    && Xml.text(l, "Name").toLowerCase().contains(contains)));
            Xml response = Xml.response();
            for (Element list : Paging.page(response, lists, call)) {
                Element item = photoListItem(response, list);
                Xml.add(item, "photos", null).setAttribute("totalcount", String.valueOf(collectionPhotos(list).size()));
                if (Xml.children(list, "Photo").stream().anyMatch(p -> photoId.equals(p.getAttribute("Id")))) {
                    Xml.add(item, "include", null);
                }
            }
            return Answer.xml(response);
        });
    }

    /**
     * A new collection of the user's (List: of places, PhotoList: of photos) with its Name,
     * Description and Type; answers its id (List/@id and ListId).
     */
    private static Answer createList(Call call, String tag) {
        Element me = call.user();
        if (me == null) {
            return notLoggedIn();
        }
        String name = call.param("Name", "").trim();
        if (name.isEmpty()) {
            return Answer.error(400, "Collection", "The collection needs a name.");
        }
        String id = String.valueOf(data().nextId(tag, "@id"));
        Element list = data().add(tag);
        list.setAttribute("id", id);
        list.setAttribute("owner", me.getAttribute("id"));
        Xml.add(list, "Name", name);
        Xml.add(list, "Description", call.param("Description", ""));
        Xml.add(list, "Type", call.param("Type", ""));
        Xml.add(list, "CreatedDate", now());
        userItem(list, me);
        Xml response = Xml.response();
        Xml.add(response.root(), "List", null).setAttribute("id", id);
        Xml.add(response.root(), "ListId", id);
        return Answer.xml(response);
    }

    /** The users of a collection's marks (Liker, Subscriber), the latest first, as a friend list. */
    private static Answer collectionUsers(Call call, String tag) {
        Element list = data().find("List", "@id", call.path("id"));
        if (list == null) {
            return Answer.error(404, "Collection", "No such collection.");
        }
        List<Element> users = new ArrayList<>();
        for (Element mark : newestFirst(Xml.children(list, tag))) {
            Element user = data().find("User", "@id", mark.getAttribute("user"));
            if (user != null) {
                users.add(user);
            }
        }
        return members(call, users);
    }

    /** A collection's cover: the photo of its last saved place, else the server's blank cover. */
    private static void cover(Element list, List<Element> places, Call call) {
        Element place = places.isEmpty() ? null : place(places.get(places.size() - 1).getAttribute("Id"));
        Element photo = place == null ? null : Xml.child(place, "photo");
        Element cover = Xml.add(list, "Photo", null);
        Element img = Xml.add(cover, "Img", call.baseUrl() + (photo == null ? "/media/photo/cover.jpg" : Xml.text(photo, "img")));
        img.setAttribute("width", photo == null ? "0" : Xml.text(photo, "img/@width"));
        img.setAttribute("height", photo == null ? "0" : Xml.text(photo, "img/@height"));
    }

    /** A place of a collection as an Item: its id, and its name and address from the core area. */
    private static void placeItem(Element parent, String resId) {
        Element item = Xml.add(parent, "Item", null);
        item.setAttribute("Id", resId);
        Element place = place(resId);
        Xml.add(item, "Name", placeName(resId));
        Xml.add(item, "Address", place == null ? "" : Xml.text(place, "address"));
    }

    /** The place of an item as its Res child: id, name, address and its count of reviews. */
    static void placeRes(Element item, String resId) {
        Element res = Xml.add(item, "Res", null);
        res.setAttribute("Id", resId);
        Element place = place(resId);
        Xml.add(res, "Name", placeName(resId));
        Xml.add(res, "Address", place == null ? "" : Xml.text(place, "address"));
        Xml.add(res, "Reviews", null).setAttribute("TotalCount",
                String.valueOf(reviews().list("review", r -> resId.equals(r.getAttribute("ResId"))).size()));
    }

    /** A photo of the user's activity: a Review of type upload (of its upload's id) holding the one photo, with its place. */
    private static void photoActivity(Element parent, Element p, Call call) {
        Element item = Xml.add(parent, "Review", null);
        item.setAttribute("Id", p.getAttribute(p.hasAttribute("UploadId") ? "UploadId" : "Id"));
        item.setAttribute("Type", "upload");
        Xml.add(item, "Date", Xml.text(p, "date"));
        Element list = Xml.add(item, "Photos", null);
        list.setAttribute("TotalCount", "1");
        photo(list, p, call).setAttribute("id", p.getAttribute("Id"));
        placeRes(item, p.getAttribute("ResId"));
        Element poster = data().find("User", "@id", Xml.text(p, "user/@id"));
        if (poster != null) {
            actionUser(item, poster);
        }
    }

    /** A check-in of the user's activity: a Review of type checkin, as the check-in's page reads it. */
    private static void checkinActivity(Element parent, Element checkin, Call call) {
        userAction(parent, checkin, "Review", "CheckinId", call).setAttribute("type", "checkin");
    }

    private static String placeName(String resId) {
        Element place = place(resId);
        String name = place == null ? null : Xml.text(place, "name");
        return name == null ? "" : name;
    }

    /** A photo collection of the user's own by id, or null. */
    private static Element ownPhotoList(Element me, String id) {
        Element list = data().find("PhotoList", "@id", id);
        return list != null && me.getAttribute("id").equals(list.getAttribute("owner")) ? list : null;
    }

    /** A photo collection as the lists hold it: its id, name, type and the day it was made. */
    private static Element photoListItem(Xml response, Element list) {
        Element item = response.add("list");
        item.setAttribute("id", list.getAttribute("id"));
        Xml.add(item, "name", Xml.text(list, "Name"));
        Xml.add(item, "type", Xml.text(list, "Type"));
        Xml.add(item, "createddate", Xml.text(list, "CreatedDate"));
        return item;
    }

    /** The core area's photos that a photo collection keeps, the latest saved first. */
    private static List<Element> collectionPhotos(Element list) {
        List<Element> photos = new ArrayList<>();
        for (Element kept : newestFirst(Xml.children(list, "Photo"))) {
            if (corePhoto(kept) != null) {
                photos.add(corePhoto(kept));
            }
        }
        return photos;
    }

    /**
     * A photo of a photo collection as its detail lists it: the core photo with its place (res:
     * name, addr) and its poster as a list item holds them (the rows read the poster's status).
     */
    private static Element collectionPhoto(Element parent, Element core, Call call) {
        Element item = photo(parent, core, call);
        Element poster = data().find("User", "@id", Xml.text(core, "user/@id"));
        if (poster != null) {
            item.removeChild(Xml.child(item, "user"));
            userItem(item, poster);
        }
        Element place = place(core.getAttribute("ResId"));
        if (place != null) {
            Element res = Xml.add(item, "res", null);
            res.setAttribute("id", place.getAttribute("Id"));
            Xml.add(res, "name", Xml.text(place, "name"));
            Xml.add(res, "addr", Xml.text(place, "address"));
        }
        return item;
    }

    private static Element ownList(Element me, String id) {
        Element list = data().find("List", "@id", id);
        return list != null && me.getAttribute("id").equals(list.getAttribute("owner")) ? list : null;
    }

    /**
     * The places kept in the user's collections (of the city, when given), latest saved first;
     * fills the collections that hold each place and the date it was last saved on.
     */
    private static List<Element> savedPlaces(Element me, String cityId, Map<String, List<Element>> listsOfPlace,
            Map<String, String> savedOn) {
        for (Element list : data().list("List", l -> me.getAttribute("id").equals(l.getAttribute("owner")))) {
            for (Element res : Xml.children(list, "Res")) {
                String resId = res.getAttribute("Id");
                Element place = place(resId);
                if (place != null && (cityId.isEmpty() || cityId.equals(place.getAttribute("CityId")))) {
                    listsOfPlace.computeIfAbsent(resId, k -> new ArrayList<>()).add(list);
                    savedOn.merge(resId, res.getAttribute("date"), (a, b) -> a.compareTo(b) >= 0 ? a : b);
                }
            }
        }
        List<Element> places = new ArrayList<>();
        listsOfPlace.keySet().forEach(resId -> places.add(place(resId)));
        places.sort(java.util.Comparator.comparing((Element p) -> savedOn.get(p.getAttribute("Id"))).reversed());
        return places;
    }

    /**
     * A SavedAction of the Saved tab's All under saved: its type, the date of saving, the object
     * saved (Id, Name) and the user's collections that keep it; answers the Object, to fill in.
     */
    private static Element savedAction(Xml saved, String type, String date, String id, String name, List<Element> lists) {
        Element action = saved.add("SavedAction");
        Xml.add(action, "Type", type);
        Xml.add(action, "Date", date);
        Element object = Xml.add(action, "Object", null);
        object.setAttribute("Id", id);
        Xml.add(object, "Name", name);
        Element collections = Xml.add(action, "Collections", null);
        collections.setAttribute("TotalCount", String.valueOf(lists.size()));
        for (Element list : lists) {
            Element collection = Xml.add(collections, "Collection", null);
            collection.setAttribute("Id", list.getAttribute("id"));
            Xml.add(collection, "Name", Xml.text(list, "Name"));
        }
        return object;
    }

    /** Whether a collection's place (Res) or photo (Photo) is of the city (of any, when none is given). */
    private static boolean inCity(Element kept, String cityId) {
        Element photo = "Photo".equals(kept.getNodeName()) ? corePhoto(kept) : null;
        Element place = place(photo != null ? photo.getAttribute("ResId") : kept.getAttribute("Id"));
        return place != null && (cityId.isEmpty() || cityId.equals(place.getAttribute("CityId")));
    }

    /** Keeps a place in a collection, with the date it was saved on (the Saved tab's days). */
    private static void addRes(Element list, String resId) {
        Element res = Xml.add(list, "Res", null);
        res.setAttribute("Id", resId);
        res.setAttribute("date", now());
    }

    private static void removeRes(Element list, String resId) {
        for (Element res : Xml.children(list, "Res")) {
            if (res.getAttribute("Id").equals(resId)) {
                list.removeChild(res);
            }
        }
    }

    /** Collections as CollectionResponse reads them, with their counts (and Include for resId). */
    private static Answer collections(Call call, List<Element> lists, String resId) {
        Xml response = Xml.response();
        for (Element list : Paging.page(response, lists, call)) {
            Element copy = response.copy(list);
            List<Element> places = Xml.children(copy, "Res");
            boolean include = false;
            for (Element res : places) {
                include |= res.getAttribute("Id").equals(resId);
                copy.removeChild(res);
            }
            for (Element kept : Xml.children(copy, null)) {
                if (List.of("Subscriber", "Liker", "Comment").contains(kept.getNodeName())) {
                    copy.removeChild(kept);
                }
            }
            cover(copy, places, call);
            Xml.add(copy, "Restaurants", null).setAttribute("TotalCount", String.valueOf(places.size()));
            Xml.add(copy, "Subscribes", null).setAttribute("TotalCount", String.valueOf(Xml.children(list, "Subscriber").size()));
            Xml.add(copy, "Likes", null).setAttribute("TotalCount", String.valueOf(Xml.children(list, "Liker").size()));
            Xml.add(copy, "Comments", null).setAttribute("TotalCount", String.valueOf(Xml.children(list, "Comment").size()));
            if (include) {
                Xml.add(copy, "Include", null);
            }
        }
        return Answer.xml(response);
    }

    // ---------------------------------------------------------------- notifications

    private void registerNotifications(Router router) {
        // 10.11: the user's notifications of a type (social, order, or all), newest first.
        router.get(PUSH + "/user/notification", call -> {
            Element me = call.user();
            if (me == null) {
                return notLoggedIn();
            }
            String type = call.param("type", "all");
            List<Element> messages = data().list("Message", m -> me.getAttribute("id").equals(m.getAttribute("user"))
                    && ("all".equalsIgnoreCase(type) || type.equalsIgnoreCase(m.getAttribute("type"))));
            messages.sort((a, b) -> Xml.text(b, "Date").compareTo(Xml.text(a, "Date")));
            return messages(call, messages);
        });

        // 10.19: a notification deleted (after its question is answered): gone from the list.
        router.post(PUSH + "/user/notification/{id}/delete", call -> {
            Element me = call.user();
            if (me == null) {
                return notLoggedIn();
            }
            Element message = data().find("Message", "@id", call.path("id"));
            if (message == null || !me.getAttribute("id").equals(message.getAttribute("user"))) {
                return Answer.error(404, "Notification", "No such notification.");
            }
            data().remove(message);
            return Answer.xml(Xml.response());
        });

        // A question's answer (action alertconfirm: its target), Value positive or negative:
        // kept, and answered with the question's Title and Msg for it (SignalStatusBookingResponse).
        router.post(PUSH + "/user/notification/{id}/confirm", call -> {
            if (call.user() == null) {
                return notLoggedIn();
            }
            Element question = data().find("Question", "@message", call.path("id"));
            Element reply = question == null ? null : Xml.children(question, "Reply").stream()
                    .filter(r -> r.getAttribute("Value").equals(call.param("Value"))).findFirst().orElse(null);
            if (reply == null) {
                return Answer.error(400, "Notification", "No such answer to this question.");
            }
            Element answer = data().add("Answer");
            answer.setAttribute("message", call.path("id"));
            answer.setAttribute("user", call.user().getAttribute("id"));
            answer.setAttribute("value", call.param("Value"));
            Xml response = Xml.response();
            for (Element part : Xml.children(reply, null)) {
                response.copy(part);
            }
            return Answer.xml(response);
        });

        // 10.16: the device stops getting the user's notifications (at logout); the app registers
        // it again at once, without the user.
        router.post(PUSH + "/device/unregister", call -> {
            Element device = Data.of("core").find("Device", "@Id", call.param("DeviceId", ""));
            if (device == null) {
                device = Data.of("core").find("Device", "@DeviceToken", call.param("DeviceToken", ""));
            }
            if (device == null) {
                return Answer.error(404, "Device", "This device is not registered.");
            }
            device.setAttribute("DeviceToken", "");
            Xml response = Xml.response();
            response.add("DeviceId", device.getAttribute("Id"));
            return Answer.xml(response);
        });

        // 10.12: opening a notification marks it read.
        router.post(PUSH + "/user/notification/{id}/read", call -> {
            Element me = call.user();
            if (me == null) {
                return notLoggedIn();
            }
            Element message = data().find("Message", "@id", call.path("id"));
            if (message == null || !me.getAttribute("id").equals(message.getAttribute("user"))) {
                return Answer.error(404, "Notification", "No such notification.");
            }
            message.setAttribute("read", "yes");
            return Answer.xml(Xml.response());
        });

        // 10.15: the notification tab's following page (servers other than Vietnam and Thailand):
        // the user's social notifications (follows, reviews and saves by the people around them),
        // newest first; the app marks one read through 10.12, so they are the user's own messages.
        router.get(PUSH + "/user/following/activities", call -> {
            Element me = call.user();
            if (me == null) {
                return notLoggedIn();
            }
            List<Element> messages = data().list("Message", m -> me.getAttribute("id").equals(m.getAttribute("user"))
                    && "social".equalsIgnoreCase(m.getAttribute("type")));
            messages.sort((a, b) -> Xml.text(b, "Date").compareTo(Xml.text(a, "Date")));
            return messages(call, messages);
        });

        // The badge: how many of the user's notifications are unread.
        router.get(PUSH + "/user/notification/unread", call -> {
            Element me = call.user();
            return me == null ? notLoggedIn() : Answer.xml(Xml.response().attr("TotalCount", unread(me).size()));
        });

        // 10.3, 10.4, 10.6: the device's broadcast messages (of its push city when given), read by device.
        // (a device without a push token yet sends an empty id)
        Router.Handler deviceMessages = call -> {
            String city = call.param("cityId", "");
            List<Element> messages = data().list("Message", m -> "device".equals(m.getAttribute("type"))
                    && (city.isEmpty() || m.getAttribute("city").isEmpty() || city.equals(m.getAttribute("city"))));
            messages.sort((a, b) -> Xml.text(b, "Date").compareTo(Xml.text(a, "Date")));
            return messages(call, messages, call.path("device") == null ? "" : call.path("device"));
        };
        router.get(PUSH + "/device/pushmsg/{device}", deviceMessages);
        router.get(PUSH + "/device/pushmsg", deviceMessages);
        // 10.5: opening the device tab marks all its messages read.
        router.post(PUSH + "/device/{device}/pushmsg/read", call -> {
            for (Element m : data().list("Message", m -> "device".equals(m.getAttribute("type")))) {
                m.setAttribute("readBy", m.getAttribute("readBy") + "," + call.path("device"));
            }
            return Answer.xml(Xml.response());
        });
        router.post(PUSH + "/device/{device}/pushmsg/{id}/read", call -> {
            Element message = data().find("Message", "@id", call.path("id"));
            if (message == null || !"device".equals(message.getAttribute("type"))) {
                return Answer.error(404, "Notification", "No such notification.");
            }
            message.setAttribute("readBy", message.getAttribute("readBy") + "," + call.path("device"));
            return Answer.xml(Xml.response());
        });
        router.get(PUSH + "/device/{device}/unread", call -> {
            String device = call.path("device");
            int count = data().list("Message", m -> "device".equals(m.getAttribute("type"))
                    && !java.util.Arrays.asList(m.getAttribute("readBy").split(",")).contains(device)).size();
            return Answer.xml(Xml.response().attr("TotalCount", count));
        });

        // 10.7, 10.8: the device's notification settings.
        router.get(PUSH + "/device/{device}/setting", call -> {
            Xml response = Xml.response();
            for (Element setting : Xml.children(deviceSetting(call.path("device")), null)) {
                response.copy(setting);
            }
            return Answer.xml(response);
        });
        router.post(PUSH + "/device/{device}/setting", call -> {
            Element setting = deviceSetting(call.path("device"));
            for (Element kept : Xml.children(setting, null)) {
                String value = call.param(kept.getNodeName());
                if (value != null) {
                    kept.setTextContent(value);
                }
            }
            return Answer.xml(Xml.response());
        });

        // 10.9, 10.10: the user's social and subscription push settings.
        router.get(PUSH + "/user/{id}/pushmsg/setting", call -> {
            Element me = call.user();
            if (me == null || !me.getAttribute("id").equals(call.path("id"))) {
                return me == null ? notLoggedIn() : Answer.error(403, "Settings", "Not your settings.");
            }
            Xml response = Xml.response();
            Element setting = data().find("PushSetting", "@user", call.path("id"));
            if (setting != null) {
                for (Element kept : Xml.children(setting, null)) {
                    response.copy(kept);
                }
            }
            return Answer.xml(response);
        });
        router.post(PUSH + "/user/{id}/pushmsg/setting", call -> {
            Element me = call.user();
            if (me == null || !me.getAttribute("id").equals(call.path("id"))) {
                return me == null ? notLoggedIn() : Answer.error(403, "Settings", "Not your settings.");
            }
            Element setting = data().find("PushSetting", "@user", call.path("id"));
            if (setting == null) {
                setting = data().add("PushSetting");
                setting.setAttribute("user", call.path("id"));
            }
            for (String name : new String[] {"SocialPushType", "SubscribePushType"}) {
                Element sent = call.bodyChild(name);
                if (sent != null) {
                    Element kept = Xml.child(setting, name);
                    if (kept != null) {
                        setting.removeChild(kept);
                    }
                    Xml.copy(setting, sent);
                }
            }
            return Answer.xml(Xml.response());
        });

        // 10.13: marks all the user's notifications read.
        router.post(PUSH + "/user/notification/read", call -> {
            Element me = call.user();
            if (me == null) {
                return notLoggedIn();
            }
            for (Element m : data().list("Message", m -> me.getAttribute("id").equals(m.getAttribute("user")))) {
                m.setAttribute("read", "yes");
            }
            return Answer.xml(Xml.response());
        });
    }

    /** The user's unread notifications. */
    private static List<Element> unread(Element me) {
        return data().list("Message", m -> me.getAttribute("id").equals(m.getAttribute("user"))
                && !"yes".equals(m.getAttribute("read")));
    }

    /** The device's settings element, made with the defaults on first use. */
    private static Element deviceSetting(String deviceId) {
        Element setting = data().find("DeviceSetting", "@id", deviceId);
        if (setting == null) {
            setting = data().add("DeviceSetting");
            setting.setAttribute("id", deviceId);
            for (String name : new String[] {"ReceivePush", "EventPush", "PlacePush", "SystemPush"}) {
                Xml.add(setting, name, "yes");
            }
            Xml.add(setting, "CityPush", "");
        }
        return setting;
    }

    /** Notifications as NotificationResponse reads them; Unread for those not yet read. */
    private static Answer messages(Call call, List<Element> messages) {
        return messages(call, messages, null);
    }

    /**
     * The same, for a device: a broadcast message is read once the device's id is in its readBy.
     * Paged as BaseDataInteractor reads it (ResultCount the messages given so far), so the last page ends the list.
     */
    private static Answer messages(Call call, List<Element> messages, String deviceId) {
        Xml response = Xml.response();
        for (Element message : Paging.page(response, messages, call, true)) {
            Element copy = response.copy(message);
            // a question's target, a path, on this server
            Element subject = Xml.child(copy, "Subject");
            if (subject != null) {
                subject.setAttribute("uri", subject.getAttribute("uri").replace("target=/", "target=" + call.baseUrl() + "/"));
            }
            // The list reads every message's photo (the sender's avatar, none in the data set).
            if (Xml.child(copy, "Photo") == null) {
                Xml.add(copy, "Photo", null);
            }
            boolean read = deviceId == null ? "yes".equals(message.getAttribute("read"))
                    : java.util.Arrays.asList(message.getAttribute("readBy").split(",")).contains(deviceId);
            if (!read) {
                Xml.add(copy, "Unread", null);
            }
        }
        return Answer.xml(response);
    }

    // ---------------------------------------------------------------- the photo viewer

    private void registerPhotoViewer(Router router) {
        // 5.9: one photo of the place's photos (the data set's or one that a user uploaded), with
        // its place, its poster, its counts and the review that holds it.
        router.get(API + "/photo/{id}", call -> {
            Element photo = reviews().find("Photo", "@Id", call.path("id"));
            if (photo == null) {
                return Answer.error(404, "Photo", "No such photo.");
            }
            Xml response = Xml.response();
            Element copy = photo(response.root(), photo, call);
            copy.setAttribute("id", photo.getAttribute("Id"));
            // its album's number in the place, the category that the photo editor opens on
            if (photo.getAttribute("AlbumId").startsWith(photo.getAttribute("ResId"))) {
                Xml.add(copy, "album", photo.getAttribute("AlbumId").substring(photo.getAttribute("ResId").length()));
            }
            Element place = place(photo.getAttribute("ResId"));
            if (place != null) {
                Element res = Xml.add(copy, "res", null);
                res.setAttribute("id", place.getAttribute("Id"));
                Xml.add(res, "name", Xml.text(place, "name"));
                Xml.add(res, "address", Xml.text(place, "address"));
                Xml.add(Xml.add(res, "ratings", null), "avg", Xml.text(place, "ratings/avg"));
                // the viewer's Book a table and Delivery: the place's deals (table area) and its
                // delivery place (delivery area), as place/{id}/promotions finds it
                Element booking = Data.of("table").find("res", "@Id", place.getAttribute("Id"));
                if (booking != null) {
                    Xml.add(res, "TableBooking", null).setAttribute("TotalCount",
                            String.valueOf(Xml.children(Xml.child(booking, "TableBooking"), "Deal").size()));
                }
                Element delivery = Data.of("delivery").find("res", "@resId", place.getAttribute("Id"));
                if (delivery != null) {
                    Xml.add(res, "Delivery", null).setAttribute("deliveryId", delivery.getAttribute("deliveryId"));
                }
            }
            Xml.add(copy, "likes", null).setAttribute("totalcount", String.valueOf(Xml.children(photo, "Like").size()));
            Element me = call.user();
            if (me != null && Xml.children(photo, "Like").stream().anyMatch(l -> me.getAttribute("id").equals(l.getAttribute("user")))) {
                Xml.add(copy, "userlike", null);
            }
            Xml.add(copy, "comments", null).setAttribute("totalcount", String.valueOf(Xml.children(photo, "Comment").size()));
            for (Element review : reviews().list("review", r -> Xml.child(r, "Photos") != null)) {
                for (Element p : Xml.children(Xml.child(review, "Photos"), "Photo")) {
                    if (photo.getAttribute("Id").equals(p.getAttribute("id"))) {
                        Element link = Xml.add(copy, "review", null);
                        link.setAttribute("id", review.getAttribute("Id"));
                        link.setAttribute("type", review.getAttribute("Type"));
                    }
                }
            }
            return Answer.xml(response);
        });

        // 5.3 and 5.4: a photo's comments; 5.1, 5.10, 5.2: a comment posted (its id answered),
        // and its writer's edit and delete.
        commentRoutes(router, "/photo", "", call -> reviews().find("Photo", "@Id", call.path("id")), "Photo");

        // 5.5: like (Action like) or unlike a photo; the photo's answer counts its likes and marks
        // the caller's own (userlike).
        router.post(API + "/photo/{id}/like", call -> {
            Element me = call.user();
            Element photo = reviews().find("Photo", "@Id", call.path("id"));
            if (me == null || photo == null) {
                return me == null ? notLoggedIn() : Answer.error(404, "Photo", "No such photo.");
            }
            String action = call.param("Action", "");
            if (!"like".equalsIgnoreCase(action) && !"unlike".equalsIgnoreCase(action)) {
                return Answer.error(400, "Action", "Unknown action: " + action);
            }
            for (Element like : Xml.children(photo, "Like")) {
                if (me.getAttribute("id").equals(like.getAttribute("user"))) {
                    photo.removeChild(like);
                }
            }
            if ("like".equalsIgnoreCase(action)) {
                Xml.add(photo, "Like", null).setAttribute("user", me.getAttribute("id"));
            }
            return Answer.xml(Xml.response());
        });

        // 5.15: the poster deletes their photo: it leaves the place's photos, the user's and the
        // photo collections that kept it.
        router.post(API + "/photo/{id}/delete", call -> {
            Element me = call.user();
            Element photo = reviews().find("Photo", "@Id", call.path("id"));
            if (me == null || photo == null) {
                return me == null ? notLoggedIn() : Answer.error(404, "Photo", "No such photo.");
            }
            if (!me.getAttribute("id").equals(Xml.text(photo, "user/@id"))) {
                return Answer.error(403, "Photo", "Only its poster can delete this photo.");
            }
            reviews().remove(photo);
            for (Element list : data().list("PhotoList")) {
                for (Element kept : Xml.children(list, "Photo")) {
                    if (photo.getAttribute("Id").equals(kept.getAttribute("Id"))) {
                        list.removeChild(kept);
                    }
                }
            }
            return Answer.xml(Xml.response());
        });
    }

    /**
     * The comment calls of a kind of item (a photo, an upload, a collection) that keeps its comments
     * as Comment children: KIND/{id}/all_comment and latest_comment (oldest first; the latter the
     * last requestCount), KIND/{id}/comment, and its writer's KIND/{id}/comment/{comment}/edit and
     * delete. The item is found from the call; title names it in the errors; a comment's id is mark,
     * the item's id, a dash and a number (see commentById).
     */
    private static void commentRoutes(Router router, String kind, String mark, java.util.function.Function<Call, Element> item, String title) {
        Router.Handler list = call -> {
            Element on = item.apply(call);
            if (on == null) {
                return Answer.error(404, title, "No such " + title.toLowerCase() + ".");
            }
            List<Element> all = Xml.children(on, "Comment");
            if (call.path().endsWith("latest_comment")) {
                int count = call.intParam("requestCount", 3);
                all = all.subList(Math.max(0, all.size() - count), all.size());
            }
            return commentList(call, all);
        };
        router.get(API + kind + "/{id}/latest_comment", list);
        router.get(API + kind + "/{id}/all_comment", list);
        router.post(API + kind + "/{id}/comment", call -> {
            Element me = call.user();
            Element on = item.apply(call);
            if (me == null || on == null) {
                return me == null ? notLoggedIn() : Answer.error(404, title, "No such " + title.toLowerCase() + ".");
            }
            return postComment(call, on, mark + call.path("id"), me);
        });
        Router.Handler change = call -> changeComment(call, comment(item.apply(call), call.path("comment")), "Text");
        router.post(API + kind + "/{id}/comment/{comment}/edit", change);
        router.post(API + kind + "/{id}/comment/{comment}/delete", change);
    }

    /**
     * Keeps the caller's comment (Text) on a photo, an upload or a collection as its Comment, with
     * an id of the form ITEM-N; answers Comment/@id.
     */
    private static Answer postComment(Call call, Element on, String itemId, Element me) {
        String text = call.param("Text", "").trim();
        if (text.isEmpty()) {
            return Answer.error(400, "Comment", "The comment is empty.");
        }
        Element comment = Xml.add(on, "Comment", null);
        comment.setAttribute("id", nextCommentId(on, itemId));
        comment.setAttribute("user", me.getAttribute("id"));
        Xml.add(comment, "Text", text);
        Xml.add(comment, "Date", now());
        Xml response = Xml.response();
        Xml.add(response.root(), "Comment", null).setAttribute("id", comment.getAttribute("id"));
        return Answer.xml(response);
    }

    /**
     * Edits (a path ending in edit: the request's Text into the comment's textTag) or deletes the
     * caller's own comment (null when there is no such comment).
     */
    static Answer changeComment(Call call, Element comment, String textTag) {
        Element me = call.user();
        if (me == null) {
            return notLoggedIn();
        }
        if (comment == null) {
            return Answer.error(404, "Comment", "No such comment.");
        }
        if (!me.getAttribute("id").equals(comment.getAttribute("user"))) {
            return Answer.error(403, "Comment", "This is not your comment.");
        }
        if (call.path().endsWith("/delete")) {
            comment.getParentNode().removeChild(comment);
        } else if (call.param("Text", "").trim().isEmpty()) {
            return Answer.error(400, "Comment", "The comment is empty.");
        } else {
            Xml.set(comment, textTag, call.param("Text").trim());
        }
        return Answer.xml(Xml.response());
    }

    /**
     * Comments (of a review, a check-in or a photo) as CommentResponse reads them, each with its
     * writer, its likes' count and Liked when the caller liked it, paged.
     */
    private static Answer commentList(Call call, List<Element> all) {
        Xml response = Xml.response();
        Element me = call.user();
        for (Element comment : Paging.page(response, all, call)) {
            Element item = Xml.add(response.root(), "Comment", null);
            item.setAttribute("Id", comment.getAttribute("id"));
            Element user = data().find("User", "@id", comment.getAttribute("user"));
            if (user != null) {
                userItem(item, user);
            }
            Xml.add(item, "Text", Xml.text(comment, "Text"));
            Xml.add(item, "Date", Xml.text(comment, "Date"));
            List<Element> likes = Xml.children(comment, "Like");
            Xml.add(item, "Likes", null).setAttribute("TotalCount", String.valueOf(likes.size()));
            if (me != null && likes.stream().anyMatch(l -> me.getAttribute("id").equals(l.getAttribute("user")))) {
                Xml.add(item, "Liked", null);
            }
        }
        return Answer.xml(response);
    }

    // ---------------------------------------------------------------- check-ins

    /** The check-ins kept at the place. */
    static List<Element> checkins(String resId) {
        return data().list("Checkin", c -> resId.equals(c.getAttribute("resId")));
    }

    private void registerCheckins(Router router) {
        // 2.34: a check-in at a place (Action checkin, with its Text), kept as the user's Checkin;
        // its photos are uploaded to it afterwards.
        router.post(API + "/restaurant/{resId}/action", call -> {
            Element me = call.user();
            if (me == null) {
                return notLoggedIn();
            }
            if (!"checkin".equalsIgnoreCase(call.param("Action", ""))) {
                return null;
            }
            if (place(call.path("resId")) == null) {
                return Answer.error(404, "Check-in", "No such place.");
            }
            Element checkin = data().add("Checkin");
            checkin.setAttribute("id", String.valueOf(data().nextId("Checkin", "@id")));
            checkin.setAttribute("resId", call.path("resId"));
            checkin.setAttribute("owner", me.getAttribute("id"));
            Xml.add(checkin, "text", call.param("Text", ""));
            Xml.add(checkin, "date", now());
            Xml response = Xml.response();
            response.add("checkin").setAttribute("id", checkin.getAttribute("id"));
            response.add("activity").setAttribute("id", checkin.getAttribute("id"));
            return Answer.xml(response);
        });

        // 2.36: one check-in, with its place, its writer and its photos.
        Router.Handler detail = call -> {
            Element checkin = data().find("Checkin", "@id", call.path("id"));
            if (checkin == null || (call.path("resId") != null && !call.path("resId").equals(checkin.getAttribute("resId")))) {
                return Answer.error(404, "Check-in", "No such check-in.");
            }
            Xml response = Xml.response();
            checkin(response.root(), checkin, call);
            return Answer.xml(response);
        };
        router.get(API + "/checkin/{id}", detail);
        router.get(API + "/restaurant/{resId}/checkin/{id}", detail);

        // 2.41: the place's check-ins (the check-in list's first tab), newest first; 2.14: the users
        // who checked in there (its second tab), each as a checkin action.
        router.get(API + "/restaurant/{resId}/checkins", call -> {
            Xml response = Xml.response();
            for (Element checkin : Paging.page(response, newestFirst(checkins(call.path("resId"))), call)) {
                checkin(response.root(), checkin, call);
            }
            return Answer.xml(response);
        });
        router.get(API + "/restaurant/{resId}/checkin", call -> {
            Xml response = Xml.response();
            for (Element checkin : Paging.page(response, newestFirst(checkins(call.path("resId"))), call)) {
                Element action = Xml.add(response.root(), "action", null);
                action.setAttribute("type", "checkin");
                Xml.add(action, "date", Xml.text(checkin, "date"));
                checkinUser(action, checkin);
            }
            return Answer.xml(response);
        });

        // The check-in's comments, oldest first (latest_comment: the last requestCount).
        Router.Handler comments = call -> {
            Element checkin = data().find("Checkin", "@id", call.path("id"));
            if (checkin == null) {
                return Answer.error(404, "Check-in", "No such check-in.");
            }
            List<Element> all = Xml.children(checkin, "Comment");
            if (call.path().endsWith("latest_comment")) {
                int count = call.intParam("requestCount", 3);
                all = all.subList(Math.max(0, all.size() - count), all.size());
            }
            return commentList(call, all);
        };
        router.get(API + "/checkin/{id}/latest_comment", comments);
        router.get(API + "/checkin/{id}/all_comment", comments);

        // A photo of the user's check-in: kept as the place's photo, marked with the check-in.
        router.post(MEDIA + "/restaurant/{resId}/checkin/{id}/photo", call -> {
            Element me = call.user();
            Element checkin = data().find("Checkin", "@id", call.path("id"));
            if (me == null || checkin == null || !me.getAttribute("id").equals(checkin.getAttribute("owner"))) {
                return me == null ? notLoggedIn() : Answer.error(404, "Check-in", "No such check-in.");
            }
            String id = String.valueOf(reviews().nextId("Photo", "@Id"));
            Answer answer = upload(call, checkin.getAttribute("resId"), null);
            Element photo = reviews().find("Photo", "@Id", id);
            if (photo != null) {
                photo.setAttribute("CheckinId", checkin.getAttribute("id"));
            }
            return answer;
        });

        // 2.56: before the edit screen opens, the writer's own check-in as the detail reads it.
        router.post(API + "/restaurant/{resId}/checkin/{id}/beginEdit", call -> {
            Element checkin = ownCheckin(call);
            if (checkin == null) {
                return checkinRefused(call);
            }
            Xml response = Xml.response();
            checkin(response.root(), checkin, call);
            return Answer.xml(response);
        });

        // 2.57: the edit screen's Post: the check-in's text (kept when none is sent).
        router.post(API + "/restaurant/{resId}/checkin/{id}/edit", call -> {
            Element checkin = ownCheckin(call);
            if (checkin == null) {
                return checkinRefused(call);
            }
            if (call.param("Text") != null) {
                Xml.set(checkin, "text", call.param("Text"));
            }
            return Answer.xml(Xml.response());
        });

        // 2.59: deleting the writer's check-in, with its photos; the place's count goes down.
        router.post(API + "/restaurant/{resId}/checkin/{id}/delete", call -> {
            Element checkin = ownCheckin(call);
            if (checkin == null) {
                return checkinRefused(call);
            }
            for (Element photo : reviews().list("Photo", p -> checkin.getAttribute("id").equals(p.getAttribute("CheckinId")))) {
                reviews().remove(photo);
            }
            data().remove(checkin);
            return Answer.xml(Xml.response());
        });

        // 2.58: the edit screen's remove of one of the check-in's photos.
        router.post(API + "/restaurant/{resId}/checkin/{id}/photo/{photo}/delete", call -> {
            Element checkin = ownCheckin(call);
            if (checkin == null) {
                return checkinRefused(call);
            }
            Element photo = reviews().find("Photo", "@Id", call.path("photo"));
            if (photo == null || !checkin.getAttribute("id").equals(photo.getAttribute("CheckinId"))) {
                return Answer.error(404, "Photo", "No such photo.");
            }
            reviews().remove(photo);
            return Answer.xml(Xml.response());
        });

        // 21.1, 21.5, 21.6: a comment on a check-in; its writer edits it, its writer or the
        // check-in's deletes it.
        router.post(API + "/checkin/{id}/comment", call -> {
            Element me = call.user();
            if (me == null) {
                return notLoggedIn();
            }
            Element checkin = data().find("Checkin", "@id", call.path("id"));
            if (checkin == null) {
                return Answer.error(404, "Check-in", "No such check-in.");
            }
            String text = call.param("Text", "").trim();
            if (text.isEmpty()) {
                return Answer.error(400, "Comment", "The comment is empty.");
            }
            Element comment = Xml.add(checkin, "Comment", null);
            // "c" marks a check-in's comment, whose likes are sent under review/ as a review's are
            comment.setAttribute("id", nextCommentId(checkin, "c" + checkin.getAttribute("id")));
            comment.setAttribute("user", me.getAttribute("id"));
            Xml.add(comment, "Text", text);
            Xml.add(comment, "Date", now());
            Xml response = Xml.response();
            Xml.add(response.root(), "Comment", null).setAttribute("id", comment.getAttribute("id"));
            return Answer.xml(response);
        });
        router.post(API + "/checkin/{id}/comment/{comment}/edit", call -> editComment(call, data().find("Checkin", "@id", call.path("id"))));
        router.post(API + "/checkin/{id}/comment/{comment}/delete", call -> deleteComment(call, data().find("Checkin", "@id", call.path("id"))));

        // 2.76: like (Action like) or unlike (unlike, dislike) a check-in.
        router.post(API + "/checkin/{id}/like", call -> {
            Element me = call.user();
            if (me == null) {
                return notLoggedIn();
            }
            Element checkin = data().find("Checkin", "@id", call.path("id"));
            if (checkin == null) {
                return Answer.error(404, "Check-in", "No such check-in.");
            }
            Answer refused = like(checkin, me, call.param("Action", ""));
            return refused != null ? refused : Answer.xml(Xml.response());
        });
    }

    /** The caller's own check-in of the path's id (at the path's place), or null. */
    private static Element ownCheckin(Call call) {
        Element me = call.user();
        Element checkin = data().find("Checkin", "@id", call.path("id"));
        return me == null || checkin == null || !me.getAttribute("id").equals(checkin.getAttribute("owner"))
                || !call.path("resId").equals(checkin.getAttribute("resId")) ? null : checkin;
    }

    private static Answer checkinRefused(Call call) {
        return call.user() == null ? notLoggedIn() : Answer.error(404, "Check-in", "No such check-in of yours.");
    }

    /** A check-in as CheckinDetailResponse and ListRestaurantCheckinResponse read it. */
    private static void checkin(Element parent, Element checkin, Call call) {
        userAction(parent, checkin, "checkin", "CheckinId", call);
    }

    /**
     * A user's check-in or upload at a place (kind: its element and type) with its text, date,
     * writer and place, the photos marked with its id (photoMark), and its likes and comments.
     */
    private static Element userAction(Element parent, Element checkin, String kind, String photoMark, Call call) {
        Element copy = Xml.add(parent, kind, null);
        copy.setAttribute("id", checkin.getAttribute("id"));
        copy.setAttribute("resId", checkin.getAttribute("resId"));
        copy.setAttribute("type", kind);
        Xml.add(copy, "text", Xml.text(checkin, "text"));
        Xml.add(copy, "date", Xml.text(checkin, "date"));
        checkinUser(copy, checkin);
        placeRes(copy, checkin.getAttribute("resId"));
        Element photos = Xml.add(copy, "photos", null);
        List<Element> kept = reviews().list("Photo", p -> checkin.getAttribute("id").equals(p.getAttribute(photoMark)));
        photos.setAttribute("totalcount", String.valueOf(kept.size()));
        for (Element p : kept) {
            photo(photos, p, call).setAttribute("id", p.getAttribute("Id"));
        }
        Xml.add(copy, "likes", null).setAttribute("totalcount", String.valueOf(Xml.children(checkin, "Like").size()));
        Element viewer = call.user();
        if (viewer != null && Xml.children(checkin, "Like").stream().anyMatch(l -> viewer.getAttribute("id").equals(l.getAttribute("user")))) {
            Xml.add(copy, "userLike", null);
        }
        Xml.add(copy, "comments", null).setAttribute("totalcount", String.valueOf(Xml.children(checkin, "Comment").size()));
        return copy;
    }

    /** The check-in's writer under parent: id, status, name, photo and counts. */
    private static void checkinUser(Element parent, Element checkin) {
        actionUser(parent, data().find("User", "@id", checkin.getAttribute("owner")));
    }

    /** A user as the writer of a check-in, an upload or a photo under parent. */
    private static void actionUser(Element parent, Element owner) {
        Element user = Xml.add(parent, "user", null);
        user.setAttribute("id", owner.getAttribute("id"));
        user.setAttribute("status", owner.getAttribute("status"));
        Xml.add(user, "name", Xml.text(owner, "Name"));
        if (Xml.child(owner, "photo") != null) {
            Xml.copy(user, Xml.child(owner, "photo"));
        }
        memberCounts(user, owner);
    }

    // ---------------------------------------------------------------- saved addresses

    private void registerAddresses(Router router) {
        // 3.74: the user's saved addresses (the profile's contact info), paged.
        router.get(API + "/user/address", call -> {
            Element me = call.user();
            if (me == null) {
                return notLoggedIn();
            }
            Xml response = Xml.response();
            for (Element item : Paging.page(response, Xml.children(addresses(me), "Item"), call)) {
                response.copy(item);
            }
            return Answer.xml(response);
        });

        // 3.75 and 3.76: a new address, or changes to one (what the request gives).
        router.post(API + "/user/address/new", call -> {
            Element me = call.user();
            if (me == null) {
                return notLoggedIn();
            }
            if (call.param("Address", "").trim().isEmpty()) {
                return Answer.error(400, "Address", "The address is empty.");
            }
            int id = 0;
            for (Element user : data().list("User")) {
                for (Element kept : Xml.children(addresses(user), "Item")) {
                    id = Math.max(id, Integer.parseInt(kept.getAttribute("Id")));
                }
            }
            Element item = Xml.add(addresses(me), "Item", null);
            item.setAttribute("Id", String.valueOf(id + 1));
            writeAddress(item, call);
            return Answer.xml(Xml.response());
        });
        router.post(API + "/user/address/{id}/edit", call -> {
            Element me = call.user();
            Element item = me == null ? null : ownAddress(me, call.path("id"));
            if (item == null) {
                return me == null ? notLoggedIn() : Answer.error(404, "Address", "No such address.");
            }
            writeAddress(item, call);
            return Answer.xml(Xml.response());
        });

        // 3.77: removes one of the user's addresses.
        router.post(API + "/user/address/{id}/delete", call -> {
            Element me = call.user();
            Element item = me == null ? null : ownAddress(me, call.path("id"));
            if (item == null) {
                return me == null ? notLoggedIn() : Answer.error(404, "Address", "No such address.");
            }
            item.getParentNode().removeChild(item);
            return Answer.xml(Xml.response());
        });
    }

    /** The user's Addresses element, made when absent. */
    private static Element addresses(Element user) {
        Element addresses = Xml.child(user, "Addresses");
        return addresses != null ? addresses : Xml.add(user, "Addresses", null);
    }

    private static Element ownAddress(Element me, String id) {
        for (Element item : Xml.children(addresses(me), "Item")) {
            if (item.getAttribute("Id").equals(id)) {
                return item;
            }
        }
        return null;
    }

    /** The request's Name, Address, Phone, Email, ContactName and pos (lat, long), into the address. */
    private static void writeAddress(Element item, Call call) {
        for (String name : new String[] {"Name", "Address", "Phone", "Email", "ContactName"}) {
            if (call.param(name) != null) {
                Xml.set(item, name, call.param(name));
            }
        }
        Element pos = call.bodyChild("pos");
        if (pos != null) {
            Element kept = Xml.child(item, "Pos");
            if (kept != null) {
                item.removeChild(kept);
            }
            kept = Xml.add(item, "Pos", null);
            Xml.add(kept, "Lat", Xml.text(pos, "lat"));
            Xml.add(kept, "Long", Xml.text(pos, "long"));
        }
    }

    // ---------------------------------------------------------------- places that users add

    /**
     * A place that a user added (its NewPlace, still pending) in the shape of the core area's
     * places, for the place page's calls (its preview); null when no NewPlace has the id.
     */
    static Element newPlace(String id) {
        Element added = data().find("NewPlace", "@id", id);
        if (added == null) {
            return null;
        }
        Element place = Xml.newDocument().createElement("Place");
        place.setAttribute("Id", id);
        place.setAttribute("CityId", added.getAttribute("CityId"));
        place.setAttribute("DistrictId", added.getAttribute("DistrictId"));
        place.setAttribute("TypeId", Xml.text(added, "type"));
        place.setAttribute("BrandId", "");
        for (Element child : Xml.children(added, null)) {
            Xml.copy(place, child);
        }
        Xml.add(place, "photo", null); // no photo yet: an empty one, as the place page and its map read it
        return place;
    }

    private void registerNewPlaces(Router router) {
        // 2.x: a new place as the user suggests it, kept as their NewPlace (state draft, until
        // the site's editors approve it); its photos are uploaded to its id afterwards.
        router.post(API + "/restaurant/newInfo", call -> {
            Element me = call.user();
            if (me == null) {
                return notLoggedIn();
            }
            if (call.param("Name", "").isEmpty() || call.param("Address", "").isEmpty()) {
                return Answer.error(400, "New place", "A name and an address are needed.");
            }
            int id = Math.max(data().nextId("NewPlace", "@id"), Data.of("core").nextId("Place", "@Id"));
            Element place = data().add("NewPlace");
            place.setAttribute("id", String.valueOf(id));
            place.setAttribute("owner", me.getAttribute("id"));
            place.setAttribute("state", "draft");
            place.setAttribute("CityId", call.param("City", ""));
            place.setAttribute("DistrictId", call.param("District", ""));
            Xml.add(place, "name", call.param("Name"));
            Xml.add(place, "address", call.param("Address"));
            Xml.add(place, "type", call.param("Type", ""));
            Xml.add(place, "status", "0");
            Element pos = call.bodyChild("Pos");
            if (pos != null) {
                Element kept = Xml.add(place, "pos", null);
                Xml.add(kept, "lat", Xml.text(pos, "Lat"));
                Xml.add(kept, "long", Xml.text(pos, "Long"));
            }
            // its phones ("a,b"), website, price range (Min, Max) and hours (Range from, to) as the core area's places hold them
            for (String phone : call.param("Phone", "").split(",")) {
                if (!phone.trim().isEmpty()) {
                    Xml.add(place, "phone", phone.trim());
                }
            }
            if (!call.param("Website", "").isEmpty()) {
                Xml.add(place, "website", call.param("Website"));
            }
            PaymentRoutes.keepPriceAndHours(call, place, "Range");
            Xml response = Xml.response();
            Element res = response.add("res");
            res.setAttribute("id", String.valueOf(id));
            res.setAttribute("AlbumId", id + "1");
            return Answer.xml(response);
        });

        // 3.x: the places that a user added, approved or still pending (type draft), newest first,
        // each with its first photo and photo count.
        router.get(API + "/user/{id}/restaurant/suggest", call -> {
            String type = call.param("type", "approved");
            List<Element> found = newestFirst(data().list("NewPlace", p -> call.path("id").equals(p.getAttribute("owner"))
                    && type.equalsIgnoreCase(p.getAttribute("state"))));
            Xml response = Xml.response();
            for (Element place : Paging.page(response, found, call)) {
                Element item = Xml.add(response.root(), "item", null);
                item.setAttribute("id", place.getAttribute("id"));
                for (Element child : Xml.children(place, null)) {
                    Xml.copy(item, child);
                }
                List<Element> photos = reviews().list("Photo", p -> place.getAttribute("id").equals(p.getAttribute("ResId")));
                if (!photos.isEmpty()) {
                    photo(item, photos.get(0), call).setAttribute("id", photos.get(0).getAttribute("Id"));
                } else {
                    Xml.add(item, "photo", null); // no photo yet: an empty one, as the list's rows read it
                }
                Xml.add(item, "photos", null).setAttribute("totalcount", String.valueOf(photos.size()));
                Xml.add(item, "reviews", null).setAttribute("totalcount", "0");
            }
            return Answer.xml(response);
        });
    }

    // ---------------------------------------------------------------- feedback

    private void registerFeedback(Router router) {
        // 3.32: the feedback form (and the contact form) keeps its fields as a Feedback, of the
        // user when logged in, and answers its report id (PostFeedbackResponse: Report/@Id).
        router.post(FEEDBACK + "/user/feedback", call -> {
            if (call.param("Note", "").trim().isEmpty()) {
                return Answer.error(400, "Feedback", "Please write your feedback.");
            }
            Element me = call.user();
            int id = data().nextId("Feedback", "@id");
            Element feedback = data().add("Feedback");
            feedback.setAttribute("id", String.valueOf(id));
            feedback.setAttribute("user", me == null ? "" : me.getAttribute("id"));
            feedback.setAttribute("pos", String.valueOf(call.param("POS") != null));
            for (String field : new String[]{"Product", "Name", "Email", "Phone", "Address", "Note"}) {
                Xml.add(feedback, field, call.param(field, ""));
            }
            Xml.add(feedback, "Date", now());
            Xml response = Xml.response();
            response.add("Report").setAttribute("Id", String.valueOf(id));
            return Answer.xml(response);
        });
        // the form's photos, uploaded one by one (multipart) under the report id: kept on the
        // Feedback by their name, type and size
        router.post(FEEDBACK + "/report/{id}/upload", call -> {
            Element feedback = data().find("Feedback", "@id", call.path("id"));
            if (feedback == null) {
                return Answer.error(404, "Feedback", "No such report.");
            }
            for (Call.Part part : call.parts()) {
                if (part.fileName != null && part.content.length > 0) {
                    Element photo = Xml.add(feedback, "Photo", null);
                    photo.setAttribute("file", part.fileName);
                    photo.setAttribute("type", String.valueOf(part.contentType));
                    photo.setAttribute("size", String.valueOf(part.content.length));
                    return Answer.xml(Xml.response());
                }
            }
            return Answer.error(400, "Upload", "No picture in the upload.");
        });
    }

    // ---------------------------------------------------------------- campaigns: the user's part

    /** The campaign (core area) of the path's id, or null. */
    private static Element campaign(Call call) {
        return Data.of("core").find("Campaign", "@Id", call.path("id"));
    }

    /** The caller's unlocks (core area) of the path's campaign, on the days from to to when given. */
    private static List<Element> myUnlocks(Call call, Element me) {
        String from = call.param("from", "");
        String to = call.param("to", "");
        return Data.of("core").list("Unlock", u -> call.path("id").equals(u.getAttribute("CampaignId"))
                && me.getAttribute("id").equals(u.getAttribute("UserId"))
                && (from.isEmpty() || u.getAttribute("Date").compareTo(from.substring(0, Math.min(10, from.length()))) >= 0)
                && (to.isEmpty() || u.getAttribute("Date").compareTo(to.substring(0, Math.min(10, to.length()))) <= 0));
    }

    private void registerCampaigns(Router router) {
        // 31.2: the play rule that the review screen shows at a place of the campaign: its name,
        // rule and the tip of its prize (data/user.xml CampaignPrize).
        router.get(API + "/campaign/{id}/play", call -> {
            Element campaign = campaign(call);
            if (campaign == null) {
                return Answer.error(404, "Not found", "No campaign with the id " + call.path("id"));
            }
            Element prize = data().find("CampaignPrize", "@campaign", call.path("id"));
            Xml response = Xml.response();
            Element item = response.add("Campaign");
            item.setAttribute("Id", campaign.getAttribute("Id"));
            item.setAttribute("code", campaign.getAttribute("Code"));
            Xml.add(item, "Name", Xml.text(campaign, "Name"));
            Element rule = Xml.add(item, "Rule", null);
            Xml.add(rule, "Desc", Xml.text(campaign, "desc"));
            Element step = Xml.add(Xml.add(rule, "Play", null), "Step", null);
            step.setAttribute("action", "unlock");
            if (prize != null) {
                Element share = Xml.add(step, "Share", null);
                share.setAttribute("target", "facebook");
                Xml.add(Xml.add(share, "Tip", null), "Desc", "Post a review with photos here to unlock the place: "
                        + prize.getAttribute("unlocks") + " places win " + Xml.text(prize, "Name") + ".");
            }
            return Answer.xml(response);
        });

        // 31.6: the lucky draw after a review with photos (its Activity) at a place of the campaign:
        // the place is unlocked once; at the prize's count of places the caller wins it (an award,
        // its id as the LuckyDraw's), and is asked for their contact details until they gave them.
        router.post(API + "/campaign/{id}/unlock", call -> {
            Element me = call.user();
            if (me == null) {
                return notLoggedIn();
            }
            if (campaign(call) == null) {
                return Answer.error(404, "Not found", "No campaign with the id " + call.path("id"));
            }
            Element activity = call.bodyChild("Activity");
            Element review = activity == null ? null : findReview(activity.getAttribute("id"));
            if (review == null || !me.getAttribute("id").equals(review.hasAttribute("owner") ? review.getAttribute("owner") : Xml.text(review, "user/@Id"))) {
                return Answer.error(400, "Campaign", "No review of yours with this id.");
            }
            String resId = review.getAttribute("ResId");
            Element place = place(resId);
            Xml response = Xml.response();
            if (place == null || Xml.child(place, "campaigns") == null || Xml.children(Xml.child(place, "campaigns"), "campaign")
                    .stream().noneMatch(c -> call.path("id").equals(c.getAttribute("id")))) {
                response.add("Message", placeName(resId) + " is not a place of this campaign.");
                return Answer.xml(response);
            }
            String userId = me.getAttribute("id");
            if (myUnlocks(call, me).stream().anyMatch(u -> resId.equals(u.getAttribute("ResId")))) {
                response.add("Message", "You have already unlocked " + placeName(resId) + ".");
                return Answer.xml(response);
            }
            Element unlock = Data.of("core").add("Unlock");
            unlock.setAttribute("CampaignId", call.path("id"));
            unlock.setAttribute("UserId", userId);
            unlock.setAttribute("ResId", resId);
            unlock.setAttribute("Date", java.time.LocalDate.now().toString());
            int count = myUnlocks(call, me).size();
            Element prize = data().find("CampaignPrize", "@campaign", call.path("id"));
            int needed = prize == null ? 0 : Integer.parseInt(prize.getAttribute("unlocks"));
            if (prize != null && count == needed) {
                Element award = data().add("CampaignAward");
                award.setAttribute("Id", String.valueOf(data().nextId("CampaignAward", "@Id")));
                award.setAttribute("campaign", call.path("id"));
                award.setAttribute("user", userId);
                Xml.add(award, "Date", now());
                Xml.add(award, "Name", Xml.text(prize, "Name"));
                Xml.add(award, "Status", "Waiting for delivery").setAttribute("color", "#E65100");
                response.add("LuckyDraw").setAttribute("Id", award.getAttribute("Id"));
                response.add("Message", "You unlocked " + count + " places and won " + Xml.text(prize, "Name") + "!");
                if (data().find("CampaignPlayer", "@user", userId) != null) {
                    response.add("Subscribed");
                }
            } else {
                response.add("Message", "You unlocked " + placeName(resId) + (needed > count ? " (" + count + " of " + needed + ")." : "."));
            }
            return Answer.xml(response);
        });

        // 31.x: a winner's contact details for the prize (kept, one per user and campaign).
        router.post(API + "/user/campaign/{id}/submit", call -> {
            Element me = call.user();
            if (me == null) {
                return notLoggedIn();
            }
            if (call.param("Name", "").isEmpty() || call.param("Phone", "").isEmpty()) {
                return Answer.error(400, "Campaign", "A name and a phone number are needed.");
            }
            Element player = data().list("CampaignPlayer", p -> me.getAttribute("id").equals(p.getAttribute("user"))
                    && call.path("id").equals(p.getAttribute("campaign"))).stream().findFirst().orElse(null);
            if (player == null) {
                player = data().add("CampaignPlayer");
                player.setAttribute("campaign", call.path("id"));
                player.setAttribute("user", me.getAttribute("id"));
            }
            copyParams(call, player, "Name", "Email", "Phone", "MobileOperator", "Note");
            return Answer.xml(Xml.response());
        });

        // 31.x: the count of the caller's unlocks in a week of the weekly board (from, to).
        router.get(API + "/user/campaign/{id}/weekly", call -> {
            Element me = call.user();
            if (me == null) {
                return notLoggedIn();
            }
            Xml response = Xml.response();
            Xml.add(response.root(), "Unlocks", null).setAttribute("totalCount", String.valueOf(myUnlocks(call, me).size()));
            return Answer.xml(response);
        });

        // 31.x: the places that the caller unlocked (from, to when given), newest first, paged.
        router.get(API + "/user/campaign/{id}/unlock", call -> {
            Element me = call.user();
            if (me == null) {
                return notLoggedIn();
            }
            List<Element> mine = myUnlocks(call, me);
            mine.sort(java.util.Comparator.comparing((Element u) -> u.getAttribute("Date")).reversed());
            Xml response = Xml.response();
            for (Element unlock : Paging.page(response, mine, call)) {
                Element item = Xml.add(response.root(), "Unlock", null);
                Element res = Xml.add(item, "res", null);
                res.setAttribute("Id", unlock.getAttribute("ResId"));
                Element place = place(unlock.getAttribute("ResId"));
                for (String tag : new String[] {"name", "address", "pos", "photo", "ratings"}) {
                    if (place != null && Xml.child(place, tag) != null) {
                        photo(res, Xml.child(place, tag), call);
                    }
                }
                Xml.add(res, "Date", unlock.getAttribute("Date"));
            }
            return Answer.xml(response);
        });

        // 31.x: the caller's awards of the campaign, newest first, paged.
        router.get(API + "/user/campaign/{id}/award", call -> {
            Element me = call.user();
            if (me == null) {
                return notLoggedIn();
            }
            List<Element> mine = newestFirst(data().list("CampaignAward", a -> call.path("id").equals(a.getAttribute("campaign"))
                    && me.getAttribute("id").equals(a.getAttribute("user"))));
            Xml response = Xml.response();
            for (Element award : Paging.page(response, mine, call)) {
                Element item = Xml.add(response.root(), "Award", null);
                item.setAttribute("id", award.getAttribute("Id"));
                for (Element child : Xml.children(award, null)) {
                    Xml.copy(item, child);
                }
            }
            return Answer.xml(response);
        });
    }
}
