/*
 * Reads one video post as a Photo from an XML response, along with its author, its restaurant,
 * table-booking and delivery details, and a linked review. Start events create the Photo, User,
 * avatar Photo, ImageResource, TableBooking and Delivery objects, and attribute and end events
 * fill whichever is current. Closing user and img elements attach them to their parents. The
 * author's avatar keeps its own mPhotoUser and mImageUser fields, so it does not overwrite the
 * post's image. Restaurant name, address, id and rating are kept as plain strings that start
 * empty.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.Delivery;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.User;
import com.pellavio.tablenow.models.TableBooking;

public class VideoDetailResponse2 extends CloudResponse {

	/**
	 * The post itself, created on the /response/video start; every video attribute and child needs
	 * that start to arrive first.
	 */
	private Photo photo;
	private ImageResource image;
	private User user;
	private Photo mPhotoUser;
	private ImageResource mImageUser;
	private String reviewId;
	private String reviewType;
	private TableBooking tableBooking;
	private Delivery mDelivery;
	/**
	 * Start as empty strings so the getters return "" rather than null when the response has no
	 * res data.
	 */
	private String resName = "";
	private String resAddress = "";
	private String resId = "";
	private String resRating = "";

	/**
	 * Null unless a TableBooking element appeared under res.
	 */
	public TableBooking getTableBooking() {
		return tableBooking;
	}

	public void setTableBooking(TableBooking tableBooking) {
		this.tableBooking = tableBooking;
	}

	public Photo getPhoto() {
		return photo;
	}

	public String getResName() {
		return resName;
	}

	public String getResAddress() {
		return resAddress;
	}

	public String getResId() {
		return resId;
	}

	/**
	 * Null unless a Delivery element appeared under res.
	 */
	public Delivery getDelivery() {
		return mDelivery;
	}

	public void setDelivery(Delivery delivery) {
		this.mDelivery = delivery;
	}

	public String getResRating() {
		return resRating;
	}

	public void setResRating(String resRating) {
		this.resRating = resRating;
	}

	@Override
	public void onAttribute(String xpath, String xpathOrginal, String value) {
		super.onAttribute(xpath, xpathOrginal, value);

		if ("/response/video/@id".equalsIgnoreCase(xpath)) {
			// The video id is stored as both the photo's id and its video id, so callers reading
			// either field see the same value.
			photo.setId(value);
			photo.setPhotoVideoId(value);
		} else if ("/response/video/@uri".equalsIgnoreCase(xpath)) {
			photo.setPhotoVideoURI(value);
		} else if ("/response/video/@type".equalsIgnoreCase(xpath)) {
			photo.setPhotoVideoType(value);
		} else if ("/response/video/@AlbumId".equalsIgnoreCase(xpath)) {
			photo.setPhotoAlbumId(value);
		} else if ("/response/video/res/TableBooking/@TotalCount".equalsIgnoreCase(xpath)) {
			// TableBooking attributes are kept as text, including the total and result counts.
			tableBooking.setTxtTotalCount(value);
		} else if ("/response/video/res/TableBooking/@ResultCount".equalsIgnoreCase(xpath)) {
			tableBooking.setResultCount(value);
		} else if ("/response/video/res/TableBooking/@NextItemId".equalsIgnoreCase(xpath)) {
			tableBooking.setNextItemId(value);
		} else if ("/response/video/res/TableBooking/@Url".equalsIgnoreCase(xpath)) {
			tableBooking.setUrl(value);
		} else if ("/response/video/res/Delivery/@Type".equalsIgnoreCase(xpath)) {
			mDelivery.setType(value);
		} else if ("/response/video/res/Delivery/@Url".equalsIgnoreCase(xpath)) {
			mDelivery.setUrl(value);
		} else if ("/response/video/res/Delivery/@deliveryId".equalsIgnoreCase(xpath)) {
			mDelivery.setDeliveryId(value);
		} else if ("/response/video/res/@id".equalsIgnoreCase(xpath)) {
			resId = value;
		} else if ("/response/video/user/@id".equalsIgnoreCase(xpath)) {
			user.setId(value);
		} else if ("/response/video/user/@status".equalsIgnoreCase(xpath)) {
			user.setStatus(value);
		} else if ("/response/video/user/photo/@id".equalsIgnoreCase(xpath)) {
			mPhotoUser.setId(value);
		} else if ("/response/video/user/photo/img/@width".equalsIgnoreCase(xpath)) {
			// Avatar dimensions are passed as text to setWidth and setHeight, unlike the post
			// image below, which parses them with Float.parseFloat and throws
			// NumberFormatException on non-numeric text.
			mImageUser.setWidth(value);
		} else if ("/response/video/user/photo/img/@height".equalsIgnoreCase(xpath)) {
			mImageUser.setHeight(value);
		} else if ("/response/video/photo/img/@width".equalsIgnoreCase(xpath)) {
			image.setWidth(Float.parseFloat(value));
		} else if ("/response/video/photo/img/@height".equalsIgnoreCase(xpath)) {
			image.setHeight(Float.parseFloat(value));
		} else if ("/response/video/likes/@totalcount".equalsIgnoreCase(xpath)) {
			// Like and comment totals are parsed as integers from the totalcount attributes.
			photo.setPhotoLike(Integer.parseInt(value));
		} else if ("/response/video/comments/@totalcount".equalsIgnoreCase(xpath)) {
			photo.setPhotoComment(Integer.parseInt(value));
		} else if ("/response/video/origin/@from".equalsIgnoreCase(xpath)) {
			photo.setOrigin(value);
		} else if ("/response/video/review/@id".equalsIgnoreCase(xpath)) {
			// Review id and type are kept as raw strings and stay null when the response has no
			// review element.
			reviewId = value;
		} else if ("/response/video/review/@type".equalsIgnoreCase(xpath)) {
			reviewType = value;
		}

	}

	@Override
	public void onEndElement(String xpath, String xpathOriginal, String value) {
		super.onEndElement(xpath, xpathOriginal, value);
		if ("/response/video/date".equalsIgnoreCase(xpath)) {
			photo.setPostDate(value);
		} else if ("/response/video/res/name".equalsIgnoreCase(xpath)) {
			resName = value;
		} else if ("/response/video/res/address".equalsIgnoreCase(xpath)) {
			resAddress = value;
		} else if ("/response/video/res/ratings/avg".equalsIgnoreCase(xpath)) {
			// The rating is the text of ratings/avg, stored unparsed, so "4.5" stays "4.5".
			resRating = value;
		} else if ("/response/video/user/name".equalsIgnoreCase(xpath)) {
			user.setDisplayName(value);
		} else if ("/response/video/user".equalsIgnoreCase(xpath)) {
			// The author is attached when the user element closes, after its name and attributes
			// have been filled.
			photo.setPostUser(user);
		} else if ("/response/video/user/photo".equalsIgnoreCase(xpath)) {
			user.setPhoto(mPhotoUser);
		} else if ("/response/video/user/photo/img".equalsIgnoreCase(xpath)) {
			mImageUser.setURL(value);
			mPhotoUser.add(mImageUser);
		} else if ("/response/video/photo/img".equalsIgnoreCase(xpath)) {
			// No start handler exists for /response/video/photo, so the image is passed straight
			// to the post photo created at /response/video.
			image.setURL(value);
			photo.add(image);
		} else if ("/response/video/title".equalsIgnoreCase(xpath)) {
			photo.setPostTitle(value);
		} else if ("/response/video/userlike".equalsIgnoreCase(xpath)) {
			// A userlike element marks the post as liked just by being present; its text is
			// ignored.
			photo.setUserLike(true);
		} else if ("/response/video/album".equalsIgnoreCase(xpath)) {
			photo.setCategory(value);
		} else if ("/response/video/url".equalsIgnoreCase(xpath)) {
			photo.setUrl(value);
		}
	}

	@Override
	public void onStartElement(String xpath, String xpathOriginal) {
		super.onStartElement(xpath, xpathOriginal);
		if ("/response/video".equalsIgnoreCase(xpath)) {
			photo = new Photo();

		} else if ("/response/video/user".equalsIgnoreCase(xpath)) {
			user = new User();

		} else if ("/response/video/user/photo".equalsIgnoreCase(xpath)) {
			mPhotoUser = new Photo();
		} else if ("/response/video/user/photo/img".equalsIgnoreCase(xpath)) {
			mImageUser = new ImageResource();
		} else if ("/response/video/photo/img".equalsIgnoreCase(xpath)) {
			// A new image is created on each img start, so several img children each add a
			// separate ImageResource to the post photo.
			image = new ImageResource();
		} else if ("/response/video/res/TableBooking".equalsIgnoreCase(xpath)) {
			tableBooking = new TableBooking();
		} else if ("/response/video/res/Delivery".equalsIgnoreCase(xpath)) {
			mDelivery = new Delivery();
		}
	}

	public String getReviewId() {
		return reviewId;
	}

	public String getReviewType() {
		return reviewType;
	}

}
