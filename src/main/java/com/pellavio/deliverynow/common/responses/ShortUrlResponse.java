/*
 * Keeps the text of the /response/shortenURL element, matched ignoring case, as the short URL;
 * getShortUrl returns null until that element has ended.
 */
package com.pellavio.deliverynow.common.responses;

import com.pellavio.cloudservice.CloudResponse;

public class ShortUrlResponse extends CloudResponse {
    private String shortUrl;

    public String getShortUrl() {
        return shortUrl;
    }

    @Override
    public void onEndElement(String path, String name, String text) {
        super.onEndElement(path, name, text);
        if ("/response/shortenURL".equalsIgnoreCase(path)) {
            shortUrl = text;
        }
    }
}
