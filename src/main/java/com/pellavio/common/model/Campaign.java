package com.pellavio.common.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A marketing campaign of the app, with its pictures and page.
 */
public class Campaign implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private boolean unlock;
    private String code;
    private String name;
    private Photo promoPhoto;
    private Photo logo;
    private String url;
    private Photo bgPhoto;
    private ArrayList<Photo> intro;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isUnlock() {
        return unlock;
    }

    public void setUnlock(boolean unlock) {
        this.unlock = unlock;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Photo getPromoPhoto() {
        return promoPhoto;
    }

    public void setPromoPhoto(Photo promoPhoto) {
        this.promoPhoto = promoPhoto;
    }

    public Photo getLogo() {
        return logo;
    }

    public void setLogo(Photo logo) {
        this.logo = logo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Photo getBgPhoto() {
        return bgPhoto;
    }

    public void setBgPhoto(Photo bgPhoto) {
        this.bgPhoto = bgPhoto;
    }

    public ArrayList<Photo> getIntro() {
        return intro;
    }

    public void setIntro(ArrayList<Photo> intro) {
        this.intro = intro;
    }
}
