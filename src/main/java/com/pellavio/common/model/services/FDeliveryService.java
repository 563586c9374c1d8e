package com.pellavio.common.model.services;

import com.pellavio.common.model.Photo;

/**
 * The delivery service as the home screen shows it.
 */
public class FDeliveryService extends CountryService implements IHomePhoto {
    private String url;
    private String callCenter;
    private int distanceLimit;
    private int closeTimeWarning;
    private int processSteps;
    private Photo homePhoto;

    public FDeliveryService(String serviceName) {
        super(serviceName);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCallCenter() {
        return callCenter;
    }

    public void setCallCenter(String callCenter) {
        this.callCenter = callCenter;
    }

    public int getDistanceLimit() {
        return distanceLimit;
    }

    public void setDistanceLimit(int distanceLimit) {
        this.distanceLimit = distanceLimit;
    }

    public int getCloseTimeWarning() {
        return closeTimeWarning;
    }

    public void setCloseTimeWarning(int closeTimeWarning) {
        this.closeTimeWarning = closeTimeWarning;
    }

    public int getProcessSteps() {
        return processSteps;
    }

    public void setProcessSteps(int processSteps) {
        this.processSteps = processSteps;
    }

    public Photo getHomePhoto() {
        return homePhoto;
    }

    public void setHomePhoto(Photo homePhoto) {
        this.homePhoto = homePhoto;
    }
}
