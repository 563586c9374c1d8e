// Stand-in for the app's own API server, which can't be had here: a small local server that
// answers the calls that the app's jobs reach, computed from the request and the data files.
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.concurrent.Executors;

/**
 * Starts the stand-in on 127.0.0.1 at the port of the setting "pellavio.server.url" (the app's
 * own setting, default http://127.0.0.1:8080). Every base address that the app builds (api,
 * payment/api, push/api, pos/api, media/api, feedback/api, and the delivery, express and table
 * addresses that the metadata hands out) is a path prefix on this one server. Each area's routes
 * are registered from its own route file; the data files are read from the folder of the setting
 * "pellavio.server.data" (default stubs/server/data).
 */
public final class StandInServer {

    public static final String SERVER_URL_PROPERTY = "pellavio.server.url";
    private static final String DEFAULT_SERVER_URL = "http://127.0.0.1:8080";

    private final HttpServer http;

    private StandInServer(HttpServer http) {
        this.http = http;
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = start(System.getProperty(SERVER_URL_PROPERTY, DEFAULT_SERVER_URL));
        System.out.println("Stand-in server listening on " + server.address());
    }

    /**
     * Starts the server at the port of the given address, on the loopback interface alone.
     */
    public static StandInServer start(String serverUrl) throws IOException {
        int port = URI.create(serverUrl).getPort();
        Router router = new Router();
        for (Routes routes : Routes.AREAS) {
            routes.register(router);
        }
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port < 0 ? 80 : port), 0);
        http.createContext("/", exchange -> {
            Answer answer;
            try {
                answer = router.answer(new Call(exchange));
            } catch (Exception e) {
                e.printStackTrace();
                answer = Answer.error(500, "Server error", String.valueOf(e));
            }
            exchange.getResponseHeaders().set("Content-Type", answer.contentType);
            answer.headers.forEach(exchange.getResponseHeaders()::set);
            exchange.sendResponseHeaders(answer.code, answer.body.length == 0 ? -1 : answer.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer.body);
            }
        });
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        return new StandInServer(http);
    }

    public String address() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }
}
