/*
 * Builds one SecondaryMetadata tree from a streamed XML response by reacting to three parse
 * callbacks. Each callback gets the element's full slash path; for attributes, the path is
 * followed by "/@" and the attribute name. onStartElement creates a fresh model object or list for
 * the element. onAttribute fills fields on that current object. onEndElement copies element text
 * in and links the finished object into its parent. State passes between callbacks through shared
 * "current" fields such as mItem, mImage, photo, mDomain and mServices, so an element's start
 * event must come before its attributes and its end event. getSecondaryFoodyMetadata returns the
 * root, which is complete only once the closing tags have all been handled.
 */
package com.pellavio.deliverynow.login.responses;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.Area;
import com.pellavio.common.model.BackgroundImage;
import com.pellavio.common.model.City;
import com.pellavio.common.model.Country;
import com.pellavio.common.model.Domain;
import com.pellavio.common.model.Game;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Intro;
import com.pellavio.common.model.Login;
import com.pellavio.common.model.PairIDName;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.Photos;
import com.pellavio.common.model.Property;
import com.pellavio.common.model.ResInfoField;
import com.pellavio.common.model.ReviewOption;
import com.pellavio.common.model.SecondaryMetadata;
import com.pellavio.common.model.SystemParam;
import com.pellavio.common.model.services.Services;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.deliverynow.models.services.DeliveryService;
import com.pellavio.utils.NumberParseUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Overrides the CloudResponse parse hooks. Each override calls super first, so the base class
 * still sees every event before the paths below are matched.
 */
public class SecondaryFoodyMetadataResponse extends CloudResponse implements Serializable{
	/**
	 * Created eagerly, so the getter never returns null even before parsing. It receives
	 * LastUpdated text, the SystemParam object and the countries list as their end tags arrive.
	 */
	private SecondaryMetadata mSecondaryFoodyMetadata = new SecondaryMetadata();
	/**
	 * Also created eagerly rather than at the SystemParam start tag. UploadUrl and BackgroundImage
	 * are set on it, and it is attached to the root when SystemParam closes.
	 */
	private SystemParam mSystemParam = new SystemParam();
	private BackgroundImage mBackgroundImage;
	private Intro mIntro;
	private Login mLogin;
	/**
	 * A single current image shared by every Img path: intro, login, category items, food style
	 * children and mini games. Each Img start replaces it. The matching Img end sets its URL from
	 * the element text and adds it to whichever photo is current.
	 */
	private ImageResource mImage;
	private Photos mPhotoIntros;
	private Photo mPhotoIntro;
	private Photo mPhotoLogin;
	/**
	 * Each countries/item end appends the current country here. The whole list is handed to the
	 * root when /response/countries closes.
	 */
	private List<Country> mListCountry = new ArrayList<Country>();
	private Country mCountry;
	private List<String> mDiscountSections;
	private List<City> mListcity;
	private City mCity;
	private ArrayList<Property> mDistricts;
	/**
	 * One field per nesting depth: top-level items, Children items, and Children/Children items.
	 * Keeping them separate means a child's start tag does not overwrite the parent item before
	 * the parent's end tag adds it to its list.
	 */
	private Property mItem, mItemChild1, mItemChild2;
	private List<Area> mListArea;
	private Area mArea;
	private List<Domain> mListCustomDomain;
	private Domain mDomain;
	private List<String> mDiscountSectionsGroup;
	/**
	 * mListChildren0 and mListChildren1 are shared by the FoodStyles, FoodKinds and Facilities
	 * branches. Each Children start tag allocates a new list, so children of one parent never land
	 * in another parent's list.
	 */
	private ArrayList<Property> mResTypes, mFoodStyles, mFoodPurposer, mFoodKinds, mListChildren0, mListChildren1;
	private ArrayList<Property> mResInfoFacilities;
	private ArrayList<ResInfoField> mResInfoInputFields;
	private ResInfoField mResInfoField;
	private List<Property> mCouponConditions;
	private List<Property> mCouponPaidOptions;
	/**
	 * Current Photo for ResTypes, FoodStyles, their children and mini games. Intro and login
	 * photos use mPhotoIntro and mPhotoLogin instead.
	 */
	private Photo photo;
	/**
	 * Holds the country-level CategoryGroups, while city-level groups go to mListCustomDomain.
	 * Both kinds are built in the one shared mDomain field.
	 */
	private ArrayList<Domain> mDomains;
	private ReviewOption mReviewOption;
	/**
	 * Current id/name pair. It is reused for PersonCount, Cost and ComeBack entries, since only
	 * one of these can be open at a time.
	 */
	private PairIDName mPairIDName;
	/**
	 * mServices and deliveryService are shared between the country-level and city-level Services
	 * paths. Each start tag makes a fresh object, so the two levels get distinct instances.
	 */
	private Services mServices;
	private List<Game> listGames;
	private Game game;
	private DeliveryService deliveryService;

