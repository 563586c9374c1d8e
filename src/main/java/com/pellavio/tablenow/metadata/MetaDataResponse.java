/*
 * Builds a PrimaryMetadata tree from streamed XML parse events. onStartElement creates a fresh
 * object for each element it recognizes, onAttribute fills that object's fields, and onEndElement
 * attaches the finished object to its parent. The three methods therefore share the working fields
 * as a cursor into the current country, city, category level, service and image. Countries and
 * cities each get their own MetaTableNow, registered under MetaTableNow.SERVICENAME, which holds
 * sort, cancel, category and cuisine lists and a Services list. A separate root-level MetaTableNow
 * collects the top-level Services. Events must arrive in document order, because each end handler
 * reads the field that its start handler set.
 */
package com.pellavio.tablenow.metadata;

import com.pellavio.common.model.City;
import com.pellavio.common.model.Country;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.PrimaryMetadata;
import com.pellavio.common.model.Property;
import com.pellavio.common.model.services.CashPaymentService;
import com.pellavio.common.model.services.CybersourceService;
import com.pellavio.common.model.services.Services;
import com.pellavio.tablenow.models.services.TableNowService;
import com.pellavio.tablenow.responses.TNBaseResponse;
import com.pellavio.utils.NumberParseUtils;

import java.util.ArrayList;

/**
 * Holds one parse at a time: the working fields are overwritten rather than stacked, so one
 * instance should receive the events of a single document only.
 */
public class MetaDataResponse extends TNBaseResponse {
	/**
	 * Created eagerly, so getMetaData never returns null even when no element matched; the root,
	 * Lastupdated and Countries end handlers write into it.
	 */
	private PrimaryMetadata metaData = new PrimaryMetadata();

	/**
	 * Replaced by a new list at each Countries or Cities start; an earlier list survives only
	 * through the parent that received it at the matching end.
	 */
	private ArrayList<Country> countries;
	private ArrayList<City> cities;
	private Country country;
	private City city;
	private ImageResource imageResource;
	/**
	 * Root-level meta, created when the /response element starts; only the root Services block is
	 * stored into it.
	 */
	private MetaTableNow metaTableNow;
	/**
	 * Country and city metas are created with each country or city item and attached to it at that
	 * item's end; sort, cancel, category and cuisine lists go into the country one.
	 */
	private MetaTableNow countryMetaTableNow;
	private MetaTableNow cityMetaTableNow;
	private ArrayList<MetaTableNow.Cuisin> cuisins;
	private ArrayList<Property> sortTypes;
	private ArrayList<Property> bookingCancelOptions;
	private ArrayList<Property> districtList;
	private ArrayList<Property> rootCategories;
	/**
	 * Categories have separate fields per level, so an open parent category is not overwritten
	 * while its nested children parse and can still receive setChildren when its Categories block
	 * ends.
	 */
	private Property propertyLv2;
	private Property propertyLv1;
	private ArrayList<Property> rootCategoriesLv1;
	private Property district;
	private ArrayList<Property> rootCategoriesLv2;
	/**
	 * Shared by SortOptions items, BookingCancelOptions items and top-level categories; each is
	 * added to its list at its own end, before the next item replaces the field.
	 */
	private Property property;
	/**
	 * photo and imageResource are shared by Photo and Icon at all three category levels; this
	 * works because each one is attached when it ends, before another starts.
	 */
	private Photo photo;
	/**
	 * The service fields are reused for the root, country and city Services blocks; each end
	 * attaches the current object, so a block must close before another of the same kind opens.
	 */
	private CybersourceService cybersourceService;
	private TableNowService tableNowService;
	private CashPaymentService cashPaymentService;
	private MetaTableNow.Cuisin cuisin;
	private Services services;

	/**
	 * The first branch of each handler passes this root path to mapPath to recognize the /response
	 * element itself.
	 */
	@Override
	protected String getPrefixPath(){
		return "/response";
	}

