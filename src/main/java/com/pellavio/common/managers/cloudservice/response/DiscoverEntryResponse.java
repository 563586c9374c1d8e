/*
 * Builds a list of restaurants from a streamed XML response by reacting to parser callbacks keyed
 * on the full element path, giving each restaurant its photos, reviews, ratings, booking deals,
 * delivery, cards, videos and campaigns. onStartElement creates a fresh object when a container
 * element opens, onAttribute fills that object from the element's attributes, and onEndElement
 * stores text values and attaches the finished object to its parent. Each item is added to
 * restaurants when it closes. The objects being built live in fields shared across the three
 * callbacks, so an element's start event must come before its attributes and children, and all
 * paths are compared without regard to case.
 */
package com.pellavio.common.managers.cloudservice.response;

import android.support.annotation.Nullable;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.BankCard;
import com.pellavio.common.model.Campaign;
import com.pellavio.common.model.Delivery;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.ListReview;
import com.pellavio.common.model.MemberCard;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.RatingModel;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.model.Review;
import com.pellavio.common.model.User;
import com.pellavio.common.model.Video;
import com.pellavio.tablenow.models.Deal;
import com.pellavio.tablenow.models.TableBooking;
import com.pellavio.tablenow.models.Tag;
import com.pellavio.ui.functions.campaign.CampaignUtils;
import com.pellavio.utils.NumberParseUtils;

import java.util.ArrayList;
import java.util.List;

public class DiscoverEntryResponse extends CloudResponse {

	/**
	 * Null until the /response element starts. Each item is appended when its element closes, so
	 * the list keeps document order.
	 */
	public List<Restaurant> restaurants;
	/**
	 * Paging values read from the root element's attributes. The int fields stay 0 when their
	 * attribute is absent.
	 */
	public String nextItemId;
	public int totalCount;
	private int totalOffer;
	public int resultCount;
	/**
	 * Objects for the element currently being parsed. Each is replaced when its element starts
	 * again, so it holds only the latest instance, and it is attached to its parent when that
	 * element ends.
	 */
	private Restaurant restaurant;
	private ListReview<Review> reviews;
	private Review review;
	/**
	 * One model serves both the item's Ratings and each review's Ratings. Each Ratings start
	 * creates a new model, which is attached at its own end before the other kind begins.
	 */
	private RatingModel ratingModel;
	private User user;
	private ImageResource imageResource;
	/**
	 * photo and imageResource are shared by every photo context: the item photo, ProPhoto, each
	 * Photos entry, the review author's photo and bank card photos. Each context recreates them
	 * when it starts and attaches them when it ends, so the contexts don't overwrite each other.
	 */
	private Photo photo;
	private TableBooking tableBooking;
	private Deal deal;
	private Tag tag;
	private Delivery delivery;
	private Delivery.Promotion promotion;
	private MemberCard memberCard;
	private ArrayList<Photo> photos;
	private ArrayList<BankCard> bankCards;
	private ArrayList<Deal> deals;
	private BankCard bankCard;
	/**
	 * Video list and current video for the videos container. Both are recreated per item and per
	 * video.
	 */
	private ArrayList<Video> mVideos;
	private Video mVideo;
	private Campaign campaign;

	public int getTotalOffer() {
		return totalOffer;
	}


	@Override
	public String getNextItemId() {
		return nextItemId;
	}

	@Override
	public int getTotalCount() {
		return totalCount;
	}

	@Override
	public int getResultCount() {
		return resultCount;
	}

