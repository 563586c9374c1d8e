/*
 * Collects restaurant reservations from a response of repeated item elements, plus a flat list of
 * special deals gathered from all of them. Each item start creates a TableReservation and each
 * item end appends it; nested Photo, Ratings, TableBooking, Operating and pos elements build their
 * own objects and attach them when they close. Every Deal under TableBooking produces both a Deal
 * in the booking's list and a SpecialDeal that copies the enclosing reservation's id, name,
 * address and photo. The response-level TotalOffer attribute is kept apart from each item's own
 * TotalOffer.
 */
package com.pellavio.tablenow.responses;

import android.location.Location;

import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.tablenow.models.Deal;
import com.pellavio.tablenow.models.Operating;
import com.pellavio.tablenow.models.RatingOfRes;
import com.pellavio.tablenow.models.SpecialDeal;
import com.pellavio.tablenow.models.TableBooking;
import com.pellavio.tablenow.models.TableReservation;
import com.pellavio.tablenow.models.Tag;
import com.pellavio.utils.NumberParseUtils;

import java.util.ArrayList;
import java.util.List;

public class TableReservationResponse extends TNBaseResponse {

	private TableReservation tableReservation;
	/**
	 * Grows across every item; a reservation is appended only when its item closes.
	 */
	private List<TableReservation> tableReservations = new ArrayList<TableReservation>();
	private Photo photo;
	private ImageResource imageResource;
	private RatingOfRes ratingOfRes;
	private TableBooking tableBooking;
	private Operating operating;
	protected Deal deal;
	private Location location;
	private int totalOffer;
	private Tag tag;
	private ArrayList<Deal> deals;
	private SpecialDeal specialDeal;
	/**
	 * Spans all items, unlike deals, which is renewed for each TableBooking.
	 */
	private List<SpecialDeal> specialDeals = new ArrayList<SpecialDeal>();

	@Override
	protected String getPrefixPath() {
		return "/response/item";
	}

	@Override
	public void onStartElement(String path, String localName) {

		if (mapPath(path, getPrefixPath())) {
			this.tableReservation = new TableReservation();
			// Clearing photo stops a reservation without its own Photo from passing the previous
			// item's photo into its special deals.
			photo = null;
		} else if (mapKey("/Photo", path)) {
			photo = new Photo();
		} else if (mapKey("/Photo/Img", path)) {
			imageResource = new ImageResource();
		} else if (mapKey("/Ratings", path)) {
			ratingOfRes = new RatingOfRes();
		} else if (mapKey("/TableBooking", path)) {
			tableBooking = new TableBooking();
			// A new deal list for each TableBooking, set on the booking when it closes.
			deals = new ArrayList<>();
		} else if (mapKey("/TableBooking/Deal", path)) {
			specialDeal = new SpecialDeal();
			deal = new Deal();
		} else if (mapKey("/TableBooking/Deal/Tag", path)) {
			tag = new Tag();
		} else if (mapKey("/Operating", path)) {
			operating = new Operating();
		} else if (mapKey("/pos", path)) {
			// The string is the Location provider name; coordinates are filled when lat and long
			// close.
			location = new Location("resloc");
		} else {
			super.onStartElement(path, localName);
		}
	}

	@Override
	public void onAttribute(String path, String localName, String att) {

		// Matched against the absolute path, so this reads the attribute on the response root
		// rather than on an item.
		if (mapPath(path, "/response/@TotalOffer")) {
			this.totalOffer = NumberParseUtils.newInstance().parseInt(att);
		} else if (mapKey("/@Id", path)) {
			this.tableReservation.setId(att);
		} else if (mapKey("/@TotalOffer", path)) {
			tableReservation.setTotalOffer(NumberParseUtils.newInstance().parseInt(att));
		} else if (mapKey("/Photo/@Id", path)) {
			photo.setId(att);
		} else if (mapKey("/Photo/Img/@Width", path)) {
			imageResource.setWidth(att);
		} else if (mapKey("/Photo/Img/@Height", path)) {
			imageResource.setHeight(att);
		} else if (mapKey("/TableBooking/@TotalCount", path)) {
			tableBooking.setTotalCount(NumberParseUtils.newInstance().parseInt(att));
		} else if (mapKey("/TableBooking/@Url", path)) {
			tableBooking.setUrl(att);
		} else if (mapKey("/TableBooking/Deal/@Id", path)) {
			deal.setId(att);
		} else if (mapKey("/TableBooking/Deal/Tag/@Color", path)) {
			tag.setColor(att);
		} else if (mapKey("/Operating/@Color", path)) {
			operating.setColor(att);
		} else {
			super.onAttribute(path, localName, att);
		}
	}

