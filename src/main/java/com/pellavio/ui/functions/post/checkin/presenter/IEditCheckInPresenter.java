package com.pellavio.ui.functions.post.checkin.presenter;

import android.app.Activity;

import com.pellavio.ui.functions.post.model.PhotoContent;

/**
 * Deletes a photo of a check-in, and saves the edited check-in.
 */
public interface IEditCheckInPresenter {

    void doDeletePhoto(Activity context, String resId, String checkInId, String imageId, int position, PhotoContent photoContent);

    void doEditCheckIn(Activity context, String browseType, String checkInId, String imageArray, String imageSource, boolean syncFb, String note, boolean checkIn);
}
