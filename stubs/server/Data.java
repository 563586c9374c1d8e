// Stand-in API server (see StandInServer): an area's data file.
package server;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * One area's data file, data/AREA.xml: a root element that holds flat lists of elements in the
 * shape that the app reads them (a Restaurant as a place's answer holds it, a User as the
 * profile's answer holds it). What a call posts is added to or changed in the document, so that
 * a later read shows it while the server runs.
 */
public final class Data {

    public static final String DATA_DIR_PROPERTY = "pellavio.server.data";

    private static final Map<String, Data> LOADED = new HashMap<>();

    private final Document doc;

    /** The elements removed, by tag: their ids stay taken, as a server gives no id twice. */
    private final Map<String, List<Element>> removed = new HashMap<>();

    private Data(Document doc) {
        this.doc = doc;
    }

    /** The data file of an area ("core", "user", "payment", "table", "delivery"). */
    public static synchronized Data of(String area) {
        return LOADED.computeIfAbsent(area, name -> {
            Path file = Paths.get(System.getProperty(DATA_DIR_PROPERTY, "stubs/server/data"), name + ".xml");
            try (InputStream in = new FileInputStream(file.toFile())) {
                return new Data(Xml.parse(in));
            } catch (Exception e) {
                throw new IllegalStateException("Cannot read " + file.toAbsolutePath(), e);
            }
        });
    }

    public Element root() {
        return doc.getDocumentElement();
    }

    /** The root's children with the tag. */
    public List<Element> list(String tag) {
        return Xml.children(root(), tag);
    }

    /** The root's children with the tag that pass the filter. */
    public List<Element> list(String tag, Predicate<Element> filter) {
        List<Element> found = new ArrayList<>();
        for (Element el : list(tag)) {
            if (filter.test(el)) {
                found.add(el);
            }
        }
        return found;
    }

    /** The first of the root's children with the tag whose value at path (see Xml.text) is value. */
    public Element find(String tag, String path, String value) {
        for (Element el : list(tag)) {
            if (value != null && value.equals(Xml.text(el, path))) {
                return el;
            }
        }
        return null;
    }

    /** A new element with the tag, added to the root, for the caller to fill. */
    public Element add(String tag) {
        return (Element) root().appendChild(doc.createElement(tag));
    }

    public void remove(Element el) {
        removed.computeIfAbsent(el.getTagName(), tag -> new ArrayList<>()).add(el);
        el.getParentNode().removeChild(el);
    }

    /** One more than the largest number at path among the root's children with the tag, removed ones too. */
    public int nextId(String tag, String path) {
        int max = 0;
        List<Element> all = list(tag);
        all.addAll(removed.getOrDefault(tag, new ArrayList<>()));
        for (Element el : all) {
            try {
                max = Math.max(max, Integer.parseInt(Xml.text(el, path)));
            } catch (Exception ignored) {
                // not a number
            }
        }
        return max + 1;
    }
}
