package com.pellavio.common.model.services;

import com.pellavio.common.model.Photo;

/**
 * The photo feed service, with the range in which photos are suggested.
 */
public class FoodyService extends CountryService implements IHomePhoto {
    public static String SERVICENAME = "Foody";

    private int suggestPhotoRange;
    private Photo homePhoto;

    public FoodyService(String serviceName) {
        super(serviceName);
    }

    public int getSuggestPhotoRange() {
        return suggestPhotoRange;
    }

    public void setSuggestPhotoRange(int suggestPhotoRange) {
        this.suggestPhotoRange = suggestPhotoRange;
    }

    public Photo getHomePhoto() {
        return homePhoto;
    }

    public void setHomePhoto(Photo homePhoto) {
        this.homePhoto = homePhoto;
    }
}
