/*
 * Builds a ResBooking and a list of Booking objects from the callbacks of a path-based XML parse.
 * onStartElement creates an empty object for the element just opened, onAttribute fills it from
 * that element's attributes, and onEndElement stores text values and attaches the finished object
 * to its parent. The fields act as a cursor: each one holds the object currently being built at
 * one nesting level. An element's start must therefore arrive before its attributes, children and
 * end, or the setters run on null or on an object left over from an earlier element. Paths not
 * matched here go to the TNBaseResponse handlers, and callers read the results through
 * getResBooking and getMyBookings.
 */
package com.pellavio.tablenow.responses;

import com.pellavio.common.model.City;
import com.pellavio.common.model.District;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Network;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.User;
import com.pellavio.common.model.Wifi;
import com.pellavio.tablenow.models.Booking;
import com.pellavio.tablenow.models.Constraint;
import com.pellavio.tablenow.models.DateRange;
import com.pellavio.tablenow.models.Deal;
import com.pellavio.tablenow.models.Deposit;
import com.pellavio.tablenow.models.RatingOfRes;
import com.pellavio.tablenow.models.ResBooking;
import com.pellavio.tablenow.models.TableBooking;
import com.pellavio.tablenow.models.TableNowAlert;
import com.pellavio.tablenow.models.Tag;
import com.pellavio.tablenow.models.Time;
import com.pellavio.tablenow.models.TimeRange;
import com.pellavio.tablenow.models.WeekAndFixDays;
import com.pellavio.tablenow.models.WeekDay;
import com.pellavio.utils.NumberParseUtils;

import java.util.ArrayList;

/**
 * Parses a single restaurant record, with its photos, opening hours, table-booking deals, alert,
 * Wi-Fi networks, city and district, plus the user's bookings found in the same response.
 */
public class ResBookingResponse extends TNBaseResponse {

	/**
	 * Root of the parsed result; created when the prefix-path element opens. The branches that
	 * write straight into it, such as HideNetwork, Name or city, assume that element opened first.
	 */
	private ResBooking resBooking;
	private Photo photo;
	private ImageResource imageResource;
	private ArrayList<String> resPhones;
	private ArrayList<TimeRange> mListTimeRange;
	private TimeRange mTimeRange;
	private RatingOfRes ratingOfRes;
	private TableBooking tableBooking;
	private ArrayList<Deal> deals;
	private Deal deal;
	private Tag tag;
	private Constraint constraint;
	private WeekAndFixDays weekAndFixDays;
	/**
	 * Starts as an empty list, so getMyBookings returns an empty list rather than null when the
	 * response has no booking elements.
	 */
	private ArrayList<Booking> myBookings = new ArrayList<Booking>();
	private Booking booking;
	/**
	 * Status of the booking currently being parsed; it is replaced at each status start and
	 * attached to that booking when status ends.
	 */
	private com.pellavio.tablenow.models.Booking.Status status;
	/**
	 * The list and cursor fields below are shared by the NotAvail and Valid constraint branches.
	 * Each is reassigned at the matching start tag, so objects already attached to one branch are
	 * not changed by the next.
	 */
	private ArrayList<DateRange> lstDateRange;
	private DateRange dateRange;
	/**
	 * Hours of the WeekDay or FixDay currently open; a new list is made at every Time start, so
	 * each day gets its own list.
	 */
	private ArrayList<Time> lstHour;
	private Time hour;
	private ArrayList<WeekDay> weekDays;
	private ArrayList<WeekDay> fixDays;
	private WeekDay fixDay;
	private WeekDay weekDay;
	private Deposit deposit;
	private TableNowAlert tableNowAlert;
	/**
	 * Network, Wi-Fi entry and Wi-Fi user currently being built inside the networks element.
	 */
	private Network mNetwork;
	private User mUserWifi;
	private Wifi mWifi;
	private City city;
	private District district;

