package com.pellavio.ui.functions.userprofile.uploadfail;

/**
 * Told when a failed upload is retried or removed.
 */
public interface IPhotoUploadRetry {

    void onRetry(int position);

    void onRemove(int position);
}