	/**
	 * Returns the same instance the callbacks are filling. Read it only after the document has
	 * been parsed through its closing tags.
	 */
	public SecondaryMetadata getSecondaryFoodyMetadata() {
		return mSecondaryFoodyMetadata;
	}
	
	@Override
	public void onStartElement(String tagName, String className) {
		super.onStartElement(tagName, className);
		if("/response/SystemParam/BackgroundImage".equalsIgnoreCase(tagName)) {
			mBackgroundImage = new BackgroundImage();
		}else if("/response/SystemParam/BackgroundImage/Intro".equalsIgnoreCase(tagName)) {
			mIntro=new Intro();
		}else if("/response/SystemParam/BackgroundImage/Intro/Photos".equalsIgnoreCase(tagName)) {
			mPhotoIntros = new Photos();
		}else if("/response/SystemParam/BackgroundImage/Intro/Photos/Photo".equalsIgnoreCase(tagName)) {
			mPhotoIntro=new Photo();
		}else if("/response/SystemParam/BackgroundImage/Intro/Photos/Photo/Img".equalsIgnoreCase(tagName)) {
			mImage = new ImageResource();
		}else if("/response/SystemParam/BackgroundImage/Login".equalsIgnoreCase(tagName)) {
			mLogin=new Login();
		}else if("/response/SystemParam/BackgroundImage/Login/Photo".equalsIgnoreCase(tagName)) {
			mPhotoLogin=new Photo();
		}else if("/response/SystemParam/BackgroundImage/Login/Photo/Img".equalsIgnoreCase(tagName)) {
			mImage = new ImageResource();
		}else if("/response/countries/item".equalsIgnoreCase(tagName)) {
			mCountry = new Country();
		}else if("/response/countries/item/ReviewOptions".equalsIgnoreCase(tagName)) {
			mReviewOption = new ReviewOption();
		}else if("/response/countries/item/ReviewOptions/PersonCount/Item".equalsIgnoreCase(tagName)) {
			mPairIDName = new PairIDName();
		}else if("/response/countries/item/ReviewOptions/Cost/Item".equalsIgnoreCase(tagName)) {
			mPairIDName = new PairIDName();
		}else if("/response/countries/item/ReviewOptions/ComeBack/Item".equalsIgnoreCase(tagName)) {
			mPairIDName = new PairIDName();
		}else if("/response/countries/item/DiscountSection".equalsIgnoreCase(tagName)) {
			mDiscountSections = new ArrayList<String>();
		}else if("/response/countries/item/Cities".equalsIgnoreCase(tagName)) {
			mListcity = new ArrayList<City>();
		}else if("/response/countries/item/Cities/Item".equalsIgnoreCase(tagName)) {
			mCity = new City();
		}else if("/response/countries/item/Cities/Item/Districts".equalsIgnoreCase(tagName)) {
			mDistricts = new ArrayList<Property>();
		}else if("/response/countries/item/Cities/Item/Districts/Item".equalsIgnoreCase(tagName)) {
			mItem=new Property();
		}else if("/response/countries/item/Cities/Item/Areas".equalsIgnoreCase(tagName)) {
			mListArea = new ArrayList<Area>();
		}else if("/response/countries/item/Cities/Item/Areas/Item".equalsIgnoreCase(tagName)) {
			mArea = new Area();
		}else if("/response/countries/item/Cities/Item/CategoryGroups".equalsIgnoreCase(tagName)) {
			mListCustomDomain=new ArrayList<Domain>();
		}else if("/response/countries/item/Cities/Item/CategoryGroups/CategoryGroup".equalsIgnoreCase(tagName)) {
			mDomain = new Domain();
		}else if("/response/countries/item/CategoryGroups".equalsIgnoreCase(tagName)) {
			mDomains=new ArrayList<Domain>();
		}else if("/response/countries/item/CategoryGroups/CategoryGroup".equalsIgnoreCase(tagName)) {
			mDomain = new Domain();
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/DiscountSection".equalsIgnoreCase(tagName)) {
			mDiscountSectionsGroup = new ArrayList<String>();
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/ResTypes".equalsIgnoreCase(tagName)) {
			mResTypes=new ArrayList<Property>();
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/ResTypes/Item".equalsIgnoreCase(tagName)) {
			mItem=new Property();
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/ResTypes/Item/Photo".equalsIgnoreCase(tagName)) {
			photo = new Photo();
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/ResTypes/Item/Photo/Img".equalsIgnoreCase(tagName)) {
			mImage = new ImageResource();
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles".equalsIgnoreCase(tagName)) {
			mFoodStyles=new ArrayList<Property>();
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item".equalsIgnoreCase(tagName)) {
			mItem=new Property();
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/Photo".equalsIgnoreCase(tagName)) {
			photo = new Photo();
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/Photo/Img".equalsIgnoreCase(tagName)) {
			mImage = new ImageResource();
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/Children".equalsIgnoreCase(tagName)) {
			mListChildren0 = new ArrayList<Property>();
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/Children/Item".equalsIgnoreCase(tagName)) {
			mItemChild1 = new Property();
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/Children/Item/Photo".equalsIgnoreCase(tagName)) {
			photo = new Photo();
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/Children/Item/Photo/Img".equalsIgnoreCase(tagName)) {
			mImage = new ImageResource();
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/Children/Item/Children".equalsIgnoreCase(tagName)) {
			mListChildren1 = new ArrayList<Property>();
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/Children/Item/Children/Item".equalsIgnoreCase(tagName)) {
			mItemChild2 = new Property();
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/FoodPurposes".equalsIgnoreCase(tagName)) {
			mFoodPurposer=new ArrayList<Property>();
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/FoodPurposes/Item".equalsIgnoreCase(tagName)) {
			mItem=new Property();
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/FoodKinds".equalsIgnoreCase(tagName)) {
			mFoodKinds=new ArrayList<Property>();
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/FoodKinds/Item".equalsIgnoreCase(tagName)) {
			mItem=new Property();
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/FoodKinds/Item/Children".equalsIgnoreCase(tagName)) {
			mListChildren0 = new ArrayList<Property>();
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/FoodKinds/Item/Children/Item".equalsIgnoreCase(tagName)) {
			mItemChild1 = new Property();
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/FoodKinds/Item/Children/Item/Children".equalsIgnoreCase(tagName)) {
			mListChildren1 = new ArrayList<Property>();
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/FoodKinds/Item/Children/Item/Children/Item".equalsIgnoreCase(tagName)) {
			mItemChild2 = new Property();
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/ResInfo/Infos".equalsIgnoreCase(tagName)) {
			mResInfoInputFields = new ArrayList<ResInfoField>();
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/ResInfo/Infos/Field".equalsIgnoreCase(tagName)) {
			mResInfoField = new ResInfoField();
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/ResInfo/Infos/Field/Item".equalsIgnoreCase(tagName)) {
			mItem=new Property();
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/ResInfo/Facilities".equalsIgnoreCase(tagName)) {
			mResInfoFacilities = new ArrayList<Property>();
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/ResInfo/Facilities/Item".equalsIgnoreCase(tagName)) {
			mItem=new Property();
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/ResInfo/Facilities/Item/Children".equalsIgnoreCase(tagName)) {
			mListChildren0 = new ArrayList<Property>();
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/ResInfo/Facilities/Item/Children/Item".equalsIgnoreCase(tagName)) {
			mItemChild1 = new Property();
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/CouponCondition".equalsIgnoreCase(tagName)) {
			mCouponConditions=new ArrayList<Property>();
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/CouponCondition/Item".equalsIgnoreCase(tagName)) {
			mItem=new Property();
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/CouponPaidOption".equalsIgnoreCase(tagName)) {
			mCouponPaidOptions=new ArrayList<Property>();
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/CouponPaidOption/Item".equalsIgnoreCase(tagName)) {
			mItem=new Property();
		}else if("/response/countries/item/Services".equalsIgnoreCase(tagName)) {
			mServices=new Services();
		}else if("/response/countries/item/Services/Delivery".equalsIgnoreCase(tagName)) {
			deliveryService = new DeliveryService(DeliveryService.SERVICENAME);
		}else if("/response/countries/item/Cities/Item/Services".equalsIgnoreCase(tagName)) {
			mServices=new Services();
		}else if("/response/countries/item/Cities/Item/Services/Delivery".equalsIgnoreCase(tagName)) {
			deliveryService = new DeliveryService(DeliveryService.SERVICENAME);
		}else if("/response/countries/item/MiniGames".equalsIgnoreCase(tagName)) {
			listGames = new ArrayList<Game>();
		}else if("/response/countries/item/MiniGames/Game".equalsIgnoreCase(tagName)) {
			game = new Game();
		}else if("/response/countries/item/MiniGames/Game/Photo".equalsIgnoreCase(tagName)) {
			photo = new Photo();
		}else if("/response/countries/item/MiniGames/Game/Photo/img".equalsIgnoreCase(tagName)) {
			mImage = new ImageResource();
		}
	}
	