	/**
	 * Root path of the record; mapPath compares against it in onStartElement to decide when a new
	 * ResBooking begins.
	 */
	@Override
	protected String getPrefixPath() {
		return "/response/res";
	}

	/**
	 * Called when an element opens. Each branch only allocates the object for that element, and
	 * the matching onEndElement branch hands it to its parent, so attributes and child text
	 * between those two events land in the new object.
	 */
	public void onStartElement(String path, String name) {
		if (mapPath(getPrefixPath(), path)) {
			// Starting a fresh ResBooking here discards any earlier one held by this response.
			resBooking = new ResBooking();
		} else if (mapKey("/Mybooking/booking", path)) {
			// One Booking per booking element; it is appended to myBookings when the element ends.
			booking = new Booking();
		} else if (mapKey("/Mybooking/booking/status", path)) {
			status = new Booking.Status();
		} else if (mapKey("/Photo", path)) {
			photo = new Photo();
		} else if (mapKey("/Ratings", path)) {
			ratingOfRes = new RatingOfRes();
		} else if (mapKey("/Photo/Img", path)) {
			imageResource = new ImageResource();
		} else if (mapKey("/Phones", path)) {
			resPhones = new ArrayList<String>();
		} else if (mapKey("/OpenHour", path)) {
			mListTimeRange = new ArrayList<TimeRange>();
		} else if (mapKey("/OpenHour/Range", path)) {
			mTimeRange = new TimeRange();
		} else if (mapKey("/TableBooking", path)) {
			// The deals list is created together with tableBooking so that each Deal end can
			// append to it. Both are joined when TableBooking ends: a response with zero deals
			// still yields an empty list rather than null.
			tableBooking = new TableBooking();
			deals = new ArrayList<Deal>();
		} else if (mapKey("/TableBooking/Deal", path)) {
			deal = new Deal();
		} else if (mapKey("/TableBooking/Deal/Tag", path)) {
			tag = new Tag();
		} else if (mapKey("/TableBooking/Deal/Constraint", path)) {
			constraint = new Constraint();
		} else if (mapKey("/TableBooking/Deal/Constraint/NotAvail", path)) {
			// NotAvail and Valid each start a new WeekAndFixDays. The NotAvail one is already
			// handed to constraint at its end tag, so starting Valid afterwards does not overwrite
			// it.
			weekAndFixDays = new WeekAndFixDays();
		} else if (mapKey("/TableBooking/Deal/Constraint/NotAvail/WeekDays",
				path)) {
			weekDays = new ArrayList<WeekDay>();
		} else if (mapKey("/TableBooking/Deal/Constraint/NotAvail/DateRange",
				path)) {
			lstDateRange = new ArrayList<DateRange>();
		} else if (mapKey(
				"/TableBooking/Deal/Constraint/NotAvail/DateRange/Range", path)) {
			dateRange = new DateRange();
		} else if (mapKey(
				"/TableBooking/Deal/Constraint/NotAvail/WeekDays/WeekDay", path)) {
			weekDay = new WeekDay();
		} else if (mapKey(
				"/TableBooking/Deal/Constraint/NotAvail/WeekDays/WeekDay/Time",
				path)) {
			// Same reset as the other Time branches: the WeekDay or FixDay that closes next
			// receives this list through setHours.
			lstHour = new ArrayList<Time>();
		} else if (mapKey(
				"/TableBooking/Deal/Constraint/NotAvail/WeekDays/WeekDay/Time/Hour",
				path)) {
			hour = new Time();
		} else if (mapKey(
				"/TableBooking/Deal/Constraint/NotAvail/FixDays", path)) {
			fixDays = new ArrayList<WeekDay>();
		} else if (mapKey(
				"/TableBooking/Deal/Constraint/NotAvail/FixDays/FixDay", path)) {
			fixDay = new WeekDay();
		} else if (mapKey(
				"/TableBooking/Deal/Constraint/NotAvail/FixDays/FixDay/Time",
				path)) {
			lstHour = new ArrayList<Time>();
		} else if (mapKey(
				"/TableBooking/Deal/Constraint/NotAvail/FixDays/FixDay/Time/Hour",
				path)) {
			hour = new Time();
		} else if (mapKey("/TableBooking/Deal/Constraint/Valid", path)) {
			weekAndFixDays = new WeekAndFixDays();
		} else if (mapKey("/TableBooking/Deal/Constraint/Valid/WeekDays", path)) {
			weekDays = new ArrayList<WeekDay>();
		} else if (mapKey(
				"/TableBooking/Deal/Constraint/Valid/WeekDays/WeekDay", path)) {
			weekDay = new WeekDay();
		} else if (mapKey(
				"/TableBooking/Deal/Constraint/Valid/WeekDays/WeekDay/Time",
				path)) {
			lstHour = new ArrayList<Time>();
		} else if (mapKey(
				"/TableBooking/Deal/Constraint/Valid/WeekDays/WeekDay/Time/Hour",
				path)) {
			hour = new Time();
		} else if (mapKey("/TableBooking/Deal/Constraint/Valid/FixDays", path)) {
			fixDays = new ArrayList<WeekDay>();
		} else if (mapKey(
				"/TableBooking/Deal/Constraint/Valid/FixDays/FixDay", path)) {
			fixDay = new WeekDay();
		} else if (mapKey(
				"/TableBooking/Deal/Constraint/Valid/FixDays/FixDay/Time", path)) {
			lstHour = new ArrayList<Time>();
		} else if (mapKey(
				"/TableBooking/Deal/Constraint/Valid/FixDays/FixDay/Time/Hour",
				path)) {
			hour = new Time();
		} else if (mapKey("/TableBooking/Deal/Deposit", path)) {
			deposit = new Deposit();
		} else if (mapKey("/TableNowAlert", path)) {
			tableNowAlert = new TableNowAlert();
		} else if (mapKey("/TableNowAlert/OverlayPhoto", path)) {
			// The overlay photo reuses the photo and imageResource fields. If the restaurant Photo
			// element has already ended, the object passed to resBooking there stays as it was,
			// because this assigns a new object to the field.
			photo = new Photo();
		} else if (mapKey("/TableNowAlert/OverlayPhoto/img", path)) {
			imageResource = new ImageResource();
		} else if (mapKey("/HideNetwork", path)) {
			// The element carries no data of its own. Its opening alone marks the Wi-Fi as hidden,
			// which requires resBooking to exist already.
			resBooking.setWifiHidden(true);
		} else if (mapKey("/networks", path)) {
			mNetwork = new Network();
		} else if (mapKey("/networks/wifi", path)) {
			mWifi = new Wifi();
		} else if (mapKey("/networks/wifi/user", path)) {
			mUserWifi = new User();
		} else if (mapKey("/city", path)) {
			city = new City();
		} else if (mapKey("/district", path)) {
			district = new District();
		} else {
			// Paths not handled above are passed on to TNBaseResponse.
			super.onStartElement(path, name);
		}
	}

