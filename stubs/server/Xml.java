// Stand-in API server (see StandInServer): XML answers and the elements of the data files.
package server;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/**
 * An answer document under {@code <response>}, and small helpers over DOM elements: a child's
 * text by path, setting a child, copying a data file's element into an answer.
 */
public final class Xml {

    private final Document doc;
    private final Element root;

    private Xml(String rootTag) {
        doc = newDocument();
        root = doc.createElement(rootTag);
        doc.appendChild(root);
    }

    /** A new answer, {@code <response/>}. */
    public static Xml response() {
        return new Xml("response");
    }

    /** A new answer under another root, for the response classes that read one (PendingPointsResponse: /activity). */
    public static Xml root(String tag) {
        return new Xml(tag);
    }

    public Element root() {
        return root;
    }

    /** Sets an attribute of {@code <response>}, such as TotalCount. */
    public Xml attr(String name, Object value) {
        root.setAttribute(name, String.valueOf(value));
        return this;
    }

    /** Adds {@code <tag>text</tag>} under {@code <response>} (no text when null). */
    public Element add(String tag, Object text) {
        return add(root, tag, text);
    }

    /** Adds an empty {@code <tag/>} under {@code <response>}. */
    public Element add(String tag) {
        return add(root, tag, null);
    }

    /** Copies an element (of a data file or a request) under {@code <response>}. */
    public Element copy(Element from) {
        return copy(root, from);
    }

    /** Adds {@code <tag>text</tag>} under parent (no text when null). */
    public static Element add(Element parent, String tag, Object text) {
        Element child = parent.getOwnerDocument().createElement(tag);
        if (text != null) {
            child.setTextContent(String.valueOf(text));
        }
        parent.appendChild(child);
        return child;
    }

    /** Copies an element, with all it holds, under parent (which may be of another document). */
    public static Element copy(Element parent, Element from) {
        Element copy = (Element) parent.getOwnerDocument().importNode(from, true);
        parent.appendChild(copy);
        return copy;
    }

    /** The direct children of parent with the tag (any tag when tag is null). */
    public static List<Element> children(Element parent, String tag) {
        List<Element> list = new ArrayList<>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (tag == null || n.getNodeName().equals(tag))) {
                list.add((Element) n);
            }
        }
        return list;
    }

    /** The first direct child with the tag, or null. */
    public static Element child(Element parent, String tag) {
        List<Element> list = children(parent, tag);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * A value by path from the element: "Name", "Address/City", "@Id" or "Address/@Id"; null when
     * absent.
     */
    public static String text(Element el, String path) {
        Element at = el;
        String[] steps = path.split("/");
        for (int i = 0; i < steps.length; i++) {
            String step = steps[i];
            if (step.startsWith("@")) {
                return at.hasAttribute(step.substring(1)) ? at.getAttribute(step.substring(1)) : null;
            }
            at = child(at, step);
            if (at == null) {
                return null;
            }
        }
        return at.getTextContent().trim();
    }

    /** The text of an escaped XML fragment (the app escapes the text it puts inside its own tags). */
    public static String unescape(String text) {
        return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&apos;", "'").replace("&#39;", "'").replace("&amp;", "&");
    }

    /** Sets the text of the direct child with the tag, adding the child when absent. */
    public static Element set(Element el, String tag, Object text) {
        Element child = child(el, tag);
        if (child == null) {
            return add(el, tag, text);
        }
        child.setTextContent(text == null ? "" : String.valueOf(text));
        return child;
    }

    static Document newDocument() {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Document parse(InputStream in) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
    }

    @Override
    public String toString() {
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            StringWriter out = new StringWriter();
            transformer.transform(new DOMSource(doc), new StreamResult(out));
            return out.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
