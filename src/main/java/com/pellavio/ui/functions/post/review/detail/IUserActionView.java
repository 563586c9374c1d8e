package com.pellavio.ui.functions.post.review.detail;

import android.content.Intent;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.ui.functions.post.review.detail.review.model.PhotoUserActionModel;

/**
 * A review, check-in or upload detail screen as its presenter and event logic see it.
 */
public interface IUserActionView {

    void onDataReceived(CloudResponse response, int requestCode);

    void onRefeshView();

    void onRemovePhoto(PhotoUserActionModel removePhotoModel);

    void updatePhotoVideoSize();

    void startActivityForResult(Intent intent, int requestCode);
}