	/**
	 * Called once per attribute. Every branch writes into the object that the enclosing element's
	 * start created, so the setters depend on onStartElement having run for that element.
	 */
	public void onAttribute(String path, String name, String value) {
		if (mapKey("/@Id", path)) {
			resBooking.setId(value);
		} else if (mapKey("/@TotalOffer", path)) {
			// The offer count goes through NumberParseUtils rather than Integer.parseInt, as do
			// the other counts in this method except the network ones.
			resBooking.setTotalOffer(NumberParseUtils.newInstance().parseInt(
					value));
		} else if (mapKey("/Photo/@Id", path)) {
			photo.setId(value);
		} else if (mapKey("/Pos/@verified", path)) {
			resBooking.setMapVerified(value);
		} else if (mapKey("/Ratings/Reviews/@TotalCount", path)) {
			ratingOfRes.setTotalCount(NumberParseUtils.newInstance().parseInt(
					value));
		} else if (mapKey("/Photo/Img/@Width", path)) {
			imageResource.setWidth(value);
		} else if (mapKey("/openhour/range/@from", path)) {
			// Skips the value when no range object exists yet.
			if (mTimeRange != null)
				mTimeRange.setFrom(value);
		} else if (mapKey("/openhour/range/@to", path)) {
			mTimeRange.setTo(value);
		} else if (mapKey("/openhour/status/@code", path)) {
			resBooking.setOpeningStatus(value);
		} else if (mapKey("/openhour/status/@color", path)) {
			resBooking.setOpeningStatusColor(value);
		} else if (mapKey("/openhour/range/@name", path)) {
			mTimeRange.setName(value);
		} else if (mapKey(
				"/TableBooking/Deal/Constraint/NotAvail/DateRange/Range/@from",
				path)) {
			dateRange.setFrom(value);
		} else if (mapKey(
				"/TableBooking/Deal/Constraint/NotAvail/DateRange/Range/@to",
				path)) {
			dateRange.setTo(value);
		} else if (mapKey(
				"/TableBooking/Deal/Constraint/NotAvail/DateRange/Range/@denyMsg",
				path)) {
			dateRange.setDenyMsg(value);
		} else if (mapKey("/Photo/Img/@Height", path)) {
			imageResource.setHeight(value);
		} else if (mapKey("/TableBooking/@TotalCount", path)) {
			tableBooking.setTotalCount(NumberParseUtils.newInstance()
					.parseInt(value));
		} else if (mapKey("/TableBooking/@Url", path)) {
			tableBooking.setUrl(value);
		} else if (mapKey("/TableBooking/@Phone", path)) {
			tableBooking.setPhone(value);
		} else if (mapKey("/TableBooking/Deal/@Id", path)) {
			deal.setId(value);
		} else if (mapKey("/TableBooking/Deal/Tag/@Color", path)) {
			tag.setColor(value);
		} else if (mapKey("/TableNowAlert/@type", path)) {
			// Turns the type string into a constant through findDeliveryAlertType before storing
			// it.
			tableNowAlert.setType(TableNowAlert.TableNowAlertType
					.findDeliveryAlertType(value));
		} else if (mapKey("/TableNowAlert/OverlayPhoto/img/width", path)) {
			imageResource.setWidth(value);
		} else if (mapKey("/TableNowAlert/OverlayPhoto/img/height", path)) {
			imageResource.setHeight(value);
		} else if (mapKey("/networks/@TotalCount", path)) {
			// Integer.parseInt throws NumberFormatException when the attribute is not a plain
			// decimal integer, and for a null value as well.
			mNetwork.setTotalCount(Integer.parseInt(value));
		} else if (mapKey("/networks/@ResultCount", path)) {
			mNetwork.setResultCount(Integer.parseInt(value));
		} else if (mapKey("/networks/@NextItemId", path)) {
			mNetwork.setNextItemId(value);
		} else if (mapKey("/networks/wifi/@Id", path)) {
			mWifi.setId(value);
		} else if (mapKey("/wifi/user/@Id", path)) {
			mUserWifi.setId(value);
		} else if (mapKey("/city/@id", path)) {
			city.setId(value);
		} else if (mapKey("/city/@Name", path)) {
			city.setName(value);
		} else if (mapKey("/district/@id", path)) {
			district.setDistrictId(value);
		} else if (mapKey("/mybooking/booking/@id", path)) {
			booking.setId(value);
		} else if (mapKey("/mybooking/booking/status/@code", path)) {
			status.setCode(value);
		} else if (mapKey("/district/@Name", path)) {
			district.setDistrictName(value);
		} else {
			// Unmatched attributes are passed on to TNBaseResponse.
			super.onAttribute(path, name, value);
		}
	}

