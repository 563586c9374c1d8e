package com.pellavio.ui.functions.post.uploadphoto.view;

import com.pellavio.common.managers.cloudservice.response.UploadPhotoDetailRespone;

/**
 * The detail screen of an upload: told when it is loading and what it loaded.
 */
public interface IDetailUploadPhotoView {

    void onPrepareGetDetailUpload();

    void onLoadPhotoDetailResponse(UploadPhotoDetailRespone result);
}
