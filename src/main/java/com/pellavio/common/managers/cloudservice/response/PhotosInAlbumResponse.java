/*
 * Parses an album's photos into Photo objects, each with its images, its post user and that user's
 * own photo. Start callbacks create new Photo, User and ImageResource objects, while attribute and
 * end callbacks fill them. Closing a child element attaches it to its parent. The working fields
 * are shared across callbacks, so they depend on document order. onEndElement runs its own
 * branches before it calls the superclass.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.User;

import java.util.ArrayList;

public class PhotosInAlbumResponse extends CloudResponse {

	private Photo photo;
	private User user;
	private ImageResource image;
	/**
	 * Each closed photo element adds an entry here.
	 */
	private ArrayList<Photo> mPhotos = new ArrayList<Photo>();
	/**
	 * The user's photo and its image use fields apart from the post photo and image, so parsing
	 * the nested user section leaves the post objects untouched.
	 */
	private Photo mPhotoUser;
	private ImageResource mImageUser;

	public ArrayList<Photo> getPhotos() {
		return mPhotos;
	}

	@Override
	public void onAttribute(String tagPath, String tagName, String tagValue) {
			super.onAttribute(tagPath, tagName, tagValue);
			if ("/response/photo".equalsIgnoreCase(tagPath)) {
				// For add photo
				mPhotos.add(photo);
			} else if ("/response/photo/@id".equalsIgnoreCase(tagPath)) {
				photo.setId(tagValue);
			}

			// A separate if-chain, checked whether or not the chain above matched; because case is
			// ignored, an albumid attribute also matches.
			if ("/response/photo/@AlbumId".equalsIgnoreCase(tagPath)) {
				photo.setPhotoAlbumId(tagValue);
			} else if ("/response/photo/user/@id".equalsIgnoreCase(tagPath)) {
				user.setId(tagValue);
			} else if ("/response/photo/user/@status"
					.equalsIgnoreCase(tagPath)) {
				user.setStatus(tagValue);
			} else if ("/response/photo/user/photo/img/@width"
					.equalsIgnoreCase(tagPath)) {
				// The size of the user's photo image is stored as a raw string, while the post
				// image size below is parsed as a float.
				mImageUser.setWidth(tagValue);
			} else if ("/response/photo/user/photo/img/@height"
					.equalsIgnoreCase(tagPath)) {
				mImageUser.setHeight(tagValue);
			}

			// For the image
			else if ("/response/photo/img/@width"
					.equalsIgnoreCase(tagPath)) {
				image.setWidth(Float.parseFloat(tagValue));
			} else if ("/response/photo/img/@height"
					.equalsIgnoreCase(tagPath)) {
				image.setHeight(Float.parseFloat(tagValue));
			}

			else if ("/response/photo/likes/@totalcount".equalsIgnoreCase(tagPath)) {
				// Integer.parseInt throws NumberFormatException on an empty or non-numeric total.
				photo.setPhotoLike(Integer.parseInt(tagValue));
			} else if ("/response/photo/comments/@totalcount"
					.equalsIgnoreCase(tagPath)) {
				photo.setPhotoComment(Integer.parseInt(tagValue));
			}

		}

		@Override
		public void onEndElement(String tagPath, String tagName,
				String tagValue) {
			if ("/response/photo".equalsIgnoreCase(tagPath)) {
				// For add photo
				mPhotos.add(photo);
			} else if ("/response/photo/date"
					.equalsIgnoreCase(tagPath)) {
				photo.setPostDate(tagValue);
			} else if ("/response/photo/user/name"
					.equalsIgnoreCase(tagPath)) {
				user.setDisplayName(tagValue);
			}

			else if ("/response/photo/user/photo/img".equalsIgnoreCase(tagPath)) {
				// The nested img closes before user/photo, so the image is on mPhotoUser before
				// that photo goes to the user.
				mImageUser.setURL(tagValue);
				mPhotoUser.add(mImageUser);
			} else if ("/response/photo/user/photo".equalsIgnoreCase(tagPath)) {
				// user/photo closes before user, so the user already holds its photo when attached
				// to the post.
				user.setPhoto(mPhotoUser);
			} else if ("/response/photo/user".equalsIgnoreCase(tagPath)) {
				// For add user
				photo.setPostUser(user);
			} else if ("/response/photo/img".equalsIgnoreCase(tagPath)) {
				image.setURL(tagValue);
				photo.add(image);
			} else if ("/response/photo/title"
					.equalsIgnoreCase(tagPath)) {
				photo.setPostTitle(tagValue);
			} else if ("/response/photo/userlike"
					.equalsIgnoreCase(tagPath)) {
				// Only the presence of a closing userlike element sets the flag.
				photo.setUserLike(true);
			} else if ("/response/photo/album"
					.equalsIgnoreCase(tagPath)) {
				photo.setCategory(tagValue);
			}
			// Called last, after this class's own branches have run.
			super.onEndElement(tagPath, tagName, tagValue);
		}

		@Override
		public void onStartElement(String tagPath, String tagName) {
			super.onStartElement(tagPath, tagName);
			// A new Photo for each photo element, so the list entries are distinct objects.
			if ("/response/photo".equalsIgnoreCase(tagPath)) {
				photo = new Photo();
			} else if ("/response/photo/user".equalsIgnoreCase(tagPath)) {
				user = new User();
			} else if ("/response/photo/img".equalsIgnoreCase(tagPath)) {
				image = new ImageResource();
			} else if ("/response/photo/user/photo".equalsIgnoreCase(tagPath)) {
				mPhotoUser = new Photo();
			} else if ("/response/photo/user/photo/img"
					.equalsIgnoreCase(tagPath)) {
				mImageUser = new ImageResource();
			}
		}
}
