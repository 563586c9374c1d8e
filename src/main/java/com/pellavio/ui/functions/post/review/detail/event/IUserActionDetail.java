package com.pellavio.ui.functions.post.review.detail.event;

import com.pellavio.base.BaseViewListener;
import com.pellavio.common.model.Photo;
import com.pellavio.ui.functions.post.review.detail.Type;
import com.pellavio.ui.functions.post.review.detail.review.model.PhotoUserActionModel;

/**
 * A review, check-in or upload detail as its header rows see it: its photos, whether the viewer
 * owns it, and where it was opened from.
 */
public interface IUserActionDetail extends BaseViewListener {

    boolean isCurrentUser();

    void openPhoto(Photo photo);

    void onLoadMorePhoto(PhotoUserActionModel data);

    boolean isLoadingMorePhoto();

    void removePhoto(PhotoUserActionModel photo);

    Type checkFromEditOrPost();

    void setFromEditOrPost(Type type);
}