	@Override
	public void onAttribute(String tagName, String key, String value) {
		super.onAttribute(tagName, key, value);
		// Integer.parseInt throws NumberFormatException for text such as "3.0" or blank input, and
		// the exception leaves this callback.
		if("/response/SystemParam/BackgroundImage/Intro/Photos/@TotalCount".equalsIgnoreCase(tagName)) {
			mPhotoIntros.setTotalCount(Integer.parseInt(value));
		}else if("/response/SystemParam/BackgroundImage/Intro/Photos/@ResultCount".equalsIgnoreCase(tagName)) {
			mPhotoIntros.setReslutCount(Integer.parseInt(value));
		}else if("/response/SystemParam/BackgroundImage/Intro/Photos/@NextItemId".equalsIgnoreCase(tagName)) {
			mPhotoIntros.setNextItemId(Integer.parseInt(value));
		}else if("/response/SystemParam/BackgroundImage/Intro/Photos/Photo/@Id".equalsIgnoreCase(tagName)) {
			mPhotoIntro.setId(value);
		}else if("/response/SystemParam/BackgroundImage/Intro/Photos/Photo/@AlbumId".equalsIgnoreCase(tagName)) {
			mPhotoIntro.setPhotoAlbumId(value);
		}else if("/response/SystemParam/BackgroundImage/Intro/Photos/Photo/Img/@Width".equalsIgnoreCase(tagName)) {
			mImage.setWidth(Float.parseFloat(value));
		}else if("/response/SystemParam/BackgroundImage/Intro/Photos/Photo/Img/@Height".equalsIgnoreCase(tagName)) {
			mImage.setHeight(Float.parseFloat(value));
		}else if("/response/SystemParam/BackgroundImage/Login/Photo/Img/@Width".equalsIgnoreCase(tagName)) {
			mImage.setWidth(Float.parseFloat(value));
		}else if("/response/SystemParam/BackgroundImage/Login/Photo/Img/@Height".equalsIgnoreCase(tagName)) {
			mImage.setHeight(Float.parseFloat(value));
		}else if("/response/countries/item/@Name".equalsIgnoreCase(tagName)) {
			mCountry.setName(value);
		}else if("/response/countries/item/@Id".equalsIgnoreCase(tagName)) {
			mCountry.setId(value);
		}else if("/response/countries/item/@CountryCode".equalsIgnoreCase(tagName)) {
			mCountry.setCountryCode(value);
		}else if("/response/countries/item/@LanguageCode".equalsIgnoreCase(tagName)) {
			mCountry.setLanguageCode(value);
		}else if("/response/countries/item/@Default".equalsIgnoreCase(tagName)) {
			mCountry.setDefault(value);
		}else if("/response/countries/item/@FullSupport".equalsIgnoreCase(tagName)) {
			mCountry.setFullSupport(value);
		}else if("/response/countries/item/@api".equalsIgnoreCase(tagName)) {
			mCountry.setLinkApi(value);
		}else if("/response/countries/item/@media".equalsIgnoreCase(tagName)) {
			mCountry.setLinkMedia(value);
		}else if("/response/countries/item/Cities/Item/@Id".equalsIgnoreCase(tagName)) {
			mCity.setId(value);
		}else if("/response/countries/item/Cities/Item/@Default".equalsIgnoreCase(tagName)) {
			mCity.setDefault(value);
		}else if("/response/countries/item/Cities/Item/@Name".equalsIgnoreCase(tagName)) {
			mCity.setName(value);
		}else if("/response/countries/item/Cities/Item/Districts/Item/@Id".equalsIgnoreCase(tagName)) {
			mItem.setId(value);
		}else if("/response/countries/item/Cities/Item/Districts/Item/@Name".equalsIgnoreCase(tagName)) {
			mItem.setName(value);
		}else if("/response/countries/item/Cities/Item/Areas/Item/@Id".equalsIgnoreCase(tagName)) {
			mArea.setId(value);
		}else if("/response/countries/item/Cities/Item/Areas/Item/@Name".equalsIgnoreCase(tagName)) {
			mArea.setName(value);
		}else if("/response/countries/item/Cities/Item/Areas/Item/@DistrictIds".equalsIgnoreCase(tagName)) {
			mArea.setBelongedDistricts(DNUtilFuntions.separateStringComponents(value, ","));
		}else if("/response/countries/item/Cities/Item/CategoryGroups/CategoryGroup/@id".equalsIgnoreCase(tagName)) {
			mDomain.setDomainId(value);
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/@Id".equalsIgnoreCase(tagName)) {
			mDomain.setDomainId(value);
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/@Name".equalsIgnoreCase(tagName)) {
			mDomain.setDomainName(value);
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/ResTypes/Item/@Id".equalsIgnoreCase(tagName)) {
			mItem.setId(value);
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/ResTypes/Item/@Name".equalsIgnoreCase(tagName)) {
			mItem.setName(value);
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/ResTypes/Item/@Popular".equalsIgnoreCase(tagName)) {
			mItem.setPopular(value);
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/ResTypes/Item/Photo/Img/@Width".equalsIgnoreCase(tagName)) {
			mImage.setWidth(value);
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/ResTypes/Item/Photo/Img/@Height".equalsIgnoreCase(tagName)) {
			mImage.setHeight(value);
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/@Id".equalsIgnoreCase(tagName)) {
			mItem.setId(value);
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/@Name".equalsIgnoreCase(tagName)) {
			mItem.setName(value);
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/@Popular".equalsIgnoreCase(tagName)) {
			mItem.setPopular(value);
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/Photo/Img/@Width".equalsIgnoreCase(tagName)) {
			mImage.setWidth(value);
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/Photo/Img/@Height".equalsIgnoreCase(tagName)) {
			mImage.setHeight(value);
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/Children/Item/Photo/Img/@width".equalsIgnoreCase(tagName)) {
			mImage.setWidth(value);
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/Children/Item/Photo/Img/@height".equalsIgnoreCase(tagName)) {
			mImage.setHeight(value);
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/Children/Item/@Id".equalsIgnoreCase(tagName)) {
			mItemChild1.setId(value);
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/Children/Item/@Name".equalsIgnoreCase(tagName)) {
			mItemChild1.setName(value);
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/Children/Item/@Popular".equalsIgnoreCase(tagName)) {
			mItemChild1.setPopular(value);
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/Children/Item/Children/Item/@Id".equalsIgnoreCase(tagName)) {
			mItemChild2.setId(value);
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/Children/Item/Children/Item/@Name".equalsIgnoreCase(tagName)) {
			mItemChild2.setName(value);
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/Children/Item/Children/Item/@Popular".equalsIgnoreCase(tagName)) {
			mItemChild2.setPopular(value);
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/FoodPurposes/Item/@Id".equalsIgnoreCase(tagName)) {
			mItem.setId(value);
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/FoodPurposes/Item/@Name".equalsIgnoreCase(tagName)) {
			mItem.setName(value);
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/FoodPurposes/Item/@Popular".equalsIgnoreCase(tagName)) {
			mItem.setPopular(value);
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/FoodKinds/Item/@Id".equalsIgnoreCase(tagName)) {
			mItem.setId(value);
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/FoodKinds/Item/@Name".equalsIgnoreCase(tagName)) {
			mItem.setName(value);
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/FoodKinds/Item/@Popular".equalsIgnoreCase(tagName)) {
			mItem.setPopular(value);
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/FoodKinds/Item/Children/Item/@Id".equalsIgnoreCase(tagName)) {
			mItemChild1.setId(value);
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/FoodKinds/Item/Children/Item/@Name".equalsIgnoreCase(tagName)) {
			mItemChild1.setName(value);
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/FoodKinds/Item/Children/Item/@Popular".equalsIgnoreCase(tagName)) {
			mItemChild1.setPopular(value);
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/ResInfo/Infos/Field/@Id".equalsIgnoreCase(tagName)) {
			mResInfoField.setId(value);
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/ResInfo/Infos/Field/@Name".equalsIgnoreCase(tagName)) {
			mResInfoField.setName(value);
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/ResInfo/Infos/Field/@Type".equalsIgnoreCase(tagName)) {
			mResInfoField.setFieldType(value);
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/ResInfo/Infos/Field/Item/@Id".equalsIgnoreCase(tagName)) {
			mItem.setId(value);
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/ResInfo/Infos/Field/Item/@Name".equalsIgnoreCase(tagName)) {
			mItem.setName(value);
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/ResInfo/Facilities/Item/@Id".equalsIgnoreCase(tagName)) {
			mItem.setId(value);
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/ResInfo/Facilities/Item/@Name".equalsIgnoreCase(tagName)) {
			mItem.setName(value);
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/CouponCondition/Item/@Id".equalsIgnoreCase(tagName)) {
			mItem.setId(value);
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/CouponCondition/Item/@Name".equalsIgnoreCase(tagName)) {
			mItem.setName(value);
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/CouponPaidOption/Item/@Id".equalsIgnoreCase(tagName)) {
			mItem.setId(value);
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/CouponPaidOption/Item/@Name".equalsIgnoreCase(tagName)) {
			mItem.setName(value);
		}else if("/response/countries/item/ReviewOptions".equalsIgnoreCase(tagName)) {
			mCountry.setReviewOption(mReviewOption);
		}else if("/response/countries/item/ReviewOptions/PersonCount/Item".equalsIgnoreCase(tagName)) {
			mReviewOption.addPersonCount(mPairIDName);
		}else if("/response/countries/item/ReviewOptions/PersonCount/Item/@id".equalsIgnoreCase(tagName)) {
			mPairIDName.setId(value);
		}else if("/response/countries/item/ReviewOptions/PersonCount/Item/@name".equalsIgnoreCase(tagName)) {
			mPairIDName.setName(value);
		}else if("/response/countries/item/ReviewOptions/Cost/Item".equalsIgnoreCase(tagName)) {
			mReviewOption.addCost(mPairIDName);
		}else if("/response/countries/item/ReviewOptions/Cost/Item/@id".equalsIgnoreCase(tagName)) {
			mPairIDName.setId(value);
		}else if("/response/countries/item/ReviewOptions/Cost/Item/@name".equalsIgnoreCase(tagName)) {
			mPairIDName.setName(value);
		}else if("/response/countries/item/ReviewOptions/ComeBack/Item".equalsIgnoreCase(tagName)) {
			mReviewOption.addComeBack(mPairIDName);
		}else if("/response/countries/item/ReviewOptions/ComeBack/Item/@id".equalsIgnoreCase(tagName)) {
			mPairIDName.setId(value);
		}else if("/response/countries/item/ReviewOptions/ComeBack/Item/@name".equalsIgnoreCase(tagName)) {
			mPairIDName.setName(value);
		}else if("/response/countries/item/Services/Delivery/@uri".equalsIgnoreCase(tagName)) {
			deliveryService.setUrl(value);
		}else if("/response/countries/item/Cities/Item/Services/Delivery/@uri".equalsIgnoreCase(tagName)) {
			deliveryService.setUrl(value);
		}else if("/response/countries/item/MiniGames/Game/@code".equalsIgnoreCase(tagName)) {
			game.code = value;
		}else if("/response/countries/item/MiniGames/Game/Photo/@id".equalsIgnoreCase(tagName)) {
			photo.setId(value);
		}else if("/response/countries/item/MiniGames/Game/Photo/img/@width".equalsIgnoreCase(tagName)) {
			mImage.setWidth(value);
		}else if("/response/countries/item/MiniGames/Game/Photo/img/@height".equalsIgnoreCase(tagName)) {
			mImage.setHeight(value);
		}
	}	
	
