package com.pellavio.common.model;

import java.io.Serializable;
import java.util.List;

/**
 * A group of collections.
 */
public class ListGroup implements Serializable {
    private static final long serialVersionUID = 1L;

    private String nextItemId;
    private int totalCount;
    private int resultCount;
    private String name;
    private List<CollectionItem> lists;

    public void setNextItemId(String nextItemId) {
        this.nextItemId = nextItemId;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setResultCount(int resultCount) {
        this.resultCount = resultCount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLists(List<CollectionItem> lists) {
        this.lists = lists;
    }
}
