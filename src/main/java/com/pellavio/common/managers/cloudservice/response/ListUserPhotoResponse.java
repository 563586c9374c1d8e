/*
 * Builds a flat list of photos from streamed XML callbacks, together with the result, total, photo
 * and video counts and the next item id taken from the root element's attributes. onStartElement
 * creates the current photo, image or user. onAttribute and onEndElement fill them, and when a
 * photo element closes the photo is appended to the list. Each path is compared against the full
 * element path, ignoring case.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.User;

import java.util.ArrayList;

public class ListUserPhotoResponse extends CloudResponse {
    /**
     * Stays null unless the root element carries a nextItemId attribute.
     */
    private String nextItemId;
    private User mUser;
    private Photo mPhoto;
    private ImageResource mImage;
    private int totalCount = 0;
    private int resultCount = 0;
    /**
     * The photo and video counts are read from their own root attributes, separate from totalCount
     * and resultCount.
     */
    private int photoCount;
    private int videoCount;
    private ArrayList<Photo> listUserPhotos = new ArrayList<Photo>();

    /**
     * Returns the field itself, so callers see later additions and share any changes they make.
     */
    public ArrayList<Photo> getListPhoto() {
        return listUserPhotos;
    }

    @Override
    public String getNextItemId() {
        return nextItemId;
    }

    @Override
    public int getResultCount() {
        return resultCount;
    }

    @Override
    public int getTotalCount() {
        return totalCount;
    }

    @Override
    public void onAttribute(String elementPath, String attributeName, String attributeValue) {
        super.onAttribute(elementPath, attributeName, attributeValue);
        if ("/response/@resultcount".equalsIgnoreCase(elementPath)) {
            // Goes through the overridden setters below; parseInt throws NumberFormatException on
            // non-numeric values.
            setResultCount(Integer.parseInt(attributeValue));
        } else if ("/response/@totalcount".equalsIgnoreCase(elementPath)) {
            setTotalCount(Integer.parseInt(attributeValue));
        } else if ("/response/@photoCount".equalsIgnoreCase(elementPath)) {
            setPhotoCount(Integer.parseInt(attributeValue));
        } else if ("/response/@videoCount".equalsIgnoreCase(elementPath)) {
            setVideoCount(Integer.parseInt(attributeValue));
        }
        else if (("/response/@nextItemId").equalsIgnoreCase(elementPath)) {
            setNextItemId(attributeValue);
        }
        else if ("/response/photo/@id".equalsIgnoreCase(elementPath)) {
            // Needs the photo created by onStartElement for this element; attributes arriving
            // before any photo start hit null.
            mPhoto.setId(attributeValue);
        }
        else if ("/response/photo/user/@id".equalsIgnoreCase(elementPath)) {
            mUser.setId(attributeValue);
        }
        else if ("/response/photo/img/@width".equalsIgnoreCase(elementPath)) {
            // The image dimensions are parsed as floats into the image created at the start of the
            // img element.
            mImage.setWidth(Float.parseFloat(attributeValue));
        }
        else if ("/response/photo/img/@height".equalsIgnoreCase(elementPath)) {
            mImage.setHeight(Float.parseFloat(attributeValue));
        }
        else if ("/response/photo/@VideoType".equalsIgnoreCase(elementPath)) {
            // The video type, id and URI are stored as raw strings on the current photo.
            mPhoto.setPhotoVideoType(attributeValue);
        }
        else if ("/response/photo/@VideoId".equalsIgnoreCase(elementPath)) {
            mPhoto.setPhotoVideoId(attributeValue);
        }
        else if ("/response/photo/@URI".equalsIgnoreCase(elementPath)) {
            mPhoto.setPhotoVideoURI(attributeValue);
        }
    }

    @Override
    public void onEndElement(String elementPath, String elementName, String elementValue) {
        super.onEndElement(elementPath, elementName, elementValue);
        // The root element's own close is skipped. Every other path goes through the chain below,
        // and paths that match nothing are ignored.
        if (!"/response".equalsIgnoreCase(elementPath)) {
            if ("/response/photo/title".equalsIgnoreCase(elementPath)) {
                mPhoto.setPostTitle(elementValue);
            } else if ("/response/photo/album".equalsIgnoreCase(elementPath)) {
                mPhoto.setCategory(elementValue);
            } else if ("/response/photo/date".equalsIgnoreCase(elementPath)) {
                mPhoto.setPostDate(elementValue);
            } else if ("/response/photo/user/name".equalsIgnoreCase(elementPath)) {
                mUser.setDisplayName(elementValue);
            } else if ("/response/photo/user/userlike".equalsIgnoreCase(elementPath)) {
                // Here userlike sits under the user element. Its presence alone sets the flag to
                // true, whatever its text.
                mPhoto.setUserLike(true);
            } else if ("/response/photo/img".equalsIgnoreCase(elementPath)) {
                // The URL arrives as element text when the element closes, after the width and
                // height attributes, so the image is complete when it is added to the photo.
                mImage.setURL(elementValue);
                mPhoto.add(mImage);
            } else if ("/response/photo".equalsIgnoreCase(elementPath)) {
                // Title, date, img and user children close before their photo, so each photo is
                // fully filled when it is appended.
                listUserPhotos.add(mPhoto);
            }
        }
    }

    @Override
    public void onStartElement(String elementPath, String elementName) {
        super.onStartElement(elementPath, elementName);
        if ("/response/photo".equalsIgnoreCase(elementPath)) {
            mPhoto = new Photo();
        } else if ("/response/photo/img".equalsIgnoreCase(elementPath)) {
            mImage = new ImageResource();
        } else if ("/response/photo/user".equalsIgnoreCase(elementPath)) {
            mUser = new User();
        }
    }

    @Override
    public void setNextItemId(String nextItemId) {
        this.nextItemId = nextItemId;
    }

    @Override
    public void setResultCount(int resultCount) {
        this.resultCount = resultCount;
    }

    @Override
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setPhotoCount(int photoCount) {
        this.photoCount = photoCount;
    }

    public int getPhotoCount() {
        return photoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public int getVideoCount() {
        return videoCount;
    }
}
