package com.pellavio.common.plugins.gallery;

import android.location.Location;

import com.pellavio.common.model.IMedia;
import com.pellavio.common.plugins.gallery.media.MediaModel;

import java.util.ArrayList;

/**
 * The gallery screen, as its folder pages see it: what is chosen so far, the place the media are
 * for, and the switch between images and videos.
 */
public interface IGalleryPresenter {
    ArrayList<MediaModel> getSelectedModels();

    Location getResLocation();

    int getCurrentImageSelectedCounter();

    int getCurrentVideoSelectedCounter();

    void switchCurrentMode(IMedia.MediaType mediaType);
}
