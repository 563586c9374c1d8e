/*
 * Same Video row as the parent, but it sets the uploaded-video view type after the parent's, so
 * the later call wins.
 */
package com.pellavio.ui.functions.post.review.detail.review.model;

import com.pellavio.common.base.viewholder.FoodyRvViewHolderType;
import com.pellavio.common.model.Video;

public class HeaderVideoUploadedModel
        extends HeaderVideoModel {

    public HeaderVideoUploadedModel(Video row) {
        super(row);
        setViewType(FoodyRvViewHolderType.TYPE_REVIEW_DETAIL_VIDEO_UPLOADED);
    }
}
