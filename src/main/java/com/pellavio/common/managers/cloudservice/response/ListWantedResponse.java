/*
 * Builds a list of city groups, each holding the restaurants listed under it, from callbacks that
 * CloudResponse makes for each element path, matched ignoring case. onStartElement allocates the
 * current group, restaurant list, restaurant, photo, image and rating, and onAttribute and
 * onEndElement fill them. Closing tags attach each finished piece upward: the image to the photo,
 * the photo and rating to the restaurant, the restaurant to the group's list, and the group to
 * mListCityGroup. The start callbacks create all of these objects, so an element's attributes and
 * text must come after its start callback.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.RatingModel;
import com.pellavio.common.model.WantedIem;
import com.pellavio.common.model.WantedRestaurant;

import java.util.ArrayList;
import java.util.List;

/**
 * Wanted Restaurant
 */
public class ListWantedResponse extends CloudResponse { 
	/**
	 * Null until the response element opens, so getListWanted returns null before parsing or for a
	 * document without that root.
	 */
	private List<WantedIem> mListCityGroup;
	private WantedIem mCityGroup;
	private WantedRestaurant mRestaurant;
	private List<WantedRestaurant> mListRestaurants;
	private Photo mPhoto;
	private RatingModel mRating;
	private ImageResource mImage;
	/**
		<response>
		  <citygroup id="12345678">
		    <name>Saigon(CityGroup)</name>
		    <restaurants>
		      <res id="001000046">
		        <name>Sample Restaurant </name>
		        <address>1 Sample Street(address) </address>
		        <categories>Nghỉ ngơi, giải trí, vv(categories) </categories>
		        <distance>0</distance>
		        <opentime>dddd</opentime>
		        <photo id="234">
		          <img width="250.4" height="250.3">http://images.example/res/sample.jpg(Image)</img>
		        </photo>
		        <likes totalcount="150"/>
		        <reviews totalcount="150"/>
		        <photos totalcount="150"/>
		        <card promotion="false" discount="false"/>
		        <ratings>
		          <avg>7(average)</avg>
		        </ratings>
		      </res>
		    </restaurants>
		  </citygroup>
		  <citygroup id="11245678">
		   ...
		  </citygroup>
		</response>
	 */
	
	public ListWantedResponse() {
	}
	
	
	public List<WantedIem> getListWanted() {
		return mListCityGroup;
	}
	
	@Override
	public void onAttribute(String pPath, String pName, String pValue) {
		super.onAttribute(pPath, pName, pValue);
		if("/response/citygroup/@id".equalsIgnoreCase(pPath)){
			mCityGroup.setCityGroupId(pValue);
		}else if("/response/citygroup/restaurants/res/@id".equalsIgnoreCase(pPath)){
			mRestaurant.setId(pValue);
		}else if("/response/citygroup/restaurants/res/photo/@id".equalsIgnoreCase(pPath)){
			mPhoto.setId(pValue);
		}else if("/response/citygroup/restaurants/res/photo/img/@width".equalsIgnoreCase(pPath)){
			// Commas become dots before parsing, so a width of "250,4" is read as 250.4f; other
			// non-numeric text still throws NumberFormatException.
			mImage.setWidth(Float.parseFloat(pValue.replace(',', '.')));
		}else if("/response/citygroup/restaurants/res/photo/img/@height".equalsIgnoreCase(pPath)){
			mImage.setHeight(Float.parseFloat(pValue.replace(',', '.')));
		}
		else if("/response/citygroup/restaurants/res/likes/@totalcount".equalsIgnoreCase(pPath)){
			// Counts get no comma rewriting, so a value such as "1,5" makes Integer.parseInt
			// throw.
			mRestaurant.setLikeCount(Integer.parseInt(pValue));
		}else if("/response/citygroup/restaurants/res/reviews/@totalcount".equalsIgnoreCase(pPath)){
			mRestaurant.setReviewCount(Integer.parseInt(pValue));
		}else if("/response/citygroup/restaurants/res/photos/@totalCount".equalsIgnoreCase(pPath)){
			mRestaurant.setPhotoCount(Integer.parseInt(pValue));
		}else if("/response/citygroup/restaurants/res/card/@discount".equalsIgnoreCase(pPath)){
			// The discount attribute is kept as its raw string, for example "false".
			mRestaurant.setDiscount(pValue);
		}
	}
	
