package com.pellavio.ui.functions.post.checkin.view;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.ui.functions.post.model.PhotoContent;

/**
 * The check-in edit screen, which also deletes photos and saves the check-in.
 */
public interface IEditCheckInView extends ICheckInDetailView {

    void onDeletePhoto(int position, PhotoContent photoContent);

    void onResultDeletePhoto(CloudResponse result, int position, PhotoContent photoContent);

    void onEditCheckIn();

    void onResultEditCheckIn(CloudResponse result);
}
