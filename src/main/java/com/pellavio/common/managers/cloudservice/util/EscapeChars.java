package com.pellavio.common.managers.cloudservice.util;

/**
 * Escapes text for the XML bodies of requests.
 */
public class EscapeChars {

    /**
     * Replaces &amp;, &lt;, &gt;, " and ' by their XML entities; null stays null.
     */
    public static String forXML(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder result = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            switch (c) {
                case '&':
                    result.append("&amp;");
                    break;
                case '<':
                    result.append("&lt;");
                    break;
                case '>':
                    result.append("&gt;");
                    break;
                case '"':
                    result.append("&quot;");
                    break;
                case '\'':
                    result.append("&#039;");
                    break;
                default:
                    result.append(c);
            }
        }
        return result.toString();
    }
}
