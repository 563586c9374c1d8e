// Stand-in API server (see StandInServer): one request, as the app's code sends it.
package server;

import com.sun.net.httpserver.HttpExchange;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.GZIPInputStream;

/**
 * A request: GET parameters from the query, a POST body as {@code <Request><Name>value</Name></Request>}
 * (or a multipart upload), the user's token from the X-Foody-User-Token header, and the path
 * values that the route's pattern took. Parameter names are matched without regard to case, as
 * the app writes them both ways.
 */
public final class Call {

    /** One part of a multipart upload. */
    public static final class Part {
        public final String name;
        public final String fileName;
        public final String contentType;
        public final byte[] content;

        Part(String name, String fileName, String contentType, byte[] content) {
            this.name = name;
            this.fileName = fileName;
            this.contentType = contentType;
            this.content = content;
        }

        public String text() {
            return new String(content, StandardCharsets.UTF_8);
        }
    }

    private final String method;
    private final String path;
    private final String host;
    private final Map<String, List<String>> query = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final List<Part> parts = new ArrayList<>();
    private final byte[] rawBody;
    private Element body;
    private Map<String, String> pathValues = Collections.emptyMap();

    Call(HttpExchange exchange) throws IOException {
        method = exchange.getRequestMethod().toUpperCase();
        path = exchange.getRequestURI().getPath();
        exchange.getRequestHeaders().forEach((name, values) -> headers.put(name, values.get(0)));
        host = headers.getOrDefault("Host", "127.0.0.1");
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String name = decode(eq < 0 ? pair : pair.substring(0, eq));
                String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
                query.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
            }
        }
        InputStream in = exchange.getRequestBody();
        if ("gzip".equalsIgnoreCase(headers.get("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        rawBody = readAll(in);
        String contentType = headers.getOrDefault("Content-Type", "");
        if (contentType.toLowerCase().startsWith("multipart/")) {
            readParts(contentType);
        } else if (rawBody.length > 0 && new String(rawBody, StandardCharsets.UTF_8).trim().startsWith("<")) {
            try {
                body = Xml.parse(new ByteArrayInputStream(rawBody)).getDocumentElement();
            } catch (Exception e) {
                body = null;
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private void readParts(String contentType) {
        int at = contentType.indexOf("boundary=");
        if (at < 0) {
            return;
        }
        String boundary = "--" + contentType.substring(at + 9).replace("\"", "").split(";")[0].trim();
        String all = new String(rawBody, StandardCharsets.ISO_8859_1);
        for (String section : all.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = section.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String partHeaders = section.substring(0, headerEnd);
            String content = section.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            parts.add(new Part(headerValue(partHeaders, "name"), headerValue(partHeaders, "filename"),
                    partHeaderLine(partHeaders, "Content-Type"), content.getBytes(StandardCharsets.ISO_8859_1)));
        }
    }

    private static String headerValue(String partHeaders, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\b" + key + "=\"([^\"]*)\"").matcher(partHeaders);
        return m.find() ? m.group(1) : null;
    }

    private static String partHeaderLine(String partHeaders, String name) {
        for (String line : partHeaders.split("\r\n")) {
            if (line.toLowerCase().startsWith(name.toLowerCase() + ":")) {
                return line.substring(name.length() + 1).trim();
            }
        }
        return null;
    }

    void pathValues(Map<String, String> values) {
        pathValues = values;
    }

    public String method() {
        return method;
    }

    public String path() {
        return path;
    }

    /** The value that the route pattern's "{name}" segment took. */
    public String path(String name) {
        return pathValues.get(name);
    }

    /** This server's address as the app reached it, for the links that the answers hand out. */
    public String baseUrl() {
        return "http://" + host;
    }

    public String header(String name) {
        return headers.get(name);
    }

    /** The logged-in user's token, or null. */
    public String token() {
        String token = headers.get("X-Foody-User-Token");
        return token == null || token.isEmpty() ? null : token;
    }

    /**
     * The logged-in user: the User element of data/user.xml whose Token is this call's token, or
     * null (no token, or one that no user has).
     */
    public org.w3c.dom.Element user() {
        return token() == null ? null : Data.of("user").find("User", "Token", token());
    }

    /**
     * A parameter: from the query, else a direct child of the body's Request element, else a
     * multipart field of that name; null when absent.
     */
    public String param(String name) {
        List<String> values = query.get(name);
        if (values != null && !values.isEmpty()) {
            return values.get(0);
        }
        Element child = bodyChild(name);
        if (child != null) {
            return child.getTextContent().trim();
        }
        for (Part part : parts) {
            if (part.fileName == null && name.equalsIgnoreCase(part.name)) {
                return part.text();
            }
        }
        return null;
    }

    public String param(String name, String orElse) {
        String value = param(name);
        return value == null || value.isEmpty() ? orElse : value;
    }

    public int intParam(String name, int orElse) {
        try {
            return Integer.parseInt(param(name).trim());
        } catch (Exception e) {
            return orElse;
        }
    }

    public double doubleParam(String name, double orElse) {
        try {
            return Double.parseDouble(param(name).trim());
        } catch (Exception e) {
            return orElse;
        }
    }

    /** Every value of a query parameter that is given more than once. */
    public List<String> params(String name) {
        List<String> values = query.get(name);
        return values == null ? Collections.emptyList() : values;
    }

    /** The POST body's Request element, or null. */
    public Element body() {
        return body;
    }

    /** A direct child of the body's Request element, by name without regard to case, or null. */
    public Element bodyChild(String name) {
        if (body == null) {
            return null;
        }
        for (Node n = body.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && n.getNodeName().equalsIgnoreCase(name)) {
                return (Element) n;
            }
        }
        return null;
    }

    public byte[] rawBody() {
        return rawBody;
    }

    /** The parts of a multipart upload (files and fields). */
    public List<Part> parts() {
        return parts;
    }
}
