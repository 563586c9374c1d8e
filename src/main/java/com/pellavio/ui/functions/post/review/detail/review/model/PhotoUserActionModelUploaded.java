package com.pellavio.ui.functions.post.review.detail.review.model;

import com.pellavio.common.model.Photo;

/**
 * Photo row for uploaded photos, view type 1013 instead of 1012; getData narrows the return type.
 */
public class PhotoUserActionModelUploaded
        extends PhotoUserActionModel<PhotoUserActionModelUploaded> {

    public PhotoUserActionModelUploaded(Photo photo, int showCount) {
        super(photo, showCount);
        setViewType(1013);
    }

    @Override
    public PhotoUserActionModelUploaded getData() {
        return this;
    }

    /**
     * Delegates with showCount 0.
     */
    public PhotoUserActionModelUploaded(Photo photo) {
        this(photo, 0);
    }

}
