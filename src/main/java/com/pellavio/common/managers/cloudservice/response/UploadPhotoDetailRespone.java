package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.model.UploadPhoto;
import com.pellavio.common.model.User;
import com.pellavio.utils.NumberParseUtils;

import java.util.ArrayList;

/**
 * One photo upload of a user at a place, read like a check-in: /response/upload with its id and
 * type, the user, the place, the date, the text, the photos, the like, comment and view counts and
 * the page address.
 */
public class UploadPhotoDetailRespone extends CloudResponse {
    private UploadPhoto uploadPhoto;
    private User user;
    private Photo userPhoto;
    private Restaurant restaurant;
    private ArrayList<Photo> photos;
    private Photo photo;
    private ImageResource image;

    public UploadPhoto getUploadPhoto() {
        return uploadPhoto;
    }

    @Override
    public void onStartElement(String path, String name) {
        super.onStartElement(path, name);
        if ("/response/upload".equalsIgnoreCase(path)) {
            uploadPhoto = new UploadPhoto();
        } else if ("/response/upload/user".equalsIgnoreCase(path)) {
            user = new User();
        } else if ("/response/upload/user/photo".equalsIgnoreCase(path)) {
            userPhoto = new Photo();
        } else if ("/response/upload/res".equalsIgnoreCase(path)) {
            restaurant = new Restaurant();
        } else if ("/response/upload/photos".equalsIgnoreCase(path)) {
            photos = new ArrayList<>();
        } else if ("/response/upload/photos/photo".equalsIgnoreCase(path)) {
            photo = new Photo();
        } else if ("/response/upload/photos/photo/img".equalsIgnoreCase(path)
                || "/response/upload/user/photo/img".equalsIgnoreCase(path)) {
            image = new ImageResource();
        }
    }

    @Override
    public void onAttribute(String path, String name, String value) {
        super.onAttribute(path, name, value);
        NumberParseUtils numbers = NumberParseUtils.newInstance();
        if ("/response/upload/@id".equalsIgnoreCase(path)) {
            uploadPhoto.setId(value);
        } else if ("/response/upload/@type".equalsIgnoreCase(path)) {
            uploadPhoto.setType(value);
        } else if ("/response/upload/user/@id".equalsIgnoreCase(path)) {
            user.setId(value);
        } else if ("/response/upload/user/@status".equalsIgnoreCase(path)) {
            user.setStatus(value);
        } else if ("/response/upload/user/reviews/@totalcount".equalsIgnoreCase(path)) {
            user.setReviewCount(numbers.parseInt(value));
        } else if ("/response/upload/user/photos/@totalcount".equalsIgnoreCase(path)) {
            user.setPhotoCount(numbers.parseInt(value));
        } else if ("/response/upload/res/@id".equalsIgnoreCase(path)) {
            restaurant.setId(value);
        } else if ("/response/upload/photos/@totalcount".equalsIgnoreCase(path)) {
            uploadPhoto.setPhotoCount(numbers.parseInt(value));
        } else if ("/response/upload/photos/photo/@id".equalsIgnoreCase(path)) {
            photo.setId(value);
        } else if ("/response/upload/likes/@totalcount".equalsIgnoreCase(path)) {
            uploadPhoto.setLikeCount(numbers.parseInt(value));
        } else if ("/response/upload/comments/@totalcount".equalsIgnoreCase(path)) {
            uploadPhoto.setCommentCount(numbers.parseInt(value));
        } else if ("/response/upload/views/@totalcount".equalsIgnoreCase(path)) {
            uploadPhoto.setViewCount(numbers.parseInt(value));
        } else if ("/response/upload/Origin/@from".equalsIgnoreCase(path)) {
            uploadPhoto.setOrigin(value);
        } else if (path.endsWith("/img/@width") && image != null) {
            image.setWidth(Float.parseFloat(value));
        } else if (path.endsWith("/img/@height") && image != null) {
            image.setHeight(Float.parseFloat(value));
        }
    }

    @Override
    public void onEndElement(String path, String name, String text) {
        super.onEndElement(path, name, text);
        if ("/response/upload/user".equalsIgnoreCase(path)) {
            uploadPhoto.setUser(user);
        } else if ("/response/upload/user/name".equalsIgnoreCase(path)) {
            user.setDisplayName(text);
        } else if ("/response/upload/user/photo".equalsIgnoreCase(path)) {
            user.setPhoto(userPhoto);
        } else if ("/response/upload/user/photo/img".equalsIgnoreCase(path)) {
            image.setURL(text);
            userPhoto.add(image);
        } else if ("/response/upload/res".equalsIgnoreCase(path)) {
            uploadPhoto.setRestaurant(restaurant);
        } else if ("/response/upload/res/name".equalsIgnoreCase(path)) {
            restaurant.setName(text);
        } else if ("/response/upload/res/address".equalsIgnoreCase(path)) {
            restaurant.setAddress(text);
        } else if ("/response/upload/date".equalsIgnoreCase(path)) {
            uploadPhoto.setDate(text);
        } else if ("/response/upload/text".equalsIgnoreCase(path)) {
            uploadPhoto.setContent(text);
        } else if ("/response/upload/url".equalsIgnoreCase(path)) {
            uploadPhoto.setUrl(text);
        } else if ("/response/upload/userlike".equalsIgnoreCase(path)) {
            uploadPhoto.setUserLike(true);
        } else if ("/response/upload/photos".equalsIgnoreCase(path)) {
            uploadPhoto.setPhotos(photos);
        } else if ("/response/upload/photos/photo".equalsIgnoreCase(path)) {
            photos.add(photo);
        } else if ("/response/upload/photos/photo/title".equalsIgnoreCase(path)) {
            photo.setPostTitle(text);
        } else if ("/response/upload/photos/photo/img".equalsIgnoreCase(path)) {
            image.setURL(text);
            photo.add(image);
        }
    }
}
