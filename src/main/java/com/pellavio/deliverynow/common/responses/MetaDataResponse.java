/*
 * Turns a streamed metadata response into one PrimaryMetadata holding the country list, each
 * country's cities, categories, delivery options and payment or delivery services, plus marital
 * status options and a last-update stamp. Each element path drives three callbacks. onStartElement
 * creates a fresh builder object in a field, onAttribute fills it from attribute values, and
 * onEndElement fills in text values and then links the finished object into its parent. Because
 * parents are linked only when their element closes, every builder field is shared state that is
 * valid only between its element's start and end. Paths no branch knows are passed to the base
 * class.
 */
package com.pellavio.deliverynow.common.responses;

import com.pellavio.common.model.City;
import com.pellavio.common.model.Country;
import com.pellavio.common.model.Currency;
import com.pellavio.common.model.DeliveryReportOption;
import com.pellavio.common.model.DnCategory;
import com.pellavio.common.model.DnMasterRootCategory;
import com.pellavio.common.model.HomeBackground;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.MetaDelivery;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.PrimaryMetadata;
import com.pellavio.common.model.Property;
import com.pellavio.common.model.services.CashPaymentService;
import com.pellavio.common.model.services.CybersourceService;
import com.pellavio.common.model.services.MomoService;
import com.pellavio.common.model.services.NapasService;
import com.pellavio.common.model.services.Services;
import com.pellavio.common.model.services.TopPayService;
import com.pellavio.common.model.services.VNPayService;
import com.pellavio.deliverynow.common.models.DeliverEstimateTime;
import com.pellavio.deliverynow.common.services.cloudservice.DNBaseResponse;
import com.pellavio.deliverynow.deliverynow.models.services.DeliPayService;
import com.pellavio.deliverynow.deliverynow.models.services.DeliveryService;
import com.pellavio.deliverynow.deliverynow.models.services.HandDeliveredService;
import com.pellavio.deliverynow.deliverynow.models.services.MiniGameService;
import com.pellavio.utils.FoodySettings;
import com.pellavio.utils.NumberParseUtils;

import java.util.ArrayList;

/**
 * Keeps one field per kind of object under construction instead of a stack, so nesting shows only
 * in which field each path writes. Top-level categories use dnCategory, their children propertyLv1
 * and grandchildren propertyLv2, and the global, country and city estimate times each have their
 * own Milestone and DeliverEstimateTime fields. A field stays correct only while no other element
 * that reassigns it opens between the start and end of the element that created it.
 */
public class MetaDataResponse extends DNBaseResponse {

	/*
	 * ############################################### PARSE OBJECT ###############################################
	 */

	private City												city;
	/**
	 * The country under construction: created when a Countries/Item element opens, filled by its
	 * attributes, and appended to countries when it closes. Cities, currency, home background and
	 * country services are attached to whichever country this field holds at their end events.
	 */
	private Country												country;
	/**
	 * Shared by every Photo, Icon and TabIcon element at all category levels and by the home
	 * background. Each such element starts a new Photo and hands it to its owner at its end. This
	 * works because no handled photo path lies inside another photo path, so no other photo start
	 * falls between the two events.
	 */
	private Photo												photo;
	/**
	 * Reused for delivery categories, sort options, cancel options, top-level categories and
	 * marital status items. None of these paths lies inside another, so each item is complete when
	 * its end event adds it to the matching list.
	 */
	private DnCategory											dnCategory;
	/**
	 * The master category currently open under NowServices. Its id, name, code and api come from
	 * attributes; its search text, call center, sort options and child categories come from nested
	 * elements before it is added to nowServices.
	 */
	private DnMasterRootCategory								masterRootCategory;
	/**
	 * The single Img entry being read. Width and height come from attributes and the URL from the
	 * element text, after which it is appended to whichever Photo is current.
	 */
	private ImageResource										imageResource;
	/**
	 * Second-level category, used both under Categories/Category/Categories and under
	 * NowServices/MasterCategory/Categories. Keeping it apart from dnCategory and
	 * masterRootCategory means the parent's field is not overwritten while its children are read.
	 */
	private DnCategory											propertyLv1;
	/**
	 * Third-level category, the child of propertyLv1 in either tree, appended to rootCategoriesLv2
	 * or nowServicesLv2 when it closes.
	 */
	private DnCategory											propertyLv2;
	/**
	 * One field serves the Delivery element under the global Services, under a country's Services
	 * and under a city's Services. Each start replaces it, so attribute and child values land on
	 * the most recently opened Delivery. That instance is added to the matching Services when its
	 * Delivery element ends.
	 */
	private DeliveryService										deliveryService;
	private CybersourceService									cybersourceService;
	/**
	 * Milestone for the global Delivery estimate. The country and city variants below are separate
	 * fields, so their values never mix with this one.
	 */
	private DeliverEstimateTime.Milestone						milestone;
	private DeliverEstimateTime.Milestone						countryMilestone;
	private DeliverEstimateTime.Milestone						cityMilestone;
	/**
	 * Estimate built under the global Delivery element and attached to deliveryService when
	 * DeliverEstimateTime closes.
	 */
	private DeliverEstimateTime									deliverEstimateTime;
	private DeliverEstimateTime									countryDeliverEstimateTime;
	private DeliverEstimateTime									cityDeliverEstimateTime;
	/**
	 * Starts as an empty list rather than null, so the root element always has a list to store,
	 * even when no Countries element is present.
	 */
	private ArrayList<Country>									countries				= new ArrayList<Country>();
	/**
	 * A fresh list is made for each Cities element, so each country's cities are kept apart. Items
	 * are added as each city closes, and the list is handed to the country at the Cities end.
	 */
	private ArrayList<City>										cities;
	private ArrayList<DeliverEstimateTime.Milestone>			milestones;
	private ArrayList<DeliverEstimateTime.Milestone>			countryMilestones;
	private ArrayList<DeliverEstimateTime.Milestone>			cityMilestones;
	/**
	 * Delivery categories of the current country, given to its MetaDelivery when the
	 * DeliveryCategories element closes.
	 */
	private ArrayList<DnCategory>								deliveryCategories;
	/**
	 * Reused for the country-level DeliverySortOptions and for each master category's
	 * DeliverySortOptions. A new list is created at each start, so the two never share items.
	 */
	private ArrayList<DnCategory>								sortTypeDeliveries;
	/**
	 * Declared with Property elements although the items added are DnCategory objects, which
	 * compiles only because DnCategory is assignable to Property; the same holds for
	 * maritalStatus.
	 */
	private ArrayList<Property>									deliveryCancelOptions;
	private ArrayList<DeliveryReportOption>						deliveryReportOptions;
	/**
	 * Report option currently open. Its nested Input element, if any, is attached to it when Input
	 * closes.
	 */
	private DeliveryReportOption								reportOption;
	private DeliveryReportOption.Input							input;
	/**
	 * Top-level category list for the current country, stored in its MetaDelivery at the
	 * Categories end.
	 */
	private ArrayList<DnCategory>								rootCategories;
	/**
	 * Lists for the NowServices tree: nowServicesLv1 holds a master category's children and
	 * nowServicesLv2 the children of one of those. Each is recreated whenever its Categories
	 * element opens.
	 */
	private ArrayList<DnCategory>								nowServicesLv1;
	private ArrayList<DnCategory>								nowServicesLv2;
	/**
	 * Children lists for the Categories tree. rootCategoriesLv1 is recreated for every top-level
	 * category and rootCategoriesLv2 for every second-level one, so siblings never share a
	 * children list.
	 */
	private ArrayList<DnCategory>								rootCategoriesLv1;
	private ArrayList<DnCategory>								rootCategoriesLv2;
	private ArrayList<Property>									maritalStatus;
	/**
	 * Master categories of the current country, stored in its MetaDelivery when NowServices
	 * closes.
	 */
	private ArrayList<DnMasterRootCategory>						nowServices;
	/**
	 * Payment service builders, each replaced when its element opens and added to the matching
	 * Services when it closes. Cybersource, DeliPay, Napas, COD and TopPay have branches at the
	 * global, country and city levels. VNPay, Momo and MiniGame are read only under the global
	 * Services.
	 */
	private DeliPayService										deliPayService;
	private NapasService										napasService;
	private TopPayService										topPayService;
	private CashPaymentService									cashPaymentService;
	/**
	 * Global hand-delivered service. cityHandDelivered holds the per-city one, which only the city
	 * branches add to cityServices.
	 */
	private HandDeliveredService								handDelivered;
	private HandDeliveredService								cityHandDelivered;
	private MiniGameService										miniGameService;
	private VNPayService										vnPayService;
	private MomoService											momoService;
	/**
	 * MetaDelivery for the country currently being read. It is replaced at each Countries/Item
	 * start, so the delivery categories, report, sort and cancel options, root categories and now
	 * services that end inside a country land on that country's instance.
	 */
	private MetaDelivery										metaDelivery;
	/**
	 * Result object. It is created when the root opens, so it stays null until parsing starts and
	 * getMetaData returns null before then.
	 */
	private PrimaryMetadata										metaData;
	/**
	 * Services from the global Services element. It is reset to null at the root so it reflects
	 * only the current response. Once set, each country's new MetaDelivery picks it up at its
	 * start, and when Services closes it is pushed to all countries already read.
	 */
	private Services											metaServices;
	/**
	 * Services for the current country and for the current city. Each is recreated when its
	 * Services element opens and attached to the country or city when it closes.
	 */
	private Services											countryServices;
	private Services											cityServices;
	/**
	 * Top-up methods listed under DeliPay, filled from item names in onAttribute and stored on
	 * deliPayService when TopUpMethod closes.
	 */
	private Services											topUpMethods;
	/**
	 * Created at the Currency/Suffix start and set on the country at its end, so a country without
	 * that element gets no currency from this parser.
	 */
	private Currency											currency;
	/**
	 * Home background of the current country, with the Start and End values from its Color
	 * attributes and its Photo from the nested Photo element.
	 */
	private HomeBackground										homeBackground;

