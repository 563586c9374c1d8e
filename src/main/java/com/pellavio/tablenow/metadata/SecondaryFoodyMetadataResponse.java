/*
 * Turns a streamed, path-addressed response into one SecondaryMetadata graph of system params,
 * countries, cities, category groups, review options, services and mini games. The work is spread
 * over three callbacks. onStartElement creates a fresh model object or list when its element
 * opens. onAttribute copies attribute values into the object already open at that path.
 * onEndElement stores element text and links each finished object into its parent. The in-progress
 * objects are fields shared by all three callbacks, and several of them (mItem, mImage, photo,
 * mDomain, mServices, tableNowService) are reused across sections, so each one holds valid data
 * only between its element's start and end.
 */
package com.pellavio.tablenow.metadata;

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
import com.pellavio.tablenow.models.services.TableNowService;
import com.pellavio.tablenow.utils.TNUtilFunctions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds the secondary metadata (system params, countries, cities, category
 * groups and services) from the parsed response element paths.
 */
public class SecondaryFoodyMetadataResponse extends CloudResponse implements Serializable{
	/**
	 * Filled one country at a time as each countries item element ends. It is created eagerly, so
	 * the list already exists when the first item closes. It is handed to the metadata by
	 * reference when the countries element itself ends.
	 */
	private List<Country> mListCountry = new ArrayList<Country>();
	/**
	 * The single result object for this response. Each part is set on it only when the matching
	 * element ends, so it is complete only after the whole response has passed through the
	 * callbacks.
	 */
	private SecondaryMetadata mSecondaryFoodyMetadata = new SecondaryMetadata();
	/**
	 * Created eagerly rather than at the SystemParam start, so UploadUrl and BackgroundImage can
	 * be stored into it whenever those children end. The same instance is attached to the metadata
	 * when SystemParam itself ends.
	 */
	private SystemParam mSystemParam = new SystemParam();
	/**
	 * The country whose item element is open. Every country-scoped attribute and end handler
	 * writes into it, so the item start must have run before any of them, or those handlers throw
	 * NullPointerException.
	 */
	private Country mCountry;
	/**
	 * Shared by the country-level and city-level CategoryGroup branches. A new Domain is made at
	 * each CategoryGroup start, and the section, list and photo handlers write into whichever
	 * group was opened last.
	 */
	private Domain mDomain;
	private ArrayList<Domain> mDomains;
	private City mCity;
	private ArrayList<Property> mResTypes;
	private ArrayList<Property> mFoodStyles;
	private ArrayList<Property> mFoodPurposer;
	private ArrayList<Property> mFoodKinds;
	private ArrayList<Property> mResInfoFacilities;
	/**
	 * Second and third levels of the Children tree. mItemChild1 sits in mListChildren0 under
	 * mItem, and mItemChild2 sits in mListChildren1 under mItemChild1, so a category list can hold
	 * at most three levels.
	 */
	private Property mItemChild1, mItemChild2;
	/**
	 * Reused for every first-level list entry: districts, res types, food styles, purposes, kinds,
	 * info field items, facilities and coupon entries. Each Item start replaces it, so it always
	 * refers to the first-level item currently open.
	 */
	private Property mItem;
	private Area mArea;
	private List<Area> mListArea;
	private ArrayList<Property> mDistricts;
	private List<City> mListcity;
	/**
	 * City-level category groups, separate from the country-level mDomains list. Both lists are
	 * filled through the same mDomain field.
	 */
	private List<Domain> mListCustomDomain;

	/**
	 * Child lists for the second and third tree levels, shared by FoodStyles, FoodKinds and
	 * Facilities. A new list is made at each Children start, so sibling items never share a child
	 * list.
	 */
	private ArrayList<Property> mListChildren0;
	private ArrayList<Property> mListChildren1;

	/**
	 * The photo of whichever res type, food style, style child or game is open. Img ends add
	 * images to it, and it is attached to its owner when the Photo element ends.
	 */
	private Photo photo;
	/**
	 * Kept apart from photo and mPhotoIntro, so images under the login background cannot land in
	 * an intro or category photo.
	 */
	private Photo mPhotoLogin;

	private List<Property> mCouponConditions;
	private List<Property> mCouponPaidOptions;

	private List<String> mDiscountSectionsGroup;

	/**
	 * Each Img start makes a new image, so every image added to a photo is a distinct object, even
	 * though this one field serves all kinds of photo.
	 */
	private ImageResource mImage;
	private List<String> mDiscountSections;
	private ReviewOption mReviewOption;
	private PairIDName mPairIDName;

	private BackgroundImage mBackgroundImage;
	private Intro mIntro;
	private Photo mPhotoIntro;
	private Login mLogin;
	private Photos mPhotoIntros;

	/**
	 * The game being read. Its name, link and photo are assigned by its child element ends before
	 * the Game end adds it to listGames.
	 */
	private Game game;
	private List<Game> listGames;

	private ArrayList<ResInfoField> mResInfoInputFields;
	private ResInfoField mResInfoField;
	/**
	 * Reused for both country-level and city-level Services. Each Services start makes a new
	 * container, and when a TableNow element ends, tableNowService is added to the container open
	 * at that moment.
	 */
	private Services mServices;
	private TableNowService tableNowService;
	
	/**
	 * @return the mSecondaryFoodyMetadata
	 */
	public SecondaryMetadata getSecondaryFoodyMetadata() {
		// Returns the live instance built during parsing, not a copy. Reading it before the
		// response ends shows only the parts whose elements have already closed.
		return mSecondaryFoodyMetadata;
	}

