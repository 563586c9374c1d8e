// Stand-in API server (see StandInServer): an answer.
package server;

import java.nio.charset.StandardCharsets;

/**
 * An HTTP answer: an XML document under /response, JSON, or an error with the Code, title and msg
 * elements that the app's CloudResponse reads.
 */
public final class Answer {

    final int code;
    final String contentType;
    final byte[] body;

    private Answer(int code, String contentType, String body) {
        this(code, contentType, body.getBytes(StandardCharsets.UTF_8));
    }

    private Answer(int code, String contentType, byte[] body) {
        this.code = code;
        this.contentType = contentType;
        this.body = body;
    }

    /** A file as it was uploaded, such as a photo. */
    public static Answer bytes(String contentType, byte[] body) {
        return new Answer(200, contentType, body);
    }

    public static Answer xml(Xml response) {
        return new Answer(200, "text/xml; charset=utf-8", response.toString());
    }

    public static Answer json(String json) {
        return new Answer(200, "application/json; charset=utf-8", json);
    }

    public static Answer text(int code, String contentType, String text) {
        return new Answer(code, contentType, text);
    }

    /**
     * An error: the HTTP code (not 200, so the app's isHttpStatusOK is false) and
     * {@code <response><Code/><title/><msg/></response>}.
     */
    public static Answer error(int code, String title, String msg) {
        Xml response = Xml.response();
        response.add("Code", code);
        response.add("title", title);
        response.add("msg", msg);
        return new Answer(code, "text/xml; charset=utf-8", response.toString());
    }
}
