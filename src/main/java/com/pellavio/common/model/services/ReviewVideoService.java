package com.pellavio.common.model.services;

/**
 * Video reviews, with the longest video allowed.
 */
public class ReviewVideoService extends CountryService {
    public static String SERVICENAME = "ReviewVideo";

    private int lengthLimit;

    public ReviewVideoService(String serviceName) {
        super(serviceName);
    }

    public int getLengthLimit() {
        return lengthLimit;
    }

    public void setLengthLimit(int lengthLimit) {
        this.lengthLimit = lengthLimit;
    }
}