	/**
	 * Creates the holder for an element when it opens, so later attribute and end callbacks on
	 * deeper paths have an object to write into. A holder at a given path is replaced each time
	 * that path opens, which keeps one list entry's data apart from the next.
	 */
	@Override
	public void onStartElement(String currentPath, String name) {
		// The superclass handler runs first for every path. The branches below react only to the
		// exact paths they test; any other path does nothing further here.
		super.onStartElement(currentPath, name);

		// equalsIgnoreCase makes path matching case-blind, so an element spelled Img or img in the
		// response reaches the same branch.
		if ("/response/SystemParam/BackgroundImage"
				.equalsIgnoreCase(currentPath)) {
			mBackgroundImage = new BackgroundImage();
		}else if ("/response/SystemParam/BackgroundImage/Intro"
				.equalsIgnoreCase(currentPath)) {
			mIntro = new Intro();
		}else if ("/response/SystemParam/BackgroundImage/Intro/Photos"
				.equalsIgnoreCase(currentPath)) {
			mPhotoIntros = new Photos();
		}else if ("/response/SystemParam/BackgroundImage/Intro/Photos/Photo"
				.equalsIgnoreCase(currentPath)) {
			mPhotoIntro = new Photo();
		}else if ("/response/SystemParam/BackgroundImage/Intro/Photos/Photo/Img"
				.equalsIgnoreCase(currentPath)) {
			mImage = new ImageResource();
		} else if ("/response/SystemParam/BackgroundImage/Login"
				.equalsIgnoreCase(currentPath)) {
			mLogin = new Login();
		} else if ("/response/SystemParam/BackgroundImage/Login/Photo"
				.equalsIgnoreCase(currentPath)) {
			mPhotoLogin = new Photo();
		} else if ("/response/SystemParam/BackgroundImage/Login/Photo/Img"
				.equalsIgnoreCase(currentPath)) {
			mImage = new ImageResource();
		} else if ("/response/countries/item".equalsIgnoreCase(currentPath)) {
			// A new Country per item element. The previous country was already added to
			// mListCountry at its own end, so replacing this field does not lose it.
			mCountry = new Country();
		} else if ("/response/countries/item/ReviewOptions"
				.equalsIgnoreCase(currentPath)) {
			mReviewOption = new ReviewOption();
		} else if ("/response/countries/item/ReviewOptions/PersonCount/Item"
				.equalsIgnoreCase(currentPath)) {
			mPairIDName = new PairIDName();
		} else if ("/response/countries/item/ReviewOptions/Cost/Item"
				.equalsIgnoreCase(currentPath)) {
			mPairIDName = new PairIDName();
		} else if ("/response/countries/item/ReviewOptions/ComeBack/Item"
				.equalsIgnoreCase(currentPath)) {
			mPairIDName = new PairIDName();
		} else if ("/response/countries/item/DiscountSection"
				.equalsIgnoreCase(currentPath)) {
			// This list is replaced again at the element's end by the split text, so the instance
			// made here is only a placeholder while DiscountSection is open.
			mDiscountSections = new ArrayList<String>();
		} else if ("/response/countries/item/Cities"
				.equalsIgnoreCase(currentPath)) {
			// A new list per Cities element, so one country's cities never collect into the
			// previous country's list.
			mListcity = new ArrayList<City>();
		} else if ("/response/countries/item/Cities/Item"
				.equalsIgnoreCase(currentPath)) {
			mCity = new City();
		} else if ("/response/countries/item/Cities/Item/Districts"
				.equalsIgnoreCase(currentPath)) {
			mDistricts = new ArrayList<Property>();
		} else if ("/response/countries/item/Cities/Item/Districts/Item"
				.equalsIgnoreCase(currentPath)) {
			mItem = new Property();
		} else if ("/response/countries/item/Cities/Item/Areas"
				.equalsIgnoreCase(currentPath)) {
			mListArea = new ArrayList<Area>();
		} else if ("/response/countries/item/Cities/Item/Areas/Item"
				.equalsIgnoreCase(currentPath)) {
			mArea = new Area();
		} else if ("/response/countries/item/Cities/Item/CategoryGroups"
				.equalsIgnoreCase(currentPath)) {
			// City-level category groups reuse mDomain. The branches for this path read only an id
			// and the HomeSection and MoreSection ids; res types and the other lists are read only
			// under the country-level groups.
			mListCustomDomain = new ArrayList<Domain>();
		} else if ("/response/countries/item/Cities/Item/CategoryGroups/CategoryGroup"
				.equalsIgnoreCase(currentPath)) {
			mDomain = new Domain();
		} else if ("/response/countries/item/CategoryGroups"
				.equalsIgnoreCase(currentPath)) {
			mDomains = new ArrayList<Domain>();
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup"
				.equalsIgnoreCase(currentPath)) {
			mDomain = new Domain();
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/DiscountSection"
				.equalsIgnoreCase(currentPath)) {
			mDiscountSectionsGroup = new ArrayList<>();
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/ResTypes"
				.equalsIgnoreCase(currentPath)) {
			mResTypes = new ArrayList<Property>();
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/ResTypes/Item"
				.equalsIgnoreCase(currentPath)) {
			// Res types, food styles, purposes, kinds, info items, facilities and coupon entries
			// all reuse mItem. In well-nested input only one such Item is open at a time, so each
			// Item end adds the object made at its own start.
			mItem = new Property();
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/ResTypes/Item/Photo"
				.equalsIgnoreCase(currentPath)) {
			photo = new Photo();
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/ResTypes/Item/Photo/Img"
				.equalsIgnoreCase(currentPath)) {
			mImage = new ImageResource();
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles"
				.equalsIgnoreCase(currentPath)) {
			mFoodStyles = new ArrayList<Property>();
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item"
				.equalsIgnoreCase(currentPath)) {
			mItem = new Property();
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/Photo"
				.equalsIgnoreCase(currentPath)) {
			photo = new Photo();
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/Photo/Img"
				.equalsIgnoreCase(currentPath)) {
			mImage = new ImageResource();
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/Children"
				.equalsIgnoreCase(currentPath)) {
			// FoodStyles, FoodKinds and Facilities share the child fields. Because a new list and
			// a new child are made at each start, the lists of two parents stay separate.
			mListChildren0 = new ArrayList<Property>();
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/Children/Item"
				.equalsIgnoreCase(currentPath)) {
			mItemChild1 = new Property();
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/Children/Item/Photo"
				.equalsIgnoreCase(currentPath)) {
			photo = new Photo();
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/Children/Item/Photo/Img"
				.equalsIgnoreCase(currentPath)) {
			mImage = new ImageResource();
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/Children/Item/Children"
				.equalsIgnoreCase(currentPath)) {
			mListChildren1 = new ArrayList<Property>();
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/Children/Item/Children/Item"
				.equalsIgnoreCase(currentPath)) {
			mItemChild2 = new Property();
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodPurposes"
				.equalsIgnoreCase(currentPath)) {
			mFoodPurposer = new ArrayList<Property>();
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodPurposes/Item"
				.equalsIgnoreCase(currentPath)) {
			mItem = new Property();
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodKinds"
				.equalsIgnoreCase(currentPath)) {
			mFoodKinds = new ArrayList<Property>();
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodKinds/Item"
				.equalsIgnoreCase(currentPath)) {
			mItem = new Property();
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodKinds/Item/Children"
				.equalsIgnoreCase(currentPath)) {
			mListChildren0 = new ArrayList<Property>();
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodKinds/Item/Children/Item"
				.equalsIgnoreCase(currentPath)) {
			mItemChild1 = new Property();
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodKinds/Item/Children/Item/Children"
				.equalsIgnoreCase(currentPath)) {
			mListChildren1 = new ArrayList<Property>();
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodKinds/Item/Children/Item/Children/Item"
				.equalsIgnoreCase(currentPath)) {
			mItemChild2 = new Property();
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/ResInfo/Infos"
				.equalsIgnoreCase(currentPath)) {
			mResInfoInputFields = new ArrayList<ResInfoField>();
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/ResInfo/Infos/Field"
				.equalsIgnoreCase(currentPath)) {
			mResInfoField = new ResInfoField();
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/ResInfo/Infos/Field/Item"
				.equalsIgnoreCase(currentPath)) {
			mItem = new Property();
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/ResInfo/Facilities"
				.equalsIgnoreCase(currentPath)) {
			mResInfoFacilities = new ArrayList<Property>();
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/ResInfo/Facilities/Item"
				.equalsIgnoreCase(currentPath)) {
			mItem = new Property();
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/ResInfo/Facilities/Item/Children"
				.equalsIgnoreCase(currentPath)) {
			mListChildren0 = new ArrayList<Property>();
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/ResInfo/Facilities/Item/Children/Item"
				.equalsIgnoreCase(currentPath)) {
			mItemChild1 = new Property();
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/CouponCondition"
				.equalsIgnoreCase(currentPath)) {
			mCouponConditions = new ArrayList<>();
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/CouponCondition/Item"
				.equalsIgnoreCase(currentPath)) {
			mItem = new Property();
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/CouponPaidOption"
				.equalsIgnoreCase(currentPath)) {
			mCouponPaidOptions = new ArrayList<>();
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/CouponPaidOption/Item"
				.equalsIgnoreCase(currentPath)) {
			mItem = new Property();
		}else if ("/response/countries/item/Services"
				.equalsIgnoreCase(currentPath)) {
			mServices = new Services();
		}else if ("/response/countries/item/Services/TableNow"
				.equalsIgnoreCase(currentPath)) {
			// A fresh TableNowService per TableNow element, built with the class's own SERVICENAME
			// constant, so country-level and city-level entries are different objects.
			tableNowService = new TableNowService(TableNowService.SERVICENAME);
		}else if ("/response/countries/item/Cities/Item/Services"
				.equalsIgnoreCase(currentPath)) {
			mServices = new Services();
		}else if ("/response/countries/item/Cities/Item/Services/TableNow"
				.equalsIgnoreCase(currentPath)) {
			tableNowService = new TableNowService(TableNowService.SERVICENAME);
		}else if ("/response/countries/item/MiniGames"
				.equalsIgnoreCase(currentPath)) {
			// A new games list per MiniGames element, so each country gets its own list.
			listGames = new ArrayList<>();
		}else if ("/response/countries/item/MiniGames/Game"
				.equalsIgnoreCase(currentPath)) {
			game = new Game();
		} else if ("/response/countries/item/MiniGames/Game/Photo"
				.equalsIgnoreCase(currentPath)) {
			photo = new Photo();
		} else if ("/response/countries/item/MiniGames/Game/Photo/img"
				.equalsIgnoreCase(currentPath)) {
			mImage = new ImageResource();
		}
	}