	@Override
	public void onEndElement(String path, String localName,
			String element) {

		if (mapPath(path, getPrefixPath())) {
			tableReservations.add(tableReservation);
		} else if (mapKey("/Photo", path)) {
			this.tableReservation.setPhoto(photo);
		} else if (mapKey("/Photo/Img", path)) {
			imageResource.setURL(element);
			photo.add(imageResource);
		} else if (mapKey("/Name", path)) {
			this.tableReservation.setName(element);
		} else if (mapKey("/Address", path)) {
			// Address and Addr both set the address, so whichever closes later wins.
			this.tableReservation.setAddress(element);
		} else if (mapKey("/Addr", path)) {
			this.tableReservation.setAddress(element);
		} else if (mapKey("/Ratings", path)) {
			this.tableReservation.setRatingOfRes(ratingOfRes);
		} else if (mapKey("/Ratings/Avg", path)) {
			// Ratings/Avg closes before Ratings, so the rating is filled before it is attached to
			// the reservation.
			this.ratingOfRes.setAvg(NumberParseUtils.newInstance().parseFloat(element));
		} else if (mapKey("/TableBooking", path)) {
			tableBooking.setDeals(deals);
			tableReservation.setTableBooking(tableBooking);
		} else if (mapKey("/TableBooking/Deal", path)) {
			// Id, name, address and photo are copied from the reservation when Deal closes, so the
			// SpecialDeal carries only values that appeared earlier in the same item. Adding
			// specialDeal before filling it still works, because the list holds the same object
			// that is filled afterwards.
			specialDeals.add(specialDeal);
			specialDeal.setDeal(deal);
			specialDeal.setResId(tableReservation.getId());
			specialDeal.setName(tableReservation.getName());
			specialDeal.setAddress(tableReservation.getAddress());
			specialDeal.setPhoto(photo);
			deals.add(deal);
		} else if (mapKey("/TableBooking/Deal/Discount", path)) {
			deal.setDiscount(element);
		} else if (mapKey("/TableBooking/Deal/OfferText", path)) {
			deal.setOfferText(element);
		} else if (mapKey("/TableBooking/Deal/Title", path)) {
			deal.setTitle(element);
		} else if (mapKey("/TableBooking/Deal/Tag", path)) {
			tag.setValue(element);
			deal.setTag(tag);
		} else if (mapKey("/Operating", path)) {
			// Operating's text becomes its value; the Color attribute was set when the element
			// opened.
			operating.setValue(element);
			tableReservation.setOperating(operating);
		} else if (mapKey("/Categories", path)) {
			tableReservation.setResCategory(element);
		} else if (mapKey("/pos", path)) {
			tableReservation.setLocation(location);
		} else if (mapKey("/pos/lat", path)) {
			// Text is parsed as a float and widened for Location; lat and long close before pos,
			// so the location is complete when attached.
			location.setLatitude(NumberParseUtils.newInstance().parseFloat(element));
		} else if (mapKey("/pos/long", path)) {
			location.setLongitude(NumberParseUtils.newInstance().parseFloat(element));
		} else {
			super.onEndElement(path, localName, element);
		}
	}

	public int getTotalOffer() {
		return totalOffer;
	}

	public List<TableReservation> getTableReservations() {
		return tableReservations;
	}

	public List<SpecialDeal> getSpecialDeals() {
		return specialDeals;
	}
}
