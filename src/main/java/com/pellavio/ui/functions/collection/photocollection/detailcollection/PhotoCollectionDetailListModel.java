package com.pellavio.ui.functions.collection.photocollection.detailcollection;

import com.pellavio.common.model.User;
import com.pellavio.ui.functions.homescreen.photofeed.model.PhotoFeedItem;

import java.io.Serializable;
import java.util.List;

/**
 * A photo collection as the detail screen shows it: its name, owner, counts and photos.
 */
public class PhotoCollectionDetailListModel implements Serializable {

    private String id;
    private String type;
    private String name;
    private String publicType;
    private String desc;
    private String createDate;
    private int commentTotal;
    private int saveTotal;
    private User user;
    private List<PhotoFeedItem> itemList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPublicType() {
        return publicType;
    }

    public void setPublicType(String publicType) {
        this.publicType = publicType;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public int getCommentTotal() {
        return commentTotal;
    }

    public void setCommentTotal(int commentTotal) {
        this.commentTotal = commentTotal;
    }

    public int getSaveTotal() {
        return saveTotal;
    }

    public void setSaveTotal(int saveTotal) {
        this.saveTotal = saveTotal;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public List<PhotoFeedItem> getItemList() {
        return itemList;
    }

    public void setItemList(List<PhotoFeedItem> itemList) {
        this.itemList = itemList;
    }
}
