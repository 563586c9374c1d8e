package com.pellavio.ui.functions.post.review.model;

import com.pellavio.common.model.HashTag;

/**
 * A row of the hashtag suggestions: a group title (type 100, no hashtag) or a hashtag to pick
 * (type 200).
 */
public class HashTagViewModel {

    private String title;
    private HashTag hashTag;
    private int type;

    public HashTagViewModel(String title, HashTag hashTag, int type) {
        this.title = title;
        this.hashTag = hashTag;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public HashTag getHashTag() {
        return hashTag;
    }

    public int getType() {
        return type;
    }
}
