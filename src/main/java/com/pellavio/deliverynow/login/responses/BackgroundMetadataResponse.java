/*
 * Builds a BackgroundMetadata object from streamed XML callbacks. A start event creates a fresh
 * model object for its element, and attribute events fill in that object. An end event links the
 * finished object into its parent: Img into Photo, Photo into Photos, Photos into Intro, Intro and
 * Login into BackgroundImage, and BackgroundImage into a SystemParam inside the result. The same
 * tree is accepted both directly under /response and under /response/SystemParam, and both are
 * handled the same way. Each handler calls the CloudResponse base handler first.
 */
package com.pellavio.deliverynow.login.responses;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.BackgroundImage;
import com.pellavio.common.model.BackgroundMetadata;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Intro;
import com.pellavio.common.model.Login;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.Photos;
import com.pellavio.common.model.SystemParam;

import java.io.Serializable;

public class BackgroundMetadataResponse extends CloudResponse implements Serializable {

	/**
	 * The result returned by getBackgroundMetadata; it is created in the constructor and never
	 * reassigned, so the getter does not return null even if no BackgroundImage element arrives.
	 */
	private BackgroundMetadata backgroundMetadata;
	/**
	 * Working objects, one per element kind; each is replaced when its element starts and handed
	 * to its parent when that element ends.
	 */
	private BackgroundImage mBackgroundImage;
	private Intro mIntro;
	private Photos mPhotoIntros;
	private Photo mPhotoIntro;
	/**
	 * Intro images and login images share this one field, and every Img start replaces it, so only
	 * the most recently opened Img is being filled at any time.
	 */
	private ImageResource mImage;
	private Login mLogin;
	private Photo mPhotoLogin;
	/**
	 * Created once, so if both BackgroundImage paths appear, setBackgroundImage is called twice on
	 * the same SystemParam and the later element's object is the one passed last.
	 */
	private SystemParam mSystemParam;

	public BackgroundMetadataResponse(){
		backgroundMetadata = new BackgroundMetadata();
		mSystemParam = new SystemParam();
	}

	public BackgroundMetadata getBackgroundMetadata() {
		return backgroundMetadata;
	}

	@Override
	public void onStartElement(String localName, String qName) {
		super.onStartElement(localName, qName);
		// Despite its name, localName is compared against full paths, so elements are told apart
		// by position; for example, a Photo under Login matches PHOTO_LOGIN and never PHOTO.
		if (BACK_GROUND_IMAGE.equalsIgnoreCase(localName)) {
			mBackgroundImage = new BackgroundImage();
		} else if (INTRO.equalsIgnoreCase(localName)) {
			mIntro = new Intro();
		} else if (PHOTOS.equalsIgnoreCase(localName)) {
			mPhotoIntros = new Photos();
		} else if (PHOTO.equalsIgnoreCase(localName)) {
			mPhotoIntro = new Photo();
		} else if (IMAGE.equalsIgnoreCase(localName)) {
			mImage = new ImageResource();
		} else if (LOGIN.equalsIgnoreCase(localName)) {
			mLogin = new Login();
		} else if (PHOTO_LOGIN.equalsIgnoreCase(localName)) {
			mPhotoLogin = new Photo();
		} else if (IMAGE_LOGIN.equalsIgnoreCase(localName)) {
			mImage = new ImageResource();
		}else if (PATH_BACK_GROUND_IMAGE_SYSTEM_PARAM.equalsIgnoreCase(localName)) {
			mBackgroundImage = new BackgroundImage();
		} else if (PATH_INTRO_SYSTEM_PARAM.equalsIgnoreCase(localName)) {
			mIntro = new Intro();
		} else if (PATH_PHOTOS_SYSTEM_PARAM.equalsIgnoreCase(localName)) {
			mPhotoIntros = new Photos();
		} else if (PATH_PHOTO_SYSTEM_PARAM.equalsIgnoreCase(localName)) {
			mPhotoIntro = new Photo();
		} else if (PATH_IMAGE_SYSTEM_PARAM.equalsIgnoreCase(localName)) {
			mImage = new ImageResource();
		} else if (PATH_LOGIN_SYSTEM_PARAM.equalsIgnoreCase(localName)) {
			mLogin = new Login();
		} else if (PATH_PHOTO_LOGIN_SYSTEM_PARAM.equalsIgnoreCase(localName)) {
			mPhotoLogin = new Photo();
		} else if (PATH_IMAGE_LOGIN_SYSTEM_PARAM.equalsIgnoreCase(localName)) {
			mImage = new ImageResource();
		}
	}

