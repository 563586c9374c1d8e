package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.Video;

/**
 * The answer to an upload: the uploaded photo (read as a photo list of one), or the uploaded
 * video under /response/video with its id, address, type and cover photo.
 */
public class UploadPhotoResponse extends PhotoResponse {
    private Video video;
    private Photo videoPhoto;
    private ImageResource videoImage;

    /**
     * The uploaded photo, or null when the answer holds none.
     */
    public Photo getPhoto() {
        return getPhotos() != null && !getPhotos().isEmpty() ? getPhotos().get(0) : null;
    }

    public Video getVideo() {
        return video;
    }

    @Override
    public void onStartElement(String tagPath, String tagName) {
        super.onStartElement(tagPath, tagName);
        if ("/response/video".equalsIgnoreCase(tagPath)) {
            video = new Video();
        } else if ("/response/video/photo".equalsIgnoreCase(tagPath)) {
            videoPhoto = new Photo();
        } else if ("/response/video/photo/img".equalsIgnoreCase(tagPath)) {
            videoImage = new ImageResource();
        }
    }

    @Override
    public void onAttribute(String tagPath, String tagName, String tagValue) {
        super.onAttribute(tagPath, tagName, tagValue);
        if ("/response/video/@id".equalsIgnoreCase(tagPath)) {
            video.setId(tagValue);
        } else if ("/response/video/@uri".equalsIgnoreCase(tagPath)) {
            video.setURL(tagValue);
        } else if ("/response/video/@type".equalsIgnoreCase(tagPath)) {
            video.setTypeVideo(tagValue);
        } else if ("/response/video/photo/img/@width".equalsIgnoreCase(tagPath)) {
            videoImage.setWidth(Float.parseFloat(tagValue));
        } else if ("/response/video/photo/img/@height".equalsIgnoreCase(tagPath)) {
            videoImage.setHeight(Float.parseFloat(tagValue));
        }
    }

    @Override
    public void onEndElement(String tagPath, String tagName, String tagValue) {
        super.onEndElement(tagPath, tagName, tagValue);
        if ("/response/video/photo/img".equalsIgnoreCase(tagPath)) {
            videoImage.setURL(tagValue);
            videoPhoto.add(videoImage);
        } else if ("/response/video/photo".equalsIgnoreCase(tagPath)) {
            video.setPhoto(videoPhoto);
        }
    }
}
