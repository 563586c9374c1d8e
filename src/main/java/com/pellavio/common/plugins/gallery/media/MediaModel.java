package com.pellavio.common.plugins.gallery.media;

import com.pellavio.common.model.IMedia;

/**
 * One image or video of the device's gallery, as the media chooser lists and selects it. The
 * gallery query fills the public fields straight from its cursor.
 */
public class MediaModel implements IMedia {
    private static final long serialVersionUID = 1L;

    public String bucketId;
    public String id;
    public String url;
    public String thumbnailUrl;
    public boolean status;
    public int orientation;
    public String resolution;
    /**
     * Length of a video in milliseconds, as the media store keeps it.
     */
    public int videoDuration;

    private MediaType mediaType;
    private double lat;
    private double lng;
    private int index;
    private int suggestIndex;
    private boolean showMore;

    public MediaModel(String url, MediaType mediaType) {
        this.url = url;
        this.mediaType = mediaType;
    }

    public MediaModel(String bucketId, String id, String url, MediaType mediaType) {
        this.bucketId = bucketId;
        this.id = id;
        this.url = url;
        this.mediaType = mediaType;
    }

    public String getUrl() {
        return url;
    }

    public boolean isVideo() {
        return mediaType == MediaType.VIDEO;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getSuggestIndex() {
        return suggestIndex;
    }

    public void setSuggestIndex(int suggestIndex) {
        this.suggestIndex = suggestIndex;
    }

    public boolean isShowMore() {
        return showMore;
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    public int getVideoDurationInSeconds() {
        return videoDuration / 1000;
    }

    /**
     * A local file has one size only, so the width is not used.
     */
    @Override
    public String getPath(int photoWidth) {
        return url;
    }

    @Override
    public MediaType getType() {
        return mediaType;
    }

    /**
     * Two items are the same medium when they have the same file.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MediaModel)) {
            return false;
        }
        MediaModel model = (MediaModel) other;
        return url != null ? url.equals(model.url) : model.url == null;
    }

    @Override
    public int hashCode() {
        return url != null ? url.hashCode() : 0;
    }
}
