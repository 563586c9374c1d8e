package com.pellavio.ui.functions.post.review.detail.review.event;

import com.pellavio.common.model.Video;
import com.pellavio.ui.functions.post.review.detail.event.IUserActionDetail;
import com.pellavio.ui.functions.post.review.detail.review.model.HeaderReviewModel;
import com.pellavio.ui.functions.post.review.detail.review.model.HeaderVideoModel;

/**
 * A review detail as its rows and screen see it: beside the photos, the review's video, the
 * paging of its photos and the translation of its text.
 */
public interface IReviewDetail extends IUserActionDetail {

    void reset(String nextItemId, int photoResultCount, int photoTotalCount);

    String getPhotoNextItemId();

    int getPhotoTotalCount();

    int getPhotoResultCount();

    void setVideo(Video video);

    void openVideo(Video video);

    void removeVideo(HeaderVideoModel data);

    void removeAllVideo();

    void onTranslate(HeaderReviewModel data, String oldWord, String translateTo);
}
