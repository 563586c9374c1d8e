// Stand-in API server (see StandInServer): routing of a call to its handler.
package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Routes by method and path pattern. A pattern's "{name}" segment takes any one segment, which
 * the handler reads with Call.path(name); a last segment "*" takes the rest of the path. Calls are
 * answered one at a time, so the handlers may change the data files' documents freely.
 */
public final class Router {

    /** Answers a call; null leaves it to the next route that matches (another area's). */
    public interface Handler {
        Answer handle(Call call) throws Exception;
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.segments = split(pattern);
            this.handler = handler;
        }
    }

    private final List<Route> routes = new ArrayList<>();

    public Router get(String pattern, Handler handler) {
        routes.add(new Route("GET", pattern, handler));
        return this;
    }

    public Router post(String pattern, Handler handler) {
        routes.add(new Route("POST", pattern, handler));
        return this;
    }

    /** A route for GET and POST alike. */
    public Router any(String pattern, Handler handler) {
        routes.add(new Route(null, pattern, handler));
        return this;
    }

    synchronized Answer answer(Call call) throws Exception {
        String[] path = split(call.path());
        for (Route route : routes) {
            if (route.method != null && !route.method.equals(call.method())) {
                continue;
            }
            Map<String, String> values = match(route.segments, path);
            if (values != null) {
                call.pathValues(values);
                Answer answer = route.handler.handle(call);
                if (answer != null) {
                    return answer;
                }
            }
        }
        return Answer.error(404, "Not found", "No such call: " + call.method() + " " + call.path());
    }

    private static Map<String, String> match(String[] pattern, String[] path) {
        Map<String, String> values = new HashMap<>();
        for (int i = 0; i < pattern.length; i++) {
            if ("*".equals(pattern[i]) && i == pattern.length - 1) {
                values.put("*", String.join("/", java.util.Arrays.copyOfRange(path, Math.min(i, path.length), path.length)));
                return values;
            }
            if (i >= path.length) {
                return null;
            }
            if (pattern[i].startsWith("{") && pattern[i].endsWith("}")) {
                values.put(pattern[i].substring(1, pattern[i].length() - 1), path[i]);
            } else if (!pattern[i].equalsIgnoreCase(path[i])) {
                return null;
            }
        }
        return pattern.length == path.length ? values : null;
    }

    private static String[] split(String path) {
        String trimmed = path.replaceAll("^/+|/+$", "");
        return trimmed.isEmpty() ? new String[0] : trimmed.split("/+");
    }
}