	public List<Restaurant> getRestaurants() {
		return restaurants;
	}
	
	
	@Override
	public void onAttribute(String xmlPath, String name, String value) {
		super.onAttribute(xmlPath, name, value);
		// Root attributes. For example totalCount="25" gives totalCount 25, while nextItemId is
		// kept as the raw string.
		if ("/response/@nextItemId".equalsIgnoreCase(xmlPath)) {
			nextItemId = value;
		} else if ("/response/@totalCount".equalsIgnoreCase(xmlPath)) {
			totalCount = Integer.parseInt(value);
		} else if ("/response/@totalOffer".equalsIgnoreCase(xmlPath)) {
			totalOffer = Integer.parseInt(value);
		} else if ("/response/@resultCount".equalsIgnoreCase(xmlPath)) {
			resultCount = Integer.parseInt(value);
		} else if ("/response/item/@id".equalsIgnoreCase(xmlPath)) {
			// restaurant must already be the object created when this item started, or this call
			// fails on null.
			restaurant.setId(value);
		} else if ("/response/item/Photos/@TotalCount".equalsIgnoreCase(xmlPath)) {
			restaurant.setPhotoCount(Integer.parseInt(value));
		} else if ("/response/item/Photo/@id".equalsIgnoreCase(xmlPath)) {
			photo.setId(value);
		} else if ("/response/item/Photo/@AlbumId".equalsIgnoreCase(xmlPath)) {
			photo.setPhotoAlbumId(value);
		} else if ("/response/item/Photo/@bgcolor".equalsIgnoreCase(xmlPath)) {
			photo.setBgcolor(value);
		} else if ("/response/item/photo/img/@width".equalsIgnoreCase(xmlPath)) {
			imageResource.setWidth(Float.parseFloat(value));
		} else if ("/response/item/photo/img/@height".equalsIgnoreCase(xmlPath)) {
			imageResource.setHeight(Float.parseFloat(value));
		} else if ("/response/item/Reviews/@TotalCount".equalsIgnoreCase(xmlPath)) {
			// The same count is parsed twice and stored on both the review list and the
			// restaurant. For example TotalCount="7" sets both to 7.
			reviews.setTotalCount(Integer.parseInt(value));
			restaurant.setReviewCount(Integer.parseInt(value));
		} else if ("/response/item/Reviews/@ResultCount".equalsIgnoreCase(xmlPath)) {
			reviews.setResultCount(Integer.parseInt(value));
		} else if ("/response/item/Reviews/@NextItemId".equalsIgnoreCase(xmlPath)) {
			// Unlike the root nextItemId, this one is parsed as an int, so non-numeric text
			// throws.
			reviews.setNextItemId(Integer.parseInt(value));
		} else if ("/response/item/Reviews/Review/@id".equalsIgnoreCase(xmlPath)) {
			review.setId(value);
		} else if ("/response/item/Reviews/Review/@ResId".equalsIgnoreCase(xmlPath)) {
			review.setResId(value);
		} else if ("/response/item/Reviews/Review/@Block".equalsIgnoreCase(xmlPath)) {
			// The Block attribute is passed unparsed to setLockComment.
			review.setLockComment(value);
		} else if ("/response/item/Reviews/Review/@Type".equalsIgnoreCase(xmlPath)) {
			review.setType(value);
		} else if ("/response/item/Reviews/Review/Likes/@TotalCount".equalsIgnoreCase(xmlPath)) {
			review.setLikeCount(Integer.parseInt(value));
		} else if ("/response/item/Reviews/Review/Comments/@TotalCount".equalsIgnoreCase(xmlPath)) {
			review.setCommentCount(Integer.parseInt(value));
		} else if ("/response/item/Reviews/Review/User/@id".equalsIgnoreCase(xmlPath)) {
			// Attributes of the review's author go to the user created when Review/User started.
			user.setId(value);
		} else if ("/response/item/Reviews/Review/User/@Status".equalsIgnoreCase(xmlPath)) {
			user.setStatus(value);
		} else if ("/response/item/Reviews/Review/User/Photo/@id".equalsIgnoreCase(xmlPath)) {
			// At this depth photo and imageResource are the author's photo objects created under
			// Review/User/Photo.
			photo.setId(value);
		} else if ("/response/item/Reviews/Review/User/Photo/@AlbumId".equalsIgnoreCase(xmlPath)) {
			photo.setPhotoAlbumId(value);
		} else if ("/response/item/Reviews/Review/User/Photo/img/@width".equalsIgnoreCase(xmlPath)) {
			imageResource.setWidth(Float.parseFloat(value));
		} else if ("/response/item/Reviews/Review/User/Photo/img/@height".equalsIgnoreCase(xmlPath)) {
			imageResource.setHeight(Float.parseFloat(value));
		} else if ("/response/item/Reviews/Review/User/Photo/img/@Thumb".equalsIgnoreCase(xmlPath)) {
			imageResource.setThumb(Integer.parseInt(value));
		} else if ("/response/item/Reviews/Review/User/Reviews/@TotalCount".equalsIgnoreCase(xmlPath)) {
			user.setReviewCount(Integer.parseInt(value));
		} else if ("/response/item/Reviews/Review/User/Photos/@TotalCount".equalsIgnoreCase(xmlPath)) {
			user.setPhotoCount(Integer.parseInt(value));
		} else if ("/response/item/Ratings/ExelReviews/@TotalCount".equalsIgnoreCase(xmlPath)) {
			restaurant.setExelReviewCount(value);
		} else if ("/response/item/Ratings/GoodReviews/@TotalCount".equalsIgnoreCase(xmlPath)) {
			restaurant.setGoodReviewCount(value);
		} else if ("/response/item/Ratings/AvgReviews/@TotalCount".equalsIgnoreCase(xmlPath)) {
			restaurant.setAvgReviewCount(value);
		} else if ("/response/item/Ratings/BadReviews/@TotalCount".equalsIgnoreCase(xmlPath)) {
			restaurant.setBadReviewCount(value);
		} else if ("/response/item/Ratings/ExelReviews/@Level".equalsIgnoreCase(xmlPath)) {
			restaurant.setExelReviewLevel(value);
		} else if ("/response/item/Ratings/GoodReviews/@Level".equalsIgnoreCase(xmlPath)) {
			restaurant.setGoodReviewLevel(value);
		} else if ("/response/item/Ratings/AvgReviews/@Level".equalsIgnoreCase(xmlPath)) {
			restaurant.setAvgReviewLevel(value);
		} else if ("/response/item/Ratings/BadReviews/@Level".equalsIgnoreCase(xmlPath)) {
			restaurant.setBadReviewLevel(value);
		} else if ("/response/item/Photos/Photo/@Id".equalsIgnoreCase(xmlPath)) {
			photo.setId(value);
		} else if ("/response/item/Photos/Photo/@AlbumId".equalsIgnoreCase(xmlPath)) {
			photo.setPhotoAlbumId(value);
		} else if ("/response/item/Photos/Photo/img/@width".equalsIgnoreCase(xmlPath)) {
			imageResource.setWidth(Float.parseFloat(value));
		} else if ("/response/item/Photos/Photo/img/@height".equalsIgnoreCase(xmlPath)) {
			imageResource.setHeight(Float.parseFloat(value));
		} else if ("/response/item/Photos/Photo/img/@Thumb".equalsIgnoreCase(xmlPath)) {
			imageResource.setThumb(Integer.parseInt(value));
		} else if ("/response/item/Photos/Photo/Likes/@TotalCount".equalsIgnoreCase(xmlPath)) {
			// Like and comment totals of a gallery photo are read from the counts on its child
			// elements.
			photo.setPhotoLike(Integer.parseInt(value));
		} else if ("/response/item/Photos/Photo/Comments/@TotalCount".equalsIgnoreCase(xmlPath)) {
			photo.setPhotoComment(Integer.parseInt(value));
		} else if ("/response/item/ProPhoto/@Id".equalsIgnoreCase(xmlPath)) {
			photo.setId(value);
		} else if ("/response/item/ProPhoto/@AlbumId".equalsIgnoreCase(xmlPath)) {
			photo.setPhotoAlbumId(value);
		} else if ("/response/item/ProPhoto/img/@width".equalsIgnoreCase(xmlPath)) {
			imageResource.setWidth(Float.parseFloat(value));
		} else if ("/response/item/ProPhoto/img/@height".equalsIgnoreCase(xmlPath)) {
			imageResource.setHeight(Float.parseFloat(value));
		} else if ("/response/item/ProPhoto/img/@Thumb".equalsIgnoreCase(xmlPath)) {
			imageResource.setThumb(Integer.parseInt(value));
		} else if ("/response/item/ProPhoto/Likes/@TotalCount".equalsIgnoreCase(xmlPath)) {
			photo.setPhotoLike(Integer.parseInt(value));
		} else if ("/response/item/ProPhoto/Comments/@TotalCount".equalsIgnoreCase(xmlPath)) {
			photo.setPhotoComment(Integer.parseInt(value));
		} else if ("/response/item/ProPhoto/Comments/@TotalCount".equalsIgnoreCase(xmlPath)) {
			photo.setPhotoComment(Integer.parseInt(value));
		} else if ("/response/item/operating/@color".equalsIgnoreCase(xmlPath)) {
			restaurant.setOpeningColor(value);
		} else if ("/response/item/@Ad".equalsIgnoreCase(xmlPath)) {
			// Only "yes", in any case, gives true. For example YES gives true, and "no" or an
			// empty value gives false.
			restaurant.setAds("yes".equalsIgnoreCase(value));
		}    else if ("/response/item/TableBooking/@totalCount".equalsIgnoreCase(xmlPath)) {
			// The booking total is stored as text, unlike the other counts, which are parsed.
			tableBooking.setTxtTotalCount(value);
		}  else if ("/response/item/TableBooking/@url".equalsIgnoreCase(xmlPath)) {
			tableBooking.setUrl(value);
		}  else if ("/response/item/TableBooking/deal/Tag/@color".equalsIgnoreCase(xmlPath)) {
			// tag is the one created when deal/Tag started, and it is attached to the deal when
			// that element closes.
			tag.setColor(value);
		}else if ("/response/item/Delivery/@deliveryId".equalsIgnoreCase(xmlPath)) {
			delivery.setDeliveryId(value);
		}else if ("/response/item/BankCards/@totalCount".equalsIgnoreCase(xmlPath)) {
			// Stored straight on the restaurant field. It does not depend on how many Card
			// elements follow.
			restaurant.bankCardCount = Integer.parseInt(value);
		}else if ("/response/item/BankCards/Card/@id".equalsIgnoreCase(xmlPath)) {
			bankCard.setId(value);
		}else if ("/response/item/BankCards/Card/Photo/@id".equalsIgnoreCase(xmlPath)) {
			photo.setId(value);
		}else if ("/response/item/BankCards/Card/Photo/Img/@width".equalsIgnoreCase(xmlPath)) {
			// Unlike the other image paths, width and height pass the raw string to the
			// ImageResource setter instead of parsing it here.
			imageResource.setWidth(value);
		}else if ("/response/item/BankCards/Card/Photo/Img/@height".equalsIgnoreCase(xmlPath)) {
			imageResource.setHeight(value);
		}else if ("/response/item/videos/video/@id".equalsIgnoreCase(xmlPath)) {
			// Filled on the video created when videos/video started.
			mVideo.setId(value);
		}else if ("/response/item/videos/video/@uri".equalsIgnoreCase(xmlPath)) {
			mVideo.setURL(value);
		}else if ("/response/item/videos/video/@type".equalsIgnoreCase(xmlPath)) {
			mVideo.setTypeVideo(value);
		}else if ("/response/item/Card/@Discount".equalsIgnoreCase(xmlPath)) {
			// The discount is kept as text on the member card created when Card started.
			memberCard.Discount = value;
		}else if ("/response/item/Videos/@totalCount".equalsIgnoreCase(xmlPath)) {
			// Case is ignored, so this also matches the lowercase videos container. The total
			// comes from the attribute, separate from the size of the video list.
			restaurant.setTotalVideo(NumberParseUtils.newInstance().parseInt(value));
		}else if ("/response/item/TableBooking/deal/@id".equalsIgnoreCase(xmlPath)) {
			deal.setId(value);
		}else if ("/response/item/pos/@verified".equalsIgnoreCase(xmlPath)) {
			restaurant.setMapVerified(value);
		} else if ("/response/item/campaigns/campaign/@id".equalsIgnoreCase(xmlPath)) {
			// This id is the key findAndInitCampaign later looks up.
			campaign.setId(value);
		}
	}

