package com.pellavio.common.model.services;

import com.pellavio.common.model.Photo;
import com.pellavio.tablenow.models.services.TableNowService;

/**
 * The table booking service as the home screen shows it: the TableNow settings with the photo of
 * its home tile.
 */
public class FTableNowService extends TableNowService implements IHomePhoto {
    private Photo homePhoto;

    public FTableNowService(String serviceName) {
        super(serviceName);
    }

    @Override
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
        setUrl(service.getUrl());
        setNamePayment(service.getNamePayment());
        setSupportPlatform(service.getSupportPlatform());
        setPhoto(service.getPhoto());
        setIcon(service.getIcon());
    }
}
