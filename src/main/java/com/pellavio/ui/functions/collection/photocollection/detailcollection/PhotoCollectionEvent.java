package com.pellavio.ui.functions.collection.photocollection.detailcollection;

import com.pellavio.base.BaseViewListener;
import com.pellavio.ui.functions.homescreen.photofeed.model.PhotoFeedItem;

/**
 * Told about the clicks on a photo of a photo collection.
 */
public interface PhotoCollectionEvent extends BaseViewListener {

    void onOpenUser(PhotoFeedItem item);

    void onOpenRestaurant(PhotoFeedItem item);

    void onOpenPhoto(PhotoFeedItem item);

    void onOpenPhotoVideo(PhotoFeedItem item);

    void detelePhotoEvent(PhotoFeedItem photoItem);
}
