/*
 * Collects the videos of an XML response into a list, together with the paging attributes
 * resultcount, totalcount and nextitemid. onStartElement creates the video, user, photo or image
 * for each opening element, and onAttribute fills in ids, types and sizes. onEndElement sets the
 * text fields, attaches children to their parents, and adds each finished video to the list when
 * its element closes. mPhoto and mImageResource are shared by a video's own photo and its user's
 * photo. This works because each photo element starts fresh objects and is attached to its owner
 * at its own end tag.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.User;
import com.pellavio.common.model.Video;

import java.util.ArrayList;
import java.util.List;

public class ResVideoListResponse extends CloudResponse {
    private int totalCount;
    private int resultCount;
    /**
     * Stays empty rather than null until a nextitemid attribute arrives.
     */
    private String nextItemId = "";
    private Video mVideo;
    private Photo mPhoto;
    /**
     * Replaced by a new list when the /response element starts, so the returned list holds only
     * the videos of the latest response parsed.
     */
    private List<Video> mListItem = new ArrayList<Video>();
    private ImageResource mImageResource;
    private User user;

    /**
     * Returns the value parsed from the root attribute, kept in this class's own field.
     */
    @Override
    public int getResultCount() {
        return resultCount;
    }

    @Override
    public String getNextItemId() {
        return nextItemId;
    }

    @Override
    public int getTotalCount() {
        return totalCount;
    }

    public List<Video> getListRestaurantVideos() {
        return mListItem;
    }

    @Override
    public void onAttribute(String path, String name, String value) {
        super.onAttribute(path, name, value);

        if ("/response/video/@id".equalsIgnoreCase(path)) {
            mVideo.setId(value);
        } else if ("/response/video/@uri".equalsIgnoreCase(path)) {
            mVideo.setURL(value);
        } else if ("/response/video/@Type".equalsIgnoreCase(path)) {
            mVideo.setTypeVideo(value);
        } else if ("/response/video/user/@id".equalsIgnoreCase(path)) {
            user.setId(value);
        } else if ("/response/video/user/@status".equalsIgnoreCase(path)) {
            user.setStatus(value);
        } else if ("/response/@resultcount".equalsIgnoreCase(path)) {
            resultCount = Integer.parseInt(value);
        } else if ("/response/@nextitemid".equalsIgnoreCase(path)) {
            nextItemId = value;
        } else if ("/response/@totalcount".equalsIgnoreCase(path)) {
            totalCount = Integer.parseInt(value);
        } else if ("/response/video/photo/img/@width".equalsIgnoreCase(path)) {
            mImageResource.setWidth(Float.parseFloat(value));
        } else if ("/response/video/photo/img/@height".equalsIgnoreCase(path)) {
            mImageResource.setHeight(Float.parseFloat(value));
        } else if ("/response/video/user/photo/img/@width".equalsIgnoreCase(path)) {
            mImageResource.setWidth(Float.parseFloat(value));
        } else if ("/response/video/user/photo/img/@height".equalsIgnoreCase(path)) {
            mImageResource.setHeight(Float.parseFloat(value));
        } else if ("/response/video/review/@Id".equalsIgnoreCase(path)) {
            mVideo.setReviewId(value);

        } else if ("/response/video/review/@Type".equalsIgnoreCase(path)) {
            mVideo.setReviewType(value);
        }
    }

    @Override
    public void onStartElement(String path, String name) {
        super.onStartElement(path, name);
        // Starting a new list here means a second parse on the same instance drops the videos
        // collected before.
        if ("/response".equalsIgnoreCase(path)) {
            mListItem = new ArrayList<Video>();
        } else if ("/response/video".equalsIgnoreCase(path)) {
            mVideo = new Video();
        } else if ("/response/video/user".equalsIgnoreCase(path)) {
            user = new User();
        } else if ("/response/video/user/photo".equalsIgnoreCase(path)) {
            mPhoto = new Photo();
        } else if ("/response/video/user/photo/img".equalsIgnoreCase(path)) {
            mImageResource = new ImageResource();
        } else if ("/response/video/photo".equalsIgnoreCase(path)) {
            mPhoto = new Photo();
        } else if ("/response/video/photo/img".equalsIgnoreCase(path)) {
            mImageResource = new ImageResource();
        }
    }

    @Override
    public void onEndElement(String path, String name, String text) {
        super.onEndElement(path, name, text);
        // The image gets its URL from the element text only when the element closes, after its
        // size attributes have been set.
        if ("/response/video/photo/img".equalsIgnoreCase(path)) {
            mImageResource.setURL(text);
            mPhoto.add(mImageResource);
        } else if ("/response/video/photo".equalsIgnoreCase(path)) {
            mVideo.setPhoto(mPhoto);
        } else if ("/response/video/title".equalsIgnoreCase(path)) {
            mVideo.setTitle(text);
        } else if ("/response/video/date".equalsIgnoreCase(path)) {
            mVideo.setDate(text);
        } else if ("/response/video/user".equalsIgnoreCase(path)) {
            mVideo.setUser(user);
        } else if ("/response/video/user/name".equalsIgnoreCase(path)) {
            user.setDisplayName(text);
        } else if ("/response/video/user/photo".equalsIgnoreCase(path)) {
            user.setPhoto(mPhoto);
        } else if ("/response/video/user/photo/img".equalsIgnoreCase(path)) {
            mImageResource.setURL(text);
            mPhoto.add(mImageResource);
        } else if ("/response/video".equalsIgnoreCase(path)) {
            mListItem.add(mVideo);
        }
    }
}
