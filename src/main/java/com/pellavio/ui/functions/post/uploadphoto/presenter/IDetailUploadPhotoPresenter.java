package com.pellavio.ui.functions.post.uploadphoto.presenter;

/**
 * Loads the detail of an upload.
 */
public interface IDetailUploadPhotoPresenter {

    void getCheckinDetail(String uploadId);
}
