/*
 * Parses a photo album listing in which each photo element becomes a Photo. Each Photo carries its
 * id, type, video data, poster, images, like and comment counts, date and title, and is appended
 * to listPhotoAlbum when its element closes. The attributes of the response root give the paging
 * values that the getters return. Start events create the Photo, User or ImageResource being
 * filled, and attribute and end events fill them. Each event must therefore come after the start
 * of the element that owns it.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.User;
import com.pellavio.utils.NumberParseUtils;

import java.util.ArrayList;

public class RestaurantAlbumPhotoResponse extends CloudResponse {

    private ArrayList<Photo> listPhotoAlbum = new ArrayList<>();
    private Photo photo;
    private User user;
    private ImageResource image;

    /**
     * nextItemId stays null until its attribute arrives, and the two counts stay 0 if their
     * attributes are absent.
     */
    private String nextItemId;
    int resultCount;
    int totalCount;

    public ArrayList<Photo> getListPhotoAlbum() {
        return listPhotoAlbum;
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
    public void onAttribute(String path, String name, String value) {
        super.onAttribute(path, name, value);

        if ("/response/@totalcount".equalsIgnoreCase(path)) {
            // Root counts go through NumberParseUtils, while the like and comment counts below use
            // Integer.parseInt, which throws on non-numeric text.
            totalCount = NumberParseUtils.newInstance().parseInt(value);
        } else if ("/response/@nextItemId".equalsIgnoreCase(path)) {
            nextItemId = value;
        } else if ("/response/@resultCount".equalsIgnoreCase(path)) {
            resultCount = NumberParseUtils.newInstance().parseInt(value);
        } else if ("/response/photo/@id".equalsIgnoreCase(path)) {
            photo.setId(value);
        } else if ("/response/photo/@type".equalsIgnoreCase(path)) {
            photo.setPhotoType(value);
        } else if ("/response/photo/@VideoType".equalsIgnoreCase(path)) {
            photo.setPhotoVideoType(value);
        } else if ("/response/photo/@VideoId".equalsIgnoreCase(path)) {
            photo.setPhotoVideoId(value);
        } else if ("/response/photo/@URI".equalsIgnoreCase(path)) {
            photo.setPhotoVideoURI(value);
        } else if ("/response/photo/user/@id".equalsIgnoreCase(path)) {
            user.setId(value);
        } else if ("/response/photo/img/@width".equalsIgnoreCase(path)) {
            image.setWidth(Float.parseFloat(value));
        } else if ("/response/photo/img/@height".equalsIgnoreCase(path)) {
            image.setHeight(Float.parseFloat(value));
        } else if ("/response/photo/likes/@totalcount".equalsIgnoreCase(path)) {
            photo.setPhotoLike(Integer.parseInt(value));
        } else if ("/response/photo/comments/@totalcount".equalsIgnoreCase(path)) {
            photo.setPhotoComment(Integer.parseInt(value));
        }
    }

    @Override
    public void onEndElement(String path, String name, String text) {
        // This class's paths are handled before the event is passed to the base class, the reverse
        // of the order in onStartElement.
        if ("/response/photo".equalsIgnoreCase(path)) {
            listPhotoAlbum.add(photo);
        } else if ("/response/photo/date".equalsIgnoreCase(path)) {
            photo.setPostDate(text);
        } else if ("/response/photo/user/name".equalsIgnoreCase(path)) {
            user.setDisplayName(text);
        } else if ("/response/photo/user".equalsIgnoreCase(path)) {
            // The poster is attached after its name has been set from the nested name element.
            photo.setPostUser(user);
        } else if ("/response/photo/img".equalsIgnoreCase(path)) {
            // The URL comes from the element text, then the image goes into the Photo itself,
            // which is both the list entry and its image container.
            image.setURL(text);
            photo.add(image);
        } else if ("/response/photo/title".equalsIgnoreCase(path)) {
            photo.setPostTitle(text);
        } else if ("/response/photo/album".equalsIgnoreCase(path)) {
            photo.setCategory(text);
        } else if ("/response/photo/userlike".equalsIgnoreCase(path)) {
            photo.setUserLike(true);
        }
        super.onEndElement(path, name, text);
    }

    @Override
    public void onStartElement(String path, String name) {
        super.onStartElement(path, name);
        if ("/response/photo".equalsIgnoreCase(path)) {
            photo = new Photo();
        } else if ("/response/photo/user".equalsIgnoreCase(path)) {
            user = new User();
        } else if ("/response/photo/img".equalsIgnoreCase(path)) {
            image = new ImageResource();
        }

    }
}
