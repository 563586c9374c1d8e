package com.pellavio.common.plugins.gallery.media;

import com.pellavio.cloudservice.CloudResponse;

import java.util.ArrayList;

/**
 * One page of the device's media for the chooser: the media of the folder and, on the first page,
 * the ones suggested for the place.
 */
public class MediaResponse extends CloudResponse {
    private ArrayList<MediaModel> mediaModels;
    private ArrayList<MediaModel> mediaSuggestModels;

    public ArrayList<MediaModel> getMediaModels() {
        return mediaModels;
    }

    public void setMediaModels(ArrayList<MediaModel> mediaModels) {
        this.mediaModels = mediaModels;
    }

    public ArrayList<MediaModel> getMediaSuggestModels() {
        return mediaSuggestModels;
    }

    public void setMediaSuggestModels(ArrayList<MediaModel> mediaSuggestModels) {
        this.mediaSuggestModels = mediaSuggestModels;
    }
}
