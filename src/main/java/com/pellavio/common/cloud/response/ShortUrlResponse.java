/*
 * Captures the shortened link from the text of the shortenURL element under response, matched
 * case-insensitively when the element ends. getShortUrl returns null until then.
 */
package com.pellavio.common.cloud.response;

import com.pellavio.cloudservice.CloudResponse;

public class ShortUrlResponse extends CloudResponse {
    private String shortUrl;
    
    public String getShortUrl() {
        return shortUrl;
    }
    
    @Override
    public void onEndElement(String realPath, String currentTag, String currentValue) {
        super.onEndElement(realPath,currentTag,currentValue);
        if ("/response/shortenURL".equalsIgnoreCase(realPath)) {
            this.shortUrl = currentValue;
        }
    }
}
