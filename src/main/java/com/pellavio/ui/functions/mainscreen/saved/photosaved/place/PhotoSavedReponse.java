/*
 * Parses a saved-photos XML response through the path-based callbacks of CloudResponse, building
 * the photos list. onStartElement creates the current photo, image, saved-list group or saved-list
 * entry. onAttribute and onEndElement fill whichever object is current, and closing tags attach
 * each child to its parent and each finished photo to photos. The current-object fields are shared
 * across the callbacks, so parsing relies on an element's start coming before its attributes,
 * children and end.
 */
package com.pellavio.ui.functions.mainscreen.saved.photosaved.place;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.User;
import com.pellavio.ui.functions.userprofile.fragment.collection.model.SavedList;

import java.util.ArrayList;
import java.util.List;

public class PhotoSavedReponse extends CloudResponse {
    private User user;
    private ImageResource imageResource;
    private PhotoSaved photo;

    /**
     * Initialised here so getPhotos returns an empty list, not null, when the response holds no
     * photo.
     */
    private List<PhotoSaved> photos = new ArrayList<>();

    public List<PhotoSaved> getPhotos() {
        return photos;
    }


    SavedList savedList;
    List<SavedList> savedLists;

    /**
     * A Photo plus the raw total-saved count string, the saved lists it belongs to, and a
     * collection name.
     */
    public class PhotoSaved extends Photo {
        String totalSavedCount;
        List<SavedList> savedList;
        String collectionName;

        public List<SavedList> getSavedList() {
            return savedList;
        }

        public void setSavedList(List<SavedList> savedList) {
            this.savedList = savedList;
        }

        public String getTotalSavedCount() {
            return totalSavedCount;
        }

        public void setTotalSavedCount(String totalSavedCount) {
            this.totalSavedCount = totalSavedCount;
        }

        public String getCollectionName() {
            return collectionName;
        }

        public void setCollectionName(String collectionName) {
            this.collectionName = collectionName;
        }
    }

    @Override
    public void onStartElement(String path, String name) {
        super.onStartElement(path, name);
        // Paths are matched whole and case-insensitively. Each photo start tag replaces the
        // current photo, so later callbacks fill the new one.
        if ("/response/photo".equalsIgnoreCase(path)) {
            photo = new PhotoSaved();
        } else if ("/response/photo/img".equalsIgnoreCase(path)) {
            imageResource = new ImageResource();
        } else if ("/response/photo/savedlist".equalsIgnoreCase(path)) {
            // A fresh list for each photo's savedlist, so entries from an earlier photo do not
            // carry over.
            savedLists = new ArrayList<>();

        } else if ("/response/photo/savedlist/list".equalsIgnoreCase(path)) {
            savedList = new SavedList();

        }
    }

    @Override
    public void onAttribute(String path, String name, String value) {
        super.onAttribute(path, name, value);
        // Photo attributes assume the photo start tag has already run; before the first photo,
        // photo is null.
        if ("/response/photo/@id".equalsIgnoreCase(path)) {
            photo.setId(value);
        } else if ("/response/photo/@albumid".equalsIgnoreCase(path)) {
            photo.setPhotoAlbumId(value);
        } else if ("/response/photo/img/@width".equalsIgnoreCase(path)) {
            imageResource.setWidth(value);
        } else if ("/response/photo/img/@height".equalsIgnoreCase(path)) {
            imageResource.setHeight(value);
        } else if ("/response/photo/savedlist/list/@id".equalsIgnoreCase(path)) {
            savedList.setId(value);

            // Các trương hợp liên quan đến savedList
        } else if ("/response/photo/savedlist/@totalCount".equalsIgnoreCase(path)) {
            // The count sits on the savedlist element but is stored on the photo as text; the view
            // holder parses it.
            photo.setTotalSavedCount(value);
        }
    }

    @Override
    public void onEndElement(String path, String name, String value) {
        super.onEndElement(path, name, value);
        if ("/response/photo/title".equalsIgnoreCase(path)) {
            photo.setPostTitle(value);
        } else if ("/response/photo/img".equalsIgnoreCase(path)) {
            // The image is attached when it closes, with its URL taken from the element's text.
            photo.add(imageResource);
            imageResource.setURL(value);
        } else if ("/response/photo/date".equalsIgnoreCase(path)) {
            photo.setPostDate(value);
        } else if ("/response/photo/list/name".equalsIgnoreCase(path)) {
            // The collection name comes from photo/list/name, a different path from the names
            // under savedlist.
            photo.setCollectionName(value);
        } else if ("/response/photo".equalsIgnoreCase(path)) {
            // A photo joins the result only when its tag closes, after all its children are
            // applied.
            photos.add(photo);

            // Các trường hợp liên quan đến savedList
        } else if ("/response/photo/savedlist".equalsIgnoreCase(path)) {
            // A photo without a savedlist element keeps a null saved list.
            photo.setSavedList(savedLists);

        } else if ("/response/photo/savedlist/list".equalsIgnoreCase(path)) {
            savedLists.add(savedList);

        } else if ("/response/photo/savedlist/list/name".equalsIgnoreCase(path)) {
            savedList.setName(value);

        } else if ("/response/photo/savedlist/list/type".equalsIgnoreCase(path)) {
            savedList.setType(value);

        } else if ("/response/photo/savedlist/list/savedtime".equalsIgnoreCase(path)) {
            savedList.setSavedTime(value);
        }
    }
}
