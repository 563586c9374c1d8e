package com.pellavio.common.model.services;

import com.pellavio.common.model.Photo;

/**
 * Ordering at the table through the place's POS.
 */
public class POSService extends CountryService implements IHomePhoto {
    public static String SERVICENAME = "Pos";

    private String url;
    private int rangeLimit;
    private boolean scanOfflinePOS;
    private Photo homePhoto;

    public POSService(String serviceName) {
        super(serviceName);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getRangeLimit() {
        return rangeLimit;
    }

    public void setRangeLimit(int rangeLimit) {
        this.rangeLimit = rangeLimit;
    }

    public boolean isScanOfflinePOS() {
        return scanOfflinePOS;
    }

    public void setScanOfflinePOS(boolean scanOfflinePOS) {
        this.scanOfflinePOS = scanOfflinePOS;
    }

    public Photo getHomePhoto() {
        return homePhoto;
    }

    public void setHomePhoto(Photo homePhoto) {
        this.homePhoto = homePhoto;
    }
}
