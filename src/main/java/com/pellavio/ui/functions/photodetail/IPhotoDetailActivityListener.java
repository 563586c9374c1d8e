package com.pellavio.ui.functions.photodetail;

import com.pellavio.common.model.Photo;

/**
 * The photo slide screen as its pages see it.
 */
public interface IPhotoDetailActivityListener {

    void zoom();

    int getTotalPhoto();

    void requestUpdatePhoto(Photo photo);

    void permitShowEdit(boolean permitEdit);

    void setRestaurantId(String resId);

    String getCommentIdFromNotification();

    void setCommentIdFromNotification(String notificationCommendId);

    void addPageChangeListener(PhotoSlideDetailActivity.IPageChange observer);

    void removePageChangeSubcriber(PhotoSlideDetailActivity.IPageChange iPageChange);
}
