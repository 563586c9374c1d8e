/*
 * Turns offer elements into UserCoupon objects, each carrying its Offer. Opening /response/offer
 * creates both a coupon and an offer, and nested photo and img elements get their own objects. End
 * callbacks copy text into whichever object is current. When the offer closes, the offer is set on
 * the coupon and the coupon is appended to the list. One offer therefore yields one coupon even if
 * several coupon elements appear, and later coupon children overwrite the fields set by earlier
 * ones.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Offer;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.UserCoupon;

import java.util.ArrayList;
import java.util.List;

public class RestaurantBrowseOfferResponse extends CloudResponse {

	/**
	 * Returned directly by getListCoupon. It is empty, never null, when no offer is present.
	 */
	private List<UserCoupon> listRestaurantOffer=new ArrayList<UserCoupon>();
	private UserCoupon mUserCoupon;
	private Offer mOffer;
	private Photo mPhoto;
	private ImageResource mImage;
	
	public List<UserCoupon> getListCoupon(){
		return listRestaurantOffer;
	}
	
	@Override
	public void onAttribute(String path, String attName, String attValue) {
		super.onAttribute(path, attName, attValue);
		if("/response/offer/@id".equalsIgnoreCase(path)){
			mOffer.setId(attValue);
		}else if("/response/offer/photo/img/@width".equalsIgnoreCase(path)){
			mImage.setWidth(Float.parseFloat(attValue));
		}else if("/response/offer/photo/img/@height".equalsIgnoreCase(path)){
			mImage.setHeight(Float.parseFloat(attValue));
		}else if("/response/offer/usercoupons/coupon/@id".equalsIgnoreCase(path)){
			mUserCoupon.setId(attValue);
		}
	}

	@Override
	public void onEndElement(String path, String elementName, String text) {
			super.onEndElement(path, elementName, text);
		if("/response/offer".equalsIgnoreCase(path)){
			mUserCoupon.setOffer(mOffer);
			listRestaurantOffer.add(mUserCoupon);
		}else if("/response/offer/photo".equalsIgnoreCase(path)){
			// The photo reaches the offer only when its photo element closes, after each img has
			// already been added to it.
			mOffer.setPhoto(mPhoto);
		}else if("/response/offer/photo/img".equalsIgnoreCase(path)){
			// An image joins the photo only when its img closes, once the URL text is known; width
			// and height were set from its attributes earlier.
			mImage.setURL(text);
			mPhoto.add(mImage);
		}else if("/response/offer/usercoupons/coupon/code".equalsIgnoreCase(path)){
			mUserCoupon.setCode(text);
		}else if("/response/offer/usercoupons/coupon/status".equalsIgnoreCase(path)){
			mUserCoupon.setStatus(text);
		}else if("/response/offer/usercoupons/coupon/time/from".equalsIgnoreCase(path)){
			mUserCoupon.setTimeFrom(text);
		}else if("/response/offer/usercoupons/coupon/time/to".equalsIgnoreCase(path)){
			mUserCoupon.setTimeTo(text);
		}else if("/response/offer/type".equalsIgnoreCase(path)){
			mOffer.setType(text);
		}else if("/response/offer/title".equalsIgnoreCase(path)){
			mOffer.setTitle(text);
		}else if("/response/offer/time/from".equalsIgnoreCase(path)){
			mOffer.setTimeFrom(text);
		}else if("/response/offer/time/to".equalsIgnoreCase(path)){
			mOffer.setTimeTo(text);
		}else if("/response/offer/price".equalsIgnoreCase(path)){
			// A price that is empty or not a number is ignored, so this response leaves the
			// offer's price unset. The original price below is handled the same way.
			try {
				mOffer.setPrice(Float.parseFloat(text));
			} catch (Exception e) {
				
			}
		}else if("/response/offer/originprice".equalsIgnoreCase(path)){
			try {
				mOffer.setOriginPrice(Float.parseFloat(text));
			} catch (Exception e) {
				
			}
		}
	}

	@Override
	public void onStartElement(String path, String elementName) {
		super.onStartElement(path, elementName);
		if("/response/offer".equalsIgnoreCase(path)){
			mUserCoupon=new UserCoupon();
			mOffer=new Offer();
		}else if("/response/offer/photo".equalsIgnoreCase(path)){
			mPhoto=new Photo();
		}else if("/response/offer/photo/img".equalsIgnoreCase(path)){
			mImage=new ImageResource();
		}
	}
	
	

}