	/**
	 * The branch chain stops at the first match. The last four branches compare the full path
	 * while ignoring case, so "/response/Countries/Item/Cuisines" still selects the cuisines list.
	 */
	@Override
	public void onStartElement(String parentpath, String path) {
		if(mapPath(parentpath, getPrefixPath())){
			// Must run before the root Services block ends, which stores its list into this
			// object.
			metaTableNow = new MetaTableNow();

		} else if(mapKey("/Countries",parentpath)) {
			countries = new ArrayList<Country>();

		} else if(mapKey("/Countries/Item",parentpath)) {
			// Each country gets its own meta object, which its sort, cancel, category, cuisine and
			// service blocks fill before the country ends.
			country = new Country();
			countryMetaTableNow = new MetaTableNow();

		} else if(mapKey("/Countries/Item/Cities",parentpath)) {
			cities = new ArrayList<City>();

		} else if(mapKey("/Countries/Item/Cities/Item",parentpath)) {
			// Same pairing for a city: its Services and districts are collected here until the
			// city item ends.
			city = new City();
			cityMetaTableNow = new MetaTableNow();

		} else if(mapKey("/Countries/Item/SortOptions",parentpath)) {
			sortTypes = new ArrayList<Property>();

		} else if(mapKey("/Countries/Item/SortOptions/Item",parentpath)) {
			// Reuses the shared property field; the SortOptions item end adds it to sortTypes
			// before the next item starts.
			property = new Property();

		} else if(mapKey("/Countries/Item/BookingCancelOptions",parentpath)) {
			bookingCancelOptions = new ArrayList<Property>();

		} else if(mapKey("/Countries/Item/BookingCancelOptions/Item",parentpath)) {
			property = new Property();

		} else if(mapKey("/Countries/Item/BookingCategories",parentpath)) {
			rootCategories = new ArrayList<Property>();

		} else if(mapKey("/Countries/Item/BookingCategories/Category",parentpath)) {
			property = new Property();

		} else if(mapKey("/Countries/Item/BookingCategories/Category/Photo",parentpath)){
			// Photo and Icon both start a new photo; its Img children are added at their ends, and
			// the Photo or Icon end hands it to the category.
			photo = new Photo();

		} else if(mapKey("/Countries/Item/BookingCategories/Category/Photo/Img",parentpath)){
			imageResource = new ImageResource();

		} else if(mapKey("/Countries/Item/BookingCategories/Category/Icon",parentpath)){
			photo = new Photo();

		} else if(mapKey("/Countries/Item/BookingCategories/Category/Icon/Img",parentpath)){
			imageResource = new ImageResource();

		} else if(mapKey("/Countries/Item/BookingCategories/Category/Categories",parentpath)){
			// Starts the child list of the current top-level category; propertyLv1 objects are
			// added to it as each child category ends.
			rootCategoriesLv1 = new ArrayList<Property>();

		} else if(mapKey("/Countries/Item/BookingCategories/Category/Categories/Category",parentpath)){
			// A separate field keeps the parent category in property intact while this child
			// parses.
			propertyLv1 = new Property();

		} else if(mapKey("/Countries/Item/BookingCategories/Category/Categories/Category/Photo",parentpath)){
			photo = new Photo();

		} else if(mapKey("/Countries/Item/BookingCategories/Category/Categories/Category/Photo/Img",parentpath)){
			imageResource = new ImageResource();

		} else if(mapKey("/Countries/Item/BookingCategories/Category/Categories/Category/Icon",parentpath)){
			photo = new Photo();

		} else if(mapKey("/Countries/Item/BookingCategories/Category/Categories/Category/Icon/Img",parentpath)){
			imageResource = new ImageResource();

		} else if(mapKey("/Countries/Item/BookingCategories/Category/Categories/Category/Categories",parentpath)){
			// Starts the second-level child list, handed to propertyLv1 when its Categories block
			// ends.
			rootCategoriesLv2 = new ArrayList<Property>();

		} else if(mapKey("/Countries/Item/BookingCategories/Category/Categories/Category/Categories/Category",parentpath)){
			propertyLv2 = new Property();

		} else if(mapKey("/Countries/Item/BookingCategories/Category/Categories/Category/Categories/Category/Photo",parentpath)){
			photo = new Photo();

		} else if(mapKey("/Countries/Item/BookingCategories/Category/Categories/Category/Categories/Category/Photo/Img",parentpath)){
			imageResource = new ImageResource();

		} else if(mapKey("/Countries/Item/BookingCategories/Category/Categories/Category/Categories/Category/Icon",parentpath)){
			photo = new Photo();

		} else if(mapKey("/Countries/Item/BookingCategories/Category/Categories/Category/Categories/Category/Icon/Img",parentpath)){
			imageResource = new ImageResource();
		}

		else if(mapKey("/Services",parentpath)){
			// The root, country and city Services starts each create a new list; which meta
			// receives it depends on which Services end fires.
			services = new Services();
		}
		else if(mapKey("/Services/TableNow",parentpath)){
			// TableNow takes its own SERVICENAME constant, while Cybersource and CashPayment take
			// the names of the Services.CountryServices enum constants.
			tableNowService = new TableNowService(TableNowService.SERVICENAME);
		}
		else if(mapKey("/Services/Cybersource",parentpath)){
			cybersourceService = new CybersourceService(Services.CountryServices.Cybersource.name());
		}
		else if(mapKey("/Services/CashPayment",parentpath)){
			cashPaymentService = new CashPaymentService(Services.CountryServices.CashPayment.name());
		}
		else if(mapKey("/Countries/Item/Services",parentpath)){
			services = new Services();
		}
		else if(mapKey("/Countries/Item/Services/TableNow", parentpath)){
			tableNowService = new TableNowService(TableNowService.SERVICENAME);
		}
		else if(mapKey("/Countries/Item/Services/Cybersource",parentpath)){
			cybersourceService = new CybersourceService(Services.CountryServices.Cybersource.name());
		}
		else if(mapKey("/Countries/Item/Services/CashPayment",parentpath)){
			cashPaymentService = new CashPaymentService(Services.CountryServices.CashPayment.name());
		}
		else if(mapKey("/Countries/Item/Cities/Item/Services",parentpath)){
			services = new Services();
		}
		else if(mapKey("/Countries/Item/Cities/Item/Services/TableNow",parentpath)) {
			tableNowService = new TableNowService(TableNowService.SERVICENAME);
		}
		else if(mapKey("/Countries/Item/Cities/Item/Services/Cybersource",parentpath)){
			cybersourceService = new CybersourceService(Services.CountryServices.Cybersource.name());
		}
		else if(mapKey("/Countries/Item/Cities/Item/Services/CashPayment",parentpath)){
			cashPaymentService = new CashPaymentService(Services.CountryServices.CashPayment.name());
		}
		else if("/response/countries/item/cities/item/districts".equalsIgnoreCase(parentpath)){
			districtList = new ArrayList<Property>();
		}
		else if("/response/countries/item/cities/item/districts/item".equalsIgnoreCase(parentpath)){
			district = new Property();
		}
		else if("/response/countries/item/cuisines".equalsIgnoreCase(parentpath)){
			cuisins = new ArrayList<MetaTableNow.Cuisin>();
		}
		else if("/response/countries/item/cuisines/item".equalsIgnoreCase(parentpath)){
			cuisin = new MetaTableNow.Cuisin();
		}
		else{
			// Elements not matched above, for example the response header, are handled by the base
			// response class.
			super.onStartElement(parentpath, path);
		}
	}

