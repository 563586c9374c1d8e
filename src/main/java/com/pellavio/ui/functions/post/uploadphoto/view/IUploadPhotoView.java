package com.pellavio.ui.functions.post.uploadphoto.view;

import com.pellavio.common.managers.cloudservice.response.GroupUploaderResponse;

/**
 * The photo upload screen: told when the upload group is asked for and what it answered.
 */
public interface IUploadPhotoView {

    void onGetHeaderUploadPhoto();

    void onResultGetHeaderUploadPhoto(GroupUploaderResponse result);
}
