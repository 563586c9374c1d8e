package com.pellavio.common.model;

import java.io.Serializable;
import java.util.List;

/**
 * A group of places shown on the home screen.
 */
public class HomeCategory implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private List<Restaurant> item;
    private String type;
    private String resType;
    private int totalCount;
    private int resultCount;
    private String nextItemId;

    public void setName(String name) {
        this.name = name;
    }

    public void setItem(List<Restaurant> item) {
        this.item = item;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setResType(String resType) {
        this.resType = resType;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setResultCount(int resultCount) {
        this.resultCount = resultCount;
    }

    public void setNextItemId(String nextItemId) {
        this.nextItemId = nextItemId;
    }
}