	@Override
	public void onAttribute(String parentpath, String attrName, String attrValue) {
		if(mapKey("/Countries/Item/@Id", parentpath)){
			// Country attributes land on the Country created at the item start; nothing is parsed
			// or validated here.
			country.setId(attrValue);
		}
		else if(mapKey("/Countries/Item/@Name", parentpath)){
			country.setName(attrValue);
		}
		else if(mapKey("/Countries/Item/@CountryCode", parentpath)){
			country.setCountryCode(attrValue);
		}
		else if(mapKey("/Countries/Item/@LanguageCode", parentpath)){
			country.setLanguageCode(attrValue);
		}
		else if(mapKey("/Countries/Item/@PUSH", parentpath)){
			country.setPush(attrValue);
		}
		else if(mapKey("/Countries/Item/@Default", parentpath)){
			country.setDefault(attrValue);
		}
		else if(mapKey("/Countries/Item/@TimeZone", parentpath)){
			country.setTimeZone(attrValue);
		}
		else if(mapKey("/Countries/Item/@API", parentpath)){
			country.setLinkApi(attrValue);
		}
		else if(mapKey("/Countries/Item/Cities/Item/@Id", parentpath)){
			city.setId(attrValue);
		}
		else if(mapKey("/Countries/Item/Cities/Item/@Name", parentpath)) {
			city.setName(attrValue);
		}
		else if(mapKey("/Countries/Item/Cities/Item/@Default", parentpath)){
			city.setDefault(attrValue);
		}
		else if(mapKey("/Countries/Item/BookingCategories/Item/@Id", parentpath)){
			property.setId(attrValue);
		}
		else if(mapKey("/Countries/Item/BookingCategories/Item/@Name", parentpath)){
			property.setName(attrValue);
		}
		else if(mapKey("/Countries/Item/SortOptions/Item/@Id", parentpath)){
			property.setId(attrValue);
		}
		else if(mapKey("/Countries/Item/SortOptions/Item/@Name", parentpath)){
			property.setName(attrValue);
		}
		else if(mapKey("/Countries/Item/SortOptions/Item/@Code", parentpath)){
			property.setCode(attrValue);
		}
		else if(mapKey("/Countries/Item/BookingCancelOptions/Item/@Id", parentpath)){
			property.setId(attrValue);
		}
		else if(mapKey("/Countries/Item/BookingCancelOptions/Item/@Name", parentpath)){
			property.setName(attrValue);
		}
		else if(mapKey("/Countries/Item/BookingCategories/Category/@Id", parentpath)){
			// Top-level category attributes share the property field with sort and cancel items,
			// since only one of these is open at a time.
			property.setId(attrValue);
		}
		else if(mapKey("/Countries/Item/BookingCategories/Category/@Code", parentpath)){
			property.setCode(attrValue);
		}
		else if(mapKey("/Countries/Item/BookingCategories/Category/@Name", parentpath)){
			property.setName(attrValue);
		}
		else if(mapKey("/Countries/Item/BookingCategories/Category/Photo/Img/@Width", parentpath)){
			// Width and height are kept as text on the image created at the Img start; its URL
			// arrives later, as element text, at the Img end.
			imageResource.setWidth(attrValue);
		}
		else if(mapKey("/Countries/Item/BookingCategories/Category/Photo/Img/@Height", parentpath)){
			imageResource.setHeight(attrValue);
		}
		else if(mapKey("/Countries/Item/BookingCategories/Category/Icon/Img/@Width", parentpath)){
			imageResource.setWidth(attrValue);
		}
		else if(mapKey("/Countries/Item/BookingCategories/Category/Icon/Img/@Height", parentpath)){
			imageResource.setHeight(attrValue);
		}

		else if(mapKey("/Countries/Item/BookingCategories/Category/Categories/Category/@Id", parentpath)){
			// Attributes of a first-level child category go to propertyLv1, leaving the parent in
			// property untouched.
			propertyLv1.setId(attrValue);
		}
		else if(mapKey("/Countries/Item/BookingCategories/Category/Categories/Category/@Code", parentpath)){
			propertyLv1.setCode(attrValue);
		}
		else if(mapKey("/Countries/Item/BookingCategories/Category/Categories/Category/@Name", parentpath)){
			propertyLv1.setName(attrValue);
		}
		else if(mapKey("/Countries/Item/BookingCategories/Category/Categories/Category/Photo/Img/@Width", parentpath)){
			imageResource.setWidth(attrValue);
		}
		else if(mapKey("/Countries/Item/BookingCategories/Category/Categories/Category/Photo/Img/@Height", parentpath)){
			imageResource.setHeight(attrValue);
		}
		else if(mapKey("/Countries/Item/BookingCategories/Category/Categories/Category/Icon/Img/@Width", parentpath)){
			imageResource.setWidth(attrValue);
		}
		else if(mapKey("/Countries/Item/BookingCategories/Category/Categories/Category/ICon/Img/@Height", parentpath)){
			imageResource.setHeight(attrValue);
		}
		else if(mapKey("/Countries/Item/BookingCategories/Category/Categories/Category/Categories/Category/@Id", parentpath)){
			propertyLv2.setId(attrValue);
		}
		else if(mapKey("/Countries/Item/BookingCategories/Category/Categories/Category/Categories/Category/@Code", parentpath)){
			propertyLv2.setCode(attrValue);
		}
		else if(mapKey("/Countries/Item/BookingCategories/Category/Categories/Category/Categories/Category/@Name", parentpath)){
			propertyLv2.setName(attrValue);
		}
		else if(mapKey("/Countries/Item/BookingCategories/Category/Categories/Category/Categories/Category/Photo/Img/@Width", parentpath)){
			imageResource.setWidth(attrValue);
		}
		else if(mapKey("/Countries/Item/BookingCategories/Category/Categories/Category/Categories/Category/Photo/Img/@Height", parentpath)){
			imageResource.setHeight(attrValue);
		}
		else if(mapKey("/Countries/Item/BookingCategories/Category/Categories/Category/Categories/Category/Icon/Img/@Width", parentpath)){
			imageResource.setWidth(attrValue);
		}
		else if(mapKey("/Countries/Item/BookingCategories/Category/Categories/Category/Categories/Category/Icon/Img/@Height", parentpath)){
			imageResource.setHeight(attrValue);
		}

		else if(mapKey("/Services/TableNow/@URI",parentpath)){
			// The URI of a TableNow block at root, country or city level sets the url of whichever
			// TableNowService the latest TableNow start created.
			tableNowService.setUrl(attrValue);
		}

		else if(mapKey("/Countries/Item/Services/TableNow/@URI", parentpath)){
			tableNowService.setUrl(attrValue);
		}

		else if(mapKey("/Countries/Item/Cities/Item/Services/TableNow/@URI", parentpath)){
			tableNowService.setUrl(attrValue);
		}
		else if("/response/countries/item/cities/item/districts/item/@id".equalsIgnoreCase(parentpath)){
			// District attributes fill the Property created at the district item start.
			district.setId(attrValue);
		}
		else if("/response/countries/item/cities/item/districts/item/@name".equalsIgnoreCase(parentpath)){
			district.setName(attrValue);
		}
		else if("/response/countries/item/cuisines/item/@id".equalsIgnoreCase(parentpath)){
			// Cuisine id, name, popular flag and order are all stored as strings.
			cuisin.setId(attrValue);
		}
		else if("/response/countries/item/cuisines/item/@name".equalsIgnoreCase(parentpath)){
			cuisin.setName(attrValue);
		}
		else if("/response/countries/item/cuisines/item/@popular".equalsIgnoreCase(parentpath)){
			cuisin.setPopular(attrValue);
		}
		else if("/response/countries/item/cuisines/item/@order".equalsIgnoreCase(parentpath)){
			cuisin.setOrder(attrValue);
		}
		else{
			// Attributes not matched above go to the base response class.
			super.onAttribute(parentpath, attrName, attrValue);
		}
	}