	@Override
	public void onAttribute(String path, String attribute, String value) {
		super.onAttribute(path, attribute, value);
		// Example: TotalCount="3" on the intro Photos element arrives as path
		// .../Intro/Photos/@TotalCount with value "3" and sets a total count of 3 on mPhotoIntros.
		if (PATH_PHOTOS_TOTAL_COUNT.equalsIgnoreCase(path)) {
			mPhotoIntros.setTotalCount(Integer.parseInt(value));
		} else if (PATH_PHOTOS_RESULT_COUNT.equalsIgnoreCase(path)) {
			mPhotoIntros.setReslutCount(Integer.parseInt(value));
		} else if (PATH_PHOTOS_NEXT_ITEM.equalsIgnoreCase(path)) {
			mPhotoIntros.setNextItemId(Integer.parseInt(value));
		} else if (PATH_PHOTO_ID.equalsIgnoreCase(path)) {
			mPhotoIntro.setId(value);
		} else if (PATH_PHOTO_ALBUM_ID.equalsIgnoreCase(path)) {
			mPhotoIntro.setPhotoAlbumId(value);
		} else if (PATH_IMAGE_WIDTH.equalsIgnoreCase(path)) {
			mImage.setWidth(Float.parseFloat(value));
		} else if (PATH_IMAGE_HEIGHT.equalsIgnoreCase(path)) {
			mImage.setHeight(Float.parseFloat(value));
		} else if (PATH_IMAGE_WIDTH_PHOTO_LOGIN.equalsIgnoreCase(path)) {
			mImage.setWidth(Float.parseFloat(value));
		} else if (PATH_IMAGE_HEIGHT_PHOTO_LOGIN.equalsIgnoreCase(path)) {
			mImage.setHeight(Float.parseFloat(value));
		} else if (PATH_PHOTOS_TOTAL_COUNT_SYSTEM_PARAM.equalsIgnoreCase(path)) {
			mPhotoIntros.setTotalCount(Integer.parseInt(value));
		} else if (PATH_PHOTOS_RESULT_COUNT_SYSTEM_PARAM.equalsIgnoreCase(path)) {
			mPhotoIntros.setReslutCount(Integer.parseInt(value));
		} else if (PATH_PHOTOS_NEXT_ITEM_SYSTEM_PARAM.equalsIgnoreCase(path)) {
			mPhotoIntros.setNextItemId(Integer.parseInt(value));
		} else if (PATH_PHOTO_ID_SYSTEM_PARAM.equalsIgnoreCase(path)) {
			mPhotoIntro.setId(value);
		} else if (PATH_PHOTO_ALBUM_ID_SYSTEM_PARAM.equalsIgnoreCase(path)) {
			mPhotoIntro.setPhotoAlbumId(value);
		} else if (PATH_IMAGE_WIDTH_SYSTEM_PARAM.equalsIgnoreCase(path)) {
			mImage.setWidth(Float.parseFloat(value));
		} else if (PATH_IMAGE_HEIGHT_SYSTEM_PARAM.equalsIgnoreCase(path)) {
			mImage.setHeight(Float.parseFloat(value));
		} else if (PATH_IMAGE_WIDTH_PHOTO_LOGIN_SYSTEM_PARAM.equalsIgnoreCase(path)) {
			mImage.setWidth(Float.parseFloat(value));
		} else if (PATH_IMAGE_HEIGHT_PHOTO_LOGIN_SYSTEM_PARAM.equalsIgnoreCase(path)) {
			mImage.setHeight(Float.parseFloat(value));
		}
	}

