/*
 * Turns a streamed XML restaurant search into a list of Restaurant objects plus paging figures.
 * Each "item" start creates the restaurant that later attribute and end events fill. Nested
 * elements (photo, ratings, card, bank cards, table booking, delivery, campaigns, videos, floor)
 * each get a fresh holder at their start, which is filled by attributes and child ends and
 * attached to the restaurant when that element closes. The fields hold the object being built at
 * each nesting level, and each handler expects that level's start to have run already.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.BankCard;
import com.pellavio.common.model.BankMod;
import com.pellavio.common.model.Campaign;
import com.pellavio.common.model.Delivery;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.MemberCard;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.RatingModel;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.model.Video;
import com.pellavio.tablenow.models.Deal;
import com.pellavio.tablenow.models.TableBooking;
import com.pellavio.ui.functions.campaign.CampaignUtils;
import com.pellavio.utils.NumberParseUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchResultRestaurantResponse extends CloudResponse {
	/**
	 * Created once per response object and never cleared, so restaurants are appended in document
	 * order and a later parse on the same instance would add to it.
	 */
	private List<Restaurant> restaurantList = new ArrayList<>();
	/**
	 * Working objects for the current item and its nested parts, each replaced at its own
	 * element's start and kept until the next such start.
	 */
	private Restaurant currentRestaurant;
	private ImageResource imageResource;
	private List<ImageResource> imageResourceList;
	private Photo currentPhoto;
	private RatingModel rating;
	/**
	 * Paging figures from the root element's attributes, left at 0 or null when the response omits
	 * them.
	 */
	private int resultCount;
	private int totalCount;
	private String nextItemId;
	private ArrayList<BankCard> bankCards;
	private BankCard bankCard;
	private BankMod bankMode;
	private MemberCard memCard;
	private TableBooking tableBooking;
	private Deal deal;
	private ArrayList<Deal> deals;
	private Campaign campaign;
	private List<Campaign> campaigns;
	private Delivery delivery;
	private Delivery.Promotion promotion;
	private ArrayList<Video> listVideo;
	private Video video;
	private Restaurant.Floor floor;

	public String getNextItemId() {
		return nextItemId;
	}

	public List<Restaurant> getRestaurants() {
		return restaurantList;
	}

	public int getResultCount() {
		return resultCount;
	}

	public int getTotalCount() {
		return totalCount;
	}

	@Override
	public void onAttribute(String path, String name, String value) {
		// The base class still sees every attribute before this class picks out the paths it
		// knows.
		super.onAttribute(path, name, value);
		// Item attributes go to the restaurant created at that item's start.
		if ("/response/item/@id".equalsIgnoreCase(path)) {
			currentRestaurant.setId(value);
		} else if ("/response/item/IsAd/@adword".equalsIgnoreCase(path)) {
			currentRestaurant.setAdword(value);
		} else if ("/response/item/photo/img/@width".equalsIgnoreCase(path)) {
			// Sizes may use a comma as the decimal mark, so it becomes a point before parsing:
			// "120,5" gives 120.5f. Any other non-numeric text makes Float.parseFloat throw
			// NumberFormatException.
			imageResource.setWidth(Float.parseFloat(value.replace(',', '.')));
		} else if ("/response/item/photo/img/@height".equalsIgnoreCase(path)) {
			imageResource.setHeight(Float.parseFloat(value.replace(',', '.')));
		} else if ("/response/item/photo/@id".equalsIgnoreCase(path)) {
			currentPhoto.setId(value);
		} else if ("/response/item/likes/@totalcount".equalsIgnoreCase(path)) {
			// Counts use Integer.parseInt, so empty or non-numeric text throws
			// NumberFormatException out of this handler.
			currentRestaurant.setLikeCount(Integer.parseInt(value));
		} else if ("/response/item/reviews/@totalcount".equalsIgnoreCase(path)) {
			currentRestaurant.setReviewCount(Integer.parseInt(value));
		} else if ("/response/item/photos/@totalcount".equalsIgnoreCase(path)) {
			currentRestaurant.setPhotoCount(Integer.parseInt(value));
		} else if ("/response/@totalcount".equalsIgnoreCase(path)) {
			// Paging attributes sit on the root element rather than an item, so they need no
			// current restaurant.
			totalCount = Integer.parseInt(value);
		} else if ("/response/@resultCount".equalsIgnoreCase(path)) {
			resultCount = Integer.parseInt(value);
		} else if ("/response/@nextItemId".equalsIgnoreCase(path)) {
			nextItemId = value;
		}
		//MemberCard
		else if ("/response/item/card/@discount".equalsIgnoreCase(path)) {
			// Card attributes are stored on the MemberCard made at the card's start, which reaches
			// the restaurant only when the card element ends.
			memCard.Discount = value;
		} else if ("/response/item/card/@value".equalsIgnoreCase(path)) {
			memCard.discountValue = value;
		} else if ("/response/item/card/@Min".equalsIgnoreCase(path)) {
			memCard.Discount = value;
		} else if ("/response/item/card/@Max".equalsIgnoreCase(path)) {
			memCard.To = value;
		} else if ("/response/item/booking/@discount".equalsIgnoreCase(path)) {
			currentRestaurant.setBookingDiscount(value);
		} else if ("/response/item/booking/@value".equalsIgnoreCase(path)) {
			currentRestaurant.setBookingDiscountValue(value);
		} else if ("/response/item/bankCards/card/@discount".equalsIgnoreCase(path)) {
			// Attributes of each bank card and its bank go to the objects made at the
			// "bankcards/card" and "bankcards/card/bank" starts.
			bankCard.setDiscount(value);
		} else if ("/response/item/bankCards/card/@id".equalsIgnoreCase(path)) {
			bankCard.setId(value);
		} else if ("/response/item/bankCards/card/@value".equalsIgnoreCase(path)) {
			bankCard.setDiscountValue(value);
		} else if ("/response/item/bankCards/card/bank/@id".equalsIgnoreCase(path)) {
			bankMode.setId(value);
		} else if ("/response/item/TableBooking/@TotalCount".equalsIgnoreCase(path)) {
			// The booking and deal objects come from the TableBooking and Deal starts, so these
			// attributes must follow those starts.
			tableBooking.setTotalCount(Integer.parseInt(value));
		} else if ("/response/item/TableBooking/Deal/@id".equalsIgnoreCase(path)) {
			deal.setId(value);
		} else if ("/response/item/Operating/@Color".equalsIgnoreCase(path)) {
			currentRestaurant.setOpeningColor(value);
		} else if ("/response/item/campaigns/campaign/@id".equalsIgnoreCase(path)) {
			campaign.setId(value);
		} else if ("/response/item/videos/@totalcount".equalsIgnoreCase(path)) {
			currentRestaurant.setTotalVideo(NumberParseUtils.newInstance().parseInt(value));
		} else if ("/response/item/videos/video/@id".equalsIgnoreCase(path)) {
			// Video attributes fill the Video made at its start, and it is added to the list when
			// the video element ends.
			video.setId(value);
		} else if ("/response/item/videos/video/@uri".equalsIgnoreCase(path)) {
			video.setURL(value);
		} else if ("/response/item/videos/video/@type".equalsIgnoreCase(path)) {
			video.setTypeVideo(value);
		}else if ("/response/item/floor/@id".equalsIgnoreCase(path)) {
			// Floor attributes fill the Floor made at the floor start; its text children are set
			// in onEndElement.
			floor.setId(value);
		}else if ("/response/item/floor/@color".equalsIgnoreCase(path)) {
			floor.setColor(value);
		}
	}

	@Override
	public void onEndElement(String path, String name, String value) {
		super.onEndElement(path, name, value);

		// Children close before their item, so by now every nested part has been attached to the
		// restaurant being added.
		if ("/response/item".equalsIgnoreCase(path)) {
			restaurantList.add(currentRestaurant);
		} else if ("/response/item/photo".equalsIgnoreCase(path)) {
			// Images were collected one by one as each img ended; they are handed to the photo
			// together when the photo closes.
			currentPhoto.addAll(imageResourceList);
			currentRestaurant.setPhoto(currentPhoto);
		} else if ("/response/item/photo/img".equalsIgnoreCase(path)) {
			// An img element's text is its URL; its width and height came earlier from its
			// attributes.
			imageResource.setURL(value);
			imageResourceList.add(imageResource);
		} else if ("/response/item/name".equalsIgnoreCase(path)) {
			currentRestaurant.setName(value);
		} else if ("/response/item/address".equalsIgnoreCase(path)) {
			currentRestaurant.setAddress(value);
		}
		else if ("/response/item/status".equalsIgnoreCase(path)) {
			currentRestaurant.setStatus(Integer.parseInt(value));
		} else if ("/response/item/type".equalsIgnoreCase(path)) {
			currentRestaurant.setResTypeId(value);
		} else if ("/response/item/categories".equalsIgnoreCase(path)) {
			currentRestaurant.setCategories(value);
		} else if ("/response/item/rateclass".equalsIgnoreCase(path)) {
			rating.setAverageClass(value);
		} else if ("/response/item/ratings/avg".equalsIgnoreCase(path)) {
			// The average stays a string but with a decimal point: "4,5" becomes "4.5".
			rating.setAverageRating(value.replace(',', '.'));
		} else if ("/response/item/ratings".equalsIgnoreCase(path)) {
			currentRestaurant.setRatingModel(rating);
		} else if ("/response/item/pos/lat".equalsIgnoreCase(path)) {
			currentRestaurant.setLatitude(Double.parseDouble(value));
		} else if ("/response/item/pos/long".equalsIgnoreCase(path)) {
			currentRestaurant.setLongitude(Double.parseDouble(value));
		} else if ("/response/item/offer".equalsIgnoreCase(path)) {
			// offer and promotion act as flags: their presence sets true and their text is
			// ignored.
			currentRestaurant.setOffer(true);
		}
		else if ("/response/item/promotion".equalsIgnoreCase(path)) {
			currentRestaurant.setPromotion(true);
		}
		else if ("/response/item/card".equalsIgnoreCase(path)) {
			currentRestaurant.setHasCard(true);
			currentRestaurant.setMemberCard(memCard);
		} else if ("/response/item/IsAd".equalsIgnoreCase(path)) {
			// Boolean.parseBoolean gives true only for "true" in any case; any other text, empty
			// included, gives false.
			currentRestaurant.setAds(Boolean.parseBoolean(value));
		} else if ("/response/item/bankCards".equalsIgnoreCase(path)) { // BankCard
			// Each card was appended when it ended, after its name and bank were set, so the whole
			// list is attached here.
			currentRestaurant.setBankCards(bankCards);
		} else if ("/response/item/bankCards/card".equalsIgnoreCase(path)) {
			bankCards.add(bankCard);
		} else if ("/response/item/bankCards/card/name".equalsIgnoreCase(path)) {
			bankCard.setName(value);
		} else if ("/response/item/bankCards/card/bank".equalsIgnoreCase(path)) {
			bankCard.setBankMod(bankMode);
		} else if ("/response/item/bankCards/card/bank/name".equalsIgnoreCase(path)) {
			bankMode.setName(value);
		} else if ("/response/item/TableBooking".equalsIgnoreCase(path)) { // TableBooking
			// Deals gathered as each Deal ended are attached to the booking, and then the booking
			// goes to the restaurant.
			tableBooking.setDeals(deals);
			currentRestaurant.setTableBooking(tableBooking);
		} else if ("/response/item/TableBooking/Deal".equalsIgnoreCase(path)) {
			deals.add(deal);
		} else if ("/response/item/TableBooking/Deal/Discount".equalsIgnoreCase(path)) {
			deal.setDiscount(value);
		} else if ("/response/item/TableBooking/Deal/OfferText".equalsIgnoreCase(path)) {
			deal.setOfferText(value);
		} else if ("/response/item/TableBooking/Deal/Title".equalsIgnoreCase(path)) {
			deal.setTitle(value);
		} else if ("/response/item/delivery".equalsIgnoreCase(path)) { // DELIVERY
			currentRestaurant.setDelivery(delivery);
		} else if ("/response/item/delivery/Promotions/Promotion".equalsIgnoreCase(path)) {
			// Each promotion joins the delivery's own list when it ends, after its PlainTitle
			// child has set the title.
			delivery.getPromotions().add(promotion);
		} else if ("/response/item/delivery/Promotions/Promotion/PlainTitle".equalsIgnoreCase(path)) {
			promotion.setPlainTitle(value);
		} else if ("/response/item/list".equalsIgnoreCase(path)) {
			// Only the presence of a list element matters; it marks the restaurant as saved in a
			// collection.
			currentRestaurant.setIsHaveCllectionSaved(true);
		} else if ("/response/item/campaigns/campaign/unlock".equalsIgnoreCase(path)) {
			// An unlock child marks the campaign unlocked whatever its text.
			campaign.setUnlock(true);
		} else if ("/response/item/campaigns/campaign".equalsIgnoreCase(path)) { // Get
																					// Campaign
																					// info
																					// from
																					// Meta
																					// info.

			Campaign ca = CampaignUtils.findCampaignInMeta(campaign.getId(), null);
			// Only campaigns found in meta data are kept; unknown ids are dropped quietly. The
			// meta fields are copied onto the parsed campaign, so its unlock flag is kept and the
			// shared meta object is not changed.
			if (ca != null) {
				campaign.setCode(ca.getCode());
				campaign.setName(ca.getName());
				campaign.setPromoPhoto(ca.getPromoPhoto());
				campaign.setLogo(ca.getLogo());
				campaign.setUrl(ca.getUrl());
				campaign.setBgPhoto(ca.getBgPhoto());
				campaign.setIntro(ca.getIntro());
				campaigns.add(campaign);
			}

		} else if ("/response/item/campaigns".equalsIgnoreCase(path)) {
			// This list holds only campaigns whose id was found in the meta data; the others were
			// skipped when each campaign ended.
			currentRestaurant.setCampaigns(campaigns);
		} else if ("/response/item/videos/video".equalsIgnoreCase(path)) {
			listVideo.add(video);
		} else if ("/response/item/videos".equalsIgnoreCase(path)) {
			currentRestaurant.setListVideo(listVideo);
		}
		else if("/response/item/floor".equalsIgnoreCase(path)){
			currentRestaurant.setFloor(floor);
		}else if("/response/item/floor/name".equalsIgnoreCase(path)){
			floor.setName(value);
		}else if("/response/item/floor/code".equalsIgnoreCase(path)){
			floor.setCode(value);
		}
		else if("/response/item/floor/description".equalsIgnoreCase(path)){
			floor.setDescription(value);
		}

	}

	@Override
	public void onStartElement(String path, String name) {
		super.onStartElement(path, name);

		// Each item start replaces the current restaurant; the previous one was already added to
		// the list when it ended.
		if ("/response/item".equalsIgnoreCase(path)) {
			currentRestaurant = new Restaurant();
		} else if ("/response/item/photo".equalsIgnoreCase(path)) {
			// A fresh image list per photo keeps one photo's images from mixing with another's.
			imageResourceList = new ArrayList<>();
			currentPhoto = new Photo();
		} else if ("/response/item/photo/img".equalsIgnoreCase(path)) {
			imageResource = new ImageResource();
		} else if ("/response/item/ratings".equalsIgnoreCase(path)) {
			rating = new RatingModel();
		} else if ("/response/item/card".equalsIgnoreCase(path)) {
			memCard = new MemberCard();
		} else if ("/response/item/bankcards".equalsIgnoreCase(path)) { // BankCard
			bankCards = new ArrayList<>();
		} else if ("/response/item/bankcards/card".equalsIgnoreCase(path)) {
			bankCard = new BankCard();
		} else if ("/response/item/bankcards/card/bank".equalsIgnoreCase(path)) {
			bankMode = new BankMod();
		} else if ("/response/item/Delivery".equalsIgnoreCase(path)) { // Delivery
			delivery = new Delivery();
		} else if ("/response/item/Delivery/Promotions/Promotion".equalsIgnoreCase(path)) {
			promotion = new Delivery.Promotion();
		} else if ("/response/item/TableBooking".equalsIgnoreCase(path)) { // TableBooking
			// Starting a booking also starts its deal list, so one restaurant's deals never carry
			// over to the next.
			tableBooking = new TableBooking();
			deals = new ArrayList<>();
		} else if ("/response/item/TableBooking/Deal".equalsIgnoreCase(path)) {
			deal = new Deal();
		} else if ("/response/item/campaigns".equalsIgnoreCase(path)) {
			campaigns = new ArrayList<>();
		} else if ("/response/item/campaigns/campaign".equalsIgnoreCase(path)) {
			campaign = new Campaign();
		} else if ("/response/item/videos".equalsIgnoreCase(path)) {
			listVideo = new ArrayList<>();
		} else if ("/response/item/videos/video".equalsIgnoreCase(path)) {
			video = new Video();
		}
		else if("/response/item/floor".equalsIgnoreCase(path)){
			floor = new Restaurant.Floor();
		}
	}
}
