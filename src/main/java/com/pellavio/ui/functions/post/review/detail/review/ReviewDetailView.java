package com.pellavio.ui.functions.post.review.detail.review;

import com.pellavio.common.model.Photo;
import com.pellavio.ui.functions.post.review.detail.IUserActionView;
import com.pellavio.ui.functions.post.review.detail.review.model.HeaderVideoModel;

import java.util.ArrayList;

/**
 * The review detail screen, which also shows more photos and the review's video.
 */
public interface ReviewDetailView extends IUserActionView {

    void addMorePhotos(ArrayList<Photo> photos);

    void onRemoveVideo(HeaderVideoModel model);

    /**
     * Closes the review to new comments (the review was locked).
     */
    void lockComment();
}