	/**
	 * Elements close innermost first, and each parent already exists because its start event came
	 * earlier, so every branch only needs to attach the finished child.
	 */
	@Override
	public void onEndElement(String path, String localName, String value) {
		super.onEndElement(path, localName, value);
		// Trace: Img closes with text u, so u becomes the URL and the image joins its Photo; Photo
		// closing adds it to Photos; Photos closing gives it to Intro; BackgroundImage closing
		// stores it in mSystemParam and that in the result.
		if (BACK_GROUND_IMAGE.equalsIgnoreCase(path) || PATH_BACK_GROUND_IMAGE_SYSTEM_PARAM.equalsIgnoreCase(path)) {
			mSystemParam.setBackgroundImage(mBackgroundImage);
			backgroundMetadata.setSystemParam(mSystemParam);
		} else if (INTRO.equalsIgnoreCase(path) || PATH_INTRO_SYSTEM_PARAM.equalsIgnoreCase(path)) {
			mBackgroundImage.setIntro(mIntro);
		} else if (PHOTOS.equalsIgnoreCase(path) || PATH_PHOTOS_SYSTEM_PARAM.equalsIgnoreCase(path)) {
			mIntro.setPhotos(mPhotoIntros);
		} else if (PHOTO.equalsIgnoreCase(path) || PATH_PHOTO_SYSTEM_PARAM.equalsIgnoreCase(path)) {
			mPhotoIntros.addPhoto(mPhotoIntro);
		} else if (IMAGE.equalsIgnoreCase(path) || PATH_IMAGE_SYSTEM_PARAM.equalsIgnoreCase(path)) {
			// For Img elements the element's text is the image URL, and it is set before the image
			// is added to the enclosing photo.
			mImage.setURL(value);
			mPhotoIntro.add(mImage);
		} else if (LOGIN.equalsIgnoreCase(path) || PATH_LOGIN_SYSTEM_PARAM.equalsIgnoreCase(path)) {
			mBackgroundImage.setLogin(mLogin);
		} else if (PHOTO_LOGIN.equalsIgnoreCase(path) || PATH_PHOTO_LOGIN_SYSTEM_PARAM.equalsIgnoreCase(path)) {
			mLogin.setPhoto(mPhotoLogin);
		} else if (IMAGE_LOGIN.equalsIgnoreCase(path) || PATH_IMAGE_LOGIN_SYSTEM_PARAM.equalsIgnoreCase(path)) {
			mImage.setURL(value);
			mPhotoLogin.add(mImage);
		}
	}


	/**
	 * Element paths for the BackgroundImage tree directly under /response.
	 */
	static final String BACK_GROUND_IMAGE = "/response/BackgroundImage";
	static final String INTRO = "/response/BackgroundImage/Intro";
	static final String PHOTOS = "/response/BackgroundImage/Intro/Photos";
	static final String PHOTO = "/response/BackgroundImage/Intro/Photos/Photo";
	static final String IMAGE = "/response/BackgroundImage/Intro/Photos/Photo/Img";
	static final String LOGIN = "/response/BackgroundImage/Login";
	static final String PHOTO_LOGIN = "/response/BackgroundImage/Login/Photo";
	static final String IMAGE_LOGIN = "/response/BackgroundImage/Login/Photo/Img";

