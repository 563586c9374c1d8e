/*
 * Builds one PromotionItem from a promotion detail response, with its avatar photo and its
 * restaurant. onStartElement creates the promotion, photo, image and restaurant objects as their
 * elements open. Attributes and element text then fill them, and closing the photo or res element
 * hands it to the promotion. The working fields are shared across callbacks, so they depend on
 * document order.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.PromotionItem;
import com.pellavio.common.model.Restaurant;

@Deprecated
public class PromotionDetailResponse extends CloudResponse {
	
	/**
	 * Replaced at each promotion start, so if several promotion elements arrive, only the last is
	 * returned.
	 */
	private PromotionItem promotionItem;
	private Photo mPhoto;
	private ImageResource mImageResource;
	private Restaurant restaurant;
	@Override
	public void onEndElement(String tagPath, String tagName, String tagValue) {
		super.onEndElement(tagPath, tagName, tagValue);
		// img closes inside photo, so the image is on the photo before the photo becomes the
		// avatar.
		if ("/response/promotion/photo/img".equalsIgnoreCase(tagPath)) {
			mImageResource.setURL(tagValue);
			mPhoto.add(mImageResource);
		} else if ("/response/promotion/photo".equalsIgnoreCase(tagPath)) {
			promotionItem.setPromotionAvatar(mPhoto);
		} else if ("/response/promotion/title".equalsIgnoreCase(tagPath)) {
			promotionItem.setTitle(tagValue);
		} else if ("/response/promotion/enddate".equalsIgnoreCase(tagPath)) {
			promotionItem.setPromotionEndDate(tagValue);
		} else if ("/response/promotion/startdate".equalsIgnoreCase(tagPath)) {
			promotionItem.setPromotionStartDate(tagValue);
		} else if ("/response/promotion/shortdesc".equalsIgnoreCase(tagPath)) {
			promotionItem.setShortDescription(tagValue);
		} else if ("/response/promotion/res/name".equalsIgnoreCase(tagPath)) {
			restaurant.setName(tagValue);
		} else if ("/response/promotion/res/address".equalsIgnoreCase(tagPath)) {
			restaurant.setAddress(tagValue);
		} else if ("/response/promotion/res".equalsIgnoreCase(tagPath)) {
			// res closes after its name and address, so the restaurant is complete when attached.
			promotionItem.setRestaurant(restaurant);
		} else if ("/response/promotion/description".equalsIgnoreCase(tagPath)) {
			promotionItem.setDescription(tagValue);
		} else if ("/response/promotion/url".equalsIgnoreCase(tagPath)) {
			promotionItem.setUrl(tagValue);
		}
	
	}

	@Override
	public void onAttribute(String tagPath, String tagName, String tagValue) {
		super.onAttribute(tagPath, tagName, tagValue);
		if ("/response/promotion/@id"
				.equalsIgnoreCase(tagPath)) {
			promotionItem.setPromotionId(tagValue);
		} else if ("/response/promotion/views/@totalcount"
				.equalsIgnoreCase(tagPath)) {
			// Integer.parseInt throws NumberFormatException on an empty or non-numeric view count.
			promotionItem.setViewTotalCount(Integer.parseInt(tagValue));
		} else if ("/response/promotion/res/@id"
				.equalsIgnoreCase(tagPath)) {
			restaurant.setId(tagValue);
		}
		else if("/response/promotion/photo/@id".equalsIgnoreCase(tagPath)){
			mPhoto.setId(tagValue);
		}
	}

	@Override
	public void onStartElement(String tagPath, String tagName) {
		super.onStartElement(tagPath, tagName);
		if ("/response/promotion"
				.equalsIgnoreCase(tagPath)) {
			promotionItem = new PromotionItem();
		} else if ("/response/promotion/photo"
				.equalsIgnoreCase(tagPath)) {
			mPhoto = new Photo();
		} else if ("/response/promotion/photo/img"
				.equalsIgnoreCase(tagPath)) {
			mImageResource = new ImageResource();
		}else if ("/response/promotion/res"
				.equalsIgnoreCase(tagPath)) {
			restaurant = new Restaurant();
		}
	}

	/**
	 * Null when the response contains no promotion element.
	 */
	public PromotionItem getPromotionItem() {
		return promotionItem;
	}

}
