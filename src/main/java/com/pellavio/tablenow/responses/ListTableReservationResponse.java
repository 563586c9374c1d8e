/*
 * Parses a streamed XML list of restaurant entries into TableReservation objects. Each entry
 * carries a photo, rating, table booking with deals and tags, operating status and map position. A
 * start event creates the object for its element, attribute events set ids, counts, sizes and
 * colors on it, and the matching end event fills in text and hands the object to its parent. The
 * fields hold these in-progress objects across calls, so a nested element needs its parent's start
 * to have run first. Unmatched paths go to the base response.
 */
package com.pellavio.tablenow.responses;

import android.location.Location;

import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.tablenow.models.Deal;
import com.pellavio.tablenow.models.Operating;
import com.pellavio.tablenow.models.RatingOfRes;
import com.pellavio.tablenow.models.TableBooking;
import com.pellavio.tablenow.models.TableReservation;
import com.pellavio.tablenow.models.Tag;
import com.pellavio.utils.NumberParseUtils;

import java.util.ArrayList;
import java.util.List;

public class ListTableReservationResponse extends TNBaseResponse {
	private List<TableReservation> tableReservations = new ArrayList<TableReservation>();
	private TableReservation tableReservation;
	private Photo photo;
	private ImageResource imageResource;
	private RatingOfRes ratingOfRes;
	private TableBooking tableBooking;
	protected Deal deal;
	/**
	 * Recreated at every TableBooking start, so each booking gets its own list rather than sharing
	 * one across entries.
	 */
	private ArrayList<Deal> deals;
	private Tag tag;
	private Operating operating;
	private Location location;

	@Override
	protected String getPrefixPath() {
		return "/response/res";
	}

	@Override
	public void onStartElement(String path, String name) {
		if (mapPath(path, getPrefixPath())) {
			tableReservation = new TableReservation();
		} else if (mapKey("/Photo", path)) {
			photo = new Photo();
		} else if (mapKey("/Photo/Img", path)) {
			imageResource = new ImageResource();
		} else if (mapKey("/Ratings", path)) {
			ratingOfRes = new RatingOfRes();
		} else if (mapKey("/TableBooking", path)) {
			tableBooking = new TableBooking();
			deals = new ArrayList<Deal>();
		} else if (mapKey("/TableBooking/Deal", path)) {
			deal = new Deal();
		} else if (mapKey("/TableBooking/Deal/Tag", path)) {
			tag = new Tag();
		} else if (mapKey("/Operating", path)) {
			operating = new Operating();
		} else if (mapKey("/pos", path)) {
			// The string is the provider name the Location carries; its coordinates are filled in
			// later by the pos/lat and pos/long end events.
			location = new Location("resloc");
		} else {
			super.onStartElement(path, name);
		}
	}

	@Override
	public void onAttribute(String path, String name, String value) {
		if (mapKey("/@Id", path)) {
			tableReservation.setId(value);
		} else if (mapKey("/@TotalOffer", path)) {
			tableReservation.setTotalOffer(NumberParseUtils.newInstance()
					.parseInt(value));
		} else if (mapKey("/Photo/@Id", path)) {
			photo.setId(value);
		} else if (mapKey("/Photo/Img/@Width", path)) {
			// Width and height are passed as the raw attribute strings here, not parsed to float
			// as ListCollectionResponse does.
			imageResource.setWidth(value);
		} else if (mapKey("/Photo/Img/@Height", path)) {
			imageResource.setHeight(value);
		} else if (mapKey("/TableBooking/@TotalCount", path)) {
			tableBooking.setTotalCount(NumberParseUtils.newInstance().parseInt(
					value));
		} else if (mapKey("/TableBooking/@Url", path)) {
			tableBooking.setUrl(value);
		} else if (mapKey("/TableBooking/Deal/@Id", path)) {
			deal.setId(value);
		} else if (mapKey("/TableBooking/Deal/Tag/@Color", path)) {
			tag.setColor(value);
		} else if (mapKey("/Operating/@Color", path)) {
			operating.setColor(value);
		} else {
			super.onAttribute(path, name, value);
		}
	}

	@Override
	public void onEndElement(String path, String name, String text) {
		if (mapPath(path, getPrefixPath())) {
			// An entry is stored only when its element closes, so a stream cut off mid-entry
			// leaves that entry out.
			tableReservations.add(tableReservation);
		} else if (mapKey("/Photo", path)) {
			tableReservation.setPhoto(photo);
		} else if (mapKey("/Photo/Img", path)) {
			imageResource.setURL(text);
			photo.add(imageResource);
		} else if (mapKey("/Name", path)) {
			tableReservation.setName(text);
		} else if (mapKey("/Address", path) || mapKey("/Addr", path)) {
			tableReservation.setAddress(text);
		} else if (mapKey("/Ratings", path)) {
			tableReservation.setRatingOfRes(ratingOfRes);
		} else if (mapKey("/Ratings/Avg", path)) {
			ratingOfRes.setAvg(NumberParseUtils.newInstance().parseFloat(text));
		} else if (mapKey("/TableBooking", path)) {
			// Deals gathered since the TableBooking start are attached now, so each deal must
			// close before its booking does.
			tableBooking.setDeals(deals);
			tableReservation.setTableBooking(tableBooking);
		} else if (mapKey("/TableBooking/Deal", path)) {
			deals.add(deal);
		} else if (mapKey("/TableBooking/Deal/Discount", path)) {
			deal.setDiscount(text);
		} else if (mapKey("/TableBooking/Deal/OfferText", path)) {
			deal.setOfferText(text);
		} else if (mapKey("/TableBooking/Deal/Title", path)) {
			deal.setTitle(text);
		} else if (mapKey("/TableBooking/Deal/Tag", path)) {
			// The tag's text becomes its value; its color came earlier from the Tag attribute, so
			// the tag is attached complete.
			tag.setValue(text);
			deal.setTag(tag);
		} else if (mapKey("/Operating", path)) {
			operating.setValue(text);
			tableReservation.setOperating(operating);
		} else if (mapKey("/Categories", path)) {
			tableReservation.setResCategory(text);
		} else if (mapKey("/pos", path)) {
			// The same Location object is attached, so it carries the lat and long values set on
			// it as those child elements close.
			tableReservation.setLocation(location);
		} else if (mapKey("/pos/lat", path)) {
			location.setLatitude(NumberParseUtils.newInstance().parseFloat(text));
		} else if (mapKey("/pos/long", path)) {
			location.setLongitude(NumberParseUtils.newInstance().parseFloat(text));
		} else {
			super.onEndElement(path, name, text);
		}
	}

	public List<TableReservation> getTableReservations() {
		return tableReservations;
	}

}
