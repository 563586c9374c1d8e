package com.pellavio.ui.functions.photodetail.paging;

import com.pellavio.common.model.Photo;

import java.util.List;

/**
 * The photo slide screen as the album pager sees it: the photos so far, and the pages that come
 * in.
 */
public interface AlBumLoaderCallBack {

    List<Photo> getListPhoto();

    void addAll(List<? extends Photo> photoList);

    void notifyDataSetChanged();

    void setReponseCount(int totalCount, int resultCount, String nextItemId);

    void lockLoadMore(boolean lock);
}
