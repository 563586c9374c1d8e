package com.pellavio.base.listview.viewmodel;

import com.pellavio.base.listview.viewholder.RvViewHolderType;
import com.pellavio.common.model.Photo;

/**
 * Simple row with an icon (a resource or a photo), a title and a subtitle; code tells the rows
 * apart when one is clicked.
 */
public class SimpleViewModel<D> extends BaseRvViewModel<D> {

    private String code;
    private String title;
    private String subTitle;
    private int imgResourceId = -1;
    private Photo photo;

    public SimpleViewModel() {
        setViewType(RvViewHolderType.TYPE_NORMAL);
    }

    public SimpleViewModel(String code, String title, int imgResourceId) {
        this();
        this.code = code;
        this.title = title;
        this.imgResourceId = imgResourceId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public int getImgResourceId() {
        return imgResourceId;
    }

    public void setImgResourceId(int imgResourceId) {
        this.imgResourceId = imgResourceId;
    }

    public Photo getPhoto() {
        return photo;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }
}
