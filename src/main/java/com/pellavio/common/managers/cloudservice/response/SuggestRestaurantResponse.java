/*
 * Parses streamed callbacks into a list of Restaurant objects with name, address, position, photo
 * and campaign data. Start events create the current item, photo, img, campaign list and campaign.
 * Attribute events set ids and image sizes, and end events set text fields and attach each child
 * to its parent. Each parsed campaign is completed from campaign metadata looked up by id through
 * CampaignUtils. The list is created with the object, so getListSuggest returns an empty list
 * rather than null when the response has no items.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.Campaign;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.Restaurant;
import com.pellavio.ui.functions.campaign.CampaignUtils;

import java.util.ArrayList;
import java.util.List;

public class SuggestRestaurantResponse extends CloudResponse {
	/**
	 * Filled only at item end events, in document order.
	 */
	private List<Restaurant> listRestaurant = new ArrayList<Restaurant>();
	private Restaurant mRestaurant ;
	private Photo mPhoto ;
	private ImageResource mImage ;
	private Campaign campaign;
	/**
	 * A new list per campaigns element; it is attached to the restaurant only when that element
	 * closes.
	 */
	private List<Campaign> campaigns;
	
	public SuggestRestaurantResponse() {
		super();
	}

	public List<Restaurant> getListSuggest() {
		return listRestaurant;
	}
	
	@Override
	public void onStartElement(String path, String tagName) {
		super.onStartElement(path, tagName);

		if ("/response/item".equalsIgnoreCase(path)) {
			mRestaurant = new Restaurant();
		} else if ("/response/item/photo".equalsIgnoreCase(path)) {
			mPhoto = new Photo();
		} else if ("/response/item/photo/img".equalsIgnoreCase(path)) {
			mImage = new ImageResource();
		} else if ("/response/item/campaigns".equalsIgnoreCase(path)) {
			campaigns = new ArrayList<Campaign>();
		} else if ("/response/item/campaigns/campaign".equalsIgnoreCase(path)) {
			campaign = new Campaign();
		} else if ("/response/item/campaigns/campaign/unlock".equalsIgnoreCase(path)) {
			
		}
		
	}
	
	@Override
	public void onAttribute(String path, String tagName, String value) {
		super.onAttribute(path, tagName, value);
		if ("/response/item/@id".equalsIgnoreCase(path)) {
			// mRestaurant comes from this item's start event, so the id attribute must follow that
			// start.
			mRestaurant.setId(value);
		} else  if ("/response/item/photo/@id".equalsIgnoreCase(path)) {
			mPhoto.setId(value);
		} else  if ("/response/item/photo/img/@width".equalsIgnoreCase(path)) {
			mImage.setWidth(Float.parseFloat(value));
		} else if ("/response/item/photo/img/@height".equalsIgnoreCase(path)) {
			mImage.setHeight(Float.parseFloat(value));
		} else if ("/response/item/campaigns/campaign/@id".equalsIgnoreCase(path)) {
			// The id set here is the key used for the metadata lookup when the campaign element
			// closes.
			campaign.setId(value);
		}
		
	}
	
	@Override
	public void onEndElement(String path, String tagName, String text) {
		super.onEndElement(path, tagName, text);

		if ("/response/item".equalsIgnoreCase(path)) {
			// A restaurant joins the list only after its children have been applied.
			listRestaurant.add(mRestaurant);
		} else if ("/response/item/photo".equalsIgnoreCase(path)) {
			mRestaurant.setPhoto(mPhoto);
		} else if ("/response/item/photo/img".equalsIgnoreCase(path)) {
			mImage.setURL(text);
			mPhoto.add(mImage);
		} else if("/response/item/name".equalsIgnoreCase(path)) {
			mRestaurant.setName(text);
		} else if("/response/item/address".equalsIgnoreCase(path)) {
			mRestaurant.setAddress(text);
		} else if("/response/item/pos/lat".equalsIgnoreCase(path)) {
			mRestaurant.setLatitude(Double.parseDouble(text));
		} else if("/response/item/pos/long".equalsIgnoreCase(path)) {
			mRestaurant.setLongitude(Double.parseDouble(text));
		} else if ("/response/item/campaigns/campaign/unlock".equalsIgnoreCase(path)) {
			// The element's presence alone sets the flag; its text is ignored. The element closes
			// before its enclosing campaign does.
			campaign.setUnlock(true);
		} else if ("/response/item/campaigns/campaign".equalsIgnoreCase(path)) {
			// Only campaigns that resolve by id are kept. The meta object's fields are copied onto
			// the parsed campaign, so the unlock flag set above is kept and the shared meta object
			// is not changed.
			Campaign campaignInMeta = CampaignUtils.findCampaignInMeta(campaign.getId(), null);
			if (campaignInMeta != null) {
				campaign.setCode(campaignInMeta.getCode());
				campaign.setName(campaignInMeta.getName());
				campaign.setPromoPhoto(campaignInMeta.getPromoPhoto());
				campaign.setLogo(campaignInMeta.getLogo());
				campaign.setUrl(campaignInMeta.getUrl());
				campaign.setBgPhoto(campaignInMeta.getBgPhoto());
				campaign.setIntro(campaignInMeta.getIntro());
				campaigns.add(campaign);
			}
		} else if ("/response/item/campaigns".equalsIgnoreCase(path)) {
			// Campaigns whose lookup failed are absent. If every lookup failed, the restaurant
			// still gets a list, but it is empty.
			mRestaurant.setCampaigns(campaigns);
		}
	}
}