	@Override
	public void onEndElement(String tagName, String className, String text) {
		super.onEndElement(tagName, className, text);
		// Stored as the raw text, without parsing.
		if("/response/LastUpdated".equalsIgnoreCase(tagName)) {
			mSecondaryFoodyMetadata.setLastUpdated(text);
		}else if("/response/SystemParam".equalsIgnoreCase(tagName)) {
			mSecondaryFoodyMetadata.setSystemParam(mSystemParam);
		}else if("/response/SystemParam/UploadUrl".equalsIgnoreCase(tagName)) {
			mSystemParam.setUploadUrl(text);
		}else if("/response/SystemParam/BackgroundImage".equalsIgnoreCase(tagName)) {
			mSystemParam.setBackgroundImage(mBackgroundImage);
		}else if("/response/SystemParam/BackgroundImage/Intro".equalsIgnoreCase(tagName)) {
			mBackgroundImage.setIntro(mIntro);
		}else if("/response/SystemParam/BackgroundImage/Intro/Photos".equalsIgnoreCase(tagName)) {
			mIntro.setPhotos(mPhotoIntros);
		}else if("/response/SystemParam/BackgroundImage/Intro/Photos/Photo".equalsIgnoreCase(tagName)) {
			mPhotoIntros.addPhoto(mPhotoIntro);
		}else if("/response/SystemParam/BackgroundImage/Intro/Photos/Photo/Img".equalsIgnoreCase(tagName)) {
			mImage.setURL(text);
			mPhotoIntro.add(mImage);
		}else if("/response/SystemParam/BackgroundImage/Login".equalsIgnoreCase(tagName)) {
			mBackgroundImage.setLogin(mLogin);
		}else if("/response/SystemParam/BackgroundImage/Login/Photo".equalsIgnoreCase(tagName)) {
			mLogin.setPhoto(mPhotoLogin);
		}else if("/response/SystemParam/BackgroundImage/Login/Photo/Img".equalsIgnoreCase(tagName)) {
			mImage.setURL(text);
			mPhotoLogin.add(mImage);
		}else if("/response/countries".equalsIgnoreCase(tagName)) {
			mSecondaryFoodyMetadata.setCountries(mListCountry);
		}else if("/response/countries/item".equalsIgnoreCase(tagName)) {
			mListCountry.add(mCountry);
		}else if("/response/countries/item/DiscountSection".equalsIgnoreCase(tagName)) {
			// split(",") turns "5,7,9" into ["5","7","9"] and drops trailing empty pieces, so
			// "5,7," gives ["5","7"]. Arrays.asList returns a fixed-size list backed by the array,
			// so add or remove on it throws UnsupportedOperationException.
			String []sectionIds = text.split(",");
			mDiscountSections = Arrays.asList(sectionIds);
			mCountry.setDiscountSections(mDiscountSections); 
		}else if("/response/countries/item/Cities".equalsIgnoreCase(tagName)) {
			mCountry.setListCity(mListcity);
		}else if("/response/countries/item/Cities/Item".equalsIgnoreCase(tagName)) {
			mListcity.add(mCity);
		}else if("/response/countries/item/Cities/Item/Districts".equalsIgnoreCase(tagName)) {
			mCity.setDistricts(mDistricts);
		}else if("/response/countries/item/Cities/Item/Districts/Item".equalsIgnoreCase(tagName)) {
			mDistricts.add(mItem);
		}else if("/response/countries/item/Cities/Item/Areas".equalsIgnoreCase(tagName)) {
			mCity.setAreas(mListArea);
		}else if("/response/countries/item/Cities/Item/Areas/Item".equalsIgnoreCase(tagName)) {
			mListArea.add(mArea);
		}else if("/response/countries/item/Cities/Item/CategoryGroups".equalsIgnoreCase(tagName)) {
			mCity.setCustomDomain(mListCustomDomain);
		}else if("/response/countries/item/Cities/Item/CategoryGroups/CategoryGroup".equalsIgnoreCase(tagName)) {
			mListCustomDomain.add(mDomain);
		}else if("/response/countries/item/Cities/Item/CategoryGroups/CategoryGroup/HomeSection".equalsIgnoreCase(tagName)) {
			// City-level HomeSection and MoreSection are stored as plain String arrays, not lists.
			String []sectionIds = text.split(",");
			mDomain.setHomeSectionIds(sectionIds);
		}else if("/response/countries/item/Cities/Item/CategoryGroups/CategoryGroup/MoreSection".equalsIgnoreCase(tagName)) {
			String []sectionIds = text.split(",");
			mDomain.setMoreSectionIds(sectionIds);
		}else if("/response/countries/item/CategoryGroups".equalsIgnoreCase(tagName)) {
			mCountry.setListDomain(mDomains);
		}else if("/response/countries/item/CategoryGroups/CategoryGroup".equalsIgnoreCase(tagName)) {
			mDomains.add(mDomain);
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/DiscountSection".equalsIgnoreCase(tagName)) {
			String []sectionIds = text.split(",");
			mDiscountSectionsGroup = Arrays.asList(sectionIds);
			mDomain.setDiscountSections(mDiscountSectionsGroup);
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/HomeSection".equalsIgnoreCase(tagName)) {
			String []sectionIds = text.split(",");
			mDomain.setHomeSectionIds(sectionIds);
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/MoreSection".equalsIgnoreCase(tagName)) {
			String []sectionIds = text.split(",");
			mDomain.setMoreSectionIds(sectionIds);
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/ResTypes".equalsIgnoreCase(tagName)) {
			mDomain.setResTypes(mResTypes);
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/ResTypes/Item".equalsIgnoreCase(tagName)) {
			mResTypes.add(mItem);
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/ResTypes/Item/Photo".equalsIgnoreCase(tagName)) {
			mItem.setPhoto(photo);
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/ResTypes/Item/Photo/Img".equalsIgnoreCase(tagName)) {
			mImage.setURL(text);
			photo.add(mImage);
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles".equalsIgnoreCase(tagName)) {
			mDomain.setFoodStyles(mFoodStyles);
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item".equalsIgnoreCase(tagName)) {
			mFoodStyles.add(mItem);
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/Photo".equalsIgnoreCase(tagName)) {
			mItem.setPhoto(photo);
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/Photo/Img".equalsIgnoreCase(tagName)) {
			mImage.setURL(text);
			photo.add(mImage);
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/Children".equalsIgnoreCase(tagName)) {
			mItem.setChildren(mListChildren0);
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/Children/Item".equalsIgnoreCase(tagName)) {
			mListChildren0.add(mItemChild1);
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/Children/Item/Photo".equalsIgnoreCase(tagName)) {
			// Only children of food styles carry photos; FoodKinds and Facilities children have no
			// photo branches.
			mItemChild1.setPhoto(photo);
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/Children/Item/Photo/Img".equalsIgnoreCase(tagName)) {
			mImage.setURL(text);
			photo.add(mImage);
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/Children/Item/Children".equalsIgnoreCase(tagName)) {
			mItemChild1.setChildren(mListChildren1);
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/Children/Item/Children/Item".equalsIgnoreCase(tagName)) {
			mListChildren1.add(mItemChild2);
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/FoodPurposes".equalsIgnoreCase(tagName)) {
			// FoodPurposes items are collected into mFoodPurposer and then handed over through
			// setFoodPuposes.
			mDomain.setFoodPuposes(mFoodPurposer);
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/FoodPurposes/Item".equalsIgnoreCase(tagName)) {
			mFoodPurposer.add(mItem);
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/FoodKinds".equalsIgnoreCase(tagName)) {
			mDomain.setFoodKinds(mFoodKinds);
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/FoodKinds/Item".equalsIgnoreCase(tagName)) {
			mFoodKinds.add(mItem);
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/FoodKinds/Item/Children".equalsIgnoreCase(tagName)) {
			// Same children linking as for food styles. The shared mListChildren0 was freshly
			// allocated at this Children start.
			mItem.setChildren(mListChildren0);
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/FoodKinds/Item/Children/Item".equalsIgnoreCase(tagName)) {
			mListChildren0.add(mItemChild1);
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/FoodKinds/Item/Children/Item/Children".equalsIgnoreCase(tagName)) {
			mItemChild1.setChildren(mListChildren1);
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/FoodKinds/Item/Children/Item/Children/Item".equalsIgnoreCase(tagName)) {
			mListChildren1.add(mItemChild2);
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/ResInfo/Infos".equalsIgnoreCase(tagName)) {
			mDomain.setResInfoInputFields(mResInfoInputFields);
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/ResInfo/Infos/Field".equalsIgnoreCase(tagName)) {
			mResInfoInputFields.add(mResInfoField);
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/ResInfo/Infos/Field/Item".equalsIgnoreCase(tagName)) {
			// Each Field/Item is appended to its field with addChild rather than into a separate
			// list.
			mResInfoField.addChild(mItem);
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/ResInfo/Facilities".equalsIgnoreCase(tagName)) {
			mDomain.setResFacilities(mResInfoFacilities);
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/ResInfo/Facilities/Item".equalsIgnoreCase(tagName)) {
			// A facility is appended after its Children end, so its children are already linked.
			mResInfoFacilities.add(mItem);
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/ResInfo/Facilities/Item/Children".equalsIgnoreCase(tagName)) {
			mItem.setChildren(mListChildren0);
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/ResInfo/Facilities/Item/Children/Item".equalsIgnoreCase(tagName)) {
			mListChildren0.add(mItemChild1);
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/CouponCondition".equalsIgnoreCase(tagName)) {
			mDomain.setCouponConditions(mCouponConditions);
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/CouponCondition/Item".equalsIgnoreCase(tagName)) {
			mCouponConditions.add(mItem);
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/CouponPaidOption".equalsIgnoreCase(tagName)) {
			mDomain.setCouponPaidOptions(mCouponPaidOptions);
		}else if("/response/countries/item/CategoryGroups/CategoryGroup/CouponPaidOption/Item".equalsIgnoreCase(tagName)) {
			mCouponPaidOptions.add(mItem);
		}else if("/response/countries/item/ReviewOptions".equalsIgnoreCase(tagName)) {
			mCountry.setReviewOption(mReviewOption);
		}else if("/response/countries/item/ReviewOptions/PersonCount/Item".equalsIgnoreCase(tagName)) {
			mReviewOption.addPersonCount(mPairIDName);
		}else if("/response/countries/item/ReviewOptions/Cost/Item".equalsIgnoreCase(tagName)) {
			mReviewOption.addCost(mPairIDName);
		}else if("/response/countries/item/ReviewOptions/ComeBack/Item".equalsIgnoreCase(tagName)) {
			mReviewOption.addComeBack(mPairIDName);
		}else if("/response/countries/item/Services".equalsIgnoreCase(tagName)) {
			mCountry.setServices(mServices);
		}else if("/response/countries/item/Services/Delivery".equalsIgnoreCase(tagName)) {
			// DistanceLimit closes before Delivery, so the limit is set before the service is
			// added to mServices.
			mServices.addService(deliveryService);
		}else if("/response/countries/item/Services/Delivery/DistanceLimit".equalsIgnoreCase(tagName)) {
			// The element text is converted with NumberParseUtils instead of Integer.parseInt.
			deliveryService.setDistanceLimit(NumberParseUtils.newInstance().parseInt(text));
		}else if("/response/countries/item/Cities/Item/Services".equalsIgnoreCase(tagName)) {
			// City-level Services goes to mCity. Because the Services start made a new object, the
			// city and the country never share one instance.
			mCity.setServices(mServices);
		}else if("/response/countries/item/Cities/Item/Services/Delivery/DistanceLimit".equalsIgnoreCase(tagName)) {
			deliveryService.setDistanceLimit(NumberParseUtils.newInstance().parseInt(text));
		}else if("/response/countries/item/Cities/Item/Services/Delivery".equalsIgnoreCase(tagName)) {
			mServices.addService(deliveryService);
		}else if("/response/countries/item/MiniGames".equalsIgnoreCase(tagName)) {
			mCountry.setListGames(listGames);
		}else if("/response/countries/item/MiniGames/Game".equalsIgnoreCase(tagName)) {
			// contains uses Game's equals, so a game equal to one already listed is skipped, even
			// though its fields were filled while parsing.
			if(!listGames.contains(game)) {
				listGames.add(game);
			}
		}else if("/response/countries/item/MiniGames/Game/Name".equalsIgnoreCase(tagName)) {
			// Name and URI come from child element text, while code came from an attribute.
			game.name = text;
		}else if("/response/countries/item/MiniGames/Game/URI".equalsIgnoreCase(tagName)) {
			game.link = text;
		}else if("/response/countries/item/MiniGames/Game/Photo".equalsIgnoreCase(tagName)) {
			// The game gets the Photo built at its Photo start; its images were added by the img
			// end tags handled below.
			game.photo = photo;
		}else if("/response/countries/item/MiniGames/Game/Photo/img".equalsIgnoreCase(tagName)) {
			mImage.setURL(text);
			photo.add(mImage);
		}
	}
}
