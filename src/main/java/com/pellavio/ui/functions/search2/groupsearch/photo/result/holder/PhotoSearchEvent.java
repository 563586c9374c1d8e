package com.pellavio.ui.functions.search2.groupsearch.photo.result.holder;

import com.pellavio.base.BaseViewListener;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.model.User;
import com.pellavio.ui.functions.homescreen.photofeed.model.PhotoFeedItem;

/**
 * Told about the clicks on a photo row of the search results.
 */
public interface PhotoSearchEvent extends BaseViewListener {

    void onOpenUser(User user);

    void onOpenRestaurant(Restaurant restaurant);

    void onOpenPhoto(PhotoFeedItem photo);

    void onOpenPhotoVideo(PhotoFeedItem photo);
}