	/**
	 * Copies an attribute of the currently open element into its holder. The tested paths end in @
	 * plus the attribute name, and the holder they write into must already exist from that
	 * element's start.
	 */
	@Override
	public void onAttribute(String currentPath, String name, String value) {
		// The superclass handler sees every attribute first, the same way the element callbacks
		// do.
		super.onAttribute(currentPath, name, value);

		if ("/response/SystemParam/BackgroundImage/Intro/Photos/@TotalCount"
				.equalsIgnoreCase(currentPath)) {
			// Integer.parseInt throws NumberFormatException for a value that is not an integer,
			// such as 12.5. Nothing here catches it, so one bad count stops the callback.
			mPhotoIntros.setTotalCount(Integer.parseInt(value));
		} else if ("/response/SystemParam/BackgroundImage/Intro/Photos/@ResultCount"
				.equalsIgnoreCase(currentPath)) {
			mPhotoIntros.setReslutCount(Integer.parseInt(value));
		} else if ("/response/SystemParam/BackgroundImage/Intro/Photos/@NextItemId"
				.equalsIgnoreCase(currentPath)) {
			mPhotoIntros.setNextItemId(Integer.parseInt(value));
		} else if ("/response/SystemParam/BackgroundImage/Intro/Photos/Photo/@Id"
				.equalsIgnoreCase(currentPath)) {
			mPhotoIntro.setId(value);
		} else if ("/response/SystemParam/BackgroundImage/Intro/Photos/Photo/@AlbumId"
				.equalsIgnoreCase(currentPath)) {
			mPhotoIntro.setPhotoAlbumId(value);
		} else if ("/response/SystemParam/BackgroundImage/Intro/Photos/Photo/Img/@Width"
				.equalsIgnoreCase(currentPath)) {
			// Intro and login image sizes are parsed to float, so 640 becomes 640.0f. Category and
			// game image sizes below pass the raw string to a setWidth or setHeight overload
			// instead.
			mImage.setWidth(Float.parseFloat(value));
		} else if ("/response/SystemParam/BackgroundImage/Intro/Photos/Photo/Img/@Height"
				.equalsIgnoreCase(currentPath)) {
			mImage.setHeight(Float.parseFloat(value));
		} else if ("/response/SystemParam/BackgroundImage/Login/Photo/Img/@Width"
				.equalsIgnoreCase(currentPath)) {
			mImage.setWidth(Float.parseFloat(value));
		} else if ("/response/SystemParam/BackgroundImage/Login/Photo/Img/@Height"
				.equalsIgnoreCase(currentPath)) {
			mImage.setHeight(Float.parseFloat(value));
		} else if ("/response/countries/item/@Name".equalsIgnoreCase(currentPath)) {
			mCountry.setName(value);
		} else if ("/response/countries/item/@Id".equalsIgnoreCase(currentPath)) {
			mCountry.setId(value);
		} else if ("/response/countries/item/@CountryCode"
				.equalsIgnoreCase(currentPath)) {
			mCountry.setCountryCode(value);
		} else if ("/response/countries/item/@LanguageCode"
				.equalsIgnoreCase(currentPath)) {
			mCountry.setLanguageCode(value);
		} else if ("/response/countries/item/@Default"
				.equalsIgnoreCase(currentPath)) {
			mCountry.setDefault(value);
		} else if ("/response/countries/item/@FullSupport"
				.equalsIgnoreCase(currentPath)) {
			mCountry.setFullSupport(value);
		} else if ("/response/countries/item/@api"
				.equalsIgnoreCase(currentPath)) {
			mCountry.setLinkApi(value);
		} else if ("/response/countries/item/@media"
				.equalsIgnoreCase(currentPath)) {
			mCountry.setLinkMedia(value);
		} else if ("/response/countries/item/Cities/Item/@Id"
				.equalsIgnoreCase(currentPath)) {
			mCity.setId(value);
		} else if ("/response/countries/item/Cities/Item/@Default"
				.equalsIgnoreCase(currentPath)) {
			mCity.setDefault(value);
		} else if ("/response/countries/item/Cities/Item/@Name"
				.equalsIgnoreCase(currentPath)) {
			mCity.setName(value);
		} else if ("/response/countries/item/Cities/Item/Districts/Item/@Id"
				.equalsIgnoreCase(currentPath)) {
			mItem.setId(value);
		} else if ("/response/countries/item/Cities/Item/Districts/Item/@Name"
				.equalsIgnoreCase(currentPath)) {
			mItem.setName(value);
		} else if ("/response/countries/item/Cities/Item/Areas/Item/@Id"
				.equalsIgnoreCase(currentPath)) {
			mArea.setId(value);
		} else if ("/response/countries/item/Cities/Item/Areas/Item/@Name"
				.equalsIgnoreCase(currentPath)) {
			mArea.setName(value);
		} else if ("/response/countries/item/Cities/Item/Areas/Item/@DistrictIds"
				.equalsIgnoreCase(currentPath)) {
			// DistrictIds is a comma-separated id list. It is handed to
			// TNUtilFunctions.separateStringComponents with a comma separator, and the result is
			// stored as the area's belonged districts.
			mArea.setBelongedDistricts(TNUtilFunctions.separateStringComponents(value, ","));
		} else if ("/response/countries/item/Cities/Item/CategoryGroups/CategoryGroup/@id"
				.equalsIgnoreCase(currentPath)) {
			// Because matching is case-blind, this lower-case @id and the @Id branch below behave
			// the same. Both write into mDomain, whichever CategoryGroup, city-level or
			// country-level, is currently open.
			mDomain.setDomainId(value);
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/@Id"
				.equalsIgnoreCase(currentPath)) {
			mDomain.setDomainId(value);
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/@Name"
				.equalsIgnoreCase(currentPath)) {
			mDomain.setDomainName(value);
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/ResTypes/Item/@Id"
				.equalsIgnoreCase(currentPath)) {
			mItem.setId(value);
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/ResTypes/Item/@Name"
				.equalsIgnoreCase(currentPath)) {
			mItem.setName(value);
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/ResTypes/Item/@Popular"
				.equalsIgnoreCase(currentPath)) {
			mItem.setPopular(value);
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/ResTypes/Item/Photo/Img/@Width"
				.equalsIgnoreCase(currentPath)) {
			// The res type image is the mImage made at the matching Img start. Its width and
			// height are set before the Img end adds it to photo.
			mImage.setWidth(value);
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/ResTypes/Item/Photo/Img/@Height"
				.equalsIgnoreCase(currentPath)) {
			mImage.setHeight(value);
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/@Id"
				.equalsIgnoreCase(currentPath)) {
			mItem.setId(value);
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/@Name"
				.equalsIgnoreCase(currentPath)) {
			mItem.setName(value);
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/@Popular"
				.equalsIgnoreCase(currentPath)) {
			mItem.setPopular(value);
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/Photo/Img/@Width"
				.equalsIgnoreCase(currentPath)) {
			mImage.setWidth(value);
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/Photo/Img/@Height"
				.equalsIgnoreCase(currentPath)) {
			mImage.setHeight(value);
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/Children/Item/Photo/Img/@width"
				.equalsIgnoreCase(currentPath)) {
			// The lower-case width and height here also match Width and Height in the response,
			// because the comparison is case-blind.
			mImage.setWidth(value);
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/Children/Item/Photo/Img/@height"
				.equalsIgnoreCase(currentPath)) {
			mImage.setHeight(value);
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/Children/Item/@Id"
				.equalsIgnoreCase(currentPath)) {
			// Second-level children are written through mItemChild1, so mItem still points at
			// their parent food style while they are read.
			mItemChild1.setId(value);
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/Children/Item/@Name"
				.equalsIgnoreCase(currentPath)) {
			mItemChild1.setName(value);
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/Children/Item/@Popular"
				.equalsIgnoreCase(currentPath)) {
			mItemChild1.setPopular(value);
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/Children/Item/Children/Item/@Id"
				.equalsIgnoreCase(currentPath)) {
			// Third-level entries get only an id, name and popular flag; no photo branches exist
			// at this depth.
			mItemChild2.setId(value);
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/Children/Item/Children/Item/@Name"
				.equalsIgnoreCase(currentPath)) {
			mItemChild2.setName(value);
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/Children/Item/Children/Item/@Popular"
				.equalsIgnoreCase(currentPath)) {
			mItemChild2.setPopular(value);
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodPurposes/Item/@Id"
				.equalsIgnoreCase(currentPath)) {
			mItem.setId(value);
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodPurposes/Item/@Name"
				.equalsIgnoreCase(currentPath)) {
			mItem.setName(value);
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodPurposes/Item/@Popular"
				.equalsIgnoreCase(currentPath)) {
			mItem.setPopular(value);
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodKinds/Item/@Id"
				.equalsIgnoreCase(currentPath)) {
			mItem.setId(value);
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodKinds/Item/@Name"
				.equalsIgnoreCase(currentPath)) {
			mItem.setName(value);
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodKinds/Item/@Popular"
				.equalsIgnoreCase(currentPath)) {
			mItem.setPopular(value);
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodKinds/Item/Children/Item/@Id"
				.equalsIgnoreCase(currentPath)) {
			mItemChild1.setId(value);
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodKinds/Item/Children/Item/@Name"
				.equalsIgnoreCase(currentPath)) {
			mItemChild1.setName(value);
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodKinds/Item/Children/Item/@Popular"
				.equalsIgnoreCase(currentPath)) {
			mItemChild1.setPopular(value);
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/ResInfo/Infos/Field/@Id"
				.equalsIgnoreCase(currentPath)) {
			// Field attributes go to the ResInfoField opened at the Field start. Its nested Item
			// entries use mItem and are attached with addChild at their end.
			mResInfoField.setId(value);
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/ResInfo/Infos/Field/@Name"
				.equalsIgnoreCase(currentPath)) {
			mResInfoField.setName(value);
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/ResInfo/Infos/Field/@Type"
				.equalsIgnoreCase(currentPath)) {
			mResInfoField.setFieldType(value);
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/ResInfo/Infos/Field/Item/@Id"
				.equalsIgnoreCase(currentPath)) {
			mItem.setId(value);
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/ResInfo/Infos/Field/Item/@Name"
				.equalsIgnoreCase(currentPath)) {
			mItem.setName(value);
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/ResInfo/Facilities/Item/@Id"
				.equalsIgnoreCase(currentPath)) {
			mItem.setId(value);
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/ResInfo/Facilities/Item/@Name"
				.equalsIgnoreCase(currentPath)) {
			mItem.setName(value);
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/CouponCondition/Item/@Id"
				.equalsIgnoreCase(currentPath)) {
			mItem.setId(value);
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/CouponCondition/Item/@Name"
				.equalsIgnoreCase(currentPath)) {
			mItem.setName(value);
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/CouponPaidOption/Item/@Id"
				.equalsIgnoreCase(currentPath)) {
			mItem.setId(value);
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/CouponPaidOption/Item/@Name"
				.equalsIgnoreCase(currentPath)) {
			mItem.setName(value);
		} else if ("/response/countries/item/ReviewOptions"
				.equalsIgnoreCase(currentPath)) {
			mCountry.setReviewOption(mReviewOption);
		} else if ("/response/countries/item/ReviewOptions/PersonCount/Item"
				.equalsIgnoreCase(currentPath)) {
			mReviewOption.addPersonCount(mPairIDName);
		} else if ("/response/countries/item/ReviewOptions/PersonCount/Item/@id"
				.equalsIgnoreCase(currentPath)) {
			// PersonCount, Cost and ComeBack entries all share mPairIDName. Each Item start makes
			// a new pair, so the id and name set here belong only to the entry now open.
			mPairIDName.setId(value);
		} else if ("/response/countries/item/ReviewOptions/PersonCount/Item/@name"
				.equalsIgnoreCase(currentPath)) {
			mPairIDName.setName(value);
		} else if ("/response/countries/item/ReviewOptions/Cost/Item"
				.equalsIgnoreCase(currentPath)) {
			mReviewOption.addCost(mPairIDName);
		} else if ("/response/countries/item/ReviewOptions/Cost/Item/@id"
				.equalsIgnoreCase(currentPath)) {
			mPairIDName.setId(value);
		} else if ("/response/countries/item/ReviewOptions/Cost/Item/@name"
				.equalsIgnoreCase(currentPath)) {
			mPairIDName.setName(value);
		} else if ("/response/countries/item/ReviewOptions/ComeBack/Item"
				.equalsIgnoreCase(currentPath)) {
			mReviewOption.addComeBack(mPairIDName);
		} else if ("/response/countries/item/ReviewOptions/ComeBack/Item/@id"
				.equalsIgnoreCase(currentPath)) {
			mPairIDName.setId(value);
		} else if ("/response/countries/item/ReviewOptions/ComeBack/Item/@name"
				.equalsIgnoreCase(currentPath)) {
			mPairIDName.setName(value);
		}else if ("/response/countries/item/MiniGames/Game/@code"
				.equalsIgnoreCase(currentPath)) {
			// The code is assigned straight to the game's public field, on the Game made at the
			// Game start.
			game.code = value;
		}else if ("/response/countries/item/MiniGames/Game/Photo/@id"
				.equalsIgnoreCase(currentPath)) {
			// The game photo uses the shared photo field. Its id is set here, and its images are
			// added by the img ends below.
			photo.setId(value);
		}else if ("/response/countries/item/MiniGames/Game/Photo/img/@width"
				.equalsIgnoreCase(currentPath)) {
			mImage.setWidth(value);
		}else if ("/response/countries/item/MiniGames/Game/Photo/img/@height"
				.equalsIgnoreCase(currentPath)) {
			mImage.setHeight(value);
		}
	}