	/**
	 * Attaches the finished objects. Each item is added to its list when the item ends, and the
	 * list is handed to its owner when the list element ends. A list handed to its owner before
	 * all its items were added would still fill in, since the same list object is passed.
	 */
	@Override
	public void onEndElement(String parentpath, String path, String value) {
		if(mapPath(parentpath,getPrefixPath())){
			// Registers the root meta on metaData under the same key that countries and cities
			// use.
			metaData.addExtendMetaService(MetaTableNow.SERVICENAME, metaTableNow);
		}
		else if(mapKey("/Lastupdated",parentpath)) {
			// The last-updated text is stored as received, with no date parsing.
			metaData.setLatestUpdate(value);

		}
		else if(mapKey("/Countries", parentpath)) {
			metaData.setListCountry(countries);

		}
		else if(mapKey("/Countries/Item",parentpath)){
			// The country meta is attached before the country joins the list; both are references,
			// so later writes would still appear.
			country.addExtendMetaService(MetaTableNow.SERVICENAME, countryMetaTableNow);
			countries.add(country);

		}
		else if(mapKey("/Countries/Item/Cities",parentpath)){
			// Hands the cities list to the enclosing country; the list field is replaced at the
			// next Cities start.
			country.setListCity(cities);

		}
		else if(mapKey("/Countries/Item/Cities/Item",parentpath)){
			city.addExtendMetaService(MetaTableNow.SERVICENAME, cityMetaTableNow);
			cities.add(city);

		}
		else if(mapKey("/Countries/Item/SortOptions",parentpath)) {
			// The sort and cancel lists go into the country meta, not onto the Country itself.
			countryMetaTableNow.setSortTypes(sortTypes);

		}else if(mapKey("/Countries/Item/SortOptions/Item",parentpath)) {
			sortTypes.add(property);
		}
		else if(mapKey("/Countries/Item/BookingCancelOptions",parentpath)) {
			countryMetaTableNow.setBookingCancelOptions(bookingCancelOptions);

		}else if(mapKey("/Countries/Item/BookingCancelOptions/Item",parentpath)) {
			bookingCancelOptions.add(property);
		}
		else if(mapKey("/Countries/Item/BookingCategories",parentpath)){
			countryMetaTableNow.setCategories(rootCategories);
		}
		else if(mapKey("/Countries/Item/BookingCategories/Category",parentpath)){
			rootCategories.add(property);
		}
		else if(mapKey("/Countries/Item/BookingCategories/Category/Photo",parentpath)){
			// A category's Photo and Icon each become one photo object holding every Img read
			// inside it.
			property.setPhoto(photo);
		}
		else if(mapKey("/Countries/Item/BookingCategories/Category/Photo/Img",parentpath)){
			// The Img text is the image URL, set before the image is appended to the current
			// photo.
			imageResource.setURL(value);
			photo.add(imageResource);
		}
		else if(mapKey("/Countries/Item/BookingCategories/Category/Icon",parentpath)){
			property.setIcon(photo);
		}
		else if(mapKey("/Countries/Item/BookingCategories/Category/Icon/Img",parentpath)){
			imageResource.setURL(value);
			photo.add(imageResource);
		}
		else if(mapKey("/Countries/Item/BookingCategories/Category/Categories",parentpath)){
			// At the end of a Categories block, the collected children are set on the category
			// that contains them.
			property.setChildren(rootCategoriesLv1);
		}
		else if(mapKey("/Countries/Item/BookingCategories/Category/Categories/Category",parentpath)) {
			rootCategoriesLv1.add(propertyLv1);
		}else if(mapKey("/Countries/Item/BookingCategories/Category/Categories/Category/Photo",parentpath)){
			propertyLv1.setPhoto(photo);
		}
		else if(mapKey("/Countries/Item/BookingCategories/Category/Categories/Category/Photo/Img",parentpath)){
			imageResource.setURL(value);
			photo.add(imageResource);
		}
		else if(mapKey("/Countries/Item/BookingCategories/Category/Categories/Category/Icon",parentpath)){
			propertyLv1.setIcon(photo);
		}
		else if(mapKey("/Countries/Item/BookingCategories/Category/Categories/Category/Icon/Img",parentpath)){
			imageResource.setURL(value);
			photo.add(imageResource);
		}
		else if(mapKey("/Countries/Item/BookingCategories/Category/Categories/Category/Categories",parentpath)){
			propertyLv1.setChildren(rootCategoriesLv2);
		}
		else if(mapKey("/Countries/Item/BookingCategories/Category/Categories/Category/Categories/Category",parentpath)){
			rootCategoriesLv2.add(propertyLv2);
		}
		else if(mapKey("/Countries/Item/BookingCategories/Category/Categories/Category/Categories/Category/Photo",parentpath)){
			propertyLv2.setPhoto(photo);
		}
		else if(mapKey("/Countries/Item/BookingCategories/Category/Categories/Category/Categories/Category/Photo/Img",parentpath)){
			imageResource.setURL(value);
			photo.add(imageResource);
		}
		else if(mapKey("/Countries/Item/BookingCategories/Category/Categories/Category/Categories/Category/Icon",parentpath)){
			propertyLv2.setIcon(photo);
		}
		else if(mapKey("/Countries/Item/BookingCategories/Category/Categories/Category/Categories/Category/ICon/Img",parentpath)){
			imageResource.setURL(value);
			photo.add(imageResource);
		}

		else if(mapKey("/Services",parentpath)){
			// The root Services list goes to the root meta; country and city lists go to their own
			// metas below.
			metaTableNow.setServices(services);
		}
		else if(mapKey("/Services/TableNow",parentpath)){
			services.addService(tableNowService);
		}
		else if(mapKey("/Services/Cybersource",parentpath)){
			services.addService(cybersourceService);
		}
		else if(mapKey("/Services/CashPayment",parentpath)){
			services.addService(cashPaymentService);
		}

		else if(mapKey("/Services/CashPayment/NotifyNumber",parentpath)){
			// The notify number is assigned directly to the field as text.
			cashPaymentService.notifyNumber = value;
		}

		else if(mapKey("/Services/TableNow/CallCenter",parentpath)){
			tableNowService.setCallCenter(value);
		}
		else if(mapKey("/Services/TableNow/ServiceEndTime",parentpath)){
			tableNowService.setServiceEndTime(value);
		}
		else if(mapKey("/Services/TableNow/CloseTimeWarning",parentpath)){
			// CloseTimeWarning is converted to an int via NumberParseUtils; the other TableNow
			// values are stored as text.
			tableNowService.setCloseTimeWarning(NumberParseUtils.newInstance().parseInt(value));
		}
		else if(mapKey("/Countries/Item/Services",parentpath)){
			// The country Services list goes to the meta of the country item now open.
			countryMetaTableNow.setServices(services);
		}
		else if(mapKey("/Countries/Item/Services/TableNow", parentpath)){
			services.addService(tableNowService);

		}else if(mapKey("/Countries/Item/Services/Cybersource",parentpath)){
			services.addService(cybersourceService);
		}

		else if(mapKey("/Countries/Item/Services/CashPayment",parentpath)){
			services.addService(cashPaymentService);
		}

		else if(mapKey("/Countries/Item/Services/CashPayment/NotifyNumber",parentpath)){
			cashPaymentService.notifyNumber = value;
		}

		else if(mapKey("/Countries/Item/Services/TableNow/CallCenter",parentpath)){
			tableNowService.setCallCenter(value);
		}
		else if(mapKey("/Countries/Item/Services/TableNow/ServiceEndTime",parentpath)){
			tableNowService.setServiceEndTime(value);
		}
		else if(mapKey("/Countries/Item/Services/TableNow/CloseTimeWarning",parentpath)){
			tableNowService.setCloseTimeWarning(NumberParseUtils.newInstance().parseInt(value));
		}
		else if(mapKey("/Countries/Item/Cities/Item/Services",parentpath)){
			// The city Services list goes to the meta of the city item now open.
			cityMetaTableNow.setServices(services);
		}
		else if(mapKey("/Countries/Item/Cities/Item/Services/TableNow", parentpath)){
			services.addService(tableNowService);
		}
		else if(mapKey("/Countries/Item/Cities/Item/Services/Cybersource",parentpath)){
			services.addService(cybersourceService);

		}else if(mapKey("/Countries/Item/Cities/Item/Services/CashPayment",parentpath)){
			services.addService(cashPaymentService);

		}

		else if(mapKey("/Countries/Item/Cities/Item/Services/CashPayment/NotifyNumber",parentpath)){
			cashPaymentService.notifyNumber = value;
		}

		else if(mapKey("/Countries/Item/Cities/Item/Services/TableNow/CallCenter",parentpath)){
			tableNowService.setCallCenter(value);

		}else if(mapKey("/Countries/Item/Cities/Item/Services/TableNow/ServiceEndTime",parentpath)){
			tableNowService.setServiceEndTime(value);

		}else if(mapKey("/Countries/Item/Cities/Item/Services/TableNow/CloseTimeWarning",parentpath)){
			tableNowService.setCloseTimeWarning(NumberParseUtils.newInstance().parseInt(value));

		}
		else if("/response/countries/item/cuisines/item".equalsIgnoreCase(parentpath)){
			// Each cuisine is added at its item end; the whole list is set on the country meta
			// when the cuisines element ends.
			cuisins.add(cuisin);
		}
		else if("/response/countries/item/cuisines".equalsIgnoreCase(parentpath)){
			countryMetaTableNow.setCuisines(cuisins);
		}
		else if("/response/countries/item/cities/item/districts/item".equalsIgnoreCase(parentpath)){
			districtList.add(district);
		}
		else if("/response/countries/item/cities/item/districts".equalsIgnoreCase(parentpath)){
			// The district list is set on the city still held in city, so this must come before
			// that city's item ends.
			city.setDistricts(districtList);
		}
		else{
			// Elements not matched above go to the base response class.
			super.onEndElement(parentpath, path, value);
		}
	}
	/**
	 * Returns the accumulated tree; countries appear only once their Countries element has ended,
	 * so call this after parsing finishes.
	 */
	public PrimaryMetadata getMetaData() {
		return metaData;
	}
}
