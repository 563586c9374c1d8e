/*
 * Parses a list of photos into MicrositeProfessionalPhotos holders collected in topImage; each
 * photo has an id, title, date, user, like and comment totals, and a set of images. onStartElement
 * creates topImage at the root and a holder with a fresh image list for each photo. onAttribute
 * and onEndElement then fill the current holder and image, and a photo's closing tag appends its
 * holder to topImage. The root attributes for the counts and next item id go to the superclass
 * setters. After parsing, mProfessionalPhoto, mProfessionalPhotos and user still point at the last
 * photo's values.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.MicrositeProfessionalPhotos;
import com.pellavio.common.model.User;
import com.pellavio.utils.NumberParseUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Micro site photos
 */
public class MicroPhotosProfessionalRespone extends CloudResponse {
	private List<ImageResource> mProfessionalPhotos;
	private List<MicrositeProfessionalPhotos> topImage;
	private MicrositeProfessionalPhotos micrositeProfessionalPhotos;
	private ImageResource mProfessionalPhoto;
	private User user;

	public MicroPhotosProfessionalRespone() {
		
	}
	
	public List<MicrositeProfessionalPhotos> getTopImage() {
		return topImage;
	}

	public void setTopImage(List<MicrositeProfessionalPhotos> topImage) {
		this.topImage = topImage;
	}

	/**
	 * @return the micrositeProfessionalPhotos
	 */
	public MicrositeProfessionalPhotos getMicrositeProfessionalPhotos() {
		return micrositeProfessionalPhotos;
	}

	/**
	 * Returns the parsed int, or -1 when parsing fails for any reason: "12" gives 12, while "abc"
	 * or null gives -1.
	 */
	private int convertInt(String pValue) {
		int num = -1;
		try {
			num = Integer.parseInt(pValue);
		} catch (Exception ex) {
		}
		return num;
	}
	
	public ImageResource getmProfessionalPhoto() {
		return mProfessionalPhoto;
	}

	/**
	 * Holds only the images of the most recently opened photo; earlier photos' images are reached
	 * through getTopImage.
	 */
	public List<ImageResource> getmProfessionalPhotos() {
		return mProfessionalPhotos;
	}
	
	public User getUser() {
		return user;
	}

	@Override
	public void onStartElement(String pPath, String pName) {
		super.onStartElement(pPath, pName);
		if("/response".equalsIgnoreCase(pPath)) {
			// Created when the root opens, which replaces any list passed to setTopImage earlier;
			// before that the field is null.
			topImage = new ArrayList<>();
		} else if("/response/photo".equalsIgnoreCase(pPath)) {
			// Each photo gets a new holder and a new image list, so images from earlier photos do
			// not carry over. The holder keeps its own list.
			micrositeProfessionalPhotos = new MicrositeProfessionalPhotos();
			mProfessionalPhotos = new ArrayList<>();
			micrositeProfessionalPhotos.setPhotos(mProfessionalPhotos);
		} else if("/response/photo/img".equalsIgnoreCase(pPath)) {
			mProfessionalPhoto = new ImageResource();
		}
	}

	@Override
	public void onAttribute(String pPath, String pName, String pValue) {
		super.onAttribute(pPath, pName, pValue);
		if("/response/@ResultCount".equalsIgnoreCase(pPath)) {
			// The counts are stored through the superclass setters rather than in fields of this
			// class.
			setResultCount(NumberParseUtils.newInstance().parseInt(pValue));
		} else if("/response/@totalCount".equalsIgnoreCase(pPath)) {
			setTotalCount(NumberParseUtils.newInstance().parseInt(pValue));
		} else if("/response/@nextItemId".equalsIgnoreCase(pPath)) {
			setNextItemId(pValue);
		} else if("/response/photo/@id".equalsIgnoreCase(pPath)) {
			micrositeProfessionalPhotos.setId(pValue);
		} else if("/response/photo/user/@id".equalsIgnoreCase(pPath)) {
			// Each MicrositeProfessionalPhotos starts with its own empty user.
			micrositeProfessionalPhotos.getUser().setId(pValue);
		} else if("/response/photo/img/@width".equalsIgnoreCase(pPath)) {
			// Width and height are handed over as raw strings, without parsing here.
			mProfessionalPhoto.setWidth(pValue);
		} else if("/response/photo/img/@height".equalsIgnoreCase(pPath)) {
			mProfessionalPhoto.setHeight(pValue);
		} else if("/response/photo/likes/@totalCount".equalsIgnoreCase(pPath)) {
			// The like and comment totals are stored as the raw attribute strings.
			micrositeProfessionalPhotos.setTotalLike(pValue);
		}else if("/response/photo/Comments/@totalCount".equalsIgnoreCase(pPath)) {
			micrositeProfessionalPhotos.setTotalComment(pValue);
		}

	}

	@Override
	public void onEndElement(String pPath, String pName, String pText) {
		super.onEndElement(pPath, pName, pText);

		if("/response".equalsIgnoreCase(pPath)) {
			// Each photo holder was already added to topImage when its photo closed.
		} else if("/response/photo".equalsIgnoreCase(pPath)) {
			// Images were already added to the current list when each img closed.
			topImage.add(micrositeProfessionalPhotos);
		} else if("/response/photo/title".equalsIgnoreCase(pPath)) {
			micrositeProfessionalPhotos.setTitle(pText);
		} else if("/response/photo/date".equalsIgnoreCase(pPath)) {
			micrositeProfessionalPhotos.setDate(pText);
		} else if("/response/photo/user".equalsIgnoreCase(pPath)) {
			// Keeps the parsed user of the current photo in the user field.
			user = micrositeProfessionalPhotos.getUser();
		} else if("/response/photo/user/name".equalsIgnoreCase(pPath)) {
			micrositeProfessionalPhotos.getUser().setUserName(pText);
		} else if("/response/photo/userlike".equalsIgnoreCase(pPath)) {
			// The presence of a userlike element marks the photo as liked; its text is ignored.
			micrositeProfessionalPhotos.setUserLike(true);
		} else if("/response/photo/img".equalsIgnoreCase(pPath)) {
			// The URL arrives as element text, so the image is appended only when img closes,
			// after its width and height attributes.
			mProfessionalPhoto.setURL(pText);
			mProfessionalPhotos.add(mProfessionalPhoto);
		}
	}

}
