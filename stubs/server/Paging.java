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
        int start = Math.max(0, Math.min(items.size(), call.intParam("nextItemId", call.intParam("NextItemId", 0))));
        int count = call.intParam("requestCount", DEFAULT_COUNT);
        int end = Math.min(items.size(), start + (count > 0 ? count : DEFAULT_COUNT));
        response.attr("TotalCount", items.size());
        response.attr("ResultCount", end - start);
        if (end < items.size()) {
            response.attr("NextItemId", end);
        }
        return items.subList(start, end);
    }
}
