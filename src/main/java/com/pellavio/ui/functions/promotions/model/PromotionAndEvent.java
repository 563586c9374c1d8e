package com.pellavio.ui.functions.promotions.model;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.common.model.Photo;

/**
 * One promotion or event of a place, a row of the promotions list (view type 1): its title, short
 * description, dates, photo, view count and the place (id, name, address, photo).
 */
public class PromotionAndEvent extends BaseRvViewModel<PromotionAndEvent> {
    private String id;
    private String title;
    private String shortDesc;
    private String startDate;
    private String endDate;
    private Photo photo;
    private int viewCount;
    private String resId;
    private String resName;
    private String resAddress;
    private Photo resPhoto;

    public PromotionAndEvent() {
        setViewType(1);
        setData(this);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShortDesc() {
        return shortDesc;
    }

    public void setShortDesc(String shortDesc) {
        this.shortDesc = shortDesc;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public Photo getPhoto() {
        return photo;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public String getResName() {
        return resName;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    public String getResAddress() {
        return resAddress;
    }

    public void setResAddress(String resAddress) {
        this.resAddress = resAddress;
    }

    public Photo getResPhoto() {
        return resPhoto;
    }

    public void setResPhoto(Photo resPhoto) {
        this.resPhoto = resPhoto;
    }
}
