package com.pellavio.utils.offline.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The user whose collection is kept offline and the ids of its places; written to a file as a
 * serialized object.
 */
public class UserOfflineInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userId;
    private List<String> listRes = new ArrayList<>();

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<String> getListRes() {
        return listRes;
    }

    /**
     * The list is copied, so it can be changed later even when a fixed-size list was given.
     */
    public void setListRes(List<String> listRes) {
        this.listRes = listRes != null ? new ArrayList<>(listRes) : new ArrayList<String>();
    }
}
