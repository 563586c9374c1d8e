// Stand-in API server (see StandInServer): the user area's routes, over data/user.xml.
package server;

import org.w3c.dom.Element;

/**
 * The user area: login and sign-up, reviews, uploads, collections, profile, notifications, events and news.
 */
public final class UserRoutes implements Routes {

    private static final String API = "/api";

    @Override
    public void register(Router router) {
        registerLogin(router);
    }

    private static Data data() {
        return Data.of("user");
    }

    // ---------------------------------------------------------------- login, sign-up, profile

    private void registerLogin(Router router) {
        // 3.2, 3.62 and 3.82: the app sends Password as typed when it has no key to encrypt it
        // with; an EPassword can't be read here, so it never matches.
        Router.Handler login = call -> {
            Element user = data().find("User", "Email", call.param("Email", "").trim());
            if (user == null || call.param("Password") == null
                    || !call.param("Password").equals(Xml.text(user, "Password"))) {
                return Answer.error(401, "Login failed", "The email or password is not correct.");
            }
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

        // 3.1: sign-up keeps a new user, logged in with a new token.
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
            Xml.set(user, "Email", email);
            Xml.set(user, "JoinDate", java.time.LocalDate.now().toString());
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

        // 3.5: logout; the app clears its own session. The user's token stays, as the other
        // areas' runs use the data set's tokens.
        router.post(API + "/user/logout", call -> Answer.xml(Xml.response()));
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
        Element viewer = call.user();
        if (!own && viewer != null && isFollowing(viewer.getAttribute("id"), id)) {
            Xml.add(copy, "Following", null);
        }
        if (own) {
            response.add("AuthorizedToken", Xml.text(user, "Token"));
        }
        return response;
    }

    static boolean isFollowing(String userId, String targetId) {
        return !data().list("Follow", f -> userId.equals(f.getAttribute("user"))
                && targetId.equals(f.getAttribute("target"))).isEmpty();
    }
}