	/*
	 * ############################################### PARSER ###############################################
	 */

	@Override
	protected String getPrefixPath() {
		// Root path. The branches that test mapPath against it create metaData at the start and
		// hand it the country list at the end.
		return "/response";
	}

	/**
	 * Creates the builder for each element as it opens, before its attributes arrive, so
	 * onAttribute and onEndElement find an object to write into. Container elements get a new list
	 * and item elements a new model object; nothing is linked to a parent here. The chain is
	 * tested top to bottom, the first matching key wins, and unmatched paths go to the base class.
	 */
	@Override
	public void onStartElement(String path, String tag) {

		// Root element: start a new result and a MetaDelivery for this response.
		if (mapPath(path, getPrefixPath())) {
			metaData = new PrimaryMetadata();
			metaDelivery = new MetaDelivery();
			// Cleared so that countries opening before the global Services element get no services
			// at their start. They receive them later from the loop at the Services end.
			metaServices = null;
		} else if (mapKey("/Countries", path)) {
			// Starts an empty country list. Countries are appended at each Countries/Item end, and
			// the whole list reaches metaData only at the root end.
			countries = new ArrayList<Country>();
		} else if (mapKey("/Countries/Item", path)) {
			// Start of one country: the country object and, below, its own MetaDelivery, so
			// categories and options from one country do not carry into the next.
			country = new Country();
			// Each country gets its own MetaDelivery; global services read earlier are shared.
			metaDelivery = new MetaDelivery();
			// True once a global Services element has opened earlier in the response; otherwise
			// the Services end hands the services over instead.
			if (metaServices != null) {
				metaDelivery.setServices(metaServices);
			}
		} else if (mapKey("/Countries/Item/Cities", path)) {
			cities = new ArrayList<City>();
		} else if (mapKey("/Countries/Item/Cities/Item", path)) {
			city = new City();
		} else if (mapKey("/Countries/Item/DeliveryCategories", path)) {
			deliveryCategories = new ArrayList<DnCategory>();
		} else if (mapKey("/Countries/Item/DeliveryCategories/Item", path)) {
			dnCategory = new DnCategory();
		} else if (mapKey("/Countries/Item/DeliveryReportOptions", path)) {
			deliveryReportOptions = new ArrayList<DeliveryReportOption>();
		} else if (mapKey("/Countries/Item/DeliveryReportOptions/Item", path)) {
			reportOption = new DeliveryReportOption();
		} else if (mapKey("/Countries/Item/DeliveryReportOptions/Item/Input", path)) {
			// Optional Input of a report option, built here and attached to reportOption at its
			// end.
			input = new DeliveryReportOption.Input();
		} else if (mapKey("/Countries/Item/DeliverySortOptions", path)) {
			sortTypeDeliveries = new ArrayList<DnCategory>();
		} else if (mapKey("/Countries/Item/DeliverySortOptions/Item", path)) {
			dnCategory = new DnCategory();
		} else if (mapKey("/Countries/Item/DeliveryCancelOptions", path)) {
			deliveryCancelOptions = new ArrayList<Property>();
		} else if (mapKey("/Countries/Item/DeliveryCancelOptions/Item", path)) {
			// Cancel options reuse dnCategory; their Id and Name attributes are read like a
			// delivery category's.
			dnCategory = new DnCategory();
		} else if (mapKey("/Countries/Item/Categories", path)) {
			rootCategories = new ArrayList<DnCategory>();
		} else if (mapKey("/Countries/Item/HomeBackground", path)) {
			// Home background for the current country. Its Photo and Img below reuse the shared
			// photo and imageResource fields.
			homeBackground = new HomeBackground();
		} else if (mapKey("/Countries/Item/HomeBackground/Photo", path)) {
			photo = new Photo();
		} else if (mapKey("/Countries/Item/HomeBackground/Photo/Img", path)) {
			imageResource = new ImageResource();
		} else if (mapKey("/Countries/Item/Categories/Category", path)) {
			// Top-level category. Its Photo, Icon and child Categories follow with deeper paths,
			// and each level down uses its own category field.
			dnCategory = new DnCategory();
		} else if (mapKey("/Countries/Item/Categories/Category/Photo", path)) {
			photo = new Photo();
		} else if (mapKey("/Countries/Item/Categories/Category/Photo/Img", path)) {
			imageResource = new ImageResource();
		} else if (mapKey("/Countries/Item/Categories/Category/Icon", path)) {
			photo = new Photo();
		} else if (mapKey("/Countries/Item/Categories/Category/Icon/Img", path)) {
			imageResource = new ImageResource();
		} else if (mapKey("/Countries/Item/Categories/Category/Categories", path)) {
			rootCategoriesLv1 = new ArrayList<DnCategory>();
		} else if (mapKey("/Countries/Item/Categories/Category/Categories/Category", path)) {
			// The second level uses propertyLv1, so dnCategory still points at the parent when
			// this child's enclosing Categories end calls setDnChildren.
			propertyLv1 = new DnCategory();
		} else if (mapKey("/Countries/Item/Categories/Category/Categories/Category/Photo", path)) {
			photo = new Photo();
		} else if (mapKey("/Countries/Item/Categories/Category/Categories/Category/Photo/Img", path)) {
			imageResource = new ImageResource();
		} else if (mapKey("/Countries/Item/Categories/Category/Categories/Category/Icon", path)) {
			photo = new Photo();
		} else if (mapKey("/Countries/Item/Categories/Category/Categories/Category/Icon/Img", path)) {
			imageResource = new ImageResource();
		} else if (mapKey("/Countries/Item/Categories/Category/Categories/Category/Categories", path)) {
			// A new list for each second-level category, so each gets its own grandchildren.
			rootCategoriesLv2 = new ArrayList<DnCategory>();
		} else if (mapKey("/Countries/Item/Categories/Category/Categories/Category/Categories/Category", path)) {
			propertyLv2 = new DnCategory();
		} else if (mapKey("/Countries/Item/Categories/Category/Categories/Category/Categories/Category/Photo", path)) {
			photo = new Photo();
		} else if (mapKey("/Countries/Item/Categories/Category/Categories/Category/Categories/Category/Photo/Img", path)) {
			imageResource = new ImageResource();
		} else if (mapKey("/Countries/Item/Categories/Category/Categories/Category/Categories/Category/Icon", path)) {
			photo = new Photo();
		} else if (mapKey("/Countries/Item/Categories/Category/Categories/Category/Categories/Category/Icon/Img", path)) {
			imageResource = new ImageResource();
		} else if (mapKey("/Services", path)) {
			// Global Services container. The services built below are added to it as each one
			// closes, and it is pushed to every known MetaDelivery when the container closes.
			metaServices = new Services();
		} else if (mapKey("/Services/Delivery", path)) {
			// Delivery is created with the name constant from its own class, while the payment
			// services take their name from the Services.CountryServices enum.
			deliveryService = new DeliveryService(DeliveryService.SERVICENAME);
		} else if (mapKey("/Services/Cybersource", path)) {
			cybersourceService = new CybersourceService(Services.CountryServices.Cybersource.name());
		} else if (mapKey("/Services/DeliPay", path)) {
			deliPayService = new DeliPayService(Services.CountryServices.DeliPay.name());
		} else if (mapKey("/Services/DeliPay/TopUpMethod", path)) {
			// A Services object used as a plain list of top-up methods; items are added by name in
			// onAttribute.
			topUpMethods = new Services();
		} else if (mapKey("/Services/Napas", path)) {
			napasService = new NapasService(Services.CountryServices.Napas.name());
		} else if (mapKey("/Services/COD", path)) {
			cashPaymentService = new CashPaymentService(Services.CountryServices.CashPayment.name());
		} else if (mapKey("/Services/TopPay", path)) {
			topPayService = new TopPayService(Services.CountryServices.TopPay.name());
		} else if (mapKey("/Services/MiniGame", path)) {
			// MiniGame has a branch only under the global Services, with no country or city
			// counterpart.
			miniGameService = new MiniGameService(MiniGameService.MINI_GAME_SERVICE);
		} else if (mapKey("/Services/VNPay", path)) {
			vnPayService = new VNPayService(Services.CountryServices.VNPay.name());
		} else if (mapKey("/Services/Momo", path)) {
			momoService = new MomoService(Services.CountryServices.MoMo.name());
		} else if (mapKey("/Services/HandDelivered", path)) {
			// Global hand-delivered service; the city variant has its own field and branch below.
			handDelivered = new HandDeliveredService(HandDeliveredService.HAND_DELIVERED_SERVICE);
		} else if (mapKey("/response/MaritalStatus", path)) {
			// The MaritalStatus keys spell out the root segment, unlike the other keys in this
			// method. The items reuse dnCategory.
			maritalStatus = new ArrayList<Property>();
		} else if (mapKey("/response/MaritalStatus/Item", path)) {
			dnCategory = new DnCategory();
		} else if (mapKey("/Countries/Item/Currency/Suffix", path)) {
			// Currency is handled only through its Suffix child. The object is made here and takes
			// its unit from the Suffix text at the end.
			currency = new Currency();
		} else if (mapKey("/Countries/Item/Services", path)) {
			// Country-level Services reuse the same per-service fields as the global branches. A
			// country's Delivery replaces deliveryService until its own end adds it to
			// countryServices.
			countryServices = new Services();
		} else if (mapKey("/Countries/Item/Services/Delivery", path)) {
			deliveryService = new DeliveryService(DeliveryService.SERVICENAME);
		} else if (mapKey("/Countries/Item/Services/Cybersource", path)) {
			cybersourceService = new CybersourceService(Services.CountryServices.Cybersource.name());
		} else if (mapKey("/Countries/Item/Services/DeliPay", path)) {
			deliPayService = new DeliPayService(Services.CountryServices.DeliPay.name());
		} else if (mapKey("/Countries/Item/Services/Napas", path)) {
			napasService = new NapasService(Services.CountryServices.Napas.name());
		} else if (mapKey("/Countries/Item/Services/COD", path)) {
			cashPaymentService = new CashPaymentService(Services.CountryServices.CashPayment.name());
		} else if (mapKey("/Countries/Item/Services/TopPay", path)) {
			topPayService = new TopPayService(Services.CountryServices.TopPay.name());
		} else if (mapKey("/Countries/Item/Cities/Item/Services", path)) {
			// City-level Services container, attached to the current city when it closes.
			cityServices = new Services();
		} else if (mapKey("/Countries/Item/Cities/Item/Services/Delivery", path)) {
			deliveryService = new DeliveryService(DeliveryService.SERVICENAME);
		} else if (mapKey("/Countries/Item/Cities/Item/Services/Cybersource", path)) {
			cybersourceService = new CybersourceService(Services.CountryServices.Cybersource.name());
		} else if (mapKey("/Countries/Item/Cities/Item/Services/DeliPay", path)) {
			deliPayService = new DeliPayService(Services.CountryServices.DeliPay.name());
		} else if (mapKey("/Countries/Item/Cities/Item/Services/Napas", path)) {
			napasService = new NapasService(Services.CountryServices.Napas.name());
		} else if (mapKey("/Countries/Item/Cities/Item/Services/COD", path)) {
			cashPaymentService = new CashPaymentService(Services.CountryServices.CashPayment.name());
		} else if (mapKey("/Countries/Item/Cities/Item/Services/TopPay", path)) {
			topPayService = new TopPayService(Services.CountryServices.TopPay.name());
		} else if (mapKey("/Countries/Item/NowServices", path)) {
			// NowServices tree: master categories, each with child and grandchild categories, sort
			// options and photos.
			nowServices = new ArrayList<DnMasterRootCategory>();
		} else if (mapKey("/Countries/Item/NowServices/MasterCategory", path)) {
			masterRootCategory = new DnMasterRootCategory();
		} else if (mapKey("/Countries/Item/NowServices/MasterCategory/Categories", path)) {
			nowServicesLv1 = new ArrayList<DnCategory>();
		} else if (mapKey("/Countries/Item/NowServices/MasterCategory/DeliverySortOptions", path)) {
			// A master category's sort options reuse sortTypeDeliveries and dnCategory, as the
			// country-level sort options do; a fresh list here keeps the two apart.
			sortTypeDeliveries = new ArrayList<DnCategory>();
		} else if (mapKey("/Countries/Item/NowServices/MasterCategory/DeliverySortOptions/Item", path)) {
			dnCategory = new DnCategory();
		} else if (mapKey("/Countries/Item/NowServices/MasterCategory/Categories/Category", path)) {
			propertyLv1 = new DnCategory();
		} else if (mapKey("/Countries/Item/NowServices/MasterCategory/Categories/Category/Photo", path)) {
			photo = new Photo();
		} else if (mapKey("/Countries/Item/NowServices/MasterCategory/Categories/Category/Photo/Img", path)) {
			imageResource = new ImageResource();
		} else if (mapKey("/Countries/Item/NowServices/MasterCategory/Categories/Category/Icon", path)) {
			photo = new Photo();
		} else if (mapKey("/Countries/Item/NowServices/MasterCategory/Categories/Category/Icon/Img", path)) {
			imageResource = new ImageResource();
		} else if (mapKey("/Countries/Item/NowServices/MasterCategory/Categories/Category/Categories", path)) {
			nowServicesLv2 = new ArrayList<DnCategory>();
		} else if (mapKey("/Countries/Item/NowServices/MasterCategory/Categories/Category/Categories/Category", path)) {
			propertyLv2 = new DnCategory();
		} else if (mapKey(
				"/Countries/Item/NowServices/MasterCategory/Categories/Category/Categories/Category/Photo",
				path)) {
			photo = new Photo();
		} else if (mapKey(
				"/Countries/Item/NowServices/MasterCategory/Categories/Category/Categories/Category/Photo/Img",
				path)) {
			imageResource = new ImageResource();
		} else if (mapKey(
				"/Countries/Item/NowServices/MasterCategory/Categories/Category/Categories/Category/Icon",
				path)) {
			photo = new Photo();
		} else if (mapKey(
				"/Countries/Item/NowServices/MasterCategory/Categories/Category/Categories/Category/Icon/Img",
				path)) {
			imageResource = new ImageResource();
		} else if (mapKey("/Countries/Item/NowServices/MasterCategory/Categories/Category/TabIcon", path)) {
			// TabIcon is handled only for the categories directly under a master category, and it
			// reuses the shared photo fields.
			photo = new Photo();
		} else if (mapKey("/Countries/Item/NowServices/MasterCategory/Categories/Category/TabIcon/Img", path)) {
			imageResource = new ImageResource();
		} else if (mapKey("/Countries/Item/Cities/Item/Services/HandDelivered", path)) {
			// City hand-delivered service, added to cityServices at its end, with name, note and
			// value from child elements.
			cityHandDelivered = new HandDeliveredService(HandDeliveredService.HAND_DELIVERED_SERVICE);
		} else if (mapKey("/Services/Delivery/DeliverEstimateTime", path)) {
			// Delivery estimate for the global Delivery. ShipperTime starts the milestone list,
			// and each Milestone starts a new milestone.
			deliverEstimateTime = new DeliverEstimateTime();
		} else if (mapKey("/Services/Delivery/DeliverEstimateTime/ShipperTime", path)) {
			milestones = new ArrayList<DeliverEstimateTime.Milestone>();
		} else if (mapKey("/Services/Delivery/DeliverEstimateTime/ShipperTime/Milestone", path)) {
			milestone = new DeliverEstimateTime.Milestone();
		} else if (mapKey("/Countries/Item/Services/Delivery/DeliverEstimateTime", path)) {
			// Country-level estimate, with its own milestone list and milestone fields so it never
			// shares objects with the global or city estimates.
			countryDeliverEstimateTime = new DeliverEstimateTime();
		} else if (mapKey("/Countries/Item/Services/Delivery/DeliverEstimateTime/ShipperTime", path)) {
			countryMilestones = new ArrayList<DeliverEstimateTime.Milestone>();
		} else if (mapKey("/Countries/Item/Services/Delivery/DeliverEstimateTime/ShipperTime/Milestone", path)) {
			countryMilestone = new DeliverEstimateTime.Milestone();
		} else if (mapKey("/Countries/Item/Cities/Item/Services/Delivery/DeliverEstimateTime", path)) {
			// City-level estimate, kept in separate fields for the same reason as the country one.
			cityDeliverEstimateTime = new DeliverEstimateTime();
		} else if (mapKey("/Countries/Item/Cities/Item/Services/Delivery/DeliverEstimateTime/ShipperTime", path)) {
			cityMilestones = new ArrayList<DeliverEstimateTime.Milestone>();
		} else if (mapKey("/Countries/Item/Cities/Item/Services/Delivery/DeliverEstimateTime/ShipperTime/Milestone",
				path)) {
			cityMilestone = new DeliverEstimateTime.Milestone();
		} else {
			// Paths not handled here go to the base class.
			super.onStartElement(path, tag);
		}
	}

