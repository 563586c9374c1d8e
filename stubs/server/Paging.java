// Stand-in API server (see StandInServer): paging of lists.
package server;

import org.w3c.dom.Element;

import java.util.List;

/**
 * Pages a list as the app asks: requestCount items from nextItemId (NextItemId in some calls, e.g.
 * the saved places and the addresses), the index at which the page starts (the first page sends none). Sets {@code /response/@TotalCount}, {@code @ResultCount}
 * and, while items are left, {@code @NextItemId}.
 */
public final class Paging {

    public static final int DEFAULT_COUNT = 20;

    private Paging() {
    }

    public static List<Element> page(Xml response, List<Element> items, Call call) {
        return page(response, items, call, false);
    }

    /**
     * As {@link #page(Xml, List, Call)}; with soFar, as the place lists' readers (BaseDataInteractor, the map
     * results) take them: ResultCount counts the items up to the page's end, and NextItemId is set on the last
     * page too, so a next page with a wider range goes on after the items already given.
     */
    public static List<Element> page(Xml response, List<Element> items, Call call, boolean soFar) {
        int start = Math.max(0, Math.min(items.size(), call.intParam("nextItemId", call.intParam("NextItemId", 0))));
        int count = call.intParam("requestCount", DEFAULT_COUNT);
        int end = Math.min(items.size(), start + (count > 0 ? count : DEFAULT_COUNT));
        response.attr("TotalCount", items.size());
        response.attr("ResultCount", soFar ? end : end - start);
        if (end < items.size() || soFar) {
            response.attr("NextItemId", end);
        }
        return items.subList(start, end);
    }
}
