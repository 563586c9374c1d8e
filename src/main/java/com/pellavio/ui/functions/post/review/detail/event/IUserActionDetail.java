package com.pellavio.ui.functions.post.review.detail.event;

import com.pellavio.base.BaseViewListener;
import com.pellavio.common.model.Photo;
import com.pellavio.ui.functions.post.review.detail.Type;
import com.pellavio.ui.functions.post.review.detail.review.model.PhotoUserActionModel;

import java.util.ArrayList;

/**
 * A review, check-in or upload detail as its header rows see it: its photos, whether the viewer
 * owns it, and where it was opened from.
 */
public interface IUserActionDetail extends BaseViewListener {

    void setId(String id);

    void setUserId(String userId);

    void setRestaurantId(String restaurantId);

    boolean isCurrentUser();

    void openPhoto(Photo photo);

    void onLoadMorePhoto(PhotoUserActionModel data);

    boolean isLoadingMorePhoto();

    void removePhoto(PhotoUserActionModel photo);

    void removeAllPhoto();

    void setTotalPhotoCount(int photoTotalCount);

    int getPhotosSize();

    ArrayList<Photo> getPhotos();

    void addPhotos(ArrayList<Photo> photos);

    Type checkFromEditOrPost();

    void setFromEditOrPost(Type type);
}