	/**
	 * Called when an element closes, with its collected text. Leaf elements copy that text into
	 * the current object, and container elements attach their finished object or list to the
	 * parent created earlier.
	 */
	public void onEndElement(String path, String name, String text) {
		if (mapKey("/Photo", path)) {
			resBooking.setPhoto(photo);
		} else if (mapKey("/Photo/Img", path)) {
			// The Img element's text is the image URL. The image is added to the photo at its own
			// end, so each Img inside one Photo becomes one more entry in that photo.
			imageResource.setURL(text);
			photo.add(imageResource);
		} else if (mapKey("/Phones", path)) {
			resBooking.setResPhones(resPhones);
		} else if (mapKey("/Ratings", path)) {
			resBooking.setRatingOfRes(ratingOfRes);
		} else if (mapKey("/Ratings/Avg", path)) {
			ratingOfRes.setAvg(NumberParseUtils.newInstance().parseFloat(text));
		} else if (mapKey("/Ratings/AppLink", path)) {
			ratingOfRes.setAppLink(text);
		} else if (mapKey("/Phones/Phone", path)) {
			resPhones.add(text);
		} else if (mapKey("/Name", path)) {
			resBooking.setName(text);
		} else if (mapKey("/Addr", path)) {
			resBooking.setAddress(text);
		} else if (mapKey("/openhour/range", path)) {
			// Each closed range is appended, and the whole list is attached to resBooking when
			// openhour itself closes.
			mListTimeRange.add(mTimeRange);
		} else if (mapKey("/openhour", path)) {
			resBooking.setOpenHours(mListTimeRange);
		} else if (mapKey("/openhour/status", path)) {
			resBooking.setOpeningStatusText(text);
		} else if (mapKey("/categories", path)) {
			resBooking.setCategories(text);
		} else if (mapKey("/cuisine", path)) {
			resBooking.setCuisine(text);
		} else if (mapKey("/avgprice/min", path)) {
			resBooking.setMinPrice(text);
		} else if (mapKey("/avgprice/max", path)) {
			resBooking.setMaxPrice(text);
		} else if (mapKey("/ratings/avg", path)) {
			// Normalises a decimal comma before storing the text, for example "4,5" becomes "4.5".
			// The value is stored as a string, not parsed.
			resBooking.setAverageRating(text.replace(',', '.'));
		} else if (mapKey("/pos/lat", path)) {
			// Double.parseDouble throws NumberFormatException for non-numeric text and
			// NullPointerException for null.
			resBooking.setLatitude(Double.parseDouble(text));
		} else if (mapKey("/pos/long", path)) {
			resBooking.setLongitude(Double.parseDouble(text));
		} else if (mapKey("/menu", path)) {
			// Only the presence of the menu element is recorded; its text is ignored.
			resBooking.setHasMenu(true);
		} else if (mapKey("/TableBooking", path)) {
			// Attaches the deal list collected since the TableBooking start, then hands the table
			// booking to the restaurant.
			tableBooking.setDeals(deals);
			resBooking.setTableBooking(tableBooking);
		} else if (mapKey("/mybooking/booking/datetime", path)) {
			booking.setDate(text);
		} else if (mapKey("/mybooking/booking/status", path)) {
			// The status element's text becomes the status value, and the finished status is
			// attached to the booking that encloses it.
			status.setValue(text);
			booking.setStatus(status);
		} else if (mapKey("/mybooking/booking", path)) {
			// The booking is complete once its own end arrives, after its datetime and status
			// children.
			myBookings.add(booking);
		} else if (mapKey("/TableBooking/Deal", path)) {
			deals.add(deal);
		} else if (mapKey("/TableBooking/Deal/Discount", path)) {
			deal.setDiscount(text);
		} else if (mapKey("/TableBooking/Deal/Title", path)) {
			deal.setTitle(text);
		} else if (mapKey("/TableBooking/Deal/Text", path)) {
			deal.setShortDesc(text);
		} else if (mapKey("/TableBooking/Deal/OfferText", path)) {
			deal.setOfferText(text);
		} else if (mapKey("/TableBooking/Deal/Desc", path)) {
			deal.setDesc(text);
		} else if (mapKey("/TableBooking/Deal/Reward", path)) {
			deal.setReward(text);
		} else if (mapKey("/TableBooking/Deal/Tag", path)) {
			tag.setValue(text);
			// Tag colour comes from the attribute and the tag text comes here; the tag is attached
			// to the current deal at its end.
			deal.setTag(tag);
		} else if (mapKey("/TableBooking/Deal/Constraint", path)) {
			// Attaches the constraint to the deal currently open. Its NotAvail and Valid parts are
			// already in place, because those elements close before Constraint.
			deal.setConstraint(constraint);
		} else if (mapKey("/TableBooking/Deal/Constraint/MaxAdult", path)) {
			constraint.setMaxAdult(NumberParseUtils.newInstance().parseInt(
					text));
		} else if (mapKey("/TableBooking/Deal/Constraint/MaxChildren", path)) {
			constraint.setMaxChildren(NumberParseUtils.newInstance().parseInt(
					text));
		} else if (mapKey("/TableBooking/Deal/Constraint/StartDate", path)) {
			constraint.setStartDate(text);
		} else if (mapKey("/TableBooking/Deal/Constraint/EndDate", path)) {
			constraint.setEndDate(text);
		} else if (mapKey("/TableBooking/Deal/Constraint/NotAvail", path)) {
			constraint.setNotAvail(weekAndFixDays);
		} else if (mapKey("/TableBooking/Deal/Constraint/NotAvail/WeekDays",
				path)) {
			weekAndFixDays.setWeekDays(weekDays);
		} else if (mapKey("/TableBooking/Deal/Constraint/NotAvail/DateRange",
				path)) {
			constraint.setLstDateRange(lstDateRange);
		} else if (mapKey(
				"/TableBooking/Deal/Constraint/NotAvail/WeekDays/WeekDay", path)) {
			weekDays.add(weekDay);
		} else if (mapKey(
				"/TableBooking/Deal/Constraint/NotAvail/DateRange/Range", path)) {
			lstDateRange.add(dateRange);
		} else if (mapKey(
				"/TableBooking/Deal/Constraint/NotAvail/WeekDays/WeekDay/Day",
				path)) {
			// Day number parsed from the text through NumberParseUtils.
			weekDay.setDay(NumberParseUtils.newInstance().parseInt(text));
		} else if (mapKey(
				"/TableBooking/Deal/Constraint/NotAvail/WeekDays/WeekDay/Time",
				path)) {
			// Hands the day the hour list built since its Time start; each Hour was added to that
			// list at its own end.
			weekDay.setHours(lstHour);
		} else if (mapKey(
				"/TableBooking/Deal/Constraint/NotAvail/WeekDays/WeekDay/Time/Hour",
				path)) {
			lstHour.add(hour);
		} else if (mapKey(
				"/TableBooking/Deal/Constraint/NotAvail/WeekDays/WeekDay/Time/Hour/From",
				path)) {
			hour.setFrom(text);
		} else if (mapKey(
				"/TableBooking/Deal/Constraint/NotAvail/WeekDays/WeekDay/Time/Hour/To",
				path)) {
			hour.setTo(text);
		} else if (mapKey(
				"/TableBooking/Deal/Constraint/NotAvail/WeekDays/WeekDay/Time/Hour/Step",
				path)) {
			// Strips every "m" from the step before parsing, so "30m" becomes "30" and then the
			// number 30.
			hour.setStep(NumberParseUtils.newInstance().parseInt(
					text.replace("m", "")));
		} else if (mapKey("/TableBooking/Deal/Constraint/NotAvail/FixDays", path)) {
			weekAndFixDays.setFixDays(fixDays);
		} else if (mapKey(
				"/TableBooking/Deal/Constraint/NotAvail/FixDays/FixDay", path)) {
			fixDays.add(fixDay);
		} else if (mapKey(
				"/TableBooking/Deal/Constraint/NotAvail/FixDays/FixDay/Date",
				path)) {
			// Fixed days carry a date string as well as a day number.
			fixDay.setDate(text);
		} else if (mapKey(
				"/TableBooking/Deal/Constraint/NotAvail/FixDays/FixDay/Day",
				path)) {
			fixDay.setDay(NumberParseUtils.newInstance().parseInt(text));
		} else if (mapKey(
				"/TableBooking/Deal/Constraint/NotAvail/FixDays/FixDay/Time",
				path)) {
			fixDay.setHours(lstHour);
		} else if (mapKey(
				"/TableBooking/Deal/Constraint/NotAvail/FixDays/FixDay/Time/Hour",
				path)) {
			lstHour.add(hour);
		} else if (mapKey(
				"/TableBooking/Deal/Constraint/NotAvail/FixDays/FixDay/Time/Hour/From",
				path)) {
			hour.setFrom(text);
		} else if (mapKey(
				"/TableBooking/Deal/Constraint/NotAvail/FixDays/FixDay/Time/Hour/To",
				path)) {
			hour.setTo(text);
		} else if (mapKey(
				"/TableBooking/Deal/Constraint/NotAvail/FixDays/FixDay/Time/Hour/Step",
				path)) {
			hour.setStep(NumberParseUtils.newInstance().parseInt(
					text.replace("m", "")));
		} else if (mapKey("/TableBooking/Deal/Constraint/Valid", path)) {
			// Stores the Valid set on the constraint through setVail. As with NotAvail, its week
			// days and fixed days were attached before this end tag.
			constraint.setVail(weekAndFixDays);
		} else if (mapKey("/TableBooking/Deal/Constraint/Valid/WeekDays", path)) {
			weekAndFixDays.setWeekDays(weekDays);
		} else if (mapKey(
				"/TableBooking/Deal/Constraint/Valid/WeekDays/WeekDay", path)) {
			weekDays.add(weekDay);
		} else if (mapKey(
				"/TableBooking/Deal/Constraint/Valid/WeekDays/WeekDay/Day",
				path)) {
			weekDay.setDay(NumberParseUtils.newInstance().parseInt(text));
		} else if (mapKey(
				"/TableBooking/Deal/Constraint/Valid/WeekDays/WeekDay/Time",
				path)) {
			weekDay.setHours(lstHour);
		} else if (mapKey(
				"/TableBooking/Deal/Constraint/Valid/WeekDays/WeekDay/Time/Hour",
				path)) {
			lstHour.add(hour);
		} else if (mapKey(
				"/TableBooking/Deal/Constraint/Valid/WeekDays/WeekDay/Time/Hour/From",
				path)) {
			hour.setFrom(text);
		} else if (mapKey(
				"/TableBooking/Deal/Constraint/Valid/WeekDays/WeekDay/Time/Hour/To",
				path)) {
			hour.setTo(text);
		} else if (mapKey(
				"/TableBooking/Deal/Constraint/Valid/WeekDays/WeekDay/Time/Hour/Step",
				path)) {
			hour.setStep(NumberParseUtils.newInstance().parseInt(
					text.replace("m", "")));
		} else if (mapKey("/TableBooking/Deal/Constraint/Valid/FixDays", path)) {
			weekAndFixDays.setFixDays(fixDays);
		} else if (mapKey(
				"/TableBooking/Deal/Constraint/Valid/FixDays/FixDay", path)) {
			fixDays.add(fixDay);
		} else if (mapKey(
				"/TableBooking/Deal/Constraint/Valid/FixDays/FixDay/Day", path)) {
			fixDay.setDay(NumberParseUtils.newInstance().parseInt(text));
		} else if (mapKey(
				"/TableBooking/Deal/Constraint/Valid/FixDays/FixDay/Date", path)) {
			fixDay.setDate(text);
		} else if (mapKey(
				"/TableBooking/Deal/Constraint/Valid/FixDays/FixDay/Time", path)) {
			fixDay.setHours(lstHour);
		} else if (mapKey(
				"/TableBooking/Deal/Constraint/Valid/FixDays/FixDay/Time/Hour",
				path)) {
			lstHour.add(hour);
		} else if (mapKey(
				"/TableBooking/Deal/Constraint/Valid/FixDays/FixDay/Time/Hour/From",
				path)) {
			hour.setFrom(text);
		} else if (mapKey(
				"/TableBooking/Deal/Constraint/Valid/FixDays/FixDay/Time/Hour/To",
				path)) {
			hour.setTo(text);
		} else if (mapKey(
				"/TableBooking/Deal/Constraint/Valid/FixDays/FixDay/Time/Hour/Step",
				path)) {
			hour.setStep(NumberParseUtils.newInstance().parseInt(
					text.replace("m", "")));
		} else if (mapKey("/TableBooking/Deal/Status", path)) {
			// Deal status is read as an integer from the element text.
			deal.setStatus(NumberParseUtils.newInstance().parseInt(text));
		} else if (mapKey("/TableBooking/Deal/Deposit", path)) {
			deal.setDeposit(deposit);
		} else if (mapKey("/TableBooking/Deal/Deposit/Amount", path)) {
			// Deposit amount is parsed as a float; the unit stays as text.
			deposit.setAmount(NumberParseUtils.newInstance().parseFloat(text));
		} else if (mapKey("/TableBooking/Deal/Deposit/Unit", path)) {
			deposit.setUnit(text);
		} else if (mapKey("/TableNowAlert", path)) {
			resBooking.setTableNowAlert(tableNowAlert);
		} else if (mapKey("/TableNowAlert/Message", path)) {
			tableNowAlert.setMsg(text);
		} else if (mapKey("/TableNowAlert/OverlayPhoto/img", path)) {
			// Same as the restaurant Img branch, but the photo built here goes to the alert rather
			// than to the restaurant.
			imageResource.setURL(text);
			photo.add(imageResource);
		} else if (mapKey("/TableNowAlert/OverlayPhoto", path)) {
			tableNowAlert.setOverlayPhoto(photo);
		} else if (mapKey("/networks/wifi/name", path)) {
			mWifi.setName(text);
		} else if (mapKey("/networks/wifi/hidenetwork", path)) {
			// The presence of the element sets the value -1, whatever its text is.
			mWifi.setHiden(-1);
		} else if (mapKey("/networks/wifi/password", path)) {
			mWifi.setPassword(text);
		}else if(mapKey("/networks/wifi/date", path)){	
			mWifi.setDate(text);
		}else if (mapKey("/networks/wifi/user/name", path)) {
			mUserWifi.setDisplayName(text);
		} else if (mapKey("/networks/wifi", path)) {
			// Gives the Wi-Fi entry the user held in mUserWifi, then adds the entry to the current
			// network. Each wifi end adds one entry.
			mWifi.setUser(mUserWifi);
			mNetwork.addWifi(mWifi);
		} else if (mapKey("/networks", path)) {
			// The network, with all the Wi-Fi entries added at their ends, is attached to the
			// restaurant.
			resBooking.setNetwork(mNetwork);
		} else if (mapKey("/city", path)) {
			resBooking.setCity(city);
		} else if (mapKey("/district", path)) {
			resBooking.setDistrict(district);
		} else
			super.onEndElement(path, name, text);
	}

	/**
	 * Returns the record built during parsing; it is null if the prefix-path element never opened.
	 */
	public ResBooking getResBooking() {
		return resBooking;
	}

	/**
	 * Returns the bookings appended at each booking end, in document order.
	 */
	public ArrayList<Booking> getMyBookings() {
		return myBookings;
	}

	/**
	 * Replaces the root record; later parse events write into whatever object is set here, until a
	 * new prefix-path start creates another.
	 */
	public void setResBooking(ResBooking resBooking) {
		this.resBooking = resBooking;
	}

	/**
	 * Replaces the list itself. Bookings that end after this call are appended to the list passed
	 * in.
	 */
	public void setMyBookings(ArrayList<Booking> myBookings) {
		this.myBookings = myBookings;
	}

}