	@Override
	public void onEndElement(String currentPath, String name, String value) {
		// Runs when an element closes. It stores the element's text (value) on the open holder, or
		// links the finished holder into its parent. Each item joins its list at its own end, and
		// the list is linked to its owner when the enclosing element ends, after all of its items.
		super.onEndElement(currentPath, name, value);

		if ("/response/LastUpdated".equalsIgnoreCase(currentPath)) {
			// The LastUpdated text is stored as received, without parsing.
			mSecondaryFoodyMetadata.setLastUpdated(value);
		} else if ("/response/SystemParam".equalsIgnoreCase(currentPath)) {
			// mSystemParam is the same object that UploadUrl and BackgroundImage write into, so
			// whether this link happens before or after they end gives the same result.
			mSecondaryFoodyMetadata.setSystemParam(mSystemParam);
		} else if ("/response/SystemParam/UploadUrl"
				.equalsIgnoreCase(currentPath)) {
			mSystemParam.setUploadUrl(value);
		} else if ("/response/SystemParam/BackgroundImage"
				.equalsIgnoreCase(currentPath)) {
			mSystemParam.setBackgroundImage(mBackgroundImage);
		}else if ("/response/SystemParam/BackgroundImage/Intro"
				.equalsIgnoreCase(currentPath)) {
			mBackgroundImage.setIntro(mIntro);
		}else if ("/response/SystemParam/BackgroundImage/Intro/Photos"
				.equalsIgnoreCase(currentPath)) {
			mIntro.setPhotos(mPhotoIntros);
		}else if ("/response/SystemParam/BackgroundImage/Intro/Photos/Photo"
				.equalsIgnoreCase(currentPath)) {
			mPhotoIntros.addPhoto(mPhotoIntro);
		}else if ("/response/SystemParam/BackgroundImage/Intro/Photos/Photo/Img"
				.equalsIgnoreCase(currentPath)) {
			// The Img text is the URL. The image made at the Img start, with its width and height
			// already set from attributes, is then added to the open intro photo, once per Img
			// element.
			mImage.setURL(value);
			mPhotoIntro.add(mImage);
		} else if ("/response/SystemParam/BackgroundImage/Login"
				.equalsIgnoreCase(currentPath)) {
			mBackgroundImage.setLogin(mLogin);
		} else if ("/response/SystemParam/BackgroundImage/Login/Photo"
				.equalsIgnoreCase(currentPath)) {
			mLogin.setPhoto(mPhotoLogin);
		} else if ("/response/SystemParam/BackgroundImage/Login/Photo/Img"
				.equalsIgnoreCase(currentPath)) {
			// Same pattern as the intro image, but the image is added to the login photo.
			mImage.setURL(value);
			mPhotoLogin.add(mImage);
		} else if ("/response/countries".equalsIgnoreCase(currentPath)) {
			mSecondaryFoodyMetadata.setCountries(mListCountry);
		} else if ("/response/countries/item".equalsIgnoreCase(currentPath)) {
			// Adds the country when its item closes, after its cities, groups, review options,
			// services and games have been attached to it.
			mListCountry.add(mCountry);
		} else if ("/response/countries/item/DiscountSection"
				.equalsIgnoreCase(currentPath)) {
			// The text is split on commas, so 3,7,12 gives [3, 7, 12]. String.split drops trailing
			// empty strings, so 3,7, gives [3, 7]. value must be non-null here, or split throws.
			String[] sectionIds = value.split(",");
			// Arrays.asList wraps the array in a fixed-size list. Calling add or remove on the
			// country's discount sections throws UnsupportedOperationException, while set on an
			// existing index works.
			mDiscountSections = Arrays.asList(sectionIds);
			mCountry.setDiscountSections(mDiscountSections);
		} else if ("/response/countries/item/Cities"
				.equalsIgnoreCase(currentPath)) {
			mCountry.setListCity(mListcity);
		} else if ("/response/countries/item/Cities/Item"
				.equalsIgnoreCase(currentPath)) {
			// The city is added when its item closes, after its districts, areas, category groups
			// and services have been attached.
			mListcity.add(mCity);
		} else if ("/response/countries/item/Cities/Item/Districts"
				.equalsIgnoreCase(currentPath)) {
			mCity.setDistricts(mDistricts);
		} else if ("/response/countries/item/Cities/Item/Districts/Item"
				.equalsIgnoreCase(currentPath)) {
			mDistricts.add(mItem);
		} else if ("/response/countries/item/Cities/Item/Areas"
				.equalsIgnoreCase(currentPath)) {
			mCity.setAreas(mListArea);
		} else if ("/response/countries/item/Cities/Item/Areas/Item"
				.equalsIgnoreCase(currentPath)) {
			mListArea.add(mArea);
		} else if ("/response/countries/item/Cities/Item/CategoryGroups"
				.equalsIgnoreCase(currentPath)) {
			mCity.setCustomDomain(mListCustomDomain);
		} else if ("/response/countries/item/Cities/Item/CategoryGroups/CategoryGroup"
				.equalsIgnoreCase(currentPath)) {
			mListCustomDomain.add(mDomain);
		} else if ("/response/countries/item/Cities/Item/CategoryGroups/CategoryGroup/HomeSection"
				.equalsIgnoreCase(currentPath)) {
			// HomeSection and MoreSection keep the split result as a String[] rather than a list,
			// for both city-level and country-level groups.
			String[] sectionIds = value.split(",");
			mDomain.setHomeSectionIds(sectionIds);
		} else if ("/response/countries/item/Cities/Item/CategoryGroups/CategoryGroup/MoreSection"
				.equalsIgnoreCase(currentPath)) {
			String[] sectionIds = value.split(",");
			mDomain.setMoreSectionIds(sectionIds);
		} else if ("/response/countries/item/CategoryGroups"
				.equalsIgnoreCase(currentPath)) {
			mCountry.setListDomain(mDomains);
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup"
				.equalsIgnoreCase(currentPath)) {
			// The country-level group is added to mDomains at its end, after its res types,
			// styles, purposes, kinds, info fields, facilities and coupon lists were set on it.
			mDomains.add(mDomain);
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/DiscountSection"
				.equalsIgnoreCase(currentPath)) {
			String[] sectionIds = value.split(",");
			mDiscountSectionsGroup = Arrays.asList(sectionIds);
			// Same comma split and fixed-size list as the country DiscountSection, but stored on
			// the open Domain instead of the country.
			mDomain.setDiscountSections(mDiscountSectionsGroup);
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/HomeSection"
				.equalsIgnoreCase(currentPath)) {
			String[] sectionIds = value.split(",");
			mDomain.setHomeSectionIds(sectionIds);
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/MoreSection"
				.equalsIgnoreCase(currentPath)) {
			String[] sectionIds = value.split(",");
			mDomain.setMoreSectionIds(sectionIds);
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/ResTypes"
				.equalsIgnoreCase(currentPath)) {
			mDomain.setResTypes(mResTypes);
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/ResTypes/Item"
				.equalsIgnoreCase(currentPath)) {
			mResTypes.add(mItem);
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/ResTypes/Item/Photo"
				.equalsIgnoreCase(currentPath)) {
			// The photo is linked to the open res type item. Its images were already added at the
			// Img end, which closes before Photo.
			mItem.setPhoto(photo);
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/ResTypes/Item/Photo/Img"
				.equalsIgnoreCase(currentPath)) {
			mImage.setURL(value);
			photo.add(mImage);
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles"
				.equalsIgnoreCase(currentPath)) {
			mDomain.setFoodStyles(mFoodStyles);
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item"
				.equalsIgnoreCase(currentPath)) {
			mFoodStyles.add(mItem);
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/Photo"
				.equalsIgnoreCase(currentPath)) {
			mItem.setPhoto(photo);
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/Photo/Img"
				.equalsIgnoreCase(currentPath)) {
			mImage.setURL(value);
			photo.add(mImage);
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/Children"
				.equalsIgnoreCase(currentPath)) {
			// mItem is still the food style whose Children just closed, because child entries go
			// through mItemChild1 and mItemChild2 and never replace mItem.
			mItem.setChildren(mListChildren0);
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/Children/Item"
				.equalsIgnoreCase(currentPath)) {
			mListChildren0.add(mItemChild1);
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/Children/Item/Photo"
				.equalsIgnoreCase(currentPath)) {
			// Child photos reuse the photo field. The parent's photo was already attached to mItem
			// at its own Photo end, so replacing the field does not change it.
			mItemChild1.setPhoto(photo);
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/Children/Item/Photo/Img"
				.equalsIgnoreCase(currentPath)) {
			mImage.setURL(value);
			photo.add(mImage);
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/Children/Item/Children"
				.equalsIgnoreCase(currentPath)) {
			// Third-level entries collected in mListChildren1 become the children of the
			// second-level item that encloses them.
			mItemChild1.setChildren(mListChildren1);
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/Children/Item/Children/Item"
				.equalsIgnoreCase(currentPath)) {
			mListChildren1.add(mItemChild2);
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodPurposes"
				.equalsIgnoreCase(currentPath)) {
			mDomain.setFoodPuposes(mFoodPurposer);
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodPurposes/Item"
				.equalsIgnoreCase(currentPath)) {
			mFoodPurposer.add(mItem);
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodKinds"
				.equalsIgnoreCase(currentPath)) {
			mDomain.setFoodKinds(mFoodKinds);
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodKinds/Item"
				.equalsIgnoreCase(currentPath)) {
			mFoodKinds.add(mItem);
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodKinds/Item/Children"
				.equalsIgnoreCase(currentPath)) {
			// FoodKinds uses the same two-level child fields as FoodStyles, but without photos.
			mItem.setChildren(mListChildren0);
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodKinds/Item/Children/Item"
				.equalsIgnoreCase(currentPath)) {
			mListChildren0.add(mItemChild1);
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodKinds/Item/Children/Item/Children"
				.equalsIgnoreCase(currentPath)) {
			mItemChild1.setChildren(mListChildren1);
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodKinds/Item/Children/Item/Children/Item"
				.equalsIgnoreCase(currentPath)) {
			mListChildren1.add(mItemChild2);
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/ResInfo/Infos"
				.equalsIgnoreCase(currentPath)) {
			mDomain.setResInfoInputFields(mResInfoInputFields);
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/ResInfo/Infos/Field"
				.equalsIgnoreCase(currentPath)) {
			mResInfoInputFields.add(mResInfoField);
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/ResInfo/Infos/Field/Item"
				.equalsIgnoreCase(currentPath)) {
			// Info field items are attached through addChild instead of a list field. mItem is
			// that field's item, because the Item opens inside the Field.
			mResInfoField.addChild(mItem);
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/ResInfo/Facilities"
				.equalsIgnoreCase(currentPath)) {
			mDomain.setResFacilities(mResInfoFacilities);
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/ResInfo/Facilities/Item"
				.equalsIgnoreCase(currentPath)) {
			mResInfoFacilities.add(mItem);
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/ResInfo/Facilities/Item/Children"
				.equalsIgnoreCase(currentPath)) {
			// Facility children are collected in mListChildren0 and attached to the facility open
			// in mItem.
			mItem.setChildren(mListChildren0);
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/ResInfo/Facilities/Item/Children/Item"
				.equalsIgnoreCase(currentPath)) {
			mListChildren0.add(mItemChild1);
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/CouponCondition"
				.equalsIgnoreCase(currentPath)) {
			mDomain.setCouponConditions(mCouponConditions);
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/CouponCondition/Item"
				.equalsIgnoreCase(currentPath)) {
			mCouponConditions.add(mItem);
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/CouponPaidOption"
				.equalsIgnoreCase(currentPath)) {
			mDomain.setCouponPaidOptions(mCouponPaidOptions);
		} else if ("/response/countries/item/CategoryGroups/CategoryGroup/CouponPaidOption/Item"
				.equalsIgnoreCase(currentPath)) {
			mCouponPaidOptions.add(mItem);
		} else if ("/response/countries/item/ReviewOptions"
				.equalsIgnoreCase(currentPath)) {
			// The ReviewOption is linked to the country when ReviewOptions ends. Each PersonCount,
			// Cost and ComeBack entry was added at its own Item end through the shared
			// mPairIDName.
			mCountry.setReviewOption(mReviewOption);
		} else if ("/response/countries/item/ReviewOptions/PersonCount/Item"
				.equalsIgnoreCase(currentPath)) {
			mReviewOption.addPersonCount(mPairIDName);
		} else if ("/response/countries/item/ReviewOptions/Cost/Item"
				.equalsIgnoreCase(currentPath)) {
			mReviewOption.addCost(mPairIDName);
		} else if ("/response/countries/item/ReviewOptions/ComeBack/Item"
				.equalsIgnoreCase(currentPath)) {
			mReviewOption.addComeBack(mPairIDName);
		}else if ("/response/countries/item/Services"
				.equalsIgnoreCase(currentPath)) {
			// Country-level services are attached to the country, separate from any city-level
			// container.
			mCountry.setServices(mServices);
		}else if ("/response/countries/item/Services/TableNow"
				.equalsIgnoreCase(currentPath)) {
			// tableNowService is added to whichever Services container is currently open, which is
			// the country's here.
			mServices.addService(tableNowService);
		}else if ("/response/countries/item/Services/TableNow/TodayLimitTime"
				.equalsIgnoreCase(currentPath)) {
			// TodayLimitTime is stored as raw text on the TableNow service open at this moment.
			tableNowService.setTodayLimitTime(value);
		}else if ("/response/countries/item/Cities/Item/Services"
				.equalsIgnoreCase(currentPath)) {
			// The city-level Services start creates a fresh Services instance, so the one
			// attached here belongs to this city alone.
			mCity.setServices(mServices);
		}else if ("/response/countries/item/Cities/Item/Services/TableNow"
				.equalsIgnoreCase(currentPath)) {
			// Inside a city, the same shared fields point at the city's own container and service,
			// made at the city-level starts.
			mServices.addService(tableNowService);
		}else if ("/response/countries/item/Cities/Item/Services/TableNow/TodayLimitTime"
				.equalsIgnoreCase(currentPath)) {
			tableNowService.setTodayLimitTime(value);
		}else if ("/response/countries/item/MiniGames"
				.equalsIgnoreCase(currentPath)) {
			// The games list is linked by reference, so games added to it later would also appear
			// on the country.
			mCountry.setListGames(listGames);
		} else if ("/response/countries/item/MiniGames/Game"
				.equalsIgnoreCase(currentPath)) {
			// contains relies on Game's equals, which is not defined in this file. At minimum the
			// same game object is never added twice; whether distinct but equal games are skipped
			// depends on that equals.
			if (!listGames.contains(game)) {
				listGames.add(game);
			}
		} else if ("/response/countries/item/MiniGames/Game/Name"
				.equalsIgnoreCase(currentPath)) {
			// Name and URI text go straight into the open game's public fields.
			game.name = value;
		} else if ("/response/countries/item/MiniGames/Game/URI"
				.equalsIgnoreCase(currentPath)) {
			game.link = value;
		} else if ("/response/countries/item/MiniGames/Game/Photo"
				.equalsIgnoreCase(currentPath)) {
			// The game photo is assigned at its Photo end. The photo field is shared with category
			// photos, but each Photo start makes a new one.
			game.photo = photo;
		} else if ("/response/countries/item/MiniGames/Game/Photo/img"
				.equalsIgnoreCase(currentPath)) {
			// The lower-case img path still matches Img in the response, because the comparison is
			// case-blind.
			mImage.setURL(value);
			photo.add(mImage);
		}
	}
}
