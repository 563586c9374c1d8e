/*
 * Parses city groups, each holding restaurants with photos, ratings, a member card, a position and
 * delivery, from streamed XML callbacks that match full paths without regard to case.
 * onStartElement creates the object for each opening element, and onAttribute and onEndElement
 * fill the current one. Closing tags nest the objects: image into photo; photo, rating and card
 * into the restaurant; restaurant into listRes; listRes into the city group; and the group into
 * listDetail. Paging values come from root attributes. Status, position and count values are
 * parsed without catching errors, so malformed numbers throw out of the callback.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.CityGroup;
import com.pellavio.common.model.Delivery;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.MemberCard;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.RatingModel;
import com.pellavio.common.model.Restaurant;

import java.util.ArrayList;
import java.util.List;

public class OldCollectionDetailResponse extends CloudResponse{

	/**
	 * City groups completed so far, in document order.
	 */
	private List<CityGroup> listDetail=new ArrayList<CityGroup>(); 
	private CityGroup cityGroup;
	private Restaurant restaurant;
	private MemberCard memCard;
	private Photo photo;
	private RatingModel rating;
	private ImageResource image;
	private String nextItemId;
	/**
	 * Restaurants of the current city group; a new list is made as each restaurants element opens.
	 */
	private List<Restaurant>listRes;
	private int totalCount;
	private int resultCount;
	

	public List<CityGroup> getListDetail() {
		return listDetail;
	}
	
	/**
	 * Returns the root's nextItemId attribute, or null when the response has none, since the field
	 * starts unset.
	 */
	public String getNetxItemId(){
		return this.nextItemId;
	}

	@Override
	public int getTotalCount() {
		return totalCount;
	}
	
	@Override
	public int getResultCount() {
		return resultCount;
	}
	
	@Override
	public void onAttribute(String path, String name, String value) {
		super.onAttribute(path, name, value);
			
		// Matching ignores case, so a lower-case "@totalcount" on the root matches too.
		if ("/response/@totalCount".equalsIgnoreCase(path)) {
			totalCount = Integer.parseInt(value);			
		}else if("/response/@resultCount".equalsIgnoreCase(path)){
			resultCount= Integer.parseInt(value);
		
		}else if("/response/@nextItemId".equalsIgnoreCase(path)){
			nextItemId=value;
			
		}else if("/response/citygroup/@id".equalsIgnoreCase(path)){
			cityGroup.setId(value);
		}else if("/response/citygroup/restaurants/res/@id".equalsIgnoreCase(path)){
			restaurant.setId(value);
		}else if("/response/citygroup/restaurants/res/photo/img/@width".equalsIgnoreCase(path)){
			image.setWidth(Float.parseFloat(value));
		}else if("/response/citygroup/restaurants/res/photo/img/@height".equalsIgnoreCase(path)){
			image.setHeight(Float.parseFloat(value));
		}else if("/response/citygroup/restaurants/res/likes/@totalcount".equalsIgnoreCase(path)){
			restaurant.setLikeCount(Integer.parseInt(value));
		}else if("/response/citygroup/restaurants/res/reviews/@totalcount".equalsIgnoreCase(path)){
			restaurant.setReviewCount(Integer.parseInt(value));
		}else if("/response/citygroup/restaurants/res/photos/@totalCount".equalsIgnoreCase(path)){
			restaurant.setPhotoCount(Integer.parseInt(value));
		}else if("/response/citygroup/restaurants/res/card/@discount".equalsIgnoreCase(path)){
			// The discount is kept as the raw attribute string; the card reaches the restaurant
			// only when the card element closes.
			memCard.Discount=value;
			
		}
			
	}
	@Override
	public void onEndElement(String path, String name, String text) {
		super.onEndElement(path, name, text);
		if("/response/citygroup".equalsIgnoreCase(path)){			
				// The group is listed on close, after its name and restaurant list have been set.
				listDetail.add(cityGroup);
			}
		else if("/response/citygroup/restaurants".equalsIgnoreCase(path)){
			// Runs after every res inside has closed and been added, so the group receives the
			// full list.
			cityGroup.setRestaurant(listRes);
		} else if("/response/citygroup/restaurants/res".equalsIgnoreCase(path)){
			listRes.add(restaurant);
		} else if("/response/citygroup/restaurants/res/categories".equalsIgnoreCase(path)){
			restaurant.setCategories(text);
		} else if("/response/citygroup/restaurants/res/photo".equalsIgnoreCase(path)){
			restaurant.setPhoto(photo);
		} else if("/response/citygroup/restaurants/res/photo/img".equalsIgnoreCase(path)){
			// The img text is the URL; width and height were set earlier from the start tag's
			// attributes.
			image.setURL(text);
			photo.add(image);
		} else if("/response/citygroup/restaurants/res/ratings".equalsIgnoreCase(path)){
			restaurant.setRatingModel(rating);		
		} else if("/response/citygroup/name".equalsIgnoreCase(path)){
			cityGroup.setName(text);
		} else if("/response/citygroup/restaurants/res/name".equalsIgnoreCase(path)){
			restaurant.setName(text);
		} else if("/response/citygroup/restaurants/res/status".equalsIgnoreCase(path)){
			// Status text must be an integer; for example, "1" becomes 1.
			restaurant.setStatus(Integer.parseInt(text));
		} else if("/response/citygroup/restaurants/res/address".equalsIgnoreCase(path)){
			restaurant.setAddress(text);
		} else if("/response/citygroup/restaurants/res/type".equalsIgnoreCase(path)){
			restaurant.setResTypeId(text);
		} else if("/response/citygroup/restaurants/res/ratings/avg".equalsIgnoreCase(path)){
			rating.setAverageRating(text);
		} else if("/response/citygroup/restaurants/res/ratings/class".equalsIgnoreCase(path)){
			rating.setAverageClass(text);
		} else if("/response/citygroup/restaurants/res/offer".equalsIgnoreCase(path)){
			// Offer, promotion and card are flagged by the element merely being present; their
			// text is ignored, and absence leaves the restaurant's defaults.
			restaurant.setOffer(true);
		} else if("/response/citygroup/restaurants/res/promotion".equalsIgnoreCase(path)){
			restaurant.setPromotion(true);
		} else if("/response/citygroup/restaurants/res/card".equalsIgnoreCase(path)){
			restaurant.setHasCard(true);
			restaurant.setMemberCard(memCard);
		} else if("/response/citygroup/restaurants/res/pos/lat".equalsIgnoreCase(path)){
			// Coordinates are parsed as doubles from the element text, such as "10.77" giving
			// 10.77.
			restaurant.setLatitude(Double.parseDouble(text));
		} else if("/response/citygroup/restaurants/res/pos/long".equalsIgnoreCase(path)){
			restaurant.setLongitude(Double.parseDouble(text));
		} else if("/response/citygroup/restaurants/res/delivery".equalsIgnoreCase(path)){
			// Only the presence of delivery is recorded, as an empty Delivery; nothing inside it
			// is read.
			restaurant.setDelivery(new Delivery());
		}		
		
	}
	@Override
	public void onStartElement(String path, String name) {
		super.onStartElement(path, name);
		// Each of these objects must exist before the attribute and end callbacks under its path
		// touch it.
		if ("/response/citygroup".equalsIgnoreCase(path)) {
			cityGroup=new CityGroup();
		}	else if("/response/citygroup/restaurants".equalsIgnoreCase(path)){
			listRes=new ArrayList<Restaurant>();
		} else if("/response/citygroup/restaurants/res".equalsIgnoreCase(path)){
		restaurant=new Restaurant();
		} else if("/response/citygroup/restaurants/res/photo".equalsIgnoreCase(path)){
			photo=new Photo();
		} else if("/response/citygroup/restaurants/res/photo/img".equalsIgnoreCase(path)){
			image=new ImageResource();
		} else if("/response/citygroup/restaurants/res/ratings".equalsIgnoreCase(path)){
			rating=new RatingModel();
		} else if("/response/citygroup/restaurants/res/card".equalsIgnoreCase(path)){
            memCard=new MemberCard();
		} 		
		
	}
}
