/*
 * Uploaded-photo variant of the photo row. It reuses the parent's fields and narrows getData to
 * this class. It replaces the default type with the uploaded type right after the parent
 * constructor runs.
 */
package com.pellavio.ui.functions.post.review.detail.review.model;

import com.pellavio.common.base.viewholder.FoodyRvViewHolderType;
import com.pellavio.common.model.Photo;

public class PhotoUserActionModelUploaded
        extends PhotoUserActionModel<PhotoUserActionModelUploaded> {

    public PhotoUserActionModelUploaded(Photo photo, int showCount) {
        super(photo, showCount);
        setViewType(FoodyRvViewHolderType.TYPE_USER_ACTION_DETAIL_PHOTO_UPLOADED);
    }

    @Override
    public PhotoUserActionModelUploaded getData() {
        return this;
    }

    public PhotoUserActionModelUploaded(Photo photo) {
        this(photo, 0);
    }

}