	/**
	 * Creates the object for a container element as it opens, so the attributes and children that
	 * follow fill a fresh instance. Nothing is attached here; that happens in onEndElement.
	 * Recreating at every start keeps data from a previous item or sibling out of the next one.
	 */
	@Override
	public void onStartElement(String xmlPath, String name) {
		super.onStartElement(xmlPath, name);
		if ("/response".equalsIgnoreCase(xmlPath)) {
			// A new list is made for each root element.
			restaurants = new ArrayList<Restaurant>();
		} else if ("/response/item".equalsIgnoreCase(xmlPath)) {
			restaurant = new Restaurant();
		} else if ("/response/item/TableBooking".equalsIgnoreCase(xmlPath)) {
			// The deals list is created together with the booking, so each booking collects only
			// its own deals.
			tableBooking = new TableBooking();
			deals = new ArrayList<Deal>();
		} else if ("/response/item/Delivery".equalsIgnoreCase(xmlPath)) {
			delivery = new Delivery();
		} 
		else if ("/response/item/Delivery/Promotions/Promotion".equalsIgnoreCase(xmlPath)) {
			promotion = new Delivery.Promotion();
		}
		else if ("/response/item/TableBooking/deal".equalsIgnoreCase(xmlPath)) {
			deal = new Deal();
		}else if ("/response/item/TableBooking/deal/Tag".equalsIgnoreCase(xmlPath)) {
			tag =new Tag();
		} else if ("/response/item/Card".equalsIgnoreCase(xmlPath)) {
			memberCard =new MemberCard();
		} else if ("/response/item/BankCards".equalsIgnoreCase(xmlPath)) {
			// Each item gets its own bank card list, which fills as each Card closes.
			bankCards = new ArrayList<BankCard>();
		} else if ("/response/item/BankCards/Card".equalsIgnoreCase(xmlPath)) {
			bankCard = new BankCard();
		} else if ("/response/item/BankCards/Card/Photo".equalsIgnoreCase(xmlPath)) {
			photo = new Photo();
		} else if ("/response/item/BankCards/Card/Photo/Img".equalsIgnoreCase(xmlPath)) {
			imageResource = new ImageResource();
		}else if ("/response/item/videos".equalsIgnoreCase(xmlPath)) {
			mVideos = new ArrayList<Video>();
		}else if ("/response/item/videos/video".equalsIgnoreCase(xmlPath)) {
			mVideo = new Video();
		} else if ("/response/item/Photo".equalsIgnoreCase(xmlPath)) {
			photo = new Photo();
		} else if ("/response/item/Photo/Img".equalsIgnoreCase(xmlPath)) {
			imageResource = new ImageResource();
		} else if ("/response/item/Reviews".equalsIgnoreCase(xmlPath)) {
			reviews = new ListReview<Review>();
		} else if ("/response/item/Reviews/Review".equalsIgnoreCase(xmlPath)) {
			review = new Review();
		} else if ("/response/item/Reviews/Review/User".equalsIgnoreCase(xmlPath)) {
			user = new User();
		} else if ("/response/item/Reviews/Review/User/Photo".equalsIgnoreCase(xmlPath)) {
			photo = new Photo();
		} else if ("/response/item/Reviews/Review/User/Photo/Img".equalsIgnoreCase(xmlPath)) {
			imageResource = new ImageResource();
		} else if ("/response/item/Reviews/Review/Ratings".equalsIgnoreCase(xmlPath)) {
			// A review's model is created here, so the item-level Ratings that may follow cannot
			// overwrite values already attached to the review.
			ratingModel = new RatingModel();
		} else if ("/response/item/Ratings".equalsIgnoreCase(xmlPath)) {
			ratingModel = new RatingModel();
		} else if ("/response/item/Photos".equalsIgnoreCase(xmlPath)) {
			photos = new ArrayList<Photo>();
		} else if ("/response/item/Photos/Photo".equalsIgnoreCase(xmlPath)) {
			photo = new Photo();
		} else if ("/response/item/Photos/Photo/Img".equalsIgnoreCase(xmlPath)) {
			imageResource = new ImageResource();
		} else if ("/response/item/ProPhoto".equalsIgnoreCase(xmlPath)) {
			photo = new Photo();
		} else if ("/response/item/ProPhoto/Img".equalsIgnoreCase(xmlPath)) {
			imageResource = new ImageResource();
		}else if ("/response/item/campaigns".equalsIgnoreCase(xmlPath)) {
		} else if ("/response/item/campaigns/campaign".equalsIgnoreCase(xmlPath)) {
			// A new campaign for each campaign element. Its id and unlock flag are filled before
			// it is resolved at its end.
			campaign = new Campaign();
		} else if ("/response/item/campaigns/campaign/unlock".equalsIgnoreCase(xmlPath)) {
		}
	}

