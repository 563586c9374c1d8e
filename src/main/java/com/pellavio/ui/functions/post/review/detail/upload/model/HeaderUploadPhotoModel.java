/*
 * Header model for the upload-photo detail list. It wraps an UploadPhoto and tags itself with the
 * upload-photo detail header view type.
 */
package com.pellavio.ui.functions.post.review.detail.upload.model;

import com.pellavio.common.base.viewholder.FoodyRvViewHolderType;
import com.pellavio.common.model.UploadPhoto;
import com.pellavio.ui.functions.post.review.detail.HeaderUserActionModel;

public class HeaderUploadPhotoModel extends HeaderUserActionModel<UploadPhoto> {

    public HeaderUploadPhotoModel(UploadPhoto uploadPhoto) {
        super(uploadPhoto);
        // setData is called after the super constructor, so the UploadPhoto is explicitly stored
        // as the model's data whatever super does with it.
        setData(uploadPhoto);
        setViewType(FoodyRvViewHolderType.TYPE_UPLOAD_PHOTO_DETAIL_HEADER);
    }
}