	/**
	 * Copies each attribute onto the builder that onStartElement created for its element, so that
	 * start must already have happened. Values are stored as strings, except the hand-delivered
	 * value, parsed as a float, and the milestone bounds, parsed as ints, both through
	 * NumberParseUtils.
	 */
	@Override
	public void onAttribute(String path, String tag, String value) {

		// Country attributes: id, name, country and language codes, default flag, time zone, and
		// the API, payment, media and push values.
		if (mapKey("/Countries/Item/@Id", path)) {
			country.setId(value);
		} else if (mapKey("/Countries/Item/@Name", path)) {
			country.setName(value);
		} else if (mapKey("/Countries/Item/@CountryCode", path)) {
			country.setCountryCode(value);
		} else if (mapKey("/Countries/Item/@LanguageCode", path)) {
			country.setLanguageCode(value);
		} else if (mapKey("/Countries/Item/@Default", path)) {
			country.setDefault(value);
		} else if (mapKey("/Countries/Item/@TimeZone", path)) {
			country.setTimeZone(value);
		} else if (mapKey("/Countries/Item/@API", path)) {
			country.setLinkApi(value);
		} else if (mapKey("/Countries/Item/@PAYMENT", path)) {
			country.setLinkPayment(value);
		} else if (mapKey("/Countries/Item/@MEDIA", path)) {
			country.setLinkMedia(value);
		} else if (mapKey("/Countries/Item/@PUSH", path)) {
			country.setPush(value);
		} else if (mapKey("/Countries/Item/Cities/Item/@Id", path)) {
			// City attributes write to the city created at the Cities/Item start.
			city.setId(value);
		} else if (mapKey("/Countries/Item/Cities/Item/@Name", path)) {
			city.setName(value);
		} else if (mapKey("/Countries/Item/Cities/Item/@Default", path)) {
			city.setDefault(value);
		} else if (mapKey("/Countries/Item/DeliveryCategories/Item/@Id", path)) {
			// Delivery category attributes. The same id and name setters serve the sort, cancel,
			// category and marital status items below, all through dnCategory.
			dnCategory.setId(value);
		} else if (mapKey("/Countries/Item/DeliveryCategories/Item/@Name", path)) {
			dnCategory.setName(value);
		} else if (mapKey("/Countries/Item/DeliveryReportOptions/Item/@Id", path)) {
			reportOption.setId(value);
		} else if (mapKey("/Countries/Item/DeliveryReportOptions/Item/@Name", path)) {
			reportOption.setName(value);
		} else if (mapKey("/Countries/Item/DeliveryReportOptions/Item/Input/@type", path)) {
			// Input type and code are attached to the current report option only when Input
			// closes.
			input.setType(value);
		} else if (mapKey("/Countries/Item/DeliveryReportOptions/Item/Input/@code", path)) {
			input.setCode(value);
		} else if (mapKey("/Countries/Item/DeliverySortOptions/Item/@Id", path)) {
			dnCategory.setId(value);
		} else if (mapKey("/Countries/Item/DeliverySortOptions/Item/@Code", path)) {
			dnCategory.setCode(value);
		} else if (mapKey("/Countries/Item/DeliverySortOptions/Item/@Name", path)) {
			dnCategory.setName(value);
		} else if (mapKey("/Countries/Item/DeliveryCancelOptions/Item/@Id", path)) {
			dnCategory.setId(value);
		} else if (mapKey("/Countries/Item/DeliveryCancelOptions/Item/@Name", path)) {
			dnCategory.setName(value);
		} else if (mapKey("/Countries/Item/Categories/Category/@Id", path)) {
			dnCategory.setId(value);
		} else if (mapKey("/Countries/Item/Categories/Category/@Code", path)) {
			dnCategory.setCode(value);
		} else if (mapKey("/Countries/Item/Categories/Category/@Name", path)) {
			dnCategory.setName(value);
		} else if (mapKey("/Countries/Item/Categories/Category/Photo/Img/@Width", path)) {
			// Width and height arrive as strings on the shared imageResource; the URL follows from
			// the element text at its end.
			imageResource.setWidth(value);
		} else if (mapKey("/Countries/Item/Categories/Category/Photo/Img/@Height", path)) {
			imageResource.setHeight(value);
		} else if (mapKey("/Countries/Item/Categories/Category/Icon/Img/@Width", path)) {
			imageResource.setWidth(value);
		} else if (mapKey("/Countries/Item/Categories/Category/Icon/Img/@Height", path)) {
			imageResource.setHeight(value);
		} else if (mapKey("/Countries/Item/Categories/Category/Categories/Category/@Id", path)) {
			propertyLv1.setId(value);
		} else if (mapKey("/Countries/Item/Categories/Category/Categories/Category/@Code", path)) {
			propertyLv1.setCode(value);
		} else if (mapKey("/Countries/Item/Categories/Category/Categories/Category/@Name", path)) {
			propertyLv1.setName(value);
		} else if (mapKey("/Countries/Item/Categories/Category/Categories/Category/Photo/Img/@Width", path)) {
			imageResource.setWidth(value);
		} else if (mapKey("/Countries/Item/Categories/Category/Categories/Category/Photo/Img/@Height", path)) {
			imageResource.setHeight(value);
		} else if (mapKey("/Countries/Item/Categories/Category/Categories/Category/Icon/Img/@Width", path)) {
			imageResource.setWidth(value);
		} else if (mapKey("/Countries/Item/Categories/Category/Categories/Category/Icon/Img/@Height", path)) {
			imageResource.setHeight(value);
		} else if (mapKey("/Countries/Item/Categories/Category/Categories/Category/Categories/Category/@Id", path)) {
			propertyLv2.setId(value);
		} else if (mapKey("/Countries/Item/Categories/Category/Categories/Category/Categories/Category/@Code", path)) {
			propertyLv2.setCode(value);
		} else if (mapKey("/Countries/Item/Categories/Category/Categories/Category/Categories/Category/@Name", path)) {
			propertyLv2.setName(value);
		} else if (mapKey("/Countries/Item/Categories/Category/Categories/Category/Categories/Category/Photo/Img/@Width",
				path)) {
			imageResource.setWidth(value);
		} else if (mapKey("/Countries/Item/Categories/Category/Categories/Category/Categories/Category/Photo/Img/@Height",
				path)) {
			imageResource.setHeight(value);
		} else if (mapKey("/Countries/Item/Categories/Category/Categories/Category/Categories/Category/Icon/Img/@Width",
				path)) {
			imageResource.setWidth(value);
		} else if (mapKey("/Countries/Item/Categories/Category/Categories/Category/Categories/Category/Icon/Img/@Height",
				path)) {
			imageResource.setHeight(value);
		} else if (mapKey("/Services/Delivery/@URI", path)) {
			// The global Delivery's URI and its Routing mode and avoid values. The country and
			// city branches below call the same setters on whichever Delivery is current.
			deliveryService.setUrl(value);
		} else if (mapKey("/Services/Delivery/Routing/@mode", path)) {
			deliveryService.setRoutingMode(value);
		} else if (mapKey("/Services/Delivery/Routing/@avoid", path)) {
			deliveryService.setRoutingAvoid(value);
		} else if (mapKey("/response/MaritalStatus/Item/@Id", path)) {
			dnCategory.setId(value);
		} else if (mapKey("/response/MaritalStatus/Item/@Name", path)) {
			dnCategory.setName(value);
		} else if (mapKey("/Countries/Item/Services/Delivery/@URI", path)) {
			deliveryService.setUrl(value);
		} else if (mapKey("/Countries/Item/Services/Delivery/Routing/@mode", path)) {
			deliveryService.setRoutingMode(value);
		} else if (mapKey("/Countries/Item/Services/Delivery/Routing/@avoid", path)) {
			deliveryService.setRoutingAvoid(value);
		} else if (mapKey("/Countries/Item/Cities/Item/Services/Delivery/@URI", path)) {
			deliveryService.setUrl(value);
		} else if (mapKey("/Countries/Item/Cities/Item/Services/Delivery/Routing/@mode", path)) {
			deliveryService.setRoutingMode(value);
		} else if (mapKey("/Countries/Item/Cities/Item/Services/Delivery/Routing/@avoid", path)) {
			deliveryService.setRoutingAvoid(value);
		} else if (mapKey("/Countries/Item/NowServices/MasterCategory/@Id", path)) {
			masterRootCategory.setId(value);
		} else if (mapKey("/Countries/Item/NowServices/MasterCategory/@Name", path)) {
			String name = value;
			// The Thai server always shows the master category as "Now"
			if (FoodySettings.getInstance().isThaiServer()) {
				name = "Now";
			}
			masterRootCategory.setName(name);
		} else if (mapKey("/Countries/Item/NowServices/MasterCategory/@Code", path)) {
			masterRootCategory.setCode(value);
		} else if (mapKey("/Countries/Item/NowServices/MasterCategory/@Api", path)) {
			// Sets the master category api from the attribute; an Api child element, handled in
			// onEndElement, writes the same field.
			masterRootCategory.setApi(value);
		} else if (mapKey("/Countries/Item/NowServices/MasterCategory/Categories/Category/@Id", path)) {
			propertyLv1.setId(value);
		} else if (mapKey("/Countries/Item/NowServices/MasterCategory/Categories/Category/@Name", path)) {
			propertyLv1.setName(value);
		} else if (mapKey("/Countries/Item/NowServices/MasterCategory/Categories/Category/@Code", path)) {
			propertyLv1.setCode(value);
		} else if (mapKey("/Countries/Item/NowServices/MasterCategory/Categories/Category/Photo/@Id", path)) {
			// Photo ids are read only in the NowServices tree; the Categories tree reads no photo
			// id.
			photo.setId(value);
		} else if (mapKey("/Countries/Item/NowServices/MasterCategory/Categories/Category/Photo/Img/@Width", path)) {
			imageResource.setWidth(value);
		} else if (mapKey("/Countries/Item/NowServices/MasterCategory/Categories/Category/Photo/Img/@Height", path)) {
			imageResource.setHeight(value);
		} else if (mapKey("/Countries/Item/NowServices/MasterCategory/Categories/Category/Icon/@Id", path)) {
			photo.setId(value);
		} else if (mapKey("/Countries/Item/NowServices/MasterCategory/Categories/Category/Icon/Img/@Width", path)) {
			imageResource.setWidth(value);
		} else if (mapKey("/Countries/Item/NowServices/MasterCategory/Categories/Category/Icon/Img/@Height", path)) {
			imageResource.setHeight(value);
		} else if (mapKey(
				"/Countries/Item/NowServices/MasterCategory/Categories/Category/Categories/Category/@Id",
				path)) {
			propertyLv2.setId(value);
		} else if (mapKey(
				"/Countries/Item/NowServices/MasterCategory/Categories/Category/Categories/Category/@Name",
				path)) {
			propertyLv2.setName(value);
		} else if (mapKey(
				"/Countries/Item/NowServices/MasterCategory/Categories/Category/Categories/Category/@Code",
				path)) {
			propertyLv2.setCode(value);
		} else if (mapKey(
				"/Countries/Item/NowServices/MasterCategory/Categories/Category/Categories/Category/Photo/@Id",
				path)) {
			photo.setId(value);
		} else if (mapKey(
				"/Countries/Item/NowServices/MasterCategory/Categories/Category/Categories/Category/Photo/Img/@Width",
				path)) {
			imageResource.setWidth(value);
		} else if (mapKey(
				"/Countries/Item/NowServices/MasterCategory/Categories/Category/Categories/Category/Photo/Img/@Height",
				path)) {
			imageResource.setHeight(value);
		} else if (mapKey(
				"/Countries/Item/NowServices/MasterCategory/Categories/Category/Categories/Category/Icon/@Id",
				path)) {
			photo.setId(value);
		} else if (mapKey(
				"/Countries/Item/NowServices/MasterCategory/Categories/Category/Categories/Category/Icon/Img/@Width",
				path)) {
			imageResource.setWidth(value);
		} else if (mapKey(
				"/Countries/Item/NowServices/MasterCategory/Categories/Category/Categories/Category/Icon/Img/@Height",
				path)) {
			imageResource.setHeight(value);
		} else if (mapKey("/Countries/Item/NowServices/MasterCategory/Categories/Category/TabIcon/@Id", path)) {
			photo.setId(value);
		} else if (mapKey("/Countries/Item/NowServices/MasterCategory/Categories/Category/TabIcon/Img/@Width", path)) {
			imageResource.setWidth(value);
		} else if (mapKey("/Countries/Item/NowServices/MasterCategory/Categories/Category/TabIcon/Img/@Height", path)) {
			imageResource.setHeight(value);
		} else if (mapKey("/Countries/Item/HomeBackground/Color/@Start", path)) {
			// Start and End attributes of the home background's Color element, stored as given.
			homeBackground.setStartColor(value);
		} else if (mapKey("/Countries/Item/HomeBackground/Color/@End", path)) {
			homeBackground.setEndColor(value);
		} else if (mapKey("/Countries/Item/HomeBackground/Photo/Img/@Width", path)) {
			imageResource.setWidth(value);
		} else if (mapKey("/Countries/Item/HomeBackground/Photo/Img/@Height", path)) {
			imageResource.setHeight(value);
		} else if (mapKey("/Countries/Item/NowServices/MasterCategory/DeliverySortOptions/Item/@Id", path)) {
			dnCategory.setId(value);
		} else if (mapKey("/Countries/Item/NowServices/MasterCategory/DeliverySortOptions/Item/@Code", path)) {
			dnCategory.setCode(value);
		} else if (mapKey("/Countries/Item/NowServices/MasterCategory/DeliverySortOptions/Item/@Name", path)) {
			dnCategory.setName(value);
		} else if (mapKey("/Services/Momo/@Name", path)) {
			// Payment display names and note colours for the global services. The country- and
			// city-level payment services get none of these attributes.
			momoService.setNamePayment(value);
		} else if (mapKey("/Services/DeliPay/@Name", path)) {
			deliPayService.setNamePayment(value);
		} else if (mapKey("/Services/DeliPay/PaymentNote/@Color", path)) {
			deliPayService.setPaymentNoteColor(value);
		} else if (mapKey("/Services/HandDelivered/Value/@color", path)) {
			handDelivered.setValueColor(value);
		} else if (mapKey("/Services/HandDelivered/Value/@value", path)) {
			// The hand-delivered amount is parsed as a float from the attribute, while the Value
			// element text is stored separately as its display string.
			handDelivered.setValue(NumberParseUtils.newInstance().parseFloat(value));
		} else if (mapKey("/Countries/Item/Cities/Item/Services/HandDelivered/Value/@color", path)) {
			cityHandDelivered.setValueColor(value);
		} else if (mapKey("/Countries/Item/Cities/Item/Services/HandDelivered/Value/@value", path)) {
			cityHandDelivered.setValue(NumberParseUtils.newInstance().parseFloat(value));
		} else if (mapKey("/Services/DeliPay/TopUpMethod/Item/@Name", path)) {
			// Adds a fresh service for each recognised name, compared ignoring case. For example,
			// Name="vnpay" adds a VNPayService named by the VNPay enum constant, while any other
			// name adds nothing.
			if ("Cybersource".equalsIgnoreCase(value)) {
				topUpMethods.addService(new CybersourceService(Services.CountryServices.Cybersource.name()));
			} else if ("VNPay".equalsIgnoreCase(value)) {
				topUpMethods.addService(new VNPayService(Services.CountryServices.VNPay.name()));
			}
		} else if (mapKey("/Services/Cybersource/@Name", path)) {
			cybersourceService.setNamePayment(value);
		} else if (mapKey("/Services/TopPay/@Name", path)) {
			topPayService.setNamePayment(value);
		} else if (mapKey("/Services/MiniGame/@Name", path)) {
			// MiniGame keeps a name and a URI rather than payment fields.
			miniGameService.setMiniGameName(value);
		} else if (mapKey("/Services/MiniGame/@Uri", path)) {
			miniGameService.setURI(value);
		} else if (mapKey("/Services/Cybersource/PaymentNote/@Color", path)) {
			cybersourceService.setPaymentNoteColor(value);
		} else if (mapKey("/Services/TopPay/PaymentNote/@Color", path)) {
			topPayService.setPaymentNoteColor(value);
		} else if (mapKey("/Services/VNPay/@Name", path)) {
			vnPayService.setNamePayment(value);
		} else if (mapKey("/Services/VNPay/PaymentNote/@Color", path)) {
			vnPayService.setPaymentNoteColor(value);
		} else if (mapKey("/Services/Napas/@Name", path)) {
			napasService.setNamePayment(value);
		} else if (mapKey("/Services/Napas/PaymentNote/@Color", path)) {
			napasService.setPaymentNoteColor(value);
		} else if (mapKey("/Services/COD/@Name", path)) {
			cashPaymentService.setNamePayment(value);
		} else if (mapKey("/Services/COD/PaymentNote/@Color", path)) {
			cashPaymentService.setPaymentNoteColor(value);
		} else if (mapKey("/Services/Momo/@platform", path)) {
			// Platform support strings for each global payment service, stored as given.
			momoService.setSupportPlatform(value);
		} else if (mapKey("/Services/DeliPay/@platform", path)) {
			deliPayService.setSupportPlatform(value);
		} else if (mapKey("/Services/Cybersource/@platform", path)) {
			cybersourceService.setSupportPlatform(value);
		} else if (mapKey("/Services/TopPay/@platform", path)) {
			topPayService.setSupportPlatform(value);
		} else if (mapKey("/Services/VNPay/@platform", path)) {
			vnPayService.setSupportPlatform(value);
		} else if (mapKey("/Services/Napas/@platform", path)) {
			napasService.setSupportPlatform(value);
		} else if (mapKey("/Services/COD/@platform", path)) {
			cashPaymentService.setSupportPlatform(value);
		} else if (mapKey("/Services/Momo/@TopUpFee", path)) {
			// Top-up fees are kept as raw strings, whereas the ServiceFee elements are parsed as
			// ints at their end.
			momoService.setTopupFee(value);
		} else if (mapKey("/Services/DeliPay/@TopUpFee", path)) {
			deliPayService.setTopupFee(value);
		} else if (mapKey("/Services/DeliPay/@URI", path)) {
			deliPayService.setURI(value);
		} else if (mapKey("/Services/Cybersource/@TopUpFee", path)) {
			cybersourceService.setTopupFee(value);
		} else if (mapKey("/Services/TopPay/@TopUpFee", path)) {
			topPayService.setTopupFee(value);
		} else if (mapKey("/Services/VNPay/@TopUpFee", path)) {
			vnPayService.setTopupFee(value);
		} else if (mapKey("/Services/Napas/@TopUpFee", path)) {
			napasService.setTopupFee(value);
		} else if (mapKey("/Services/COD/@TopUpFee", path)) {
			cashPaymentService.setTopupFee(value);
		} else if (mapKey("/Services/Delivery/DeliverEstimateTime/ShipperTime/Milestone/@from", path)) {
			// Milestone bounds are parsed as ints; the milestone's value comes from its text at
			// its end. For example, <Milestone from="0" to="3">15</Milestone> gives from 0, to 3
			// and value 15.
			milestone.setFrom(NumberParseUtils.newInstance().parseInt(value));
		} else if (mapKey("/Services/Delivery/DeliverEstimateTime/ShipperTime/Milestone/@to", path)) {
			milestone.setTo(NumberParseUtils.newInstance().parseInt(value));
		} else if (mapKey("/Countries/Item/Services/Delivery/DeliverEstimateTime/ShipperTime/Milestone/@from", path)) {
			// Country milestone bounds go to countryMilestone, so a global milestone already added
			// is not changed.
			countryMilestone.setFrom(NumberParseUtils.newInstance().parseInt(value));
		} else if (mapKey("/Countries/Item/Services/Delivery/DeliverEstimateTime/ShipperTime/Milestone/@to", path)) {
			countryMilestone.setTo(NumberParseUtils.newInstance().parseInt(value));
		} else if (mapKey("/Countries/Item/Cities/Item/Services/Delivery/DeliverEstimateTime/ShipperTime/Milestone/@from",
				path)) {
			cityMilestone.setFrom(NumberParseUtils.newInstance().parseInt(value));
		} else if (mapKey("/Countries/Item/Cities/Item/Services/Delivery/DeliverEstimateTime/ShipperTime/Milestone/@to",
				path)) {
			cityMilestone.setTo(NumberParseUtils.newInstance().parseInt(value));
		} else {
			// Unmatched attributes go to the base class.
			super.onAttribute(path, tag, value);
		}
	}