	/**
	 * Handles an element as it closes, receiving its text as value. Leaf elements copy their text
	 * into the current object, and container elements hand their finished object to the parent.
	 * Children close before their parents, so an object is complete before it is added to a list
	 * or set on the restaurant.
	 */
	@Override
	public void onEndElement(String xmlPath, String name, String value) {
		super.onEndElement(xmlPath, name, value);
		if ("/response/item".equalsIgnoreCase(xmlPath)) {
			// The item is complete here and joins the result. This needs /response to have
			// started, since that is where restaurants is created.
			restaurants.add(restaurant);
		} else if ("/response/item/name".equalsIgnoreCase(xmlPath)) {
			restaurant.setName(value);
		} else if ("/response/item/url".equalsIgnoreCase(xmlPath)) {
			restaurant.setRestaurantUrl(value);
		} else if ("/response/item/status".equalsIgnoreCase(xmlPath)) {
			// Parsed with Integer.parseInt, so an empty status throws.
			restaurant.setStatus(Integer.parseInt(value));
		} else if ("/response/item/Address".equalsIgnoreCase(xmlPath)) {
			restaurant.setAddress(value);
		} else if ("/response/item/Type".equalsIgnoreCase(xmlPath)) {
			restaurant.setResTypeId(value);
		} else if ("/response/item/Categories".equalsIgnoreCase(xmlPath)) {
			restaurant.setCategories(value);
		} else if ("/response/item/photo".equalsIgnoreCase(xmlPath)) {
			// The photo built under the item's photo element becomes the restaurant's main photo.
			restaurant.setPhoto(photo);
		} else if ("/response/item/photo/Img".equalsIgnoreCase(xmlPath)) {
			// The Img element's text is the image URL. The finished image is then passed to
			// photo.add on the current photo.
			imageResource.setURL(value);
			photo.add(imageResource);
		} else if ("/response/item/Reviews".equalsIgnoreCase(xmlPath)) {
			// The list is set on the restaurant only when Reviews closes. Each review was added
			// earlier as its own Review element closed.
			restaurant.setReviews(reviews);
		} else if ("/response/item/Reviews/Review".equalsIgnoreCase(xmlPath)) {
			reviews.add(review);
		} else if ("/response/item/Reviews/Review/Date".equalsIgnoreCase(xmlPath)) {
			review.setDate(value);
		} else if ("/response/item/Reviews/Review/Title".equalsIgnoreCase(xmlPath)) {
			review.setReviewTitle(value);
		} else if ("/response/item/Reviews/Review/Text".equalsIgnoreCase(xmlPath)) {
			review.setContent(value);
		} else if ("/response/item/Reviews/Review/User".equalsIgnoreCase(xmlPath)) {
			// The author is attached when User closes, after its name, photo and contact have been
			// read.
			review.setUser(user);
		} else if ("/response/item/Reviews/Review/User/Name".equalsIgnoreCase(xmlPath)) {
			user.setDisplayName(value);
		} else if ("/response/item/Reviews/Review/User/UserName".equalsIgnoreCase(xmlPath)) {
			user.setUserName(value);
		} else if ("/response/item/Reviews/Review/User/Photo".equalsIgnoreCase(xmlPath)) {
			// The author's photo, with its image already added when Img closed, goes to the user.
			user.setPhoto(photo);
		} else if ("/response/item/Reviews/Review/User/Photo/Img".equalsIgnoreCase(xmlPath)) {
			imageResource.setURL(value);
			photo.add(imageResource);
		} else if ("/response/item/Reviews/Review/User/DisplayContact".equalsIgnoreCase(xmlPath)) {
			user.setDisplayContact(value);
		} else if ("/response/item/Reviews/Review/Ratings".equalsIgnoreCase(xmlPath)) {
			// A review's ratings are attached when its Ratings element closes.
			review.setRatingModel(ratingModel);
		} else if ("/response/item/Reviews/Review/Ratings/Avg".equalsIgnoreCase(xmlPath)) {
			ratingModel.setAverageRating(value);
		} else if ("/response/item/Reviews/Review/Ratings/Class".equalsIgnoreCase(xmlPath)) {
			ratingModel.setAverageClass(value);
		} else if ("/response/item/Reviews/Review/Ratings/Position".equalsIgnoreCase(xmlPath)) {
			// Sub-ratings are parsed as floats. For example "4.5" gives 4.5f, and empty text
			// throws.
			ratingModel.setPositionRating(Float.parseFloat(value));
		} else if ("/response/item/Reviews/Review/Ratings/Price".equalsIgnoreCase(xmlPath)) {
			ratingModel.setPriceRating(Float.parseFloat(value));
		} else if ("/response/item/Reviews/Review/Ratings/Food".equalsIgnoreCase(xmlPath)) {
			ratingModel.setFoodRating(Float.parseFloat(value));
		} else if ("/response/item/Reviews/Review/Ratings/Service".equalsIgnoreCase(xmlPath)) {
			ratingModel.setServiceRating(Float.parseFloat(value));
		} else if ("/response/item/Reviews/Review/Ratings/Space".equalsIgnoreCase(xmlPath)) {
			ratingModel.setSpaceRating(Float.parseFloat(value));
		} else if ("/response/item/Reviews/Review/Ratings/Level".equalsIgnoreCase(xmlPath)) {
			ratingModel.setAverageLevel(value);
		} else if ("/response/item/Ratings".equalsIgnoreCase(xmlPath)) {
			// The item-level model goes on the restaurant. Avg, Class and Level below stay strings
			// while the sub-ratings are floats.
			restaurant.setRatingModel(ratingModel);
		} else if ("/response/item/Ratings/Avg".equalsIgnoreCase(xmlPath)) {
			ratingModel.setAverageRating(value);
		} else if ("/response/item/Ratings/Class".equalsIgnoreCase(xmlPath)) {
			ratingModel.setAverageClass(value);
		} else if ("/response/item/Ratings/Position".equalsIgnoreCase(xmlPath)) {
			ratingModel.setPositionRating(Float.parseFloat(value));
		} else if ("/response/item/Ratings/Price".equalsIgnoreCase(xmlPath)) {
			ratingModel.setPriceRating(Float.parseFloat(value));
		} else if ("/response/item/Ratings/Food".equalsIgnoreCase(xmlPath)) {
			ratingModel.setFoodRating(Float.parseFloat(value));
		} else if ("/response/item/Ratings/Service".equalsIgnoreCase(xmlPath)) {
			ratingModel.setServiceRating(Float.parseFloat(value));
		} else if ("/response/item/Ratings/Space".equalsIgnoreCase(xmlPath)) {
			ratingModel.setSpaceRating(Float.parseFloat(value));
		} else if ("/response/item/Ratings/Level".equalsIgnoreCase(xmlPath)) {
			ratingModel.setAverageLevel(value);
		} else if ("/response/item/pos/lat".equalsIgnoreCase(xmlPath)) {
			// Coordinates are parsed with Double.parseDouble, so missing text throws.
			restaurant.setLatitude(Double.parseDouble(value));
		} else if ("/response/item/pos/long".equalsIgnoreCase(xmlPath)) {
			restaurant.setLongitude(Double.parseDouble(value));
		} else if ("/response/item/Photos".equalsIgnoreCase(xmlPath)) {
			// Example: an item with two Photos/Photo entries, each holding an Img. Each Img close
			// sets the URL and adds the image, each Photo close appends to photos, and this close
			// gives the restaurant a list of 2.
			restaurant.setListPhoto(photos);
		} else if ("/response/item/Photos/Photo".equalsIgnoreCase(xmlPath)) {
			photos.add(photo);
		} else if ("/response/item/Photos/Photo/Title".equalsIgnoreCase(xmlPath)) {
			photo.setPostTitle(value);
		} else if ("/response/item/Photos/Photo/Album".equalsIgnoreCase(xmlPath)) {
			// The Album element text overwrites any AlbumId set from the attribute.
			photo.setPhotoAlbumId(value);
		} else if ("/response/item/Photos/Photo/Date".equalsIgnoreCase(xmlPath)) {
			photo.setPostDate(value);
		} else if ("/response/item/Photos/Photo/Img".equalsIgnoreCase(xmlPath)) {
			imageResource.setURL(value);
			photo.add(imageResource);
		} else if ("/response/item/ProPhoto".equalsIgnoreCase(xmlPath)) {
			// The ProPhoto is kept separately from the gallery list, as its own single photo.
			restaurant.setProphoto(photo);
		} else if ("/response/item/ProPhoto/Title".equalsIgnoreCase(xmlPath)) {
			photo.setPostTitle(value);
		} else if ("/response/item/ProPhoto/Album".equalsIgnoreCase(xmlPath)) {
			photo.setPhotoAlbumId(value);
		} else if ("/response/item/ProPhoto/Date".equalsIgnoreCase(xmlPath)) {
			photo.setPostDate(value);
		} else if ("/response/item/ProPhoto/Img".equalsIgnoreCase(xmlPath)) {
			imageResource.setURL(value);
			photo.add(imageResource);
		} else if ("/response/item/operating".equalsIgnoreCase(xmlPath)) {
			// The element text becomes the opening text, and its color was read from the
			// attribute.
			restaurant.setOpeningText(value);

		} else if ("/response/item/Card".equalsIgnoreCase(xmlPath)) {
			// The member card goes on the restaurant once its discounts are read.
			restaurant.setMemberCard(memberCard);
		}else if ("/response/item/Card/MinLvlDiscount".equalsIgnoreCase(xmlPath)) {
			memberCard.minLevelDiscount = value;
		}else if ("/response/item/Card/MaxLvlDiscount".equalsIgnoreCase(xmlPath)) {
			memberCard.maxLevelDiscount = value;
		} else if ("/response/item/BankCards".equalsIgnoreCase(xmlPath)) {
			// The bank card list is set on the restaurant after every Card has been added to it.
			restaurant.setBankCards(bankCards);
		} else if ("/response/item/BankCards/Card".equalsIgnoreCase(xmlPath)) {
			bankCards.add(bankCard);
		} else if ("/response/item/BankCards/Card/Photo".equalsIgnoreCase(xmlPath)) {
			// Each card receives its own photo, which was recreated when the card's Photo started.
			bankCard.setPhoto(photo);
		} else if ("/response/item/BankCards/Card/Photo/Img".equalsIgnoreCase(xmlPath)) {
			imageResource.setURL(value);
			photo.add(imageResource);
		}else if ("/response/item/videos".equalsIgnoreCase(xmlPath)) {
			// The video list is set on the restaurant once every video in it has been added.
			restaurant.setListVideo(mVideos);
		}else if ("/response/item/videos/video".equalsIgnoreCase(xmlPath)) {
			mVideos.add(mVideo);
		} else if ("/response/item/TableBooking".equalsIgnoreCase(xmlPath)) {
			// The deals are set on the booking, and the booking on the restaurant, only after
			// every deal has closed and been added.
			tableBooking.setDeals(deals);
			restaurant.setTableBooking(tableBooking);
		} else if ("/response/item/TableBooking/deal".equalsIgnoreCase(xmlPath)) {
			deals.add(deal);
		} else if ("/response/item/TableBooking/deal/discount".equalsIgnoreCase(xmlPath)) {
			deal.setDiscount(value);
		} else if ("/response/item/TableBooking/deal/title".equalsIgnoreCase(xmlPath)) {
			deal.setTitle(value);
		} else if ("/response/item/TableBooking/deal/offertext".equalsIgnoreCase(xmlPath)) {
			deal.setOfferText(value);
		} else if ("/response/item/TableBooking/deal/status".equalsIgnoreCase(xmlPath)) {
			// The deal status is converted through NumberParseUtils rather than Integer.parseInt.
			deal.setStatus(NumberParseUtils.newInstance().parseInt(value));
		} else if ("/response/item/TableBooking/deal/HasTimeOut".equalsIgnoreCase(xmlPath)) {
			// Only "true", in any case, gives true. Any other text gives false.
			deal.setHasTimeOut("true".equalsIgnoreCase(value));
		} else if ("/response/item/TableBooking/deal/Tag".equalsIgnoreCase(xmlPath)) {
			// The tag carrying the color from its attribute is attached to the deal when the Tag
			// element closes.
			deal.setTag(tag);
		} else if ("/response/item/delivery".equalsIgnoreCase(xmlPath)) {
			// Case is ignored, so this matches the Delivery element. delivery was created when
			// that element opened.
			restaurant.setDelivery(delivery);
		}
		else if ("/response/item/Delivery/Promotions/Promotion".equalsIgnoreCase(xmlPath)) {
			// Each promotion is appended to the current delivery's promotions when it closes.
			delivery.getPromotions().add(promotion);
		}
		else if ("/response/item/Delivery/Promotions/Promotion/PlainTitle".equalsIgnoreCase(xmlPath)) {
			// The promotion's plain title comes from the text of its PlainTitle element.
			promotion.setPlainTitle(value);
		}
		else if ("/response/item/campaigns/campaign/unlock".equalsIgnoreCase(xmlPath)) {
			// The presence of an unlock element marks the campaign unlocked. Its text is ignored.
			campaign.setUnlock(true);
		} else if ("/response/item/campaigns/campaign".equalsIgnoreCase(xmlPath)) {
			// The parsed campaign is resolved against the lookup, and only a match is added to the
			// restaurant.
			Campaign campaignInit = findAndInitCampaign(campaign);
			if (campaignInit != null) {
				restaurant.addCampaign(campaignInit);
			}
		} else if ("/response/item/campaigns".equalsIgnoreCase(xmlPath)) {
		}
	}

	/**
	 * Looks up the parsed id through CampaignUtils.findCampaignInMeta. On a match it returns a new
	 * Campaign carrying the matched id, code, name, promo photo and logo, with the unlock flag
	 * taken from the parsed campaign, so the response's unlock element decides it. Returns null
	 * when campaign is null or nothing matches, and the caller then skips the campaign.
	 */
	@Nullable
	private Campaign findAndInitCampaign(Campaign campaign) {
		if (campaign != null) {
			Campaign campaignMatched = CampaignUtils.findCampaignInMeta(campaign.getId(), null);
			if (campaignMatched != null) {
				Campaign campaignInit = new Campaign();
				campaignInit.setId(campaignMatched.getId());
				campaignInit.setCode(campaignMatched.getCode());
				campaignInit.setName(campaignMatched.getName());
				campaignInit.setPromoPhoto(campaignMatched.getPromoPhoto());
				campaignInit.setLogo(campaignMatched.getLogo());
				campaignInit.setUnlock(campaign.isUnlock());
				return campaignInit;
			}
		}
		return null;
	}
}
