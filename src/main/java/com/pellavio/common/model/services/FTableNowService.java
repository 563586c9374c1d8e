package com.pellavio.common.model.services;

import com.pellavio.common.model.Photo;
import com.pellavio.tablenow.models.services.TableNowService;

/**
 * The table booking service as the home screen shows it.
 */
public class FTableNowService extends CountryService implements IHomePhoto {
    private String callCenter;
    private String todayLimitTime;
    private Photo homePhoto;

    public FTableNowService(String serviceName) {
        super(serviceName);
    }

    public String getCallCenter() {
        return callCenter;
    }

    public void setCallCenter(String callCenter) {
        this.callCenter = callCenter;
    }

    public String getTodayLimitTime() {
        return todayLimitTime;
    }

    public void setTodayLimitTime(String todayLimitTime) {
        this.todayLimitTime = todayLimitTime;
    }

    public Photo getHomePhoto() {
        return homePhoto;
    }

    public void setHomePhoto(Photo homePhoto) {
        this.homePhoto = homePhoto;
    }

    /**
     * Takes the booking settings of the TableNow service of the metadata.
     */
    public void cloneFrom(TableNowService service) {
        if (service == null) {
            return;
        }
        setCallCenter(service.getCallCenter());
        setTodayLimitTime(service.getTodayLimitTime());
        setNamePayment(service.getNamePayment());
        setSupportPlatform(service.getSupportPlatform());
        setPhoto(service.getPhoto());
        setIcon(service.getIcon());
    }
}