	/**
	 * Finishes each element: scalar values come from the element text passed as value, and
	 * completed objects are linked to their parent or list. A parent is linked only when its
	 * container closes, so its children are already complete by then, and a container's list
	 * reaches the parent only when the container itself closes.
	 */
	@Override
	public void onEndElement(String path, String tag, String value) {

		if (mapPath(path, getPrefixPath())) {
			// Root end: whatever country list was filled is stored on the result.
			metaData.setListCountry(countries);
		} else if (mapKey("/Lastupdated", path)) {
			// Last-update text stored as given.
			metaData.setLatestUpdate(value);
		} else if (mapKey("/Countries", path)) {
			// Don't process anything here!
		} else if (mapKey("/Countries/Item", path)) {
			// A MetaDelivery already set on the country is kept; the one built for this country
			// fills in only when none is present.
			if (country.getMetaDelivery() == null) {
				country.setMetaDelivery(metaDelivery);
			}
			// The country is appended only at its end, after its cities, services and other
			// children have been attached.
			countries.add(country);
		} else if (mapKey("/Countries/Item/Cities", path)) {
			// Hands the filled city list to the current country.
			country.setListCity(cities);
		} else if (mapKey("/Countries/Item/Cities/Item", path)) {
			// Each city is added once it is complete, after its Services and MasterRoot children
			// have ended.
			cities.add(city);
		} else if (mapKey("/Countries/Item/DeliveryCategories", path)) {
			// These lists go to metaDelivery, the per-country instance replaced at each country
			// start.
			metaDelivery.setDeliveryCategories(deliveryCategories);
		} else if (mapKey("/Countries/Item/DeliveryCategories/Item", path)) {
			deliveryCategories.add(dnCategory);
		} else if (mapKey("/Countries/Item/DeliveryReportOptions", path)) {
			metaDelivery.setDeliveryReportOptions(deliveryReportOptions);
		} else if (mapKey("/Countries/Item/DeliveryReportOptions/Item", path)) {
			deliveryReportOptions.add(reportOption);
		} else if (mapKey("/Countries/Item/DeliveryReportOptions/Item/Input", path)) {
			// Input attached to the report option it was read under.
			reportOption.setInput(input);
		} else if (mapKey("/Countries/Item/DeliverySortOptions", path)) {
			metaDelivery.setDeliverySortTypes(sortTypeDeliveries);
		} else if (mapKey("/Countries/Item/DeliverySortOptions/Item", path)) {
			sortTypeDeliveries.add(dnCategory);
		} else if (mapKey("/Countries/Item/DeliveryCancelOptions/Item", path)) {
			// Cancel options are appended here but stored on metaDelivery only at the
			// DeliveryCancelOptions end further down the chain.
			deliveryCancelOptions.add(dnCategory);
		} else if (mapKey("/Countries/Item/Categories", path)) {
			metaDelivery.setRootCategories(rootCategories);
		} else if (mapKey("/Countries/Item/HomeBackground", path)) {
			country.setHomeBackground(homeBackground);
		} else if (mapKey("/Countries/Item/HomeBackground/Photo", path)) {
			homeBackground.setPhoto(photo);
		} else if (mapKey("/Countries/Item/HomeBackground/Photo/Img", path)) {
			// Img end: the element text is the image URL. The finished image is appended to the
			// current photo, so a Photo with several Img children collects them in order.
			imageResource.setURL(value);
			photo.add(imageResource);
		} else if (mapKey("/Countries/Item/Categories/Category", path)) {
			rootCategories.add(dnCategory);
		} else if (mapKey("/Countries/Item/Categories/Category/Photo", path)) {
			dnCategory.setPhoto(photo);
		} else if (mapKey("/Countries/Item/Categories/Category/Photo/Img", path)) {
			imageResource.setURL(value);
			photo.add(imageResource);
		} else if (mapKey("/Countries/Item/Categories/Category/Icon", path)) {
			dnCategory.setiCon(photo);
		} else if (mapKey("/Countries/Item/Categories/Category/Icon/Img", path)) {
			imageResource.setURL(value);
			photo.add(imageResource);
		} else if (mapKey("/Countries/Item/Categories/Category/Categories", path)) {
			// The first-level children list goes to the top-level category still held in
			// dnCategory.
			dnCategory.setDnChildren(rootCategoriesLv1);
		} else if (mapKey("/Countries/Item/Categories/Category/Categories/Category", path)) {
			rootCategoriesLv1.add(propertyLv1);
		} else if (mapKey("/Countries/Item/Categories/Category/Categories/Category/Photo", path)) {
			propertyLv1.setPhoto(photo);
		} else if (mapKey("/Countries/Item/Categories/Category/Categories/Category/Photo/Img", path)) {
			imageResource.setURL(value);
			photo.add(imageResource);
		} else if (mapKey("/Countries/Item/Categories/Category/Categories/Category/Icon", path)) {
			propertyLv1.setiCon(photo);
		} else if (mapKey("/Countries/Item/Categories/Category/Categories/Category/Icon/Img", path)) {
			imageResource.setURL(value);
			photo.add(imageResource);
		} else if (mapKey("/Countries/Item/Categories/Category/Categories/Category/Categories", path)) {
			propertyLv1.setDnChildren(rootCategoriesLv2);
		} else if (mapKey("/Countries/Item/Categories/Category/Categories/Category/Categories/Category", path)) {
			rootCategoriesLv2.add(propertyLv2);
		} else if (mapKey("/Countries/Item/Categories/Category/Categories/Category/Categories/Category/Photo", path)) {
			propertyLv2.setPhoto(photo);
		} else if (mapKey("/Countries/Item/Categories/Category/Categories/Category/Categories/Category/Photo/Img",
				path)) {
			imageResource.setURL(value);
			photo.add(imageResource);
		} else if (mapKey("/Countries/Item/Categories/Category/Categories/Category/Categories/Category/Icon", path)) {
			propertyLv2.setiCon(photo);
		} else if (mapKey("/Countries/Item/Categories/Category/Categories/Category/Categories/Category/Icon/Img", path)) {
			imageResource.setURL(value);
			photo.add(imageResource);
		} else if (mapKey("/Countries/Item/DeliveryCancelOptions", path)) {
			metaDelivery.setDeliveryCancelOptions(deliveryCancelOptions);
		} else if (mapKey("/Services", path)) {
			// Global services go to the current MetaDelivery and to every country read so far
			// whose MetaDelivery exists. Example: two countries read before Services both start
			// without services because metaServices was null, and this loop gives both the same
			// Services object. Countries read later pick it up at their start instead.
			metaDelivery.setServices(metaServices);
			for (Country item : countries) {
				if (item.getMetaDelivery() != null) {
					item.getMetaDelivery().setServices(metaServices);
				}
			}
		} else if (mapKey("/Services/Delivery", path)) {
			// Each global service joins metaServices when its element closes, after its own
			// attributes and children have been read.
			metaServices.addService(deliveryService);
		} else if (mapKey("/Services/Delivery/PaymentNote", path)) {
			deliveryService.setPaymentNote(value);
		} else if (mapKey("/Services/Delivery/AverageTimePer1km", path)) {
			// Delivery timing and limit values are parsed as ints through NumberParseUtils;
			// MinVATOrder below is parsed as a float.
			deliveryService.setAverageTimePer1km(NumberParseUtils.newInstance().parseInt(value));
		} else if (mapKey("/Services/Delivery/MinDeliverTime", path)) {
			deliveryService.setMinDeliverTime(NumberParseUtils.newInstance().parseInt(value));
		} else if (mapKey("/Services/Delivery/MaxDeliverTime", path)) {
			deliveryService.setMaxDeliverTime(NumberParseUtils.newInstance().parseInt(value));
		} else if (mapKey("/Services/Delivery/RushHourTimePlus", path)) {
			deliveryService.setRushHourTimePlus(NumberParseUtils.newInstance().parseInt(value));
		} else if (mapKey("/Services/Cybersource", path)) {
			metaServices.addService(cybersourceService);
		} else if (mapKey("/Services/Cybersource/PaymentNote", path)) {
			cybersourceService.setPaymentNote(value);
		} else if (mapKey("/Services/DeliPay", path)) {
			metaServices.addService(deliPayService);
		} else if (mapKey("/Services/DeliPay/PaymentNote", path)) {
			deliPayService.setPaymentNote(value);
		} else if (mapKey("/Services/DeliPay/TopUpMethod", path)) {
			// Top-up method list attached to the global DeliPay.
			deliPayService.setTopUpMethods(topUpMethods);
		} else if (mapKey("/Services/DeliPay/TopUp", path)) {
			// Presence flag: the TopUp element turns top-up on whatever its text. OfflineTransfer
			// and Pickup below work the same way.
			deliPayService.setSupportTopUp(true);
		} else if (mapKey("/Services/DeliPay/NotifyNumber", path)) {
			// The notify number is written straight to the public field as text.
			deliPayService.notifyNumber = value;
		} else if (mapKey("/Services/DeliPay/OfflineTransfer", path)) {
			deliPayService.showOfflineTransfer = true;
		} else if (mapKey("/Services/Napas", path)) {
			metaServices.addService(napasService);
		} else if (mapKey("/Services/Napas/PaymentNote", path)) {
			napasService.setPaymentNote(value);
		} else if (mapKey("/Services/COD", path)) {
			metaServices.addService(cashPaymentService);
		} else if (mapKey("/Services/COD/PaymentNote", path)) {
			cashPaymentService.setPaymentNote(value);
		} else if (mapKey("/Services/COD/NotifyNumber", path)) {
			cashPaymentService.notifyNumber = value;
		} else if (mapKey("/Services/TopPay", path)) {
			metaServices.addService(topPayService);
		} else if (mapKey("/Services/MiniGame", path)) {
			// MiniGame is added to the global services in the same way as the payment services.
			metaServices.addService(miniGameService);
		} else if (mapKey("/Services/TopPay/PaymentNote", path)) {
			topPayService.setPaymentNote(value);
		} else if (mapKey("/Services/VNPay", path)) {
			metaServices.addService(vnPayService);
		} else if (mapKey("/Services/VNPay/PaymentNote", path)) {
			vnPayService.setPaymentNote(value);
		} else if (mapKey("/Services/Momo", path)) {
			metaServices.addService(momoService);
		} else if (mapKey("/Services/Momo/PaymentNote", path)) {
			momoService.setPaymentNote(value);
		} else if (mapKey("/Services/Momo/ServiceFee", path)) {
			momoService.setServiceFee(NumberParseUtils.newInstance().parseInt(value));
		} else if (mapKey("/Services/DeliPay/ServiceFee", path)) {
			deliPayService.setServiceFee(NumberParseUtils.newInstance().parseInt(value));
		} else if (mapKey("/Services/Cybersource/ServiceFee", path)) {
			cybersourceService.setServiceFee(NumberParseUtils.newInstance().parseInt(value));
		} else if (mapKey("/Services/TopPay/ServiceFee", path)) {
			topPayService.setServiceFee(NumberParseUtils.newInstance().parseInt(value));
		} else if (mapKey("/Services/VNPay/ServiceFee", path)) {
			vnPayService.setServiceFee(NumberParseUtils.newInstance().parseInt(value));
		} else if (mapKey("/Services/Napas/ServiceFee", path)) {
			napasService.setServiceFee(NumberParseUtils.newInstance().parseInt(value));
		} else if (mapKey("/Services/COD/ServiceFee", path)) {
			cashPaymentService.setServiceFee(NumberParseUtils.newInstance().parseInt(value));
		} else if (mapKey("/Services/Delivery/TrackingURI", path)) {
			deliveryService.setTrackingURI(value);
		} else if (mapKey("/Services/Delivery/DistanceLimit", path)) {
			deliveryService.setDistanceLimit(NumberParseUtils.newInstance().parseInt(value));
		} else if (mapKey("/Services/Delivery/CallCenter", path)) {
			deliveryService.setCallCenter(value);
		} else if (mapKey("/Services/Delivery/MinVATOrder", path)) {
			deliveryService.setMinVATOrder(NumberParseUtils.newInstance().parseFloat(value));
		} else if (mapKey("/Services/Delivery/ServiceEndTime", path)) {
			deliveryService.setServiceEndTime(value);
		} else if (mapKey("/Services/Delivery/ServiceStartTime", path)) {
			deliveryService.setServiceStartTime(value);
		} else if (mapKey("/Services/Delivery/ProcessSteps", path) || mapKey("/Services/Delivery/ProcessStep", path)) {
			// The ProcessSteps and ProcessStep spellings set the same value; the country and city
			// branches accept both as well.
			deliveryService.setProcessSteps(NumberParseUtils.newInstance().parseInt(value));
		} else if (mapKey("/Services/Delivery/CloseTimeWarning", path)) {
			deliveryService.setCloseTimeWarning(NumberParseUtils.newInstance().parseInt(value));
		} else if (mapKey("/Services/Delivery/LastAddressFillRange", path)) {
			deliveryService.setLastAddressFillRange(NumberParseUtils.newInstance().parseInt(value));
		} else if (mapKey("/Countries/Item/Cities/Item/Services/HandDelivered", path)) {
			// The city hand-delivered service joins that city's services at its end.
			cityServices.addService(cityHandDelivered);
		} else if (mapKey("/Countries/Item/Cities/Item/Services/HandDelivered/Note", path)) {
			cityHandDelivered.setPaymentNote(value);
		} else if (mapKey("/Countries/Item/Cities/Item/Services/HandDelivered/Value", path)) {
			// The Value text is kept as the display string; the numeric value came from the @value
			// attribute.
			cityHandDelivered.setValueDisplay(value);
		} else if (mapKey("/Countries/Item/Cities/Item/Services/HandDelivered/Name", path)) {
			cityHandDelivered.setHandDeliveredName(value);
		} else if (mapKey("/Services/HandDelivered", path)) {
			metaServices.addService(handDelivered);
		} else if (mapKey("/Services/HandDelivered/Note", path)) {
			handDelivered.setPaymentNote(value);
		} else if (mapKey("/Services/HandDelivered/Value", path)) {
			handDelivered.setValueDisplay(value);
		} else if (mapKey("/Services/HandDelivered/Name", path)) {
			handDelivered.setHandDeliveredName(value);
		} else if (mapKey("/response/MaritalStatus", path)) {
			// Marital status items are collected into their own list and stored straight on
			// metaData, not on a country.
			metaData.setListMaritalStatus(maritalStatus);
		} else if (mapKey("/response/MaritalStatus/Item", path)) {
			maritalStatus.add(dnCategory);
		} else if (mapKey("/Countries/Item/Currency/Suffix", path)) {
			// The Suffix text becomes the currency unit, and the currency is then attached to the
			// current country.
			currency.setUnit(value);
			country.setCurrency(currency);
		} else if (mapKey("/Countries/Item/Services", path)) {
			// Country Services end: the list is attached to the country. Each country service was
			// added as its own element closed.
			country.setServices(countryServices);
		} else if (mapKey("/Countries/Item/Services/Delivery", path)) {
			countryServices.addService(deliveryService);
		} else if (mapKey("/Countries/Item/Services/Cybersource", path)) {
			countryServices.addService(cybersourceService);
		} else if (mapKey("/Countries/Item/Services/DeliPay", path)) {
			countryServices.addService(deliPayService);
		} else if (mapKey("/Countries/Item/Services/DeliPay/NotifyNumber", path)) {
			deliPayService.notifyNumber = value;
		} else if (mapKey("/Countries/Item/Services/DeliPay/OfflineTransfer", path)) {
			deliPayService.showOfflineTransfer = true;
		} else if (mapKey("/Countries/Item/Services/DeliPay/MaxTopUp", path)) {
			// MaxTopUp is parsed as a long and written straight to the public field; it has
			// branches only at the country and city levels.
			deliPayService.maxTopUp = NumberParseUtils.newInstance().parseLong(value);
		} else if (mapKey("/Countries/Item/Services/Napas", path)) {
			countryServices.addService(napasService);
		} else if (mapKey("/Countries/Item/Services/COD", path)) {
			countryServices.addService(cashPaymentService);
		} else if (mapKey("/Countries/Item/Services/COD/NotifyNumber", path)) {
			cashPaymentService.notifyNumber = value;
		} else if (mapKey("/Countries/Item/Services/TopPay", path)) {
			countryServices.addService(topPayService);
		} else if (mapKey("/Countries/Item/Services/Delivery/DistanceLimit", path)) {
			deliveryService.setDistanceLimit(NumberParseUtils.newInstance().parseInt(value));
		} else if (mapKey("/Countries/Item/Services/Delivery/CallCenter", path)) {
			deliveryService.setCallCenter(value);
		} else if (mapKey("/Countries/Item/Services/Delivery/Pickup", path)) {
			// Pickup is a presence flag with a branch only at the country level.
			deliveryService.setHasPickup(true);
		} else if (mapKey("/Countries/Item/Services/Delivery/MinVATOrder", path)) {
			deliveryService.setMinVATOrder(NumberParseUtils.newInstance().parseFloat(value));
		} else if (mapKey("/Countries/Item/Services/Delivery/ServiceEndTime", path)) {
			deliveryService.setServiceEndTime(value);
		} else if (mapKey("/Countries/Item/Services/Delivery/ServiceStartTime", path)) {
			deliveryService.setServiceStartTime(value);
		} else if (mapKey("/Countries/Item/Services/Delivery/ProcessSteps", path)
				|| mapKey("/Countries/Item/Services/Delivery/ProcessStep", path)) {
			deliveryService.setProcessSteps(NumberParseUtils.newInstance().parseInt(value));
		} else if (mapKey("/Countries/Item/Services/Delivery/CloseTimeWarning", path)) {
			deliveryService.setCloseTimeWarning(NumberParseUtils.newInstance().parseInt(value));
		} else if (mapKey("/Countries/Item/Services/Delivery/LastAddressFillRange", path)) {
			deliveryService.setLastAddressFillRange(NumberParseUtils.newInstance().parseInt(value));
		} else if (mapKey("/Countries/Item/Services/Delivery/AverageTimePer1km", path)) {
			deliveryService.setAverageTimePer1km(NumberParseUtils.newInstance().parseInt(value));
		} else if (mapKey("/Countries/Item/Services/Delivery/MinDeliverTime", path)) {
			deliveryService.setMinDeliverTime(NumberParseUtils.newInstance().parseInt(value));
		} else if (mapKey("/Countries/Item/Services/Delivery/MaxDeliverTime", path)) {
			deliveryService.setMaxDeliverTime(NumberParseUtils.newInstance().parseInt(value));
		} else if (mapKey("/Countries/Item/Services/Delivery/RushHourTimePlus", path)) {
			deliveryService.setRushHourTimePlus(NumberParseUtils.newInstance().parseInt(value));
		} else if (mapKey("/Countries/Item/Cities/Item/Services", path)) {
			// City services are attached to the city before the city itself is added at the
			// Cities/Item end.
			city.setServices(cityServices);
		} else if (mapKey("/Countries/Item/Cities/Item/MasterRoot", path)) {
			// The city's MasterRoot text is stored as given.
			city.setMasterRoot(value);
		} else if (mapKey("/Countries/Item/Cities/Item/Services/Delivery", path)) {
			cityServices.addService(deliveryService);
		} else if (mapKey("/Countries/Item/Cities/Item/Services/Cybersource", path)) {
			cityServices.addService(cybersourceService);
		} else if (mapKey("/Countries/Item/Cities/Item/Services/DeliPay", path)) {
			cityServices.addService(deliPayService);
		} else if (mapKey("/Countries/Item/Cities/Item/Services/DeliPay/NotifyNumber", path)) {
			deliPayService.notifyNumber = value;
		} else if (mapKey("/Countries/Item/Cities/Item/Services/DeliPay/OfflineTransfer", path)) {
			deliPayService.showOfflineTransfer = true;
		} else if (mapKey("/Countries/Item/Cities/Item/Services/DeliPay/MaxTopUp", path)) {
			deliPayService.maxTopUp = NumberParseUtils.newInstance().parseLong(value);
		} else if (mapKey("/Countries/Item/Cities/Item/Services/Napas", path)) {
			cityServices.addService(napasService);
		} else if (mapKey("/Countries/Item/Cities/Item/Services/COD", path)) {
			cityServices.addService(cashPaymentService);
		} else if (mapKey("/Countries/Item/Cities/Item/Services/COD/NotifyNumber", path)) {
			cashPaymentService.notifyNumber = value;
		} else if (mapKey("/Countries/Item/Cities/Item/Services/TopPay", path)) {
			cityServices.addService(topPayService);
		} else if (mapKey("/Countries/Item/Cities/Item/Services/Delivery/DistanceLimit", path)) {
			deliveryService.setDistanceLimit(NumberParseUtils.newInstance().parseInt(value));
		} else if (mapKey("/Countries/Item/Cities/Item/Services/Delivery/CallCenter", path)) {
			deliveryService.setCallCenter(value);
		} else if (mapKey("/Countries/Item/Cities/Item/Services/Delivery/MinVATOrder", path)) {
			deliveryService.setMinVATOrder(NumberParseUtils.newInstance().parseFloat(value));
		} else if (mapKey("/Countries/Item/Cities/Item/Services/Delivery/ServiceEndTime", path)) {
			deliveryService.setServiceEndTime(value);
		} else if (mapKey("/Countries/Item/Cities/Item/Services/Delivery/ServiceStartTime", path)) {
			deliveryService.setServiceStartTime(value);
		} else if (mapKey("/Countries/Item/Cities/Item/Services/Delivery/ProcessSteps", path)
				|| mapKey("/Countries/Item/Cities/Item/Services/Delivery/ProcessStep", path)) {
			deliveryService.setProcessSteps(NumberParseUtils.newInstance().parseInt(value));
		} else if (mapKey("/Countries/Item/Cities/Item/Services/Delivery/CloseTimeWarning", path)) {
			deliveryService.setCloseTimeWarning(NumberParseUtils.newInstance().parseInt(value));
		} else if (mapKey("/Countries/Item/Cities/Item/Services/Delivery/LastAddressFillRange", path)) {
			deliveryService.setLastAddressFillRange(NumberParseUtils.newInstance().parseInt(value));
		} else if (mapKey("/Countries/Item/Cities/Item/Services/Delivery/AverageTimePer1km", path)) {
			deliveryService.setAverageTimePer1km(NumberParseUtils.newInstance().parseInt(value));
		} else if (mapKey("/Countries/Item/Cities/Item/Services/Delivery/MinDeliverTime", path)) {
			deliveryService.setMinDeliverTime(NumberParseUtils.newInstance().parseInt(value));
		} else if (mapKey("/Countries/Item/Cities/Item/Services/Delivery/MaxDeliverTime", path)) {
			deliveryService.setMaxDeliverTime(NumberParseUtils.newInstance().parseInt(value));
		} else if (mapKey("/Countries/Item/Cities/Item/Services/Delivery/RushHourTimePlus", path)) {
			deliveryService.setRushHourTimePlus(NumberParseUtils.newInstance().parseInt(value));
		} else if (mapKey("/Countries/Item/NowServices", path)) {
			// Master category list stored on the current country's MetaDelivery.
			metaDelivery.setNowServices(nowServices);
		} else if (mapKey("/Countries/Item/NowServices/MasterCategory", path)) {
			nowServices.add(masterRootCategory);
		} else if (mapKey("/Countries/Item/NowServices/MasterCategory/SearchPlaceHolder", path)) {
			masterRootCategory.setSearchPlaceHolder(value);
		} else if (mapKey("/Countries/Item/NowServices/MasterCategory/DeliverySortOptions", path)) {
			// A master category's sort options go to that category rather than to metaDelivery,
			// unlike the country-level DeliverySortOptions.
			masterRootCategory.setDeliverySortTypes(sortTypeDeliveries);
		} else if (mapKey("/Countries/Item/NowServices/MasterCategory/DeliverySortOptions/Item", path)) {
			sortTypeDeliveries.add(dnCategory);
		} else if (mapKey("/Countries/Item/NowServices/MasterCategory/CallCenter", path)) {
			masterRootCategory.setCallCenter(value);
		} else if (mapKey("/Countries/Item/NowServices/MasterCategory/Api", path)) {
			// Api child element; it sets the same field as the @Api attribute.
			masterRootCategory.setApi(value);
		} else if (mapKey("/Countries/Item/NowServices/MasterCategory/Categories", path)) {
			// First-level NowServices children are attached to the master category when Categories
			// closes.
			masterRootCategory.setDnChildren(nowServicesLv1);
		} else if (mapKey("/Countries/Item/NowServices/MasterCategory/Categories/Category", path)) {
			nowServicesLv1.add(propertyLv1);
		} else if (mapKey("/Countries/Item/NowServices/MasterCategory/Categories/Category/Photo", path)) {
			propertyLv1.setPhoto(photo);
		} else if (mapKey("/Countries/Item/NowServices/MasterCategory/Categories/Category/Photo/Img", path)) {
			imageResource.setURL(value);
			photo.add(imageResource);
		} else if (mapKey("/Countries/Item/NowServices/MasterCategory/Categories/Category/Icon", path)) {
			propertyLv1.setiCon(photo);
		} else if (mapKey("/Countries/Item/NowServices/MasterCategory/Categories/Category/Icon/Img", path)) {
			imageResource.setURL(value);
			photo.add(imageResource);
		} else if (mapKey("/Countries/Item/NowServices/MasterCategory/Categories/Category/Categories", path)) {
			propertyLv1.setDnChildren(nowServicesLv2);
		} else if (mapKey("/Countries/Item/NowServices/MasterCategory/Categories/Category/Categories/Category", path)) {
			nowServicesLv2.add(propertyLv2);
		} else if (mapKey(
				"/Countries/Item/NowServices/MasterCategory/Categories/Category/Categories/Category/Photo",
				path)) {
			propertyLv2.setPhoto(photo);
		} else if (mapKey(
				"/Countries/Item/NowServices/MasterCategory/Categories/Category/Categories/Category/Photo/Img",
				path)) {
			imageResource.setURL(value);
			photo.add(imageResource);
		} else if (mapKey(
				"/Countries/Item/NowServices/MasterCategory/Categories/Category/Categories/Category/Icon",
				path)) {
			propertyLv2.setiCon(photo);
		} else if (mapKey(
				"/Countries/Item/NowServices/MasterCategory/Categories/Category/Categories/Category/Icon/Img",
				path)) {
			imageResource.setURL(value);
			photo.add(imageResource);
		} else if (mapKey("/Countries/Item/NowServices/MasterCategory/Categories/Category/TabIcon", path)) {
			// The TabIcon photo is set on the first-level category alongside its Photo and Icon.
			propertyLv1.setTabIcon(photo);
		} else if (mapKey("/Countries/Item/NowServices/MasterCategory/Categories/Category/TabIcon/Img", path)) {
			imageResource.setURL(value);
			photo.add(imageResource);
		} else if (mapKey("/Services/Delivery/DeliverEstimateTime", path)) {
			// The estimate is attached to whichever deliveryService is current, which is the
			// global Delivery while this path is open.
			deliveryService.setDeliverEstimateTime(deliverEstimateTime);
		} else if (mapKey("/Services/Delivery/DeliverEstimateTime/StepTime", path)) {
			deliverEstimateTime.setStepTime(NumberParseUtils.newInstance().parseInt(value));
		} else if (mapKey("/Services/Delivery/DeliverEstimateTime/MerchantTime", path)) {
			deliverEstimateTime.setMerchantTime(NumberParseUtils.newInstance().parseInt(value));
		} else if (mapKey("/Services/Delivery/DeliverEstimateTime/ShipperTime", path)) {
			deliverEstimateTime.setShipperTime(milestones);
		} else if (mapKey("/Services/Delivery/DeliverEstimateTime/ShipperTime/Milestone", path)) {
			// The milestone text is its value; the bounds were set from attributes. The milestone
			// then joins the list that is stored on the estimate when ShipperTime closes.
			milestone.setValue(NumberParseUtils.newInstance().parseInt(value));
			milestones.add(milestone);
		} else if (mapKey("/Countries/Item/Services/Delivery/DeliverEstimateTime", path)) {
			// The country estimate goes to the country-level Delivery, which is current while this
			// path is open.
			deliveryService.setDeliverEstimateTime(countryDeliverEstimateTime);
		} else if (mapKey("/Countries/Item/Services/Delivery/DeliverEstimateTime/StepTime", path)) {
			countryDeliverEstimateTime.setStepTime(NumberParseUtils.newInstance().parseInt(value));
		} else if (mapKey("/Countries/Item/Services/Delivery/DeliverEstimateTime/MerchantTime", path)) {
			countryDeliverEstimateTime.setMerchantTime(NumberParseUtils.newInstance().parseInt(value));
		} else if (mapKey("/Countries/Item/Services/Delivery/DeliverEstimateTime/ShipperTime", path)) {
			countryDeliverEstimateTime.setShipperTime(countryMilestones);
		} else if (mapKey("/Countries/Item/Services/Delivery/DeliverEstimateTime/ShipperTime/Milestone", path)) {
			countryMilestone.setValue(NumberParseUtils.newInstance().parseInt(value));
			countryMilestones.add(countryMilestone);
		} else if (mapKey("/Countries/Item/Cities/Item/Services/Delivery/DeliverEstimateTime", path)) {
			// The city estimate goes to the city-level Delivery opened under the current city's
			// Services.
			deliveryService.setDeliverEstimateTime(cityDeliverEstimateTime);
		} else if (mapKey("/Countries/Item/Cities/Item/Services/Delivery/DeliverEstimateTime/StepTime", path)) {
			cityDeliverEstimateTime.setStepTime(NumberParseUtils.newInstance().parseInt(value));
		} else if (mapKey("/Countries/Item/Cities/Item/Services/Delivery/DeliverEstimateTime/MerchantTime", path)) {
			cityDeliverEstimateTime.setMerchantTime(NumberParseUtils.newInstance().parseInt(value));
		} else if (mapKey("/Countries/Item/Cities/Item/Services/Delivery/DeliverEstimateTime/ShipperTime", path)) {
			cityDeliverEstimateTime.setShipperTime(cityMilestones);
		} else if (mapKey("/Countries/Item/Cities/Item/Services/Delivery/DeliverEstimateTime/ShipperTime/Milestone",
				path)) {
			cityMilestone.setValue(NumberParseUtils.newInstance().parseInt(value));
			cityMilestones.add(cityMilestone);
		} else {
			// Unmatched end events go to the base class.
			super.onEndElement(path, tag, value);
		}
	}

	/*
	 * ############################################### GET ###############################################
	 */

	public PrimaryMetadata getMetaData() {
		// Returns the result built by the most recent parse, or null if no root element has opened
		// yet.
		return metaData;
	}
}