	@Override
	public void onEndElement(String pPath, String pName, String pText) {
		super.onEndElement(pPath, pName, pText);
		if("/response/citygroup/name".equalsIgnoreCase(pPath)){
			mCityGroup.setCityName(pText);
		}else if("/response/citygroup/restaurants/res/photo".equalsIgnoreCase(pPath)){
			mRestaurant.setPhoto(mPhoto);
		}else if("/response/citygroup/restaurants/res/photo/img".equalsIgnoreCase(pPath)){
			mImage.setURL(pText);
			mPhoto.add(mImage);
		}else if("/response/citygroup/restaurants/res/name".equalsIgnoreCase(pPath)){
			mRestaurant.setName(pText);
		}else if("/response/citygroup/restaurants/res/address".equalsIgnoreCase(pPath)){
			mRestaurant.setAddress(pText);
		}else if("/response/citygroup/restaurants/res/categories".equalsIgnoreCase(pPath)){
			mRestaurant.setCategories(pText);
		}else if("/response/citygroup/restaurants/res/ratings/avg".equalsIgnoreCase(pPath)){
			// The average stays a string, and a comma decimal such as "7,5" is rewritten as "7.5".
			mRating.setAverageRating(pText.replace(',', '.'));
		}else if("/response/citygroup/restaurants/res/ratings".equalsIgnoreCase(pPath)){
			// setRatingModel runs only when a ratings element closes, so a restaurant without
			// ratings never gets it called.
			mRestaurant.setRatingModel(mRating);
		}else if("/response/citygroup/restaurants/res/offer".equalsIgnoreCase(pPath)){
			// Offer and promotion are flagged when their elements under res close; the element
			// text is not read.
			mRestaurant.setOffer(true);
		}else if("/response/citygroup/restaurants/res/promotion".equalsIgnoreCase(pPath)){
			mRestaurant.setPromotion(true);
		}else if("/response/citygroup/restaurants/res".equalsIgnoreCase(pPath)){
			// A restaurant joins the current group's list only when its res element closes, after
			// its photo and rating have been attached.
			mListRestaurants.add(mRestaurant);
		}else if("/response/citygroup".equalsIgnoreCase(pPath)){
			// The group receives the list built since its restaurants element opened and then
			// joins the top list, so two citygroup elements yield two entries.
			mCityGroup.setListRestaurant(mListRestaurants);
			mListCityGroup.add(mCityGroup);
		}
	}
	
	@Override
	public void onStartElement(String pPath, String pName) {
		super.onStartElement(pPath, pName);
		if("/response".equalsIgnoreCase(pPath)){
			mListCityGroup = new ArrayList<>();
		}else if("/response/citygroup".equalsIgnoreCase(pPath)){
			mCityGroup = new WantedIem();
		}else if("/response/citygroup/restaurants".equalsIgnoreCase(pPath)){
			mListRestaurants = new ArrayList<>();
		}else if("/response/citygroup/restaurants/res".equalsIgnoreCase(pPath)){
			mRestaurant = new WantedRestaurant();
		}else if("/response/citygroup/restaurants/res/photo".equalsIgnoreCase(pPath)){
			mPhoto = new Photo();
		}else if("/response/citygroup/restaurants/res/photo/img".equalsIgnoreCase(pPath)){
			mImage = new ImageResource();
		}else if("/response/citygroup/restaurants/res/ratings".equalsIgnoreCase(pPath)){
			mRating = new RatingModel();
		}
	} 
}
