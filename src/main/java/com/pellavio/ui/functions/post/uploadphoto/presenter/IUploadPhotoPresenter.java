package com.pellavio.ui.functions.post.uploadphoto.presenter;

import android.app.Activity;

/**
 * Asks for the upload group of a place, under which photos are uploaded.
 */
public interface IUploadPhotoPresenter {

    void doGetHeaderUploadPhoto(Activity activity, String resId);
}