	/**
	 * Attribute paths: the element's path followed by /@ and the attribute name.
	 */
	static final String PATH_PHOTOS_TOTAL_COUNT = "/response/BackgroundImage/Intro/Photos/@TotalCount";
	static final String PATH_PHOTOS_RESULT_COUNT = "/response/BackgroundImage/Intro/Photos/@ResultCount";
	static final String PATH_PHOTOS_NEXT_ITEM = "/response/BackgroundImage/Intro/Photos/@NextItemId";
	static final String PATH_PHOTO_ID = "/response/BackgroundImage/Intro/Photos/Photo/@Id";
	static final String PATH_PHOTO_ALBUM_ID = "/response/BackgroundImage/Intro/Photos/Photo/@AlbumId";
	static final String PATH_IMAGE_WIDTH = "/response/BackgroundImage/Intro/Photos/Photo/Img/@Width";
	static final String PATH_IMAGE_HEIGHT ="/response/BackgroundImage/Intro/Photos/Photo/Img/@Height";
	static final String PATH_IMAGE_WIDTH_PHOTO_LOGIN = "/response/BackgroundImage/Login/Photo/Img/@Width";
	static final String PATH_IMAGE_HEIGHT_PHOTO_LOGIN = "/response/BackgroundImage/Login/Photo/Img/@Height";

	/**
	 * The same element paths, one level deeper under SystemParam.
	 */
	static final String PATH_BACK_GROUND_IMAGE_SYSTEM_PARAM = "/response/SystemParam/BackgroundImage";
	static final String PATH_INTRO_SYSTEM_PARAM = "/response/SystemParam/BackgroundImage/Intro";
	static final String PATH_PHOTOS_SYSTEM_PARAM = "/response/SystemParam/BackgroundImage/Intro/Photos";
	static final String PATH_PHOTO_SYSTEM_PARAM = "/response/SystemParam/BackgroundImage/Intro/Photos/Photo";
	static final String PATH_IMAGE_SYSTEM_PARAM = "/response/SystemParam/BackgroundImage/Intro/Photos/Photo/Img";
	static final String PATH_LOGIN_SYSTEM_PARAM = "/response/SystemParam/BackgroundImage/Login";
	static final String PATH_PHOTO_LOGIN_SYSTEM_PARAM = "/response/SystemParam/BackgroundImage/Login/Photo";
	static final String PATH_IMAGE_LOGIN_SYSTEM_PARAM = "/response/SystemParam/BackgroundImage/Login/Photo/Img";

	/**
	 * Attribute paths for the tree under SystemParam.
	 */
	static final String PATH_PHOTOS_TOTAL_COUNT_SYSTEM_PARAM = "/response/SystemParam/BackgroundImage/Intro/Photos/@TotalCount";
	static final String PATH_PHOTOS_RESULT_COUNT_SYSTEM_PARAM = "/response/SystemParam/BackgroundImage/Intro/Photos/@ResultCount";
	static final String PATH_PHOTOS_NEXT_ITEM_SYSTEM_PARAM = "/response/SystemParam/BackgroundImage/Intro/Photos/@NextItemId";
	static final String PATH_PHOTO_ID_SYSTEM_PARAM = "/response/SystemParam/BackgroundImage/Intro/Photos/Photo/@Id";
	static final String PATH_PHOTO_ALBUM_ID_SYSTEM_PARAM = "/response/SystemParam/BackgroundImage/Intro/Photos/Photo/@AlbumId";
	static final String PATH_IMAGE_WIDTH_SYSTEM_PARAM = "/response/SystemParam/BackgroundImage/Intro/Photos/Photo/Img/@Width";
	static final String PATH_IMAGE_HEIGHT_SYSTEM_PARAM = "/response/SystemParam/BackgroundImage/Intro/Photos/Photo/Img/@Height";
	static final String PATH_IMAGE_WIDTH_PHOTO_LOGIN_SYSTEM_PARAM = "/response/SystemParam/BackgroundImage/Login/Photo/Img/@Width";
	static final String PATH_IMAGE_HEIGHT_PHOTO_LOGIN_SYSTEM_PARAM = "/response/SystemParam/BackgroundImage/Login/Photo/Img/@Height";
}
