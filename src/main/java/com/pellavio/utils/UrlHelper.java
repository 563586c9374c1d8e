package com.pellavio.utils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Decoding links and their query strings.
 */
public class UrlHelper {

    /**
     * The text URL-decoded as UTF-8; as it is when it cannot be decoded.
     */
    public static String decodeStringWithUtf8(String text) {
        if (text == null) {
            return null;
        }
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    /**
     * The name=value pairs of a query ("a=1&b=2&a=3", or a link with "?"), each name with its
     * values in order, decoded.
     */
    public static Map<String, List<String>> splitQuery(String query) {
        Map<String, List<String>> pairs = new LinkedHashMap<>();
        if (query == null) {
            return pairs;
        }
        int question = query.indexOf('?');
        String params = question >= 0 ? query.substring(question + 1) : query;
        for (String pair : params.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int equals = pair.indexOf('=');
            String name = decodeStringWithUtf8(equals > 0 ? pair.substring(0, equals) : pair);
            String value = equals > 0 && equals < pair.length() - 1 ? decodeStringWithUtf8(pair.substring(equals + 1)) : null;
            List<String> values = pairs.get(name);
            if (values == null) {
                values = new ArrayList<>();
                pairs.put(name, values);
            }
            values.add(value);
        }
        return pairs;
    }
}
